package com.aldelin.ecommunity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.sdk.log.LogService;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewLeaderFragment;
import com.aldelin.ecommunity.plugin.home.activity.basedata.BaseDataActivity;
import com.aldelin.ecommunity.plugin.home.filtrate.EventSelectionFragment;
import com.aldelin.ecommunity.plugin.home.filtrate.FiltrateAllActivity;
import com.aldelin.ecommunity.plugin.home.fragments.HomeNewFragment;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.home.message.entity.WorkContacter;
import com.aldelin.ecommunity.plugin.home.my.CommunicationActivity;
import com.aldelin.ecommunity.plugin.home.my.ServicePhoneActivity;
import com.aldelin.ecommunity.plugin.home.service.RemindService;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.inbox.InboxEditBase;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.outbox.OutboxBaseView;
import com.aldelin.ecommunity.plugin.home.activity.AIWebViewActivity;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;
import com.aldelin.ecommunity.plugin.population.house.activity.HouseInitListActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.eventnew.EventListAllActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.activity.list.ImportantPlaceListActivity;
import com.aldelin.ecommunity.plugin.population.enter.OtherPopulationList;
import com.aldelin.ecommunity.plugin.population.enter.PopulationAllList;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.other.unemployment.UnemploymentRegisterEdit;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.MyPreferences;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The home plugin from the login on: its tabs, the work grid of the user's level and icon rights, a module opening its
 * plugin (or not), mail, reminders, contacts, hotlines, the event filter with its org picker, the leader's base data,
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    private static final String M = "com.aldelin.ecommunity.plugin.home.module.";
    private ActivityController<HomeNewActivity> controller;
    private final List<Intent> services = new ArrayList<Intent>();
    private HomeNewActivity home;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    private void openHome(String user) throws Exception {
        Intent intent = signIn(user, "123456");
        assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeNewActivity.class, intent).setup();
        home = controller.get();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(service); // the reminder polling and the step counter
        }
    }

    private Fragment tab(int tabId, String tag) {
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> gridModules() {
        tab(R.id.home_tab_work, "工作台");
        GridView grid = (GridView) home.findViewById(R.id.gv_functions);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(grid.getAdapter().getItem(i).getClass().getName().replace(M, ""));
        }
        return names;
    }

    /** Taps the grid cell of the module class as the grid does. */
    private void tapModule(String name) {
        int position = gridModules().indexOf(name);
        GridView grid = (GridView) home.findViewById(R.id.gv_functions);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /** The rows of an auto-loading list (the app's sgb_base_list unless named), once its page has come from the server. */
    private static <T> List<T> rows(View root) throws Exception {
        return rows(root, R.id.sgb_base_list);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View root, int listId) throws Exception {
        ListView list = ((AutoLoadPullToRefreshListView<T>) root.findViewById(listId)).getListView();
        ListAdapter adapter = list.getAdapter();
        final AutoLoadPullToRefreshAdapter<T> rows = (AutoLoadPullToRefreshAdapter<T>) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        runUntil(() -> !rows.ismShowLoading() && rows.getDataSet() != null);
        return rows.getDataSet();
    }

    private static List<String> titles(Fragment box) throws Exception {
        List<String> titles = new ArrayList<String>();
        for (Object pm : rows(box.getView())) {
            titles.add(((PlatformMessage) pm).getTitle());
        }
        return titles;
    }

    /** The text view under v that reads text, or null. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static void addIssue(String user, String subject, String smallType) throws Exception {
        ask(user, "/mobile/issueNewMobileManage/addIssue.action", "issueNew.subject", subject, "selectedTypes", smallType);
    }

    private static View issuePage(FiltrateAllActivity filter) {
        filter.findViewById(R.id.rb_issue).performClick();
        View page = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            page = f instanceof EventSelectionFragment ? f.getView() : page;
        }
        return page;
    }

    @Test
    public void eventFilterWithATypeAndThisYearListsOnlyMatchingIssues() throws Exception {
        addIssue("xixi", "邻里吵架", "211"); // 矛盾纠纷
        addIssue("xixi", "垃圾堆放", "231"); // 民生服务
        openHome("xixi");
        tapModule("LeaderSearchDialogModule");
        View page = issuePage(Robolectric.buildActivity(FiltrateAllActivity.class, nextStartedActivity()).setup().get());
        page.findViewById(R.id.rb_this_year).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "-01-01", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals(year + "-12-31", ((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());
        // the to-do category's statuses fill the status row
        runUntil(() -> ((GridView) page.findViewById(R.id.gridview2)).getAdapter().getCount() > 0);
        assertTrue(((GridView) page.findViewById(R.id.gridview2)).getAdapter().getCount() > 0);
        GridView types = (GridView) page.findViewById(R.id.gridview);
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2); // 民生服务
        page.findViewById(R.id.tv_confirm).performClick();
        EventListAllActivity list = Robolectric.buildActivity(EventListAllActivity.class, nextStartedActivity()).setup().get();
        List<String> subjects = new ArrayList<String>();
        for (Object issue : rows(list.findViewById(android.R.id.content), R.id.list_myissue)) {
            subjects.add(((IssueListItem) issue).getSubject());
        }
        assertEquals(Arrays.asList("垃圾堆放"), subjects);
    }

    @Test
    public void homeCardsShowTheServersCountsAndOnlyTheUsersToDos() throws Exception {
        addIssue("wangge2", "路灯损坏", "232");
        openHome("wangge1");
        View front = home.getSupportFragmentManager().findFragmentByTag("首页").getView();
        ViewGroup cards = (ViewGroup) front.findViewById(R.id.ll_card);
        // each card's count arrives with its own answer
        runUntil(() -> "1".equals(((TextView) cards.getChildAt(2).findViewById(R.id.tv_count1)).getText().toString())
                && !"0".equals(((TextView) cards.getChildAt(1).findViewById(R.id.tv_count1)).getText().toString()));
        assertEquals("3", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_count1)).getText().toString()); // places
        assertEquals("1", ((TextView) cards.getChildAt(2).findViewById(R.id.tv_count1)).getText().toString()); // houses
        assertEquals("0个", ((TextView) front.findViewById(R.id.tv_undoissue)).getText().toString()); // wangge2's issue is not wangge1's

        // the top button 实有房屋 lists all houses (type 0), not the rental ones
        ViewGroup top = (ViewGroup) front.findViewById(R.id.linear_topmenu);
        for (int i = 0; i < top.getChildCount(); i++) {
            if (find(top.getChildAt(i), "实有房屋") != null) {
                top.getChildAt(i).performClick();
            }
        }
        Intent houses = nextStartedActivity();
        assertEquals(HouseInitListActivity.class.getName(), houses.getComponent().getClassName());
        assertEquals(0, houses.getIntExtra("type", -1));
    }

    @Test
    public void openingAMailLeavesTheInboxWholeAndADeleteTakesItOut() throws Exception {
        ask("xixi", "/mobile/platformMessageMobileManage/addPlatformMessage.action", "platformMessage.title", "例会通知",
                "platformMessage.content", "周一开会", "platformMessage.receiverId", "3", "platformMessage.receiverNames", "张网格");
        openHome("wangge1");
        Fragment inbox = tab(R.id.home_tab_message, "消息").getChildFragmentManager().getFragments().get(0);
        assertEquals(Arrays.asList("例会通知", "关于开展平安巡查的通知"), titles(inbox));
        ListView list = ((AutoLoadPullToRefreshListView<?>) inbox.getView().findViewById(R.id.sgb_base_list)).getListView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(InboxEditBase.class.getName(), nextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(Arrays.asList("例会通知", "关于开展平安巡查的通知"), titles(inbox));

        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.delete)).performClick();
        runUntil(() -> titles(inbox).size() == 1);
        assertEquals(Arrays.asList("关于开展平安巡查的通知"), titles(inbox));
    }

    @Test
    public void leaderWebTileOpensItsPageFromTheServer() throws Exception {
        openHome("xixi");
        tab(R.id.home_tab_home, "首页").getView().findViewById(R.id.ll_pakh).performClick(); // 平安考核
        AIWebViewActivity web = Robolectric.buildActivity(AIWebViewActivity.class, nextStartedActivity()).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.home_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + home.getString(R.string.server_port)
                + "/mobileH5/safetyAssessmentCheckScore/index.html"));
    }

    @Test
    public void gridWorkerGetsHomeTabsAndTheGridOfItsLevelAndRights() throws Exception {
        openHome("wangge1");
        assertEquals("首页", ((TextView) home.findViewById(R.id.home_tab_home)).getText().toString());
        assertEquals("消息", ((TextView) home.findViewById(R.id.home_tab_message)).getText().toString());
        assertEquals("我的", ((TextView) home.findViewById(R.id.home_tab_my)).getText().toString());
        final Fragment front = home.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(front instanceof HomeNewFragment);
        // its message strip lists the user's inbox from the server
        runUntil(() -> find(front.getView(), "关于开展平安巡查的通知") != null);
        assertTrue(find(front.getView(), "关于开展平安巡查的通知") != null);
        // MainModuleList without the modules whose icon right the server refuses (UnannouncedModule, RailwaysysModule)
        assertEquals(Arrays.asList("EventModule1", "PopulationModuleNew", "list.OtherPopulationModule", "HouseAllModule",
                "PlaceFolderModule", "GridPatrolModule", "SentimentsLogModel", "WeChatModule", "MessionNoticeModel",
                "list.WorkLogModule", "SafeCheckModule", "SysSettingModule", "ExitDialogModule"), gridModules());
    }

    @Test
    public void otherPersonsTileListsTheUnemployedAddedFromItsTab() throws Exception {
        openHome("wangge1");
        tapModule("list.OtherPopulationModule");
        OtherPopulationList list = Robolectric.buildActivity(OtherPopulationList.class, nextStartedActivity()).setup().get();
        shadowOf(list).clickMenuItem(R.id.menu_id_add); // on its first tab, 失业人员
        Intent addIntent = nextStartedActivity();
        UnemploymentRegisterEdit add = Robolectric.buildActivity(UnemploymentRegisterEdit.class, addIntent).setup().get();
        ((ButtonItemBox) add.findViewById(R.id.ap_fix_idCard)).setText("330106199005051239");
        runUntil(() -> "身份证号验证通过".equals(ShadowToast.getTextOfLatestToast()));
        ((EditItemBox) add.findViewById(R.id.ap_fix_personName)).getEditText().setText("孙七");
        ((EditItemBox) add.findViewById(R.id.pe_no_house_reason)).getEditText().setText("工地宿舍");
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        runUntil(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        List<String> names = new ArrayList<String>();
        for (Object person : rows(list.current_populationListCommonFragment.getView(), R.id.lv_sgb_base_list)) {
            names.add(((MPeople) person).getName());
        }
        assertEquals(Arrays.asList("孙七"), names); // not the household's 张三 and 李梅
    }

    @Test
    public void streetLeaderGetsLeaderHomeAndLeaderGrid() throws Exception {
        openHome("xixi");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("首页") instanceof HomeNewLeaderFragment);
        List<String> modules = gridModules();
        assertEquals(Arrays.asList("access.GridAccessModule", "TaskFolderModule", "LinkageModel", "EventModule1",
                "EmergencyEventModule"), modules.subList(0, 5));
        assertEquals("ExitDialogModule", modules.get(modules.size() - 1));

        // the leader home's base data tile: its organisations-and-places entry opens the place plugin's list
        tab(R.id.home_tab_home, "首页").getView().findViewById(R.id.ll_basicdata).performClick();
        BaseDataActivity baseData = Robolectric.buildActivity(BaseDataActivity.class, nextStartedActivity()).setup().get();
        baseData.findViewById(R.id.tv_zzcs).performClick();
        assertEquals(PlaceAllListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventFilterSearchesIssuesByTitle() throws Exception {
        openHome("xixi");
        tapModule("LeaderSearchDialogModule");
        FiltrateAllActivity filter = Robolectric.buildActivity(FiltrateAllActivity.class, nextStartedActivity()).setup().get();
        filter.findViewById(R.id.rb_issue).performClick();
        View page = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            page = f instanceof EventSelectionFragment ? f.getView() : page;
        }
        page.findViewById(R.id.img_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_search)).setText("巡查");
        page.findViewById(R.id.img_search).performClick();
        Intent list = nextStartedActivity();
        assertEquals(EventListAllActivity.class.getName(), list.getComponent().getClassName());
        HashMap<?, ?> params = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(list, "search_params", HashMap.class);
        assertEquals("巡查", params.get("searchIssueVo.subject"));

        // the org picker: the user's street, drilled into its children from the server, one ticked
        page.findViewById(R.id.select_org).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<Organization> orgs = rows(pop, R.id.listview);
        assertEquals("西溪街道", orgs.get(0).getOrgName());
        ListView orgList = ((AutoLoadPullToRefreshListView<?>) pop.findViewById(R.id.listview)).getListView();
        orgList.getAdapter().getView(0, null, orgList).findViewById(R.id.iv_go).performClick();
        runUntil(() -> "西溪社区".equals(HomeTest.<Organization>rows(pop, R.id.listview).get(0).getOrgName()));
        assertEquals("西溪社区", HomeTest.<Organization>rows(pop, R.id.listview).get(0).getOrgName());
        ((CompoundButton) orgList.getAdapter().getView(0, null, orgList).findViewById(R.id.cb_org_name)).setChecked(true);
        pop.findViewById(R.id.tv_confirm).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        params = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(nextStartedActivity(), "search_params", HashMap.class);
        assertEquals("5", params.get("createOrgIds"));
    }

    @Test
    public void moduleOpensItsPluginScreenOrTakesTheNotInstalledPath() throws Exception {
        openHome("wangge1");
        tapModule("PopulationModuleNew");
        Intent next = nextStartedActivity();
        assertEquals(PopulationAllList.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(PopulationAllList.class, next).setup().get().isFinishing());

        tapModule("EventModule1");
        assertEquals(EventListAllActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // a folder opens its config list (PlaceModuleList_center) in a popup grid, whose modules open as well
        tapModule("PlaceFolderModule");
        GridView folder = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridView_foot);
        assertEquals(3, folder.getAdapter().getCount());
        folder.performItemClick(folder.getAdapter().getView(0, null, folder), 0, 0);
        assertEquals(ImportantPlaceListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // the task notice plugin is not installed: nothing opens, the open error is logged
        tapModule("MessionNoticeModel");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // (other services start meanwhile: the push channel's, once it has logged in)
        Intent log;
        do {
            log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (log != null && !LogService.class.getName().equals(log.getComponent().getClassName()));
        assertEquals(LogService.class.getName(), log.getComponent().getClassName());
        assertEquals("com.aldelin.messionnotice", log.getStringExtra(LogService.pluginName));
    }

    @Test
    public void inboxListsMailsToTheUserAndAComposedMailShowsInTheOutbox() throws Exception {
        openHome("wangge1");
        Fragment messages = tab(R.id.home_tab_message, "消息");
        List<Fragment> boxes = messages.getChildFragmentManager().getFragments();
        // the seeded mail to wangge1, not the one to xixi
        assertEquals(Arrays.asList("关于开展平安巡查的通知"), titles(boxes.get(0)));
        assertEquals("系统管理员", ((PlatformMessage) rows(boxes.get(0).getView()).get(0)).getSender().getName());

        // reading it opens the detail
        ListView inbox = ((AutoLoadPullToRefreshListView<?>) boxes.get(0).getView().findViewById(R.id.sgb_base_list)).getListView();
        inbox.performItemClick(null, inbox.getHeaderViewsCount(), 0);
        Intent detail = nextStartedActivity();
        assertEquals(InboxEditBase.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("MAIL").contains("请各网格于本周五前"));

        shadowOf(home).clickMenuItem(R.id.menu_id_add);
        Intent composeIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, composeIntent.getIntExtra("action", 0));
        controller.pause();
        OutboxBaseView compose = Robolectric.buildActivity(OutboxBaseView.class, composeIntent).setup().get();
        shadowOf(compose).clickMenuItem(R.id.home_menu_mail_send);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());

        ((TextView) compose.findViewById(R.id.home_et_mail_title)).setText("巡查情况汇报");
        ((TextView) compose.findViewById(R.id.home_et_mail_content)).setText("第一网格巡查完毕");
        compose.findViewById(R.id.home_tv_mail_receivers).performClick();
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ListView people = choose.getListView();
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            if ("王街道".equals(people.getAdapter().getItem(i).toString())) {
                people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
            }
        }
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(compose).clickMenuItem(R.id.home_menu_mail_send);
        runUntil(compose::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        controller.resume();
        assertEquals(Arrays.asList("巡查情况汇报"), titles(boxes.get(1)));
        assertEquals("王街道", ((PlatformMessage) rows(boxes.get(1).getView()).get(0)).getReceiverNames());
    }

    @Test
    public void reminderTickShowsTheUnreadMailCountOnTheMessageTab() throws Exception {
        openHome("wangge1");
        TextView badge = (TextView) home.findViewById(R.id.home_tv_msg_badge);
        assertEquals(View.GONE, badge.getVisibility());
        Intent remind = null;
        for (Intent service : services) {
            remind = RemindService.class.getName().equals(service.getComponent().getClassName()) ? service : remind;
        }
        Robolectric.buildService(RemindService.class, remind).create();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        runUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString()); // the one unread mail to wangge1
    }

    @Test
    public void myTabContactsListTheWorkContactsFromTheServer() throws Exception {
        openHome("wangge1");
        tab(R.id.home_tab_my, "我的").getView().findViewById(R.id.ll_mail_list).performClick();
        CommunicationActivity contacts = Robolectric.buildActivity(CommunicationActivity.class, nextStartedActivity()).setup().get();
        List<WorkContacter> people = rows(contacts.findViewById(android.R.id.content));
        assertEquals(5, people.size());
        assertEquals("赵网格", people.get(0).getName());
        assertEquals("13800000005", people.get(0).getMobileNumber());
    }

    @Test
    public void servicePhoneCallsTheChosenHotline() throws Exception {
        openHome("wangge1");
        tab(R.id.home_tab_my, "我的").getView().findViewById(R.id.ll_service_phone).performClick();
        ServicePhoneActivity phones = Robolectric.buildActivity(ServicePhoneActivity.class, nextStartedActivity()).setup().get();
        ListView list = (ListView) phones.findViewById(R.id.listView);
        list.performItemClick(null, 3, 3); // 温州 has two numbers: pick the second
        ListView numbers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.home_lv_pop_phones);
        numbers.performItemClick(null, 1, 1);
        // the call waits for CALL_PHONE; once granted it dials the chosen number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phones.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent call;
        while ((call = shadowOf(phones).getNextStartedActivity()) != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            // the permission request
        }
        assertEquals("tel:0000-00000005", call.getDataString());
    }

    @Test
    public void exitTileClosesHomeAfterTheApnPrompt() throws Exception {
        openHome("wangge1");
        tapModule("ExitDialogModule");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再提示").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(new MyPreferences(home).needRemindApnWithExit());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        openHome("wangge1");
        runUntilAnswered(); // the front page's count requests end first (one answered after the sign-out finds no user)
        tab(R.id.home_tab_my, "我的");
        home.findViewById(R.id.tv_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定" sits on the negative button
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FromHomeIntent", false));
        assertNull(DataCache.LoginUser.getCurrentUser());
        assertTrue(home.isFinishing());
    }
}
