/*
 * Builds and sends one position report for the logged-in user to the server: either the last
 * stored track point, or the current global coordinate when a type is passed, together with up to
 * 50 not-yet-uploaded points as JSON. The request goes out through OkHttpExecutor.accessInBg, and
 * its response string is checked with HttpErrorProcessor. After a successful automatic report, the
 * sent batch is marked uploaded and a log line is written. The method is static synchronized, so
 * calls run one at a time on the class.
 */
package com.aldelin.ecommunity.plugin.home.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 上传坐标和巡查轨迹的工具类。
 */
public class AddPositionForProvinceUtils {
    public static synchronized void uploadPositionByProvice(String type,
                                                           final String positionId) {
        // Returns without sending when no user is logged in, since the user id is required in the
        // parameters.
        if (DataCache.LoginUser.getCurrentUser() == null)
            return;

        // Unsent points for the current tracking session; the DAO takes startLocTime as a string.
        List<LocUnReachInfo> locsList = GreenDaoManager.getInstance().getDaoSession()
                .getLocUnReachInfoEntityDao().getPatorlLocationNotUploadList(
                        "" + GlobalApplication.getInstance().startLocTime);
        LocUnReachInfo last = GreenDaoManager
                .getInstance()
                .getDaoSession()
                .getLocUnReachInfoEntityDao()
                .getLastLocation("" + MyGlobalApplication.getInstance().startLocTime);
        // A non-null type replaces the stored point with the current global coordinate; that new
        // object has no time, so the check below stamps it with the current time.
        if (type != null) {
            last = new LocUnReachInfo();
            last.setLongtitude(GlobalApplication.getInstance().longtitude);
            last.setLatitude(GlobalApplication.getInstance().latitude);
        }
        // With no type and no stored point there is nothing to report.
        if (null == last) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", DataCache.LoginUser.getCurrentUser().getId() + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (TextUtils.isEmpty(last.getTime())) {
            last.setTime(System.currentTimeMillis() + "");
        }
        String locationTime = null;
        if (!TextUtils.isEmpty(last.getTime())) {
            try {
                // Adds the saved server time offset (0 if none is stored) to the epoch millis
                // before formatting. A non-numeric time leaves locationTime null, and that null is
                // still put into params.
                long longTime = Long.valueOf(last.getTime())
                        + SharedPrefHelper.getInstance().getLong("SERVERTIME_DIFF", 0);
                locationTime = sdf.format(longTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        double latEnd = last.getLatitude();
        double maxLogE = last.getLongtitude();
        if (DataCache.LoginUser.getCurrentUser() != null
                && !TextUtils.isEmpty(DataCache.LoginUser.getCurrentUser().getMobile())) {
            params.put("mobilePosition.mobileNumber", DataCache.LoginUser.getCurrentUser()
                    .getMobile());
        }
        // 地图使用的是百度经纬度参数的命名相反
        params.put("mobilePosition.locationEndCenter", latEnd + "");
        params.put("mobilePosition.locationTime", locationTime);
        params.put("mobilePosition.locationStartCenter", maxLogE + "");
        // A null or empty type becomes automaticPosition, and the success handling below applies
        // only to that value.
        if (TextUtils.isEmpty(type)) {
            type = "automaticPosition";
        }
        params.put("mobilePosition.positionType", type);
        if (!TextUtils.isEmpty(positionId)) {
            params.put("mobilePosition.positionId", positionId);
        }

        // 将数据加入集合类
        int listSize = locsList.size();
        ArrayList<LocUnReachInfo> subList = new ArrayList<>();
        int count = 0;
        String json = null;
        // A request is sent only when unsent points exist or a positionId was given; otherwise the
        // method ends without network access.
        if (listSize > 0 || positionId != null) {
            Gson gson = new Gson();
            // Takes points from the start of the list and stops at 50 or at the whole list,
            // whichever comes first. For example, 120 pending points sends the first 50, while 7
            // pending points sends all 7. An empty list leaves json null.
            while (count < listSize) {
                if (count < listSize) {
                    subList.add(locsList.get(count));
                    if (subList.size() == 50 || subList.size() == listSize) {
                        json = gson.toJson(subList);
                        break;
                    }
                    count++;
                }
            }
            // The JSON batch is attached only to reports without a positionId.
            if (positionId == null) {
                params.put("mobilePosition.positionsJson", json);
            }
            String url = "/mobile/mobilePositionManage/addPositionByProvinceForMobile.action";
            String response = OkHttpExecutor.accessInBg(url, params);
            // An empty error message counts as success.
            String errorMessage = HttpErrorProcessor.process4ErrMsg(response);
            if (TextUtils.isEmpty(errorMessage) && type.equals("automaticPosition")) {
                // Marks the batch uploaded only when it was actually attached, that is, when no
                // positionId was given.
                if (positionId == null) {
                    GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao()
                            .setLocationsUpload(subList);
                }

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String orderDate = df.format(calendar.getTime());// 当前时间
                // Logs the batch JSON when a batch was sent; otherwise it logs the single point
                // with its stored distance.
                if (!TextUtils.isEmpty(json)) {
                    LogUtils.getInstance().writePoint(
                            "serverback",
                            orderDate + " lat:" + last.getLatitude() + " lng: "
                                    + last.getLongtitude() + "\t\t  json  " + json + " size"
                                    + subList.size() + "  res:" + response + "\r\n");
                } else {
                    LogUtils.getInstance().writePoint(
                            "serverback",
                            orderDate + "\t\t    " + maxLogE + "," + latEnd + ","
                                    + last.getDistance() + "  res:" + response + "\r\n");
                }
            }
        }
    }
}
