/*
 * Builds a home screen with a row of plugin shortcuts, two pending-work counters, three statistic
 * cards and a scrolling message strip. The counts arrive through a chain of requests:
 * onResultAccept handles each response by request code and starts the next request. Each
 * successful response is stored in SharedPrefHelper under a key prefix joined to the current user
 * name, and is replayed into onResultAccept when the view is built. onResultAccept reads the cards
 * from cardBoardHolders by position 0 to 2, so the order set in initCardsViews must match it.
 */
package com.aldelin.ecommunity.plugin.home.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPluginStatus;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.adapter.EarlyWaringItemAdapter;
import com.aldelin.ecommunity.plugin.home.bean.CardItemInfo;
import com.aldelin.ecommunity.plugin.home.bean.IssueUndoBean;
import com.aldelin.ecommunity.plugin.home.bean.ServiceStateBean;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.home.module.EventModule1;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.module.HouseAllModule;
import com.aldelin.ecommunity.plugin.home.module.MessionNoticeModel;
import com.aldelin.ecommunity.plugin.home.module.PlaceFolderModuleAll;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.aldelin.ecommunity.plugin.home.module.PopulationModuleNewToImportant;
import com.aldelin.ecommunity.plugin.home.results.MessionunreadResult;
import com.aldelin.ecommunity.plugin.home.util.ClickUtils;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.ecommunity.plugin.home.views.NewsVertialScrollView;
import com.aldelin.ecommunity.plugin.home.views.RoundProgressBar;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.eventbus.MessionUnreadEvent;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */

public class HomeNewFragment extends Fragment implements View.OnClickListener, HttpExecutor.Callback {

    //----指定序号--------
    final int ISSUE_NUMBER = 1;//本月应办
    final int MY_ISSUS_NUMBER = 7;//本月应办(我的)
    final int IMPORTANT_PEOPLE = 2;//重点人员
    final int IMPORTANT_PLACE = 3;//重点场所
    final int ACTUAL_HOUSE = 4;//实际房屋
    final int MY_TASK = 6;//代办任务
    /**
     * Key prefixes for cached response bodies; the current user's name is appended, so each user
     * replays only their own counts.
     */
    String ISSUECOUNT_RESULT = "issuecount_result";
    String TASKCOUNT_RESULT = "taskcount_result";
    String IMPORTPERSONAL_RESULT = "importpersonal_result";
    String IMPORTPLACE_RESULT = "importplace_result";
    String ACTUALHOUSE_RESULT = "actualhouse_result";

    /**
     * Key prefixes for the time of the last successful response per user; the retry paths write -1
     * into the place and house keys.
     */
    public static final String ISSUECOUNTTIME = "issuecount_time";
    public static final String TASKCOUNTTIME = "taskcount_time";
    public static final String IMPORTPERSONALTIME = "importpersoncount_time";//重点人员数量缓存
    public static final String IMPORTPLACETIME = "importplace_time";  //重点场所数量缓存
    public static final String ACTUALHOUSETIME = "actualhouse_time";  //实际房屋数量缓存

    LinearLayout linear_card, linear_waringmsg;//装卡片的容器
    LinearLayout linear_topmenu;//顶部按钮
    TextView tv_undoissue;//代办事项数量
    TextView tv_undojob;//代办任务数量
    LinearLayout linear_dbsx;//代办事项
    LinearLayout linear_dbrw;//代办任务
    ProgressBar progress_dbsx, progress_dbrw;
    List<FunctionModule> topModules;//顶部模块集合

    /**
     * Holds the cards in the fixed order people, place, house; onResultAccept addresses them by
     * index 0, 1 and 2.
     */
    ArrayList<CardBoardHolder> cardBoardHolders;//排列有序的卡片数据
    NewsVertialScrollView newsVertialScrollView;

    /**
     * Keeps the inflated tree across onCreateView calls so the fragment builds its views and
     * starts its requests only once.
     */
    View view;

    @SuppressLint("InflateParams")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the kept view skips the inflation, the listeners, the cache replay and every
        // request below.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.home_fragment, null);
            linear_topmenu = (LinearLayout) view.findViewById(R.id.linear_topmenu);
            linear_topmenu.setClickable(true);
            tv_undoissue = (TextView) view.findViewById(R.id.tv_undoissue);
            tv_undojob = (TextView) view.findViewById(R.id.tv_undojob);
            linear_card = (LinearLayout) view.findViewById(R.id.ll_card);
            linear_dbsx = (LinearLayout) view.findViewById(R.id.ll_dbsx);
            linear_dbrw = (LinearLayout) view.findViewById(R.id.ll_dbrw);
            progress_dbsx = (ProgressBar) view.findViewById(R.id.progress_bar_dbsx);
            progress_dbrw = (ProgressBar) view.findViewById(R.id.progress_bar_dbrw);
            newsVertialScrollView = (NewsVertialScrollView) view.findViewById(R.id.news_vertiralview);
            linear_waringmsg = (LinearLayout) view.findViewById(R.id.ll_waringmsg);

            // Created before initTopMenus because that method clears this list first.
            topModules = new ArrayList<>();
            initTopMenus();
            // Must run before the cached replay below, because replayed card results write into
            // cardBoardHolders.
            initCardsViews();


            // Replays the last successful responses saved per user name so counts show before the
            // network answers. Replaying ISSUE_NUMBER and MY_TASK also goes through the chaining
            // in onResultAccept, so this step starts the task and card requests too.
            if (DataCache.LoginUser.getCurrentUser() != null) {
                // When nothing is cached, the "" default reaches onResultAccept, which returns at
                // once on empty input.
                onResultAccept(SharedPrefHelper.getInstance().getString(ISSUECOUNT_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), ""), ISSUE_NUMBER);
                onResultAccept(SharedPrefHelper.getInstance().getString(IMPORTPLACE_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), ""), IMPORTANT_PLACE);
                onResultAccept(SharedPrefHelper.getInstance().getString(IMPORTPERSONAL_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), ""), IMPORTANT_PEOPLE);
                onResultAccept(SharedPrefHelper.getInstance().getString(ACTUALHOUSE_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), ""), ACTUAL_HOUSE);
                onResultAccept(SharedPrefHelper.getInstance().getString(TASKCOUNT_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), ""), MY_TASK);
            }
            linear_dbsx.setOnClickListener(this);
            linear_dbrw.setOnClickListener(this);
            // Only posts an event when the settings plugin is missing; the rest of the setup does
            // not wait for it.
            checkPluginByPkg();
            loadMessages();
            return view;
        }
    }

    /**
     * Fetches the newest platform messages and shows them in the auto-scrolling strip, or hides
     * the strip when none arrive or parsing fails.
     */
    protected void loadMessages() {
        String inputboxAction = getString(R.string.home_action_mail_inputbox_list_zhejiang);

        HashMap<String, String> mActionParams = new HashMap<>();
        // Asks for the first page of 10 rows, sorted by id in descending order, filtered to the
        // home-page roll type.
        mActionParams.put("page", "1");
        mActionParams.put("sidx", "id");
        mActionParams.put("sord", "desc");
        mActionParams.put("rows", "10");//每页显示条数
        mActionParams.put("type", "homePageRoll");
        // The response is handled by the anonymous HttpExecutor.Callback given here, not by the
        // fragment's own switch on request codes.
        OkHttpExecutor.getInstance().execRequest(inputboxAction, mActionParams, "", new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String result, int requestCode) {
                try {
                    // The date pattern has to match the date text in the messages; if it does not,
                    // fromJson throws and the catch below hides the strip.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    GridPage<PlatformMessage> gridpage = gson.fromJson(result, new TypeToken<GridPage<PlatformMessage>>() {
                    }.getType());//开始解析数据
                    if (gridpage != null && gridpage.getRows() != null && gridpage.getRows().size() > 0) {

                        // Tapping an item casts the host activity to HomeNewActivity, so this
                        // fragment must be hosted by that activity.
                        newsVertialScrollView.setAdapter(new EarlyWaringItemAdapter(gridpage.getRows()), new NewsVertialScrollView.OnNewItemClick() {
                            @Override
                            public void onClick() {
                                ((HomeNewActivity) getActivity()).checkMsgFrag();
                            }
                        });// 向NewsVertialScrollView中加入广告栏商的数据适配器
                        linear_waringmsg.setVisibility(View.VISIBLE);
                        newsVertialScrollView.start();// 启动自动循环
                    } else {
                        linear_waringmsg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parsing failure hides the strip instead of leaving stale or partial rows
                    // visible.
                    linear_waringmsg.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the strip in whatever state it already had.
            @Override
            public void onErrorResponseAccept(String result, int requestCode) {

            }
        }, false, this, 1);
    }

    //插件检测
    private void checkPluginByPkg() {

        if (!TextUtils.isEmpty("com.aldelin.ecommunity.plugin.syssetting")) {
            // Asks RePlugin whether the settings plugin is installed.
            boolean hasPlugin = RePlugin.isPluginInstalled("com.aldelin.ecommunity.plugin.syssetting");

            if (!hasPlugin) {
                EventPluginStatus status = new EventPluginStatus();

                // The status event, carrying status 1 and the package name, is posted only when
                // the plugin is absent; nothing is sent when it is present.
                status.status = 1;
                status.pkgName = "com.aldelin.ecommunity.plugin.syssetting";

                EventDispatchManager.instance().postEvent(status);
            }
        }
    }

    /**
     * Time of the last loadIssueCount call; skipped calls update it too, which makes its
     * five-second window slide.
     */
    long lastResumeTime;


    @Override
    public void onClick(View v) {

        // ClickUtils.isFastClick drops repeated taps on the same view before any module starts.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_dbsx:
                // Each tap builds a new module and passes the tile's progress bar so the module
                // can show loading while it opens.
                EventModule1 eventModule = new EventModule1(getActivity());
                eventModule.onClick(progress_dbsx, 0);
                break;
            case R.id.ll_dbrw:
                MessionNoticeModel messionNoticeModel = new MessionNoticeModel(getActivity());
                messionNoticeModel.onClick(progress_dbrw, 0);

                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResultAccept(String result, int requestCode) {
        // The error text is taken before the content check, but a body that is empty or lacks
        // "data" returns silently, without a toast.
        String error = HttpErrorProcessor.process4ErrMsg(result);
        if (TextUtils.isEmpty(result) || !result.contains("data")) {
            return;
        }
        // A non-empty error skips all parsing and is shown as a toast in the else branch below.
        if (TextUtils.isEmpty(error)) {
            Gson gson = new Gson();

            switch (requestCode) {
                case ISSUE_NUMBER://待办事项
                case MY_ISSUS_NUMBER://我的本月应办
                    try {
                        // Both issue codes share this parse; the counter gets the number plus a
                        // unit suffix.
                        IssueUndoBean issueUndoBean = gson.fromJson(result, IssueUndoBean.class);

                        if (tv_undoissue != null) {
                            if (issueUndoBean != null && issueUndoBean.getData() != null) {

                                tv_undoissue.setText(issueUndoBean.getData().toString() + "个");
                            }
                        }
                        // The time and the body are cached only when fromJson did not throw; a
                        // thrown exception skips the cache, but the task request below still runs.
                        SharedPrefHelper.getInstance().putLong(ISSUECOUNTTIME + DataCache.LoginUser.getCurrentUser().getUserName(), System.currentTimeMillis());//保存下请求到接口成功完成的时间

                        SharedPrefHelper.getInstance().putString(ISSUECOUNT_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requests form a chain: an issue result starts the task request, and a task
                    // result starts the three card requests. Reordering these calls changes which
                    // counts get refreshed.
                    refreshNumByType("task");//刷新代办任务的数量
                    break;
                case IMPORTANT_PEOPLE://重点人员


                    // This case has no try block and no retry; the people card and its cache are
                    // updated only when the response has a data object.
                    ServiceStateBean serviceStateBean = gson.fromJson(result, ServiceStateBean.class);

                    if (cardBoardHolders != null && cardBoardHolders.get(0) != null && serviceStateBean.getData() != null) {
                        cardBoardHolders.get(0).setInfos(serviceStateBean.getData().getHasVisitedCount(), serviceStateBean.getData().getServiceObjectCount());

                        SharedPrefHelper.getInstance().putLong(IMPORTPERSONALTIME + DataCache.LoginUser.getCurrentUser().getUserName(), System.currentTimeMillis());//保存下请求到接口成功完成的时间

                        SharedPrefHelper.getInstance().putString(IMPORTPERSONAL_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), result);
                    }
                    break;
                case IMPORTANT_PLACE://重点场所

                    ServiceStateBean serviceStateBean1 = gson.fromJson(result, ServiceStateBean.class);

                    // The size check guards index 1; when the card or the data is missing, the
                    // branch below retries instead of caching.
                    if (cardBoardHolders != null && cardBoardHolders.size() > 1 && cardBoardHolders.get(1) != null && serviceStateBean1.getData() != null) {
                        cardBoardHolders.get(1).setInfos(serviceStateBean1.getData().getHasVisitedCount(), serviceStateBean1.getData().getServiceObjectCount());
                        SharedPrefHelper.getInstance().putLong(IMPORTPLACETIME + DataCache.LoginUser.getCurrentUser().getUserName(), System.currentTimeMillis());//保存下请求到接口成功完成的时间
                        SharedPrefHelper.getInstance().putString(IMPORTPLACE_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), result);
                    } else {

                        //数据无效时重置缓存时间并重试一次
                        if (retryPlace < 1) {
                            SharedPrefHelper.getInstance().putLong(IMPORTPLACETIME + DataCache.LoginUser.getCurrentUser().getUserName(), -1);
                            refreshNumByType("importantPlace");
                            retryPlace = 1;
                        }
                    }
                    break;
                case ACTUAL_HOUSE://实际房屋
                    try {
                        ServiceStateBean serviceStateBean2 = gson.fromJson(result, ServiceStateBean.class);

                        // Index 2 is read without a size check; any exception here is caught
                        // below, so the house card keeps its old values.
                        if (cardBoardHolders.get(2) != null && serviceStateBean2.getData() != null) {
                            cardBoardHolders.get(2).setInfos(serviceStateBean2.getData().getHasVisitedCount(), serviceStateBean2.getData().getServiceObjectCount());


                            SharedPrefHelper.getInstance().putLong(ACTUALHOUSETIME + DataCache.LoginUser.getCurrentUser().getUserName(), System.currentTimeMillis());//保存下请求到接口成功完成的时间
                            SharedPrefHelper.getInstance().putString(ACTUALHOUSE_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), result);
                        } else {
                            //数据无效时重置缓存时间并重试一次
                            if (retryHouse < 1) {

                                SharedPrefHelper.getInstance().putLong(ACTUALHOUSETIME + DataCache.LoginUser.getCurrentUser().getUserName(), -1);
                                refreshNumByType("actualHouse");
                                retryHouse = 1;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MY_TASK://我的任务

                    try {
                        // The task counter shows the response's data value directly, with no unit
                        // added.
                        MessionunreadResult messionunreadResult = gson.fromJson(result, MessionunreadResult.class);
                        if (messionunreadResult != null && tv_undojob != null) {
                            MessionUnreadEvent messionUnreadEvent = new MessionUnreadEvent();
                            messionUnreadEvent.unRead = messionunreadResult.getData();
                            tv_undojob.setText(messionUnreadEvent.unRead);
                            // Caches only when parsing succeeded and the counter view exists; the
                            // card requests below run either way.
                            SharedPrefHelper.getInstance().putLong(TASKCOUNTTIME + DataCache.LoginUser.getCurrentUser().getUserName(), System.currentTimeMillis());//保存下请求到接口成功完成的时间
                            SharedPrefHelper.getInstance().putString(TASKCOUNT_RESULT + DataCache.LoginUser.getCurrentUser().getUserName(), result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Last link of the chain: the three card counts.
                    refreshNumByType("importantsPersonnel");//刷新重点人员的数量
                    refreshNumByType("importantPlace");
                    refreshNumByType("actualHouse");
                    break;
            }
        } else {

            // Shows server-side errors; the counts keep their last values.
            ToastUtils.showShortToastSafe(error);
        }
    }

    /**
     * Transport failures are ignored, so counts keep their last shown or replayed values.
     */
    @Override
    public void onErrorResponseAccept(String result, int requestCode) {

    }


    /**
     * Rebuilds the top shortcut row from the module configuration, after removing earlier views so
     * repeated calls do not add duplicates.
     */
    private void initTopMenus() {
        linear_topmenu.removeAllViews();
        topModules.clear();

        // Reads the "TopModuleList" entries from the raw module_config resource.
        ModuleControllerCore core = new ModuleControllerCore(getActivity(), R.raw.module_config);
        try {
            alltopmodules = core.readModuleList("TopModuleList");

            // Filtering happens before holders are built, so a module without permission never
            // gets a tile.
            validateSimpleReport(alltopmodules);

            for (FunctionModule functionModule : alltopmodules) {

                // Each holder adds its own view to linear_topmenu; a module that is not a
                // PluginActivityModule throws, and the catch below stops the remaining modules.
                new TopMenuHolder(getActivity(), (PluginActivityModule) functionModule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a module that fails checkModulePermission from the given list in place.
     */
    private void validateSimpleReport(List<FunctionModule> alltopmodules) {
        if (alltopmodules != null) {
            FunctionModule tempModule = null;
            try {
                // The loop only records the failing module; removing it inside the for-each would
                // throw ConcurrentModificationException.
                for (FunctionModule module : alltopmodules) {
                    if (!checkModulePermission(module)) {
                        tempModule = module;
                    }
                }
                // tempModule holds the last failing module found, so at most one module is removed
                // per call.
                if (tempModule != null) {
                    alltopmodules.remove(tempModule);
                }

            } catch (Exception ex) {

                Logger.Log(ex);
            }
        }
    }


    /**
     * Gates only the simple-report plugin: it is allowed when the user's full organisation name
     * contains the given name fragment and the org level's internal id is below 20. Example: level
     * 10 with a matching name gives true, and level 30 gives false. Every other module passes.
     */
    private boolean checkModulePermission(FunctionModule module) {
        String fullOrgName = DataCache.LoginUser.getUserBelongOrg().getFullOrgName();
        int orgLevel = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
        if (PluginList.SimpleReport.pkName.equals(module.pluginPkName)) {
            if (fullOrgName.contains("衢州") && orgLevel < 20) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }


    //顶部按钮
    protected class TopMenuHolder {
        View rootView;
        TextView tv_moduleName;
        ImageView iv_top_ico, iv_del;
        /**
         * Module that a tap on this tile launches; its icon and name resources fill the tile.
         */
        PluginActivityModule pluginActivityModule;
        ProgressBar progressbar;

        boolean isAdd = false;


        @SuppressLint("InflateParams")
        TopMenuHolder(Context context, PluginActivityModule pluginActivityModule) {
            // The constructor inflates the tile, fills it from the module, and adds it to the
            // shortcut row straight away.
            this.pluginActivityModule = pluginActivityModule;
            rootView = LayoutInflater.from(context).inflate(R.layout.home_topmenu_item_view, null);
            iv_top_ico = (ImageView) rootView.findViewById(R.id.iv_top_ico);
            iv_del = (ImageView) rootView.findViewById(R.id.iv_del);
            progressbar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

            tv_moduleName = (TextView) rootView.findViewById(R.id.tv_moduleName);


            // A null module leaves the tile unfilled and out of the row.
            if (pluginActivityModule != null) {
                isAdd = false;
                iv_top_ico.setImageResource(pluginActivityModule.getModuleTopRes());
                tv_moduleName.setText(pluginActivityModule.getModuleNameRes());

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean aaa = true;
                        // Boolean.equals is false for a null or false tag, so only a tile tagged
                        // true takes this branch, which hides the delete icon and clears the tag
                        // instead of launching.
                        if (aaa.equals(iv_top_ico.getTag(R.id.home_tag))) {//按钮处于抖动状态
                            if (iv_del.isShown()) {
                                iv_del.setVisibility(View.GONE);
                                iv_top_ico.setTag(R.id.home_tag, false);
                            }
                        } else {
                            // Launches the module, passing this tile's progress bar for loading
                            // feedback.
                            pluginActivityModule.onClick(progressbar, 0);
                        }
                    }
                });
                // Each tile gets a third of the screen width, so three tiles span one screen; for
                // example, 1080 px gives 360 px per tile.
                int wid = GlobalVariable.SCREEN_WIDTH;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        wid / 3, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                rootView.setLayoutParams(layoutParams);
                linear_topmenu.addView(rootView);
            }
        }

    }

    /**
     * Module list read in initTopMenus and filtered in place by validateSimpleReport.
     */
    List<FunctionModule> alltopmodules;

    /**
     * One statistic card: it picks a layout, fills the static titles, and later shows a total, a
     * visited count and an optional percentage.
     */
    protected class CardBoardHolder {

        /**
         * Time of the last accepted tap; only accepted taps update it.
         */
        long lastjumpTime;
        private TextView tv_precent, tv_precent_decri, tv_count1, tv_count2;
        private RoundProgressBar roundProgressBar;
        private ProgressBar progress_card;
        private View rootView;
        private CardItemInfo cardItemInfo;

        @SuppressLint("InflateParams")
        private CardBoardHolder(Context context, CardItemInfo cardItemInfo) {

            this.cardItemInfo = cardItemInfo;
            // Only the percentage layout sets tv_precent and roundProgressBar; with the plain
            // layout they stay null.
            if (!TextUtils.isEmpty(cardItemInfo.precentDescri)) {
                rootView = LayoutInflater.from(context).inflate(R.layout.home_carditem_withprecent_layout, null);
                tv_precent = (TextView) rootView.findViewById(R.id.tv_precent);
                tv_precent_decri = (TextView) rootView.findViewById(R.id.tv_precent_decri);
                tv_precent_decri.setText(cardItemInfo.precentDescri);
                roundProgressBar = (RoundProgressBar) rootView.findViewById(R.id.roundprogressbar);
                progress_card = (ProgressBar) rootView.findViewById(R.id.progress_bar_card);
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.home_carditem_layout, null);
                progress_card = (ProgressBar) rootView.findViewById(R.id.progress_bar_card);
            }
            tv_count1 = (TextView) rootView.findViewById(R.id.tv_count1);
            tv_count2 = (TextView) rootView.findViewById(R.id.tv_count2);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump();
                }
            });
            // Static labels and the icon are set once here; the counts come later through
            // setInfos.
            initBasicDatas(cardItemInfo.drawableId, cardItemInfo.topTitle, cardItemInfo.title1, cardItemInfo.title1Descri, cardItemInfo.title2, cardItemInfo.title2Descri);
        }

        private void jump() {
            // Taps within five seconds of the last accepted one are dropped. Example: taps at 0 s
            // and 6 s open the module, and a tap at 4 s is ignored.
            if (System.currentTimeMillis() - lastjumpTime < 5000) {
                return;
            } else {
                lastjumpTime = System.currentTimeMillis();
                cardItemInfo.pluginActivityModule.onClick(progress_card, 0);

            }

        }

        private void initBasicDatas(int drawableId, String cardTitle, String title1, String countDescri1, String title2, String countDescri2) {
            ImageView imgv_cardico = (ImageView) rootView.findViewById(R.id.iv_cardico);
            // A drawableId that is not positive leaves the layout's default icon in place.
            if (drawableId > 0) {
                imgv_cardico.setImageResource(drawableId);
            }
            TextView tv_title1 = (TextView) rootView.findViewById(R.id.tv_title1);
            TextView tv_card_title = (TextView) rootView.findViewById(R.id.tv_card_title);
            TextView tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
            TextView tv_count1_decri = (TextView) rootView.findViewById(R.id.tv_count1_decri);
            TextView tv_count2_decri = (TextView) rootView.findViewById(R.id.tv_count2_decri);

            tv_title1.setText(title1);
            tv_title2.setText(title2);
            tv_count1_decri.setText(countDescri1);
            tv_count2_decri.setText(countDescri2);
            tv_card_title.setText(cardTitle);
        }

        @SuppressLint("SetTextI18n")
        void setInfos(String text1, String text2) {
            tv_count1.setText(TextUtils.isEmpty(text2) ? "0" : text2);
            tv_count2.setText(TextUtils.isEmpty(text1) ? "0" : text1);

            if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
                // Integer.valueOf throws NumberFormatException for text that is not numeric, and
                // this method does not catch it.
                int count1 = Integer.valueOf(text1);
                int count2 = Integer.valueOf(text2);
                if (tv_precent != null && count2 > 0) {
                    // Example: 3 visited of 8 total gives 37.5, shown as "37.5%" by the "##.#"
                    // pattern.
                    float prcent = (float) (count1 * 100.0) / ((float) count2);
                    DecimalFormat decimalFormat = new DecimalFormat("##.#");
                    String precDri = decimalFormat.format(prcent);
                    tv_precent.setText(precDri + "%");

                    if (count2 > 0) {
                        // The ring uses integer division, so the same 3 of 8 sets progress 37.
                        roundProgressBar.setProgress((count1 * 100) / count2);
                    }
                } else {
                    // A zero total shows "0%" instead of dividing by zero.
                    tv_precent.setText("0%");
                }
            } else {
                tv_precent.setText("0%");
            }
        }
    }

    @Override
    public void onResume() {
        // Counts are not refreshed here; loadIssueCount is the refresh entry point.
        super.onResume();
    }


    //数字首次获取和刷新
    public void loadIssueCount() {

        // Calls that come less than five seconds after the previous call are skipped and move the
        // window forward. Example: calls at 0 s, 3 s and 6 s run only at 0 s, since 6 s is three
        // seconds after the skipped 3 s call.
        if (System.currentTimeMillis() - lastResumeTime < 5000) {
            lastResumeTime = System.currentTimeMillis();
            return;
        } else {
            lastResumeTime = System.currentTimeMillis();
            // Both branches reach the same URL and request code in refreshNumByType, and either
            // one starts the task and card chain.
            if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId() < 20) {
                refreshNumByType("myissue");//刷新我的应办数量
            } else {
                refreshNumByType("issue");//刷新应办数量
            }
            loadMessages();
        }

    }


    //重点人员 重点场所 实际房屋 应办 待办
    protected void refreshNumByType(String type) {
        // Maps a type name to an endpoint, parameters and a request code, then sends the request
        // with this fragment as callback.
        HashMap<String, String> map = new HashMap<>();
        String actionUrl = "";
        int tag = -1;


        // Issue counts send no parameters and always use MY_ISSUS_NUMBER, whichever of the two
        // names was given.
        if (type.equals("issue") || type.equals("myissue")) {//刷新应办数量
            {
                actionUrl = "/mobile/issueNewMobileManage/getCountUpcomingForMobile.action";
                tag = MY_ISSUS_NUMBER;
            }
        } else if (type.equals("task")) {
            tag = MY_TASK;
            actionUrl = "/mobile/taskOfReceivingMobileManage/getCountUpcomingForMobile.action";
        } else {
            // Every other type goes to the service-state endpoint; a name outside the three cases
            // keeps tag -1, which no case in onResultAccept handles.
            int index = -1;
            actionUrl = "/mobile/manangedServicesStateMobileManage/serviceStateForMobile.action";
            // The server filters by the current user's organisation id and uses the type name as
            // its serviceType.
            map.put("orgId", "" + String.valueOf(DataCache.LoginUser.getCurrentUser().getOrganization().getId()));
            map.put("serviceType", type);
            map.put("queryDateType", "occurDate");
            switch (type) {
                case "importantsPersonnel"://重点人员
                    index = 0;
                    break;
                case "importantPlace"://重点场所
                    index = 1;
                    break;
                case "actualHouse"://实际房屋
                    index = 2;
                    break;
            }

            switch (index) {
                case 0:
                    tag = IMPORTANT_PEOPLE;
                    break;
                case 1:
                    tag = IMPORTANT_PLACE;
                    break;
                case 2:
                    tag = ACTUAL_HOUSE;
                    break;
            }
        }

        // The request is sent only when the network check on the foreground activity passes;
        // otherwise nothing is sent and no retry follows.
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {//如果有网络的话,才有请求
            OkHttpExecutor.getInstance()
                    .execRequest(actionUrl, map, null, this, false, this, tag);
        }

    }

    /**
     * Each flag allows one retry on invalid data for its card; neither is reset in this class.
     */
    private int retryPlace, retryHouse;

    //初始化卡片大图
    private void initCardsViews() {
        // Builds the three cards in the order people, place, house; onResultAccept addresses them
        // by index 0, 1 and 2, so reordering this list would route counts to the wrong card.
        cardBoardHolders = new ArrayList<>();
        ArrayList<CardItemInfo> cardItemInfos = new ArrayList<>();
        cardItemInfos.add(new CardItemInfo("重点人员", "总数", "人", "本月服务", "人", "月服务比例", R.drawable.home_img_man, "importantsPersonnel", new PopulationModuleNewToImportant(getActivity())));
        cardItemInfos.add(new CardItemInfo("重点场所", "总数", "个", "本月巡查", "个", "月巡场比例", R.drawable.home_img_room, "importantPlace", new PlaceFolderModuleAll(getActivity())));
        cardItemInfos.add(new CardItemInfo("出租房", "总数", "个", "本月巡查", "个", "月巡场比例", R.drawable.home_img_place, "actualHouse", new HouseAllModule(getActivity())));
        int index = 0;
        for (final CardItemInfo cardItemInfo : cardItemInfos) {
            CardBoardHolder cardBoardHolder = new CardBoardHolder(getActivity(), cardItemInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The first card gets extra top space; the side and bottom margins are in pixels,
            // because LayoutParams margins take pixels.
            layoutParams.setMargins(10, index == 0 ? 25 : 0, 10, 30);
            cardBoardHolder.rootView.setLayoutParams(layoutParams);
            linear_card.addView(cardBoardHolder.rootView);
            cardBoardHolders.add(cardBoardHolder);
            index++;
        }
    }
}
