/*
 * Runs a grid patrol on a Baidu map. Starting posts the current coordinates and, on success, sets
 * startLocTime to the current millis, resets the per-user step keys in the "StepConfig" cache and
 * starts a one-minute timer; a startLocTime above 0 is what the view, timer and drawing code read
 * as a running patrol. Location events from the event bus move the start and end points, while the
 * track and distance are reloaded from GreenDao rows keyed by startLocTime. Ending closes location
 * storage, keeps the start time in lastLocTime and uploads unsent points on
 * SubmitCacheQueueThread, whose messages MyHandler turns into progress, a restored patrol, or the
 * end request.
 */
package com.aldelin.patrol;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.cache.TQCache;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.utils.PluginLibUtils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.eventbus.GirdPatrolEvent;
import com.aldelin.mobile.library.eventbus.LocationAddEvent;
import com.aldelin.mobile.library.eventbus.LocationAddFirstEvent;
import com.aldelin.mobile.library.eventbus.LocationClientResetEvent;
import com.aldelin.mobile.library.eventbus.LocationThreadStatusEvent;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网格巡查
 */

public class GridPatrolWithMapActivity extends BaseNewActivity implements View.OnClickListener {

    static final int ISSUE_TYPE_BACK = 14;
    public static String KEY_PARTROL_DISTANCE = "partrol_distance";
    public static String KEY_SAVELOCATION_STR = "portal_";
    /**
     * Set to true when the start request succeeds and to false when the end request succeeds; the
     * patrol state that the methods here branch on is startLocTime, not this flag.
     */
    public boolean isPatrolStarted = false;//巡查是否开始
    boolean isStartAgagin = false;//点击重启巡查按钮

    /**
     * Starts this screen with a plain intent that carries no extras, so the screen takes its state
     * from the application singletons and the database, not from the intent.
     */
    public static void startActivity(final Context context) {
        Intent intent = new Intent(context, GridPatrolWithMapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Event id passed to RazorAgent.onFetchLog when the end report is sent and again when it
     * succeeds.
     */
    public final String LOGEVENTID = "patrol";//日志id

    /**
     * map
     **/
    BaiduMap baiduMap = null;
    /**
     * Its lifecycle calls are forwarded from onResume, onPause and onDestroy, and the tip and
     * setting dialogs are posted through it with a 300 ms delay.
     */
    private MapView mMapView;

    /**
     * Read once when the activity is constructed; it prefixes every "StepConfig" cache key used
     * here, so the patrol flag and step values are kept per user.
     */
    private String mCurrentUserName = DataCache.LoginUser.getCurrentUser().getUserName();
    /**
     * Guards setMapStartPoint so it adds the start marker at most once; onResume, reset and
     * onRestoreInstanceState clear it so that the next call removes the old marker and adds it
     * again.
     */
    private boolean isHaveStartLocationMarker = false;
    /**
     * Request code for the runtime location permission request; onRequestPermissionsResult handles
     * it under case 1.
     */
    private final int INIT_LOC = 1;
    /**
     * Weak-referencing handler that the timer task and the upload thread post to; onDestroy clears
     * its messages and sets it to null, which SubmitCacheQueueThread.send checks before sending.
     */
    private Handler handler = new MyHandler(this);
    private final int GPS = 2;

    /**
     * view
     **/
    private TextView tv_time_hour, tv_time_minute;
    private Button btn_start_portal, btn_end_portal, btn_addNew;
    private TextView tv_distance;
    private ConstraintLayout constraintLayout_location;//点击定位按钮
    private ConstraintLayout constraintLayout_white;
    private ConstraintLayout constraintLayout_rule;

    /**
     * data
     **/
    ProgressDialog progressDialog;
    private double patrol_distance;
    /**
     * Created by loadTimeUse and cancelled by reset and onDestroy; the task only sends message 1,
     * so the elapsed-time views are changed on the handler's thread.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * First and latest point of the running patrol, or null when none is known; they place the
     * start marker, choose where the camera goes and are kept across recreation by
     * onSaveInstanceState.
     */
    private LatLng latLng_start, latLng_end;
    /**
     * Start time copied by saveLocTime before ending clears startLocTime; the upload thread and
     * submitPortalEnd key their queries by it, and resumeLocTime writes it back when ending fails.
     */
    long lastLocTime;


    /**
     * The layout must be set before initView looks up views, and initView already reads
     * startLocTime to pick the button state and starts the timer; registering on the event bus
     * last means location events only arrive once the views and map exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_patrol_with_map);
        setTitle("网格巡查");
        initView(savedInstanceState);
        EventDispatchManager.instance().register(this);
    }

    /**
     * 处理请求异常响应
     *
     * @param response
     */
    public String process4Msg(String response) {
        String errorMsg;
        // The fixed text is not empty, so an empty response always counts as a failure for
        // callers.
        if (StringUtils.isEmpty(response)) {
            errorMsg = "请求发生异常, 异常信息为:";
        } else {
            errorMsg = response;
            if (errorMsg.contains("\"errorCode\":")) {
                Log.e("process4Msg", errorMsg);
                try {
                    ErrorResponse errorRes = new Gson().fromJson(errorMsg, ErrorResponse.class);
                    // Example: a body with "errorCode":"0" returns null, and one with
                    // "errorCode":"7","message":"busy" returns "busy".
                    errorMsg = "0".equals(errorRes.getErrorCode()) ? null : errorRes.getMessage();
                    return errorMsg;
                } catch (Exception e) {
                }
            }
        }
        // Reached for text without the errorCode marker or when Gson parsing threw, so the raw
        // response becomes the error text.
        return errorMsg;
    }

    @Override
    protected void onDestroy() {
        // Both the task and its timer are cancelled so no further message 1 is queued after the
        // screen goes away.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
        }
        super.onDestroy();
        mMapView.onDestroy();

        // Removing pending messages and nulling the handler drops any timer tick or upload result
        // still queued; an upload thread still running then skips its sends.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        EventDispatchManager.instance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Cleared so setMapStartPoint removes the old start marker and adds it again; the track,
        // distance and camera are then refreshed from the stored points.
        isHaveStartLocationMarker = false;
        setMapStartPoint();
        drawMapLine();
        setDistance();
        moveToCurrentPositionAndIcon();
    }

    /**
     * Centres the camera at zoom 19 on the application's current coordinates when either one is
     * above 0; it does nothing without a map.
     */
    private void MoveToCurrentPosition() {
        //设置定位中心
        if (baiduMap == null) {
            return;
        }
        if (GlobalApplication.getInstance().latitude > 0 || GlobalApplication.getInstance().longtitude > 0) {


            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(GlobalApplication.getInstance().latitude, GlobalApplication.getInstance().longtitude), 19.0F);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

    }

    /**
     * Animates the camera to the given point at zoom 19; it uses baiduMap without a null check, so
     * the map must already exist.
     */
    private void moveToCurrentPosition(LatLng latLng) {
        //设置定位中心
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 19.0F);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Picks one target and moves both the animated current-position marker and the camera to it.
     * During a patrol it prefers the latest point, then the first point, then the current
     * coordinates; otherwise it uses only the current coordinates. These are used only when
     * latitude and longitude are both above 0, so with no points and no position nothing moves.
     */
    private void moveToCurrentPositionAndIcon() {


        if (GlobalApplication.getInstance().startLocTime > 0) {
            if (latLng_end != null) {
                moveCurrentPositionIcon(latLng_end);
                moveToCurrentPosition(latLng_end);
            } else if (latLng_start != null) {
                moveCurrentPositionIcon(latLng_start);
                moveToCurrentPosition(latLng_start);
            } else if (GlobalApplication.getInstance().latitude > 0 && GlobalApplication.getInstance().longtitude > 0) {
                moveCurrentPositionIcon(new LatLng(GlobalApplication.getInstance().latitude, GlobalApplication.getInstance().longtitude));
                moveToCurrentPosition(new LatLng(GlobalApplication.getInstance().latitude, GlobalApplication.getInstance().longtitude));
            }

        } else {
            if (GlobalApplication.getInstance().latitude > 0 && GlobalApplication.getInstance().longtitude > 0) {
                moveCurrentPositionIcon(new LatLng(GlobalApplication.getInstance().latitude, GlobalApplication.getInstance().longtitude));
                moveToCurrentPosition(new LatLng(GlobalApplication.getInstance().latitude, GlobalApplication.getInstance().longtitude));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_portal://开始巡查
                submitStart();
                break;
            case R.id.constraintLayout_location://点击定位
                moveToCurrentPositionAndIcon();
                EventDispatchManager.instance().postEvent(new LocationClientResetEvent());
                break;
            case R.id.constraintLayout_rule://查看巡查规则
                Intent intent = new Intent(this, GridPatrolInstructionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_end_portal://结束巡查
                // Ending sets notCanSaveDistance, checks for any position, posts a CLOSE
                // LocationThreadStatusEvent, copies the start time with saveLocTime, and then
                // either sends the end report at once when no point is waiting or clears
                // startLocTime and uploads the waiting points on a background thread. The
                // end-request failure callbacks and upload failure message 4 later post OPEN and
                // restore the start time, undoing the CLOSE and the clearing.
                MyGlobalApplication.getInstance().notCanSaveDistance = true;
                //如果坐标为空且没有缓存坐标，不提交任何数据，提示当前定位获取失败，请稍候再试
                if ((MyGlobalApplication.getInstance().latitude == 0 ||
                        MyGlobalApplication.getInstance().longtitude == 0) &&
                        TextUtils.isEmpty(SharedPrefHelper.getInstance().getString("lastLatitude", "")) &&
                        TextUtils.isEmpty(SharedPrefHelper.getInstance().getString("lastLongtitude", ""))
                        ) {
                    // Reached when a current coordinate is 0 and neither cached last-coordinate
                    // string exists; for example latitude 0 with any stored "lastLatitude" text
                    // skips this and ending continues.
                    ToastUtils.showLongToast("当前定位获取失败，请检查定位是否开启，稍后再试。");
                    return;
                }


                //巡查结束期间不再往数据库存储数据
                EventDispatchManager.instance().postEvent(new LocationThreadStatusEvent(LocationThreadStatusEvent.CLOSE));


                //在此处不反注册此Activity,在onDestroy中反注册
                if (progressDialog == null) {
                    // The dialog is built once and reused across end attempts; style and progress
                    // are set again on each attempt so a retried upload starts from 0.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle("结束巡查");
                    progressDialog.setMessage("正在上传点位");
                    progressDialog.setCancelable(true);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);


                // Must run before startLocTime is cleared below, otherwise lastLocTime would hold
                // 0 and the upload queries and resumeLocTime would lose the patrol's key.
                saveLocTime();

                // With no waiting point, including a null list, the end report is sent while
                // startLocTime is still set, so submitPortalEnd keys its queries by startLocTime;
                // startLocTime is cleared only on the upload path.
                List<LocUnReachInfo> locUnReachInfoList = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlLocationNotUploadList("" + MyGlobalApplication.getInstance().startLocTime);
                if (null == locUnReachInfoList || locUnReachInfoList.size() == 0) {
                    submitPortalEnd();
                    return;
                }
                // Cleared before the upload thread starts. The thread and submitPortalEnd then key
                // their database queries by lastLocTime, the patrol's start time.
                MyGlobalApplication.getInstance().startLocTime = 0;//提交后设为0，不再感应轨迹

                //此处回传数据，每50个点一个请求
                progressDialog.show();
                // The dialog is shown before the thread starts, since the thread's messages 3, 4
                // and 2 update and dismiss it.
                new SubmitCacheQueueThread().start();


                break;
            case R.id.btn_addNew:
                AddNewPatrolLogOrEventActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the running patrol's start time, read from MyGlobalApplication, in lastLocTime for the
     * upload thread, submitPortalEnd and resumeLocTime.
     */
    private void saveLocTime() {
        lastLocTime = MyGlobalApplication.getInstance().startLocTime;
    }

    /**
     * Starting passes three gates in order, permission, system location service and a non-zero
     * position, each of which shows a tip or a request and returns; only then is the start request
     * sent with the current coordinates. The user has to tap start again after granting a
     * permission or waiting for a position.
     */
    private void submitStart() {
        if (!queryPermission()) {
            return;
        }
        if (isLocationEnabled()) {
        } else {
            showTipDialog("检测到系统定位服务未开启，请先开启");
            return;
        }

        // Both coordinates must be non-zero; when one is 0 the tip text differs by API level and
        // nothing is sent.
        if (MyGlobalApplication.getInstance().latitude != 0 && MyGlobalApplication.getInstance().longtitude != 0) {

        } else if (Build.VERSION.SDK_INT >= 23) {
            showTipDialog("获取定位中，估计需要1分钟以上，请稍后开启");

            return;
        } else {
            showTipDialog("请先确认APP是否已开启位置权限，如果已开启，当前已获取定位中，估计需要1分钟以上，请稍后开启");

            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("mobilePositionInspect.startBaiduLat", "" + MyGlobalApplication.getInstance().latitude);
        map.put("mobilePositionInspect.startBaiduLon", "" + MyGlobalApplication.getInstance().longtitude);


        OkHttpExecutor.getInstance().execRequest(URLManager.getRealUrl(getString(R.string.action_start_portal)), map, "开始巡查", new HttpExecutor.Callback() {


            @Override
            public void onResultAccept(String response, int tag) {

                // Any error text leaves every patrol value unchanged and only shows a failure
                // toast.
                String errMsg = HttpErrorProcessor.process4ErrMsg(response);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showShortToast("巡查启动失败");

                } else {
                    //记录开始时间///

                    MyGlobalApplication.getInstance().startLocTime = System.currentTimeMillis();
                    // the patrol's steps, from the step counter's reading now: the step service counts them into appStepNum
                    TQCache tqCache = TQCache.get(GlobalApplication.getInstance(), "StepConfig");
                    // The patrolRuning key is set true, appStepNum restarts at 0, and the
                    // assignment expression stores the current nowBuSu both into
                    // MyGlobalApplication.startStepNum and under the startStepNum key; for example
                    // a reading of 5230 lands in both places.
                    tqCache.put(mCurrentUserName + "patrolRuning", true);
                    tqCache.put(mCurrentUserName + "appStepNum", 0);
                    tqCache.put(mCurrentUserName + "startStepNum", MyGlobalApplication.getInstance().startStepNum = MyGlobalApplication.getInstance().nowBuSu);
                    // Paired with GirdPatrolEvent(true), posted when the end request succeeds.
                    EventDispatchManager.instance().postEvent(new GirdPatrolEvent(false));

                    // Runs after startLocTime is set, so changeMapState sees a running patrol,
                    // hides the start button and shows the patrol panel.
                    changeMapState();

                    isPatrolStarted = true;
                    // Restarts the minute timer so the elapsed time is counted from the new
                    // startLocTime.
                    loadTimeUse();
                }
            }

            @Override
            public void onErrorResponseAccept(String message, int tag) {
                ToastUtils.showShortToast(message);
            }
        }, false, this, 1);
    }


    /**
     * 上报结束标记
     */
    private void submitPortalEnd() {
        // Builds the end report: end coordinates, mobile number, end time in server time, an
        // optional step count and the stored distance, then posts it only when the network is
        // available. Success resets the screen through endViewState; a refused or failed request
        // restores startLocTime and reopens location storage so the patrol continues.
        HashMap<String, String> map = new HashMap<>();

        String endBaidulat = "";
        String endBaiduLng = "";
        // The patrol's stored points are keyed by its start time, which the upload path has
        // already cleared to 0 (kept in lastLocTime by saveLocTime).
        long patrolStart = MyGlobalApplication.getInstance().startLocTime > 0 ? MyGlobalApplication.getInstance().startLocTime : lastLocTime;
        // Last stored point of this patrol, used for the end coordinates when no current position
        // is available.
        LocUnReachInfo lastLoc = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getLastLocation("" + patrolStart);
        // Current coordinates with both values above 0 win; without them the last stored point is
        // used, and with neither both end coordinates are sent as empty strings.
        if (GlobalApplication.getInstance().latitude > 0 && GlobalApplication.getInstance().longtitude > 0) {
            endBaiduLng = "" + GlobalApplication.getInstance().longtitude;
            endBaidulat = "" + GlobalApplication.getInstance().latitude;
        } else if (lastLoc != null) {

            endBaidulat = "" + String.valueOf(lastLoc.getLatitude());
            endBaiduLng = "" + String.valueOf(lastLoc.getLongtitude());
        }
        map.put("mobilePositionInspect.endBaiduLat", endBaidulat);
        map.put("mobilePositionInspect.endBaiduLon", endBaiduLng);
        String mobile = DataCache.LoginUser.getCurrentUser().getMobile();
        map.put("mobileNumber", mobile);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SERVERTIME_DIFF is a millisecond offset added to the device clock, so the end time
        // follows server time; for example an offset of 90000 turns a device time of 10:00:00 into
        // 10:01:30.
        long serverDiff = SharedPrefHelper.getInstance().getLong("SERVERTIME_DIFF", 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + serverDiff);
        String time = simpleDateFormat.format(calendar.getTime());

        map.put("mobilePositionInspect.endTime", time);

        // The step count is sent only when nowBuSu is not negative, the user's patrolRuning flag
        // is true and an appStepNum value exists; otherwise the key is left out of the request.
        if (MyGlobalApplication.getInstance().nowBuSu >= 0) {
            //上报步数
            TQCache tqCache = TQCache.get(GlobalApplication.getInstance(), "StepConfig");
            // A missing flag counts as false.
            boolean isPatrolRuning = (tqCache.getAsObject(mCurrentUserName + "patrolRuning") == null) ? false : (Boolean) tqCache.getAsObject(mCurrentUserName + "patrolRuning");
            if (isPatrolRuning && tqCache.getAsObject(mCurrentUserName + "appStepNum") != null) {
                map.put("mobilePositionInspect.stepNum", "" + String.valueOf(tqCache.getAsObject(mCurrentUserName + "appStepNum")));
            }
        }

        // Distance is taken from the stored points of this patrol, keyed by its start time.
        int distance = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlDistance("" + patrolStart);

        map.put("mobilePositionInspect.distance", "" + distance);

        RazorAgent.onFetchLog(LOGEVENTID, "提交结束巡查", time + "总距离：" + distance);


        String latStr = endBaidulat;
        String lngStr = endBaiduLng;
        // Without a network no request is made and no callback runs, so the patrol values and
        // location storage stay as the end click left them.
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(URLManager.getRealUrl(getString(R.string.action_end_portal)), map, "结束巡查", new HttpExecutor.Callback() {


                @Override
                public void onResultAccept(String response, int tag) {

                    // process4Msg returns null for errorCode "0", which counts as success here.
                    String errMsg = process4Msg(response);
                    if (!TextUtils.isEmpty(errMsg)) {

                        ToastUtils.showShortToast(errMsg);

                        // The server refused the end: startLocTime comes back from lastLocTime and
                        // OPEN lets location storage resume, so the patrol keeps running and can
                        // be ended again.
                        resumeLocTime();
                        //重置关闭状态
                        EventDispatchManager.instance().postEvent(new LocationThreadStatusEvent(LocationThreadStatusEvent.OPEN));

                    } else {

                        Toast.makeText(getApplicationContext(), "巡查已结束", Toast.LENGTH_SHORT).show();


                        // endViewState clears the map and, through reset, sets startLocTime to 0
                        // and stops the timer.
                        endViewState();


                        RazorAgent.onFetchLog(LOGEVENTID, "结束巡查", lngStr + "," + latStr);

                        //停止步数存储///
                        isPatrolStarted = false;
                        //record///
                        TQCache tqCache = TQCache.get(GlobalApplication.getInstance(), "StepConfig");
                        boolean isPatrolRuning = (tqCache.getAsObject(mCurrentUserName + "patrolRuning") == null) ? false : (Boolean) tqCache.getAsObject(mCurrentUserName + "patrolRuning");
                        if (isPatrolRuning) {
                            int isSysNum = 0;
                            int isAppNum = 0;
                            if (tqCache.getAsObject(mCurrentUserName + "startStepNum") != null) {
                                isSysNum = (int) tqCache.getAsObject(mCurrentUserName + "startStepNum");
                            }
                            if (tqCache.getAsObject(mCurrentUserName + "appStepNum") != null) {
                                isAppNum = (int) tqCache.getAsObject(mCurrentUserName + "appStepNum");
                            }

                            // Posted only when the user's patrolRuning flag is true; it mirrors
                            // GirdPatrolEvent(false) sent at start.
                            EventDispatchManager.instance().postEvent(new GirdPatrolEvent(true));
                        }


                    }
                }

                @Override
                public void onErrorResponseAccept(String message, int tag) {
                    // A transport error also restores the start time and reopens location
                    // storage, so the patrol carries on.
                    resumeLocTime();
                    EventDispatchManager.instance().postEvent(new LocationThreadStatusEvent(LocationThreadStatusEvent.OPEN));
                    String errMsg = process4Msg(message);
                    if (!TextUtils.isEmpty(errMsg)) {
                        PluginInnerUtils.showTip(errMsg, false);
                    }
                }
            }, false, this, 1);

        }

    }

    /**
     * 更改界面状态
     */
    public void changeMapState() {
        // Sets the screen from startLocTime. During a patrol it hides the start button, shows the
        // patrol panel and reloads the stored points: one point becomes both start and end,
        // several give the first and last and draw the track, a null list only places the marker
        // and camera, and an empty list changes nothing. Exceptions from the load are swallowed.
        // Outside a patrol the start button returns and the camera follows the current
        // coordinates.
        if (GlobalApplication.getInstance().startLocTime > 0) {
            //进行中，隐藏开始按钮
            this.btn_start_portal.setVisibility(View.GONE);
            this.constraintLayout_white.setVisibility(View.VISIBLE);
            try {
                List<LocUnReachInfo> locUnReachInfos = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlLocationAllList("" + MyGlobalApplication.getInstance().startLocTime);
                if (null != locUnReachInfos) {
                    if (locUnReachInfos.size() == 1) {
                        this.latLng_start = new LatLng(locUnReachInfos.get(0).getLatitude(), locUnReachInfos.get(0).getLongtitude());
                        this.latLng_end = new LatLng(locUnReachInfos.get(0).getLatitude(), locUnReachInfos.get(0).getLongtitude());
                        setMapStartPoint();
                        moveToCurrentPositionAndIcon();
                    } else if (locUnReachInfos.size() > 1) {
                        this.latLng_start = new LatLng(locUnReachInfos.get(0).getLatitude(), locUnReachInfos.get(0).getLongtitude());
                        this.latLng_end = new LatLng(locUnReachInfos.get(locUnReachInfos.size() - 1).getLatitude(), locUnReachInfos.get(locUnReachInfos.size() - 1).getLongtitude());
                        setMapStartPoint();
                        drawMapLine();
                        setDistance();
                    }
                } else {
                    setMapStartPoint();
                    moveToCurrentPositionAndIcon();
                }
            } catch (Exception e) {
            }
        } else {
            //没进行中，显示开始按钮
            this.btn_start_portal.setVisibility(View.VISIBLE);
            this.constraintLayout_white.setVisibility(View.GONE);
            moveToCurrentPositionAndIcon();
        }
    }

    /**
     * 初始化view
     */
    private void initView(Bundle savedInstanceState) {
        // Looks up the views and wires the click listeners before changeMapState, which uses the
        // buttons, panel and map; baiduMap stays null when the layout has no map view.
        this.mMapView = findViewById(R.id.mapView);
        if (mMapView != null) {
            this.baiduMap = mMapView.getMap();
        }


        btn_start_portal = findViewById(R.id.btn_start_portal);
        btn_end_portal = findViewById(R.id.btn_end_portal);
        btn_addNew = findViewById(R.id.btn_addNew);
        tv_distance = findViewById(R.id.tv_distance);
        btn_start_portal.setOnClickListener(this);
        btn_end_portal.setOnClickListener(this);
        btn_addNew.setOnClickListener(this);
        constraintLayout_location = findViewById(R.id.constraintLayout_location);
        constraintLayout_location.setOnClickListener(this);

        constraintLayout_rule = findViewById(R.id.constraintLayout_rule);
        constraintLayout_rule.setOnClickListener(this);

        tv_time_hour = findViewById(R.id.tv_time_hour);
        tv_time_minute = findViewById(R.id.tv_time_minute);
        constraintLayout_white = findViewById(R.id.constraintLayout_white);
        // The timer starts even with no patrol running; its ticks change the time views only while
        // startLocTime is above 0.
        changeMapState();
        loadTimeUse();
    }

    /**
     * 给地图上加起始点
     */
    MarkerOptions markerOptions_start;
    /**
     * Start marker overlay currently on the map, removed before another is added.
     */
    Marker marker_start;

    /**
     * The marker options are built once with the start icon scaled to 25 by 30 dp and z-index 1,
     * above the current-position marker at 0. A marker is added only when latLng_start is known
     * and a patrol is running, and only then is the flag set, so a call that found no start point
     * lets a later call try again.
     */
    private void setMapStartPoint() {
        if (!isHaveStartLocationMarker) {//如果已经添加过起点,不再添加

            if (marker_start != null) {
                marker_start.remove();
            }

            if (markerOptions_start == null) {
                markerOptions_start = new MarkerOptions();
                Bitmap bitmap_ico_start = BitmapFactory.decodeResource(getResources(), R.drawable.patrol_since);//设置marker的图标
                bitmap_ico_start = zoomImg(bitmap_ico_start, (int) DensityUtil.dp2px(this, 25), (int) DensityUtil.dp2px(this, 30));
                markerOptions_start.icon(BitmapDescriptorFactory.fromBitmap(bitmap_ico_start));
                markerOptions_start.zIndex(1);
            }

            if (latLng_start != null && GlobalApplication.getInstance().startLocTime > 0) {
                markerOptions_start.position(latLng_start);
                marker_start = (Marker) baiduMap.addOverlay(markerOptions_start);

                isHaveStartLocationMarker = true;
            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grid_patrol_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_id_record:
                PatrolRecordActivity.startActivity(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * From API 23 PluginLibUtils.miPermission is asked with the fine-location app-op and
     * permission; when it returns false a runtime request with INIT_LOC is made and false
     * returned, otherwise true is returned without posting GPSSwitch. Below 23 both fine and
     * coarse permissions must be held, otherwise a settings dialog is shown; when held, GPSSwitch
     * with state 1 is posted and true returned.
     */
    private boolean queryPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PluginLibUtils.miPermission(this, AppOpsManager.OPSTR_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        INIT_LOC);
                return false;
            }
        } else if (Build.VERSION.SDK_INT < 23) {
            StringBuilder sb = new StringBuilder();
            if (!(queryPermission(Manifest.permission.ACCESS_FINE_LOCATION) && queryPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                sb.append("获取位置权限，");
            }
            if (sb.toString().length() > 0) {
                showSettingDialog("未允许" + sb.toString() + " 请前往设置->应用管理，开启对应权限");
                return false;
            } else {
                GPSSwitch gpsSwitch = new GPSSwitch();
                gpsSwitch.switchState = 1;
                EventDispatchManager.instance().postEvent(gpsSwitch);
                return true;
            }
        } else {
            GPSSwitch gpsSwitch = new GPSSwitch();
            gpsSwitch.switchState = 1;
            EventDispatchManager.instance().postEvent(gpsSwitch);
            return true;
        }
    }

    /**
     * True only when the permission is granted to this app or the calling process.
     */
    private boolean queryPermission(String permission) {
        Log.v("queryPermission", "queryPermission__" + permission);
        this.getPackageManager();
        int perm = checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows, after 300 ms on the map view, a dialog whose positive button opens the system
     * settings screen through the "android.settings.SETTINGS" action; nothing is shown when the
     * activity is finishing or the message is empty.
     */
    public void showSettingDialog(String msg) {

        if (isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        final String messageString = msg;
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //权限设置提示弹框
                new BaseDialog.Builder(GridPatrolWithMapActivity.this)
                        .setTitle(GridPatrolWithMapActivity.this
                                .getString(R.string.tip))
                        .setMessage(messageString)
                        .addPositiveButton("设置",
                                new BaseDialog.Builder.OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onDialogButtonClick(
                                            View view) {
                                        Intent intent = new Intent("android.settings.SETTINGS");
                                        startActivity(intent);

                                        return false;
                                    }
                                })
                        .addNegativeButton(GridPatrolWithMapActivity.this
                                .getString(R.string.cancel), null).show
                        ();
            }
        }, 300);
    }

    /**
     * From API 19 the LOCATION_MODE setting decides, with a missing setting counting as off; below
     * 19 any non-empty list of allowed providers counts as on.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Same delayed and guarded dialog as showSettingDialog, but with a single confirm button that
     * does nothing more.
     */
    public void showTipDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        final String messageString = msg;

        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //提示弹框
                new BaseDialog.Builder(GridPatrolWithMapActivity.this)
                        .setTitle(GridPatrolWithMapActivity.this
                                .getString(R.string.tip))
                        .setMessage(messageString)
                        .addPositiveButton("确定", null).show();
            }
        }, 300);
    }

    /**
     * A new Timer is made on each call after the old one is cancelled, so only one tick stream
     * runs; the first tick comes after 300 ms and then one every 60 seconds.
     */
    private void loadTimeUse() {
        //停止之前的定时器，避免重复计时
        if (timer != null) {
            timer.cancel();
        }
        //开启定时器,每隔1分钟刷新一次界面
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only sends message 1 and
                // MyHandler changes the views on the main thread.
                GridPatrolWithMapActivity.this.handler.sendEmptyMessage(1);
            }
        };
        //循环定时任务
        timer.schedule(timerTask, 300, 60 * 1000);

    }

    /**
     * 巡查结束后重置视图状态
     */
    public void endViewState() {
        // Resets after a successful end: clears every overlay and drops both points, then reset
        // sets startLocTime to 0, so setDistance and the explicit text both show 0 and the camera
        // goes back to the current coordinates.
        if (mMapView != null && baiduMap != null) {
            baiduMap.clear();
        }

        this.latLng_start = null;
        this.latLng_end = null;

        reset();
        setDistance();

        tv_distance.setText("0");
        moveToCurrentPositionAndIcon();
    }

    /**
     * Clearing startLocTime here ends the patrol for every method that checks it; the timer is
     * stopped and the time and distance views zeroed before changeMapState brings the start button
     * back.
     */
    private void reset() {

        GlobalApplication.getInstance().startLocTime = 0;

        this.isHaveStartLocationMarker = false;

        //停止计时
        if (null != this.timerTask) {
            this.timerTask.cancel();
        }

        if (null != this.timer) {
            this.timer.cancel();
        }
        //恢复界面显示

        this.tv_time_hour.setText("0");
        this.tv_time_minute.setText("0");
        this.patrol_distance = 0;
        this.tv_distance.setText("0");
        changeMapState();
    }


    /**
     * 弧长，角度，计算距离
     */
    private static final double EARTH_RADIUS = 6378137.0;//赤道半径(单位m)

    /**
     * Degrees to radians; for example 180 gives π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 计算地球上任意两点(经纬度)距离
     *
     * @param lon1 第一点经度
     * @param lat1 第一点纬度
     * @param lon2 第二点经度
     * @param lat2 第二点纬度
     * @return 返回距离 单位m
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        // Any coordinate below 1 makes the distance 0, so the formula runs only when all four
        // values are at least 1.
        if (lon1 < 1 || lat1 < 1 || lat2 < 1 || lon2 < 1) {
            return 0;
        }
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lon1) - rad(lon2);
        // Haversine formula on a sphere of EARTH_RADIUS metres. Example: (120, 30) to (120,
        // 30.001) gives a = 0.001° ≈ 1.7453e-5 rad and b = 0, so s ≈ 1.7453e-5 × 6378137 ≈
        // 111.3195 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 111.31949 becomes 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * A grant for the INIT_LOC request posts GPSSwitch with state 1; a denial or an empty result
     * does nothing, and the patrol itself does not start here. The toast shows only when the
     * reported grant is not confirmed by checkSelfPermission or the API is below 23.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://定位权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this,
                            Manifest
                                    .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GPSSwitch gpsSwitch = new GPSSwitch();
                        gpsSwitch.switchState = 1;
                        EventDispatchManager.instance().postEvent(gpsSwitch);
                    } else {
                        ToastUtils.showShortToast("定位权限未允许");
                    }
                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread for each new location. The first one sets latLng_start if none
     * is known, each one becomes latLng_end, and the track and distance are then reloaded from the
     * database rather than taken from the event. The map is fetched here if it was not obtained in
     * initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationAddEvent locationAddEvent) {
        //画线
        if (mMapView != null) {
            if (baiduMap == null) {
                baiduMap = mMapView.getMap();
            }
            if (latLng_start == null) {
                latLng_start = new LatLng(locationAddEvent.latitude, locationAddEvent.longtitude);
                setMapStartPoint();
            }
            latLng_end = new LatLng(locationAddEvent.latitude, locationAddEvent.longtitude);

            drawMapLine();

            setDistance();

            moveToCurrentPositionAndIcon();
        }
    }

    private void LinesDeflection() {
    }

    /**
     * Only fills latLng_start when it is still null, then moves the marker and camera; it draws no
     * track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationAddFirstEvent locationAddFirstEvent) {
        if (latLng_start == null) {

            latLng_start = new LatLng(locationAddFirstEvent.latitude, locationAddFirstEvent.longtitude);
            setMapStartPoint();
        }
        moveToCurrentPositionAndIcon();
    }


    MarkerOptions markerOptions;
    /**
     * Animated current-position marker; each call to moveCurrentPositionIcon removes it and adds a
     * new one.
     */
    Marker marker_current;

    /**
     * The options are built once: four icons scaled to 27 dp squares are added forward and then
     * backward, giving eight frames that run there and back, with a frame period of 10 and the
     * icon centred on the point. Each call then replaces the old marker at the new point.
     */
    private void moveCurrentPositionIcon(LatLng latLng) {

        if (marker_current != null) {
            marker_current.remove();
        }

        if (markerOptions == null) {
            markerOptions = new MarkerOptions();

            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();

            Bitmap bitmap_ico_point_1 = BitmapFactory.decodeResource(getResources(), R.drawable.map_location_point_4);//设置marker的图标
            bitmap_ico_point_1 = zoomImg(bitmap_ico_point_1, (int) DensityUtil.dp2px(this, 27), (int) DensityUtil.dp2px(this, 27));
            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_1));

            Bitmap bitmap_ico_point_2 = BitmapFactory.decodeResource(getResources(), R.drawable.map_location_point_3);//设置marker的图标
            bitmap_ico_point_2 = zoomImg(bitmap_ico_point_2, (int) DensityUtil.dp2px(this, 27), (int) DensityUtil.dp2px(this, 27));

            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_2));
            Bitmap bitmap_ico_point_3 = BitmapFactory.decodeResource(getResources(), R.drawable.map_location_point_2);//设置marker的图标
            bitmap_ico_point_3 = zoomImg(bitmap_ico_point_3, (int) DensityUtil.dp2px(this, 27), (int) DensityUtil.dp2px(this, 27));

            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_3));
            Bitmap bitmap_ico_point_4 = BitmapFactory.decodeResource(getResources(), R.drawable.map_location_point_1);//设置marker的图标
            bitmap_ico_point_4 = zoomImg(bitmap_ico_point_4, (int) DensityUtil.dp2px(this, 27), (int) DensityUtil.dp2px(this, 27));
            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_4));
            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_4));

            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_3));

            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_2));

            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap_ico_point_1));


            markerOptions.icons(bitmapDescriptors);
            markerOptions.period(10);//动画帧间隔
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.zIndex(0);

        }


        markerOptions.position(latLng);
        marker_current = (Marker) baiduMap.addOverlay(markerOptions);
    }

    Polyline polyline;
    PolylineOptions polylineOptions;

    /**
     * Fewer than two points draws nothing and leaves any existing line; width 13 and the green
     * colour are set once on reused options.
     */
    private void drawMapLine(List<LatLng> latLngs) {
        if (latLngs.size() >= 2) {
            if (polylineOptions == null) {
                polylineOptions = new PolylineOptions().width(13)
                        .color(Color.parseColor("#98C715"));
            }

            polylineOptions.points(latLngs);

            //drawLine
            if (latLngs.size() > 0) {
                //保证线移动时不闪烁，this.polyline只有在重新绘制线后才消失
                Polyline polyline_temp = (Polyline) baiduMap.addOverlay(polylineOptions);
                if (this.polyline != null) {
                    this.polyline.remove();
                }
                this.polyline = polyline_temp;
            }
        }
    }

    /**
     * 设置距离
     */
    private void setDistance() {
        // "" + the stored distance is never empty, so the check comes down to startLocTime above
        // 0; outside a patrol the text is 0 whatever is stored.
        String distanceStr = "" + GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlDistance("" + MyGlobalApplication.getInstance().startLocTime);
        if (!TextUtils.isEmpty(distanceStr) && GlobalApplication.getInstance().startLocTime > 0) {
            tv_distance.setText(distanceStr);

        } else {
            tv_distance.setText("0");
        }

    }

    /**
     * 画轨迹线
     */
    public void drawMapLine() {
        // Only during a patrol: each stored point of the patrol, in the order the query returns,
        // becomes one vertex; a null list or any exception leaves the line as it is.
        if (GlobalApplication.getInstance().startLocTime > 0) {
            List<LatLng> latLngs = new ArrayList<>();

            try {
                List<LocUnReachInfo> locUnReachInfoList = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlLocationAllList("" + MyGlobalApplication.getInstance().startLocTime);
                if (locUnReachInfoList != null) {
                    LatLng latLng;
                    for (LocUnReachInfo locUnReachInfo : locUnReachInfoList) {
                        Double longtitude = locUnReachInfo.getLongtitude();
                        Double latitude = locUnReachInfo.getLatitude();
                        latLng = new LatLng(latitude, longtitude);
                        if (latLng != null) {
                            latLngs.add(latLng);
                        }
                    }
                    drawMapLine(latLngs);
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * 缩放图片
     *
     * @param bm        要图片
     * @param newWidth  图片最终宽度
     * @param newHeight 最终高度
     * @return Bitmap图片格式
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // Scales each axis on its own; a 50 by 60 bitmap sized to 75 by 90 uses factors 1.5 and
        // 1.5, while 100 by 60 sized to 50 by 60 uses 0.5 and 1.0, and filtering smooths the
        // result.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * start save
     */
    private final String EXTRA_LATLNGS_LINES = "extra_latlngs_lines";
    /**
     * Bundle keys for the start and end points; only these two are saved, since the track is
     * rebuilt from the database.
     */
    private final String EXTRA_LATLNG_START = "extra_latlng_start";
    private final String EXTRA_LATLNG_END = "extra_latlng_end";

    /**
     * Saves whichever of the two points is known; an absent key reads back as null in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (latLng_start != null) {
            outState.putParcelable(EXTRA_LATLNG_START, latLng_start);
        }
        if (latLng_end != null) {
            outState.putParcelable(EXTRA_LATLNG_END, latLng_end);
        }
    }

    /**
     * Android calls this after onStart and before onResume, which redraws again; it restores the
     * points, re-adds the start marker and, when an end point exists, moves the camera and reloads
     * the track and distance.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            latLng_start = savedInstanceState.getParcelable(EXTRA_LATLNG_START);
            if (latLng_start != null) {
                isHaveStartLocationMarker = false;
                setMapStartPoint();
            }
            latLng_end = savedInstanceState.getParcelable(EXTRA_LATLNG_END);
            if (latLng_end != null) {
                moveToCurrentPositionAndIcon();
                drawMapLine();
                setDistance();
            }

        }
    }

    /**
     * 恢复提交前留好的时间参数
     */
    private void resumeLocTime() {
        // Writes the saved start time back, so the patrol counts as running again; if saveLocTime
        // has not run, lastLocTime is 0 and the patrol stays ended.
        GlobalApplication.getInstance().startLocTime = lastLocTime;
    }

    /**
     * 提交列表
     */
    public class SubmitCacheQueueThread extends Thread {

        /**
         * Number of batches uploaded so far, sent as the dialog's progress.
         */
        int count = 0;
        /**
         * Set to the size of the final batch of at most 50 points and 0 before it; the progress
         * maximum is size / 50 + 1, which is 1 for a final batch below 50 and 2 for exactly 50.
         */
        int size = 0;

        /**
         * Reads the handler field once, so the null check and the send use the same reference even
         * if onDestroy sets the field to null between them.
         */
        private void send(Message message) {
            Handler h = handler;
            if (h != null) {
                h.sendMessage(message);
            }
        }

        /**
         * Runs off the main thread and uploads the points of the current patrol that are not yet
         * uploaded, in batches of at most 50. Each batch is posted with the blocking accessInBg
         * call. Results go back to the UI through handler messages: 3 reports progress, 4 reports
         * a failure, and 2 is sent only when every batch has been uploaded.
         */
        @Override
        public void run() {
            super.run();
            ArrayList<LocUnReachInfo> locsArr = new ArrayList<>();
            // startLocTime is cleared before this thread starts: the patrol's points are keyed by its
            // start time, kept in lastLocTime, as in submitPortalEnd.
            long patrolStart = MyGlobalApplication.getInstance().startLocTime > 0 ? MyGlobalApplication.getInstance().startLocTime : lastLocTime;
            List<LocUnReachInfo> locUnReachInfoList = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getPatorlLocationNotUploadList("" + patrolStart);
            // size() is called on the result directly, so the query is relied on to return a list,
            // possibly empty.
            int alsize = locUnReachInfoList.size();

            // Last stored point of this patrol; its coordinates and time go into every batch
            // request.
            LocUnReachInfo lastLoc = GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().getLastLocation("" + patrolStart);
            Gson gson = new Gson();
            String locListJsonStr;
            // alsize counts points not yet put into a batch, and offset is the number already
            // taken. Example with 120 points: batches start at offsets 0, 50 and 100 and hold 50,
            // 50 and 20 points.
            while (alsize > 0) {
                //从尚未提交的第一个点开始，每批只包含本批的点
                int offset = locUnReachInfoList.size() - alsize;
                // The list is reused, so it is cleared before each batch; it still holds the
                // current batch when setLocationsUpload runs.
                locsArr.clear();
                if (alsize > 50) {
                    //每50个提交一次
                    for (int i = 0; i < 50; i++) {
                        locsArr.add(locUnReachInfoList.get(offset + i));
                        alsize--;
                    }

                    locListJsonStr = gson.toJson(locsArr);
                } else {
                    size = alsize;
                    for (int i = 0; i < size; i++) {
                        locsArr.add(locUnReachInfoList.get(offset + i));
                        alsize--;
                    }

                    locListJsonStr = gson.toJson(locsArr);
                }

                //没有最后位置时，取当前定位
                if (lastLoc == null) {
                    // Built from the current coordinates and kept in lastLoc, so later batches
                    // reuse the same coordinates and time.
                    lastLoc = new LocUnReachInfo();
                    lastLoc.setLongtitude(GlobalApplication.getInstance().longtitude);
                    lastLoc.setLatitude(GlobalApplication.getInstance().latitude);
                }
                HashMap<String, String> map = new HashMap<>();
                String userId = "" + DataCache.LoginUser.getCurrentUser().getId();
                map.put("userId", userId);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = null;

                // A missing time is filled with the current millis, then formatted like a stored
                // one, so every batch sends a locationTime.
                if (TextUtils.isEmpty(lastLoc.getTime())) {
                    lastLoc.setTime(System.currentTimeMillis() + "");
                }
                if (!TextUtils.isEmpty(lastLoc.getTime())) {

                    try {
                        // The stored time is parsed as millis; a non-numeric value is caught,
                        // timeStr stays null, and that null is what goes into the map.
                        timeStr = simpleDateFormat.format(Long.valueOf(lastLoc.getTime()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String mobileStr = DataCache.LoginUser.getCurrentUser().getMobile();
                map.put("mobilePosition.mobileNumber", mobileStr);

                // The last point's latitude is sent under locationEndCenter and its longitude
                // under locationStartCenter.
                map.put("mobilePosition.locationEndCenter", "" + String.valueOf(lastLoc.getLatitude()));
                map.put("mobilePosition.locationTime", timeStr);

                map.put("mobilePosition.locationStartCenter", "" + String.valueOf(lastLoc.getLongtitude()));
                String positionType = "automaticPosition";
                map.put("mobilePosition.positionType", positionType);

                // The batch's entities are serialized by Gson with all their fields.
                map.put("mobilePosition.positionsJson", locListJsonStr);
                final String httpStr = "/mobile/mobilePositionManage/addPositionByProvinceForMobile.action";


                // Blocking call on this thread; its result goes through HttpErrorProcessor, where
                // an empty error text means the batch was accepted.
                String resInBg = OkHttpExecutor.getInstance().accessInBg(httpStr, map);

                String errMsg = HttpErrorProcessor.process4ErrMsg(resInBg);
                StringBuilder stringBuilder_Request = new StringBuilder();
                stringBuilder_Request.append("/mobile/mobilePositionManage/addPositionByProvinceForMobile.action" + "?");
                stringBuilder_Request.append("?");
                for (String key : map.keySet()) {
                    if (stringBuilder_Request.toString().length() > 0) {
                        stringBuilder_Request.append("&");
                    }
                    stringBuilder_Request.append(key + "=" + map.get(key));
                }

                // On success the batch rows are passed to setLocationsUpload before progress is
                // reported.
                if (TextUtils.isEmpty(errMsg)) {
                    //更新数据库提交状态
                    GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao().setLocationsUpload(locsArr);


                    SimpleDateFormat simpleDateFormat_Upload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timesample = simpleDateFormat_Upload.format(Calendar.getInstance().getTime());

                    // Example: a final batch of 20 gives 20 / 50 + 1 = 1 as the maximum.
                    int allProgress = size / 50 + 1;
                    count++;
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = count;
                    message.arg2 = allProgress;
                    if(!TextUtils.isEmpty(locListJsonStr)) {
                    }
                    send(message);///主线程修改UI
                } else {
                    // Message 4 carries the error text in obj for the toast.
                    Message message = new Message();
                    message.obj = errMsg;
                    message.what = 4;
                    send(message);///主线程修改UI
                    // On the first failing batch the thread stops, so later batches are not sent
                    // and message 2 is not sent.
                    return;
                }
            }
            // Sent only when the loop finishes, so the end report is posted only after every
            // batch is uploaded.
            send(Message.obtain(null, 2));
        }
    }

    /**
     * Handler with a weak reference to the activity, created as a field while the activity is
     * constructed, so it runs on the main thread. Messages: 1 is a timer tick, 2 means every batch
     * is uploaded, 3 carries upload progress in arg1 out of arg2, and 4 carries an upload error.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GridPatrolWithMapActivity> mActivity;

        public MyHandler(GridPatrolWithMapActivity activity) {
            mActivity = new WeakReference<GridPatrolWithMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // Ticks do nothing outside a patrol. During one, a lost fine-location
                    // permission shows a toast and calls submitPortalEnd directly, skipping the
                    // point upload, and the elapsed hours and minutes are then shown.
                    if (GlobalApplication.getInstance().startLocTime > 0) {
                        if ((Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mActivity.get(),
                                Manifest
                                        .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                                (Build.VERSION.SDK_INT < 23 && !mActivity.get().queryPermission(Manifest.permission.ACCESS_FINE_LOCATION))) {
                            PluginToastUtils.showShortToastSafe("检测到定位权限已关闭");
                            //定位权限关闭，结束巡查
                            mActivity.get().submitPortalEnd();
                        }


                        // Example: 3,725,000 ms elapsed gives hour = 1 and minute = 125,000 /
                        // 60,000 = 2.08, cut to 2, so the views show 1 and 2.
                        long mulit = System.currentTimeMillis() - GlobalApplication.getInstance().startLocTime;
                        int hour = (int) (mulit / (60 * 60000));
                        int minute = (int) ((mulit - (hour * (60 * 60000))) / 60000f);

                        mActivity.get().tv_time_hour.setText("" + hour);
                        mActivity.get().tv_time_minute.setText("" + minute);
                    }
                    break;
                // Dismisses the upload dialog before sending the end report.
                case 2:
                    mActivity.get().progressDialog.dismiss();
                    mActivity.get().submitPortalEnd();
                    break;
                case 3:
                    // The maximum is set before the progress so the bar shows count out of
                    // allProgress.
                    mActivity.get().progressDialog.setMax(msg.arg2);
                    mActivity.get().progressDialog.setProgress(msg.arg1);
                    break;
                case 4:
                    // String.valueOf shows a null obj as "null" rather than throwing.
                    PluginToastUtils.showShortToastSafe(String.valueOf(msg.obj));
                    // Restores the start time and reopens location storage, which was closed when
                    // ending began, so that the patrol can continue after the failed upload.
                    mActivity.get().resumeLocTime();
                    EventDispatchManager.instance().postEvent(new LocationThreadStatusEvent(LocationThreadStatusEvent.OPEN));
                    mActivity.get().progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
