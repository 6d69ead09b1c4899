/*
 * Keeps, in one nested static class per plugin, the package names and activity class names that
 * callers pair up to open screens inside RePlugin plugins. Each nested class holds a package field
 * plus one or more page fields. A caller passes both to RePlugin.createIntent and starts the
 * result with RePlugin.startActivity, as PopulationPlugin.doSearch does. The fields are public
 * static and not final, so they form process-wide shared state: assigning one anywhere changes
 * every later lookup. Nothing here checks that a named plugin or activity is present.
 */
package com.aldelin.ecommunity.plugin.home.data;

import android.content.Intent;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.utils.Utils;

//@formatter:off
public class PluginList {
    /**
     * Shares its package with WebViewPlugin further down, and that package is the prefix of this
     * file's own package. Both entries therefore open activities of the same home plugin, and a
     * rename of that package must be made in both.
     */
    public static final class AnonymousReportPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.home";
        public static String innerPage_webview = "com.aldelin.ecommunity.plugin.home.activity.AnonymousReportActivity";
    }

    /**
     * Uses the same video package as PatrolPlugin.pk_video_Name, so those two fields have to
     * change together.
     */
    public static final class VideoZJPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.video";
        public static String inner_page = "com.aldelin.ecommunity.plugin.video.zhejiangvideo.CallCenterActivity";
    }

    /**
     * Despite the field name, the page value names a SplashActivity, not a login screen. When
     * tracing what actually opens, go by the string value.
     */
    public static final class RailwaysysPlugin {
        public static String pkName = "com.aldelin.railwaysys";
        public static String innerPage_LoginActivity = "com.aldelin.railwaysys.view.activity.SplashActivity";
    }

    public static final class XueliangPlugin {
        public static String pkName = "com.aldelin.xueliang";
        public static String innerPage_Xueliang = "com.aldelin.xueliang.EntranceActivity";
    }

    public static final class LivePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.live";
        public static String innerPage_VideoSurveillanceAtivity = "com.aldelin.ecommunity.plugin.live.activity.VideoSurveillanceActivity";
        public static String innerPage_VideoCollectAtivity = "com.aldelin.ecommunity.plugin.live.activity.VideoCollectActivity";
        public static String innerPage_FaceDetect = "com.aldelin.ecommunity.plugin.live.activity.FaceDetectListActivity";
        public static String innerPage_VideoPlayBackActivity = "com.aldelin.ecommunity.plugin.live.activity.VideoPlayBackActivity";
    }

    /**
     * Holds two packages instead of one pkName. The three pages under pk_video_Name carry that
     * package as their prefix, and the three under pk_duty_Name carry the duty prefix. Pair each
     * page with the package declared just above its group.
     */
    public static final class PatrolPlugin {
        public static String pk_video_Name = "com.aldelin.ecommunity.plugin.video";
        public static String innerPage_message = "com.aldelin.ecommunity.plugin.video.centermessage.CenterMessageChatDetailActivity";
        public static String innerPage_messAge_Activity = "com.aldelin.ecommunity.plugin.video.centermessage.CenterMessageChatListActivity";
        public static String innerPage_scheduling_Activity = "com.aldelin.ecommunity.plugin.video.dispatch.DispatchListActivity";


        public static String pk_duty_Name = "com.aldelin.ecommunity.plugin.duty";
        public static String innerPage_duty_Activity = "com.aldelin.ecommunity.plugin.duty.patrol.PatrolDutyListActivity";
        public static String innerPage_browse_Activity = "com.aldelin.ecommunity.plugin.duty.browse.BrowseLineListActivity";
        public static String innerPage_visual_command_Activity = "com.aldelin.ecommunity.plugin.duty.visualcommand.VisualCommandMainActivity";
    }


    /**
     * The page string is the same class name as ArchivePlugin.innerPage_Activity. Only pkName
     * tells the two entries apart when an intent is built from them.
     */
    public static final class SupervisePlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.supervise";
        public static String innerPage_SuperviseActivity = "com.aldelin.ecommunit.plugin.collector.activity.MainActivity2";
    }

    /**
     * The page fields here drop the innerPage_ prefix and are named after their activities, as in
     * EyeFeedbackPlugin, TrainExamPlugin and AccessPlugin. A search by field name has to cover
     * both naming styles.
     */
    public static final class WorkCalendarPlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.workcalendar";
        public static String workReportActivity = "com.aldelin.ecommunit.plugin.workcalendar.activities.WorkReportActivity";
        public static String workPlanActivity = "com.aldelin.ecommunit.plugin.workcalendar.activities.WorkPlanActivity";
        public static String workArrangeActivity = "com.aldelin.ecommunit.plugin.workcalendar.activities.WorkArrangeActivity";
        public static String TheFireCompanyActivity = "com.aldelin.ecommunit.plugin.workcalendar.activities.TheFireCompanyActivity";
    }

    public static final class EyeFeedbackPlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.eyefeedback";
        public static String eyeFeedbackActivity = "com.aldelin.ecommunit.plugin.eyefeedback.activities.TaskListActivity";
    }

    public static final class TrainExamPlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.trainexam";
        public static String noticeActivity = "com.aldelin.ecommunit.plugin.trainexam.activities.NoticeListActivity";
        public static String trainActivity = "com.aldelin.ecommunit.plugin.trainexam.activities.TrainListActivity";
        /**
         * The value names OnlineTrainingActivity rather than an exam-named class. Search by value
         * when tracing where the exam entry leads.
         */
        public static String examActivity = "com.aldelin.ecommunit.plugin.trainexam.activities.OnlineTrainingActivity";
    }

    /**
     * Shares its page class string with SupervisePlugin while using a different pkName. Edit one
     * without the other only if the two are meant to diverge.
     */
    public static final class ArchivePlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.archive";
        public static String innerPage_Activity = "com.aldelin.ecommunit.plugin.collector.activity.MainActivity2";
    }

    public static final class AJTPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.home_module_ajt";
        public static String innerPage_LoginActivity = "com.aldelin.ecommunity.plugin.home_module_ajt.activity.QuickLoginActivity";
    }

    /**
     * Uses the same field name innerPage_LoginActivity as AJTPlugin and RailwaysysPlugin. The
     * enclosing class is the only thing that selects the plugin.
     */
    public static final class SATPlugin {
        public static String pkName = "com.aldelin.patrolcheck";
        public static String innerPage_LoginActivity = "com.aldelin.patrolcheck.activity.LoginActivity";
    }

    //综治视频
    public static final class GuardPlugin {
        /**
         * Only innerPage_guard_remote carries this package as its prefix. The online and
         * video-call pages carry a different package prefix, yet callers pair them with this same
         * pkName.
         */
        public static String pkName = "com.demo.sdk6x.v3";
        public static String innerPage_guard_online = "com.aldelin.ecommunity.plugin.guard.activity.GuardOnlineActivity";
        public static String innerPage_guard_remote = "com.demo.sdk6x.v3.login.LoginActivity";
        public static String innerPage_video_call = "com.aldelin.ecommunity.plugin.guard.activity.VideoCallActivity";
    }


    //智慧联动
    public static final class LinkagePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.linkage";
        public static String innerPage_webview = "com.aldelin.ecommunity.plugin.linkage.LinkageListActivity";
    }

    public static final class WebViewPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.home";
        public static String innerPage_webview = "com.aldelin.ecommunity.plugin.home.activity.HomeWebActivity";
    }

    public static final class XiaofangPlugin {
        public static String pkName = "com.aldelin.xiaofang.mobile";
        public static String innerPage_Xiaofang = "com.aldelin.xiaofang.mobile.controller.enter.LoadingActivity";
    }

    public static final class StatisticsPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.statistics";
        public static String innerPage_SearchStatistics = "com.aldelin.ecommunity.plugin.statistics.SearchStatisticsActivity";
        public static String innerPage_Rank = "com.aldelin.ecommunity.plugin.statistics.rank.RankingActivity";
    }

    public static final class EvaluationPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.Evaluation";
        /**
         * A bare name with no package prefix, the same form used by UserCenterPlugin, TaskPlugin,
         * CourierPlugin, CalendarPlugin and HousePlugin. Most other page fields hold fully
         * qualified class names, so keep the form each entry already has when editing it.
         */
        public static String innerPage_EvaluationAnalysisEntrance = "EvaluationAnalysisEntrance";
    }

    public static final class WenZhouMapPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.wenzhoumap";
        public static String innerPage_WenZhouMapActivity = "com.aldelin.ecommunity.plugin.wenzhoumap.view.WenZhouMapActivity";
    }

    public static final class WorkDailyPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.workdaily";
        public static String innerPage_WorkLogBaseList = "com.aldelin.ecommunity.plugin.workdaily.worklog.WorkLogListActivity";
        /**
         * Like the other two pages of this plugin, this sits in its own subpackage (workaccount),
         * so one plugin can hold several unrelated screens.
         */
        public static String innerPage_NWorkingRecordEntrance = "com.aldelin.ecommunity.plugin.workdaily.workaccount.AccountCatalogsActivity";
        public static String innerPage_MaterialLibrary = "com.aldelin.ecommunity.plugin.workdaily.materiallibrary.MaterialLibrary";
    }

    public static final class UserCenterPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.UserCenter";
        public static String innerPage_UserCenterActivity = "UserCenterActivity";

    }

    public static final class UnannouncedPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.unannounced";
        public static String innerPage_UnannouncedInitList = "com.aldelin.ecommunity.plugin.unannounced.UnannouncedInitList";
    }

    /**
     * Deprecated, like CourierPlugin, CalendarPlugin and HousePlugin. References compile with a
     * deprecation warning, but the values stay readable and assignable like any other field here.
     */
    @Deprecated
    public static final class TaskPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.Task";
        public static String innerPage_TaskListActivity = "TaskListActivity";
    }

    public static final class SysSettingPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.syssetting";
        /**
         * The page value ends in MainConfigActi, not Activity. Copy it exactly when building an
         * intent, since RePlugin receives the string as written.
         */
        public static String innerPage_MainConfig = "com.aldelin.ecommunity.plugin.syssetting.activities.MainConfigActi";
    }

    public static final class InspectionPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.inspection";
        public static String innerPage_InspectionInitList = "com.aldelin.ecommunity.plugin.inspection.InspectionInitList";
    }

    @Deprecated
    public static final class CourierPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.Courier";
        public static String innerPage_CourierPreListActivity = "CourierPreListActivity";
    }

    @Deprecated
    public static final class CalendarPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.calendar";
        public static String innerPage_CalendarActivity = "CalendarActivity";
    }

    public static final class ShortNotePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.shortnote";
        public static String innerPage_ShortNoteListActivity = "com.aldelin.ecommunity.plugin.shortnote.model.ShortNoteListActivity";
    }

    public static final class CollectPlugin {
        /**
         * Not to be confused with CollectorPlugin below. Both expose a SplashActivity under the
         * same field name innerPage_CollectorActivity, but under different packages.
         */
        public static String pkName = "com.hztianque.collector";
        public static String innerPage_CollectorActivity = "com.hztianque.collector.activity.SplashActivity";
    }

    public static final class CollectorPlugin {
      /**
       * Mirrors CollectPlugin's field names under another package, so references must be checked
       * for which of the two classes they go through.
       */
      public static String pkName = "com.aldelin.ecommunit.plugin.collector";
      public static String innerPage_CollectorActivity = "com.aldelin.ecommunit.plugin.collector.activity.SplashActivity";
    }

    public static final class PlacePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.place";
        public static String innerPage_ImportantPlaceList = "com.aldelin.ecommunity.plugin.place.activity.list.ImportantPlaceListActivity";
        public static String innerPage_New_OrganizationBaseList = "com.aldelin.ecommunity.plugin.place.activity.list.OrganizationBaseListActivity";
        public static String innerPage_CompanyList = "com.aldelin.ecommunity.plugin.place.activity.list.CompanyListActivity";
        public static String innerPage_PlaceAll = "com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity";
    }

    public static final class SimpleReport {
        /**
         * From here on several entries name their single page indexPage instead of an innerPage_
         * name. A search for a plugin's pages by field name must cover both forms.
         */
        public static String pkName = "com.aldelin.ecommunity.plugin.report";
        public static String indexPage = "com.aldelin.ecommunity.plugin.report.activity.SimpleReportActivity";
    }

    public static final class MessiionNoticePlugin {
        public static String pkName = "com.aldelin.messionnotice";
        public static String indexPage = "com.aldelin.messionnotice.MessionListActivity";
    }

    public static final class GridPatrolRecord {
        /**
         * GridPatrolRecord, GridPatrol and GridPortal all point at this one package: the record
         * page here, the map page for the other two (the portal is the patrol map). A change to
         * the package name has to be made in all three.
         */
        public static String pkName = "com.aldelin.patrol";
        public static String indexPage = "com.aldelin.patrol.PatrolRecordActivity";
    }

    public static final class GridPatrol {
        /**
         * Identical in both values to GridPortal. Either class can be used to reach the map page,
         * and both must be kept in step.
         */
        public static String pkName = "com.aldelin.patrol";
        public static String indexPage = "com.aldelin.patrol.GridPatrolWithMapActivity";
    }

    public static final class GridPortal {
        public static String pkName = "com.aldelin.patrol";
        public static String indexPage = "com.aldelin.patrol.GridPatrolWithMapActivity";
    }

    public static final class AccessPlugin {
        public static String pkName = "com.aldelin.ecommunit.plugin.workaccess";
        public static String myAccessActivity = "com.aldelin.ecommunit.plugin.workaccess.activities.GridPersonAccessInfoActivity";
        public static String gridPersonListActivity = "com.aldelin.ecommunit.plugin.workaccess.activities.GridAccessListActivity";
        public static String childAccessDeplist = "com.aldelin.ecommunit.plugin.workaccess.activities.DepartmentListAccessActivity";
    }

    @Deprecated
    public static final class HousePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.House";
        /**
         * A bare page name in a deprecated entry. The population plugin's innerPage_HouseInitList
         * holds a fully qualified house list class in a different package.
         */
        public static String innerPage_HouseInitList = "HouseInitList";
    }


    /**
     * Groups five population list pages and two house pages of one plugin, and is the only entry
     * that also launches a screen itself.
     */
    public static final class PopulationPlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.population";
        public static String innerPage_ReallyPopulationList = "com.aldelin.ecommunity.plugin.population.enter.ReallyPopulationList";
        public static String innerPage_ImportantPopulationList = "com.aldelin.ecommunity.plugin.population.enter.ImportantPopulationList";
        public static String innerPage_CarePopulationList = "com.aldelin.ecommunity.plugin.population.enter.CarePopulationList";
        public static String innerPage_OtherPopulationList = "com.aldelin.ecommunity.plugin.population.enter.OtherPopulationList";
        /**
         * The catch-all list. doSearch does not use it; it targets innerPage_ReallyPopulationList
         * with isallsearch set instead.
         */
        public static String innerPage_PopulationList_all = "com.aldelin.ecommunity.plugin.population.enter.PopulationAllList";

        public static String innerPage_HouseInitList = "com.aldelin.ecommunity.plugin.population.house.activity.HouseInitListActivity";
        public static String innerPage_HouseAll = "com.aldelin.ecommunity.plugin.population.enter.HouseAllList";


        /**
         * Opens the population plugin's really-population list with search extras instead of a
         * plain list. For example, doSearch("Wang", null) stores name "Wang", a null idcard extra
         * and isallsearch "true". Neither argument is checked, so empty or null values reach the
         * receiving activity unchanged.
         */
        public static void doSearch(String name, String idCard) {
            // Reads package and page through the static fields at call time, so a runtime
            // reassignment of either field redirects this search.
            Intent searchIntent = RePlugin.createIntent(PluginList.PopulationPlugin.pkName, PluginList.PopulationPlugin.innerPage_ReallyPopulationList);
            searchIntent.putExtra("name", name);
            searchIntent.putExtra("idcard", idCard);
            // Stored as the String "true", not a boolean, so the receiving side has to read it as
            // a string extra for the flag to be seen.
            searchIntent.putExtra("isallsearch", "true");
            // Uses whatever activity Utils.getCurrentActivity returns at this moment as the
            // launching context. No flags are added to the intent before it is started.
            RePlugin.startActivity(Utils.getCurrentActivity(), searchIntent);
        }
    }

    public static final class IssuePlugin {
        public static String pkName = "com.aldelin.ecommunity.plugin.issue";
        /**
         * The value ends in BaseEventEditActi. Copy it exactly, since it is passed through as the
         * class name.
         */
        public static String addNewIssueActivity = "com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi";
        public static String innerPage_EventListActivity = "com.aldelin.ecommunity.plugin.issue.event.activities.enter.EventListActivity";
        /**
         * A second event list under the eventnew subpackage, told apart from
         * innerPage_EventListActivity only by the trailing 1 in the field name. Check the value
         * before choosing between them.
         */
        public static String innerPage_EventListActivity1 = "com.aldelin.ecommunity.plugin.issue.event.activities.eventnew.EventListAllActivity";
        public static String innerPage_SimpleEventReport = "com.aldelin.ecommunity.plugin.issue.event.simple.SimpleEventReport";
        public static String innerPage_SentimentsLogListActivity = "com.aldelin.ecommunity.plugin.issue.sentiment.activity.SentimentsLogListActivity";
        /**
         * The field says WeChatList while the class is WechatSessionsActivity, which opens a
         * sessions screen. Go by the value when tracing this page.
         */
        public static String innerPage_WeChatList = "com.aldelin.ecommunity.plugin.issue.wechat.activities.WechatSessionsActivity";
    }


}
//@formatter:on
