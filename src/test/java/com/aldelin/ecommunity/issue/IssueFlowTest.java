package com.aldelin.ecommunity.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.utils.CommonUtils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseAppCompatActivity;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.ecommunity.plugin.home.module.EventModule1;
import com.aldelin.ecommunity.plugin.home.module.SentimentsLogModel;
import com.aldelin.ecommunity.plugin.home.module.WeChatModule;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventEvaluateActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventLogActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventOperationActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventSearchActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventSelectionActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.eventnew.EventListAllActivity;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.itembox.AddPersonItemBox;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.BaseSentimentEditAct;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.SentimentsLogListActivity;
import com.aldelin.ecommunity.plugin.issue.wechat.activities.WeChatDealActivity;
import com.aldelin.ecommunity.plugin.issue.wechat.activities.WechatDetailActivity;
import com.aldelin.ecommunity.plugin.issue.wechat.activities.WechatSessionsActivity;
import com.aldelin.map.server.LocationService;

import java.lang.reflect.Field;
import java.time.Duration;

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

/**
 * The issue plugin from home: issues added through the form (and as drafts), listed, shown, assigned,
 * accepted, closed, evaluated and logged; sentiment logs; citizens' WeChat messages taken on as issues.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueFlowTest extends AppTestBase {

    private Intent formIntent;

    @Before
    public void setUp() throws Exception {
        startServer();
        // The dialogs' double-click guard keeps its last tap time from the test before, on a clock that restarts.
        Field lastClick = CommonUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // The dialogs' shared list of shown dialogs, too, holds those of the test before (whose windows are gone).
        BaseDialog.Builder.getDialogList().clear();
        // The forms ask home's location tracker for a position: the host's location service is bound as the system binds it.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, LocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind));
    }

    // ---- screens ---------------------------------------------------------------------------------

    /** Signs in, opens home's 工作台 tab and taps the module of that class. */
    private Intent openModule(String user, String password, Class<?> module) throws Exception {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn(user, password)).setup().get();
        home.findViewById(R.id.home_tab_work).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(R.id.gv_functions);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (module.isInstance(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return nextStartedActivity();
            }
        }
        throw new AssertionError("no module " + module.getSimpleName());
    }

    private EventListAllActivity openIssueList(String user, String password) throws Exception {
        Intent list = openModule(user, password, EventModule1.class);
        assertEquals(EventListAllActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(EventListAllActivity.class, list).setup().get();
    }

    /** The list's "add" menu opens the form (tag 1). */
    private BaseEventEditActi openAddForm(Activity list) {
        shadowOf(list).clickMenuItem(R.id.iss_menu_add);
        formIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(BaseEventEditActi.TAG_EVENT_Add, formIntent.getIntExtra("tag", 0));
        return Robolectric.buildActivity(BaseEventEditActi.class, formIntent).setup().get();
    }

    private static void fill(Activity form, String subject, String count) {
        ((EditItemBox) form.findViewById(R.id.sw_topic)).setText(subject);
        ((EditItemBox) form.findViewById(R.id.sw_incident_situation)).setText("西溪路口路灯不亮");
        ((EditItemBox) form.findViewById(R.id.sw_involved_people_num)).setText(count);
    }

    /** 添加人员 in the related-people box. */
    private static void addPerson(Activity form, String name) {
        LinearLayout people = ((AddPersonItemBox) form.findViewById(R.id.issue_related_people)).getExpansionView();
        people.getChildAt(people.getChildCount() - 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The type picker: big type 民生服务, then its small type 环境卫生. */
    private static void pickType(Activity form) throws Exception {
        pickType(form, 2, 0, "民生服务-环境卫生");
    }

    private static void pickType(Activity form, int big, int small, String shown) throws Exception {
        form.findViewById(R.id.sw_type).performClick();
        runUntil(() -> popup() != null && popup().isShowing());
        pick((ListView) popup().getContentView().findViewById(R.id.listView), big);
        runUntil(() -> popup() != null && popup().isShowing());
        pick((ListView) popup().getContentView().findViewById(R.id.listView), small);
        assertEquals(shown, ((ButtonItemBox) form.findViewById(R.id.sw_type)).getText());
    }

    /** Taps an item of the screen's options menu as its toolbar shows it. */
    private static void menu(Activity screen, int item) {
        ((BaseAppCompatActivity) screen).getToolBar().getMenu().performIdentifierAction(item, 0);
    }

    private static void submit(Activity form) throws Exception {
        ShadowToast.reset();
        menu(form, R.id.menu_id_submit);
        runUntil(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Adds an issue through the list's form and hands the form's result back to the list. */
    private void addIssue(EventListAllActivity list, String subject) throws Exception {
        BaseEventEditActi form = openAddForm(list);
        fill(form, subject, "2");
        addPerson(form, "张三");
        pickType(form);
        submit(form);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static ListView rows(Activity screen, int listId) {
        return (ListView) screen.findViewById(listId).findViewById(android.R.id.list);
    }

    /** Runs the app until the list shows that many loaded rows; returns the first. */
    private static View waitRows(Activity screen, int listId, int count) throws Exception {
        ListView list = rows(screen, listId);
        runUntil(() -> {
            AutoLoadPullToRefreshAdapter<?> a = (AutoLoadPullToRefreshAdapter<?>) list.getAdapter();
            return a != null && !a.ismShowLoading() && a.getDataSet().size() == count;
        });
        assertEquals(count, ((AutoLoadPullToRefreshAdapter<?>) list.getAdapter()).getDataSet().size());
        return count == 0 ? null : list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private static View waitIssues(Activity list, int count) throws Exception {
        return waitRows(list, R.id.list_myissue, count);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view under root showing that text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a dialog's button, a while after the last tap (the dialogs drop taps closer than their double-click interval). */
    private static void tap(Dialog dialog, String button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    private static Dialog shownDialog() throws Exception {
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row's handle button: EventOperationActivity opens the handling dialog (EventOperation). */
    private static Dialog handle(View row) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities the earlier screens asked for (permission requests)
        }
        Dialog before = ShadowDialog.getLatestDialog(); // the handling dialog, not an earlier upload's progress dialog nor a later ask dialog
        row.findViewById(R.id.txt_event_btn_handle).performClick();
        Intent operation = nextStartedActivity();
        assertEquals(EventOperationActivity.class.getName(), operation.getComponent().getClassName());
        Robolectric.buildActivity(EventOperationActivity.class, operation).setup();
        runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ss_handle_views) != null);
        return shownDialog();
    }

    // ---- jobs --------------------------------------------------------------------------------------

    @Test
    public void addedIssueShowsInMyListAndDetail() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        addIssue(list, "路灯损坏");
        View row = waitIssues(list, 1);
        assertEquals("路灯损坏", text(row, R.id.txt_event_title));
        assertEquals("办理", text(row, R.id.txt_event_btn_handle));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the form's permission request
        }
        row.findViewById(R.id.linear_top).performClick();
        Intent detailIntent = nextStartedActivity();
        assertEquals(BaseEventEditActi.TAG_EVENT_Detail, detailIntent.getIntExtra("tag", 0));
        Activity detail = Robolectric.buildActivity(BaseEventEditActi.class, detailIntent).setup().get();
        assertEquals("路灯损坏", ((EditItemBox) detail.findViewById(R.id.sw_topic)).getText());
        assertEquals("民生服务-环境卫生", ((ButtonItemBox) detail.findViewById(R.id.sw_type)).getText());
        assertEquals("西溪社区第一网格", ((ButtonItemBox) detail.findViewById(R.id.sw_grid_selector)).getText());
        assertEquals("张三", ((AddPersonItemBox) detail.findViewById(R.id.issue_related_people)).getContent());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void listUnderTheFormLoadsOnceOnItsResult() throws Exception {
        ActivityController<EventListAllActivity> controller =
                Robolectric.buildActivity(EventListAllActivity.class, openModule("admin", "admin123", EventModule1.class)).setup();
        EventListAllActivity list = controller.get();
        waitIssues(list, 0);
        BaseEventEditActi form = openAddForm(list);
        controller.pause();
        fill(form, "井盖缺失", "2");
        addPerson(form, "张三");
        pickType(form);
        submit(form);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((AutoLoadPullToRefreshAdapter<?>) rows(list, R.id.list_myissue).getAdapter()).getDataSet().size());
        shadowOf(list).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        controller.resume();
        waitIssues(list, 1);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count());
    }

    /** The server forgets the session (it restarts): the list's load leads back to login; signed in again, it loads. */
    @Test
    public void expiredSessionOnTheListLeadsBackToLogin() throws Exception {
        Intent module = openModule("wangge1", "123456", EventModule1.class);
        server.stop();
        startServer();
        Robolectric.buildActivity(EventListAllActivity.class, module).setup();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        signIn("wangge1", "123456");
        EventListAllActivity list = Robolectric.buildActivity(EventListAllActivity.class, module).setup().get();
        addIssue(list, "路灯损坏");
        waitIssues(list, 1);
    }

    @Test
    public void formRefusesIncompleteIssue() throws Exception {
        // 工作台's first cell, long pressed, opens the add form (PluginLibUtils.addEvent).
        Intent home = signIn("wangge1", "123456");
        HomeNewActivity h = Robolectric.buildActivity(HomeNewActivity.class, home).setup().get();
        h.findViewById(R.id.home_tab_work).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) h.findViewById(R.id.gv_functions);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Intent formIntent = nextStartedActivity();
        assertEquals(BaseEventEditActi.TAG_EVENT_Add, formIntent.getIntExtra("tag", 0));
        BaseEventEditActi form = Robolectric.buildActivity(BaseEventEditActi.class, formIntent).setup().get();

        fill(form, "路灯损坏!", "2");
        submit(form);
        assertEquals("事件主题不能为空，且不能含有特殊字符", ShadowToast.getTextOfLatestToast());
        submit(form);
        assertEquals("操作太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1600);
        fill(form, "路灯损坏", "2");
        submit(form);
        assertEquals("请填写所有必填项", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1600);
        addPerson(form, "张三");
        submit(form);
        assertEquals("请选择事件类型", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1600);
        pickType(form);
        fill(form, "", "2");
        submit(form);
        assertEquals("请输入事件主题", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1600);
        fill(form, "路灯损坏", "0");
        submit(form);
        assertEquals("请填写正确的涉及人数", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void draftSavedAndResumed() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        BaseEventEditActi form = openAddForm(list);
        fill(form, "井盖缺失", "3");
        addPerson(form, "李四");
        pickType(form);
        shadowOf(form).clickMenuItem(R.id.menu_id_save);
        assertTrue(form.isFinishing());
        shadowOf(list).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        View draft = waitIssues(list, 1);
        assertEquals("井盖缺失", text(draft, R.id.txt_event_title));

        draft.findViewById(R.id.linear_top).performClick();
        Intent resume = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(BaseEventEditActi.TAG_EVENT_Cache, resume.getIntExtra("tag", 0));
        BaseEventEditActi again = Robolectric.buildActivity(BaseEventEditActi.class, resume).setup().get();
        assertEquals("井盖缺失", ((EditItemBox) again.findViewById(R.id.sw_topic)).getText());
        assertEquals("李四", ((AddPersonItemBox) again.findViewById(R.id.issue_related_people)).getContent());
        assertEquals("民生服务-环境卫生", ((ButtonItemBox) again.findViewById(R.id.sw_type)).getText());
        submit(again);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(resume, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        View issue = waitIssues(list, 1);
        assertEquals("办理", text(issue, R.id.txt_event_btn_handle)); // the server's issue, no draft left
        assertEquals("民生服务", text(issue, R.id.tv_typeName));
    }

    @Test
    public void issueModifiedKeepsItsType() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456"); // has the right updateIssue
        waitIssues(list, 0);
        addIssue(list, "路灯损坏");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the form's permission request
        }
        waitIssues(list, 1).findViewById(R.id.linear_top).performClick();
        BaseEventEditActi detail = Robolectric.buildActivity(BaseEventEditActi.class, nextStartedActivity()).setup().get();
        runUntil(() -> "路灯损坏".equals(((EditItemBox) detail.findViewById(R.id.sw_topic)).getText()));
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_id_edit).isVisible());
        shadowOf(detail).clickMenuItem(R.id.menu_id_edit);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditItemBox) detail.findViewById(R.id.sw_topic)).setText("路灯损坏已围挡");
        popup().dismiss(); // the add form's type picker (the finished form is not destroyed here)
        pickType(detail, 1, 0, "治安隐患-消防隐患"); // editing clears the type with the org: it is picked again
        Thread.sleep(1100);
        submit(detail);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        runUntil(() -> "路灯损坏已围挡".equals(text(waitIssues(list, 1), R.id.txt_event_title)));
        assertEquals("治安隐患", text(waitIssues(list, 1), R.id.tv_typeName));
        waitIssues(list, 1).findViewById(R.id.linear_top).performClick();
        BaseEventEditActi again = Robolectric.buildActivity(BaseEventEditActi.class, nextStartedActivity()).setup().get();
        runUntil(() -> "治安隐患-消防隐患".equals(((ButtonItemBox) again.findViewById(R.id.sw_type)).getText()));
    }

    @Test
    public void assignedIssueIsAcceptedAndLogged() throws Exception {
        EventListAllActivity list = openIssueList("admin", "admin123");
        waitIssues(list, 0);
        addIssue(list, "占道经营");
        Dialog operation = handle(waitIssues(list, 1));
        operation.findViewById(R.id.ss_action_type).performClick();
        Dialog types = shownDialog();
        ListView typeList = (ListView) types.findViewById(R.id.local_picture_list);
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            if ("交办".equals(typeList.getAdapter().getItem(i))) {
                pick(typeList, i);
            }
        }
        tap(types, "确定");
        operation.findViewById(R.id.ss_department_select_cm).performClick();
        assertEquals("西溪街道", ((ButtonItemBox) operation.findViewById(R.id.sw_organizers)).getText());
        ((EditItemBox) operation.findViewById(R.id.ss_handle_views)).setText("请街道处理");
        ShadowToast.reset();
        tap(operation, "提交");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitIssues(list, 0);

        EventListAllActivity street = openIssueList("xixi", "123456");
        View row = waitIssues(street, 1);
        assertEquals("受理", text(row, R.id.txt_event_btn_handle));
        row.findViewById(R.id.txt_event_btn_handle).performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        assertEquals("王街道", ((EditText) accept.findViewById(R.id.people)).getText().toString());
        ShadowToast.reset();
        accept.findViewById(R.id.accept_and_hear_case).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("办理", text(waitIssues(street, 1), R.id.txt_event_btn_handle));

        waitIssues(street, 1).findViewById(R.id.txt_event_btn_edit).performClick();
        Activity log = Robolectric.buildActivity(EventLogActivity.class, nextStartedActivity()).setup().get();
        ListView logs = (ListView) log.findViewById(R.id.sw_issue_procedure);
        assertEquals(2, logs.getAdapter().getCount());
        // newest first (by deal time): 受理 by the street after 交办 by the district, with its opinion
        View first = logs.getAdapter().getView(0, null, logs);
        View assigned = withText(first, "交办") != null ? first : logs.getAdapter().getView(1, null, logs);
        assertNotNull(withText(assigned, "交办"));
        assertNotNull(withText(assigned, "西湖区"));
        assertNotNull(withText(assigned, "请街道处理"));
        View accepted = assigned == first ? logs.getAdapter().getView(1, null, logs) : first;
        assertNotNull(withText(accepted, "受理"));
        assertNotNull(withText(accepted, "西溪街道"));
    }

    @Test
    public void closedIssueIsEvaluated() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        addIssue(list, "垃圾堆放");
        Dialog operation = handle(waitIssues(list, 1));
        assertEquals("结案", ((ButtonItemBox) operation.findViewById(R.id.ss_action_type)).getText());
        ((EditItemBox) operation.findViewById(R.id.ss_handle_views)).setText("已清理");
        tap(operation, "提交");
        waitIssues(list, 0);

        list.findViewById(R.id.radbtn_dealed).performClick();
        View closed = waitIssues(list, 1);
        assertEquals("已办结", text(closed, R.id.txt_event_state));
        closed.findViewById(R.id.txt_event_btn_evaluation).performClick();
        Intent evaluateIntent = nextStartedActivity();
        assertEquals(EventEvaluateActivity.class.getName(), evaluateIntent.getComponent().getClassName());
        EventEvaluateActivity evaluate = Robolectric.buildActivity(EventEvaluateActivity.class, evaluateIntent).setup().get();
        shadowOf(evaluate).clickMenuItem(R.id.evaluate);
        assertEquals("请填写评价内容！", toast());
        ((EditItemBox) evaluate.findViewById(R.id.evaluation_content)).setText("处理及时");
        ((ButtonItemBox) evaluate.findViewById(R.id.evaluation_date)).setText("2024-05-10");
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("满意", toast());
        ShadowToast.reset();
        menu(evaluate, R.id.evaluate);
        runUntil(evaluate::isFinishing);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.radbtn_waitdeal).performClick();
        waitIssues(list, 0);
        list.findViewById(R.id.radbtn_dealed).performClick();
        closed = waitIssues(list, 1);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.txt_event_btn_evaluation_detail).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ratingBarNew).getVisibility());
        assertEquals("the evaluation is posted once", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void quickSearchNarrowsMyList() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        addIssue(list, "路灯损坏");
        waitIssues(list, 1);
        for (String subject : new String[] {"路灯", "井盖"}) {
            list.findViewById(R.id.edt_search).performClick();
            Activity search = Robolectric.buildActivity(EventSearchActivity.class, nextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.issue_name)).setText(subject);
            search.findViewById(R.id.search).performClick();
            assertTrue(search.isFinishing());
            waitIssues(list, subject.equals("井盖") ? 0 : 1);
        }
        // a filter's keyword after the search takes the place of the search's
        list.findViewById(R.id.btn_filter).performClick();
        Intent filter = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity selection = Robolectric.buildActivity(EventSelectionActivity.class, filter).setup().get();
        ((EditText) selection.findViewById(R.id.edt_search)).setText("路灯");
        selection.findViewById(R.id.confirm).performClick();
        shadowOf(list).receiveResult(filter, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        waitIssues(list, 1);
    }

    /** A happen-time range picked the wrong way round (dates only, as the picker writes them) is refused. */
    @Test
    public void searchRefusesHappenTimeRangeInReverse() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        list.findViewById(R.id.edt_search).performClick();
        Activity search = Robolectric.buildActivity(EventSearchActivity.class, nextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.happen_time_begin)).setText("2024-05-10");
        ((TextView) search.findViewById(R.id.happen_time_end)).setText("2024-05-01");
        search.findViewById(R.id.search).performClick();
        assertEquals("开始时间应该在结束时间之前", toast());
        assertFalse(search.isFinishing());
    }

    /** Opens the log of the issue list's row at that position. */
    private static ListView issueLogs(EventListAllActivity list, int position) throws Exception {
        ListView rows = rows(list, R.id.list_myissue);
        rows.getAdapter().getView(rows.getHeaderViewsCount() + position, null, rows).findViewById(R.id.txt_event_btn_edit).performClick();
        Activity log = Robolectric.buildActivity(EventLogActivity.class, nextStartedActivity()).setup().get();
        return (ListView) log.findViewById(R.id.sw_issue_procedure);
    }

    @Test
    public void modifiedOpinionChangesThatLogOnly() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        for (String subject : new String[] {"路灯损坏", "垃圾堆放"}) {
            addIssue(list, subject);
            closeWith(handle(waitIssues(list, 1)), subject + "已处理");
            waitIssues(list, 0);
        }
        list.findViewById(R.id.radbtn_dealed).performClick();
        waitIssues(list, 2);
        ListView logs = issueLogs(list, 1); // 路灯损坏
        View log = logs.getAdapter().getView(0, null, logs);
        assertEquals("wangge1", text(log, R.id.username));
        log.findViewById(R.id.modify).performClick();
        Robolectric.buildActivity(EventOperationActivity.class, nextStartedActivity()).setup();
        Dialog opinion = shownDialog();
        EditItemBox content = (EditItemBox) opinion.findViewById(R.id.ss_handle_views);
        assertEquals("路灯损坏已处理", content.getText());
        content.setText("路灯已修复并复查");
        tap(opinion, "提交");
        runUntil(() -> "路灯已修复并复查".equals(text(logs.getAdapter().getView(0, null, logs), R.id.deal_message)));
        // as the server keeps them: that log changed, the other issue's did not
        ListView again = issueLogs(list, 1);
        assertEquals("路灯已修复并复查", text(again.getAdapter().getView(0, null, again), R.id.deal_message));
        ListView other = issueLogs(list, 0);
        assertEquals("垃圾堆放已处理", text(other.getAdapter().getView(0, null, other), R.id.deal_message));
    }

    @Test
    public void filterScreenNarrowsMyListByType() throws Exception {
        EventListAllActivity list = openIssueList("wangge1", "123456");
        waitIssues(list, 0);
        addIssue(list, "路灯损坏"); // 民生服务
        waitIssues(list, 1);
        for (String type : new String[] {"矛盾纠纷", "民生服务"}) {
            list.findViewById(R.id.btn_filter).performClick();
            Intent filter = shadowOf(list).getNextStartedActivityForResult().intent;
            Activity selection = Robolectric.buildActivity(EventSelectionActivity.class, filter).setup().get();
            GridView types = (GridView) selection.findViewById(R.id.gridview);
            for (int i = 0; i < types.getAdapter().getCount(); i++) {
                if (withText(types.getAdapter().getView(i, null, types), type) != null) {
                    types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
                }
            }
            selection.findViewById(R.id.confirm).performClick();
            shadowOf(list).receiveResult(filter, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
            waitIssues(list, type.equals("矛盾纠纷") ? 0 : 1);
        }
    }

    /** Opens 民情日志 and adds a sentiment log through its form (submitting first without content). */
    private SentimentsLogListActivity openSentimentsWithOne() throws Exception {
        Intent open = openModule("wangge1", "123456", SentimentsLogModel.class);
        SentimentsLogListActivity list = Robolectric.buildActivity(SentimentsLogListActivity.class, open).setup().get();
        waitRows(list, R.id.iss_sentiment_container, 0);
        shadowOf(list).clickMenuItem(R.id.iss_menu_add);
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(BaseSentimentEditAct.class, add).setup().get();
        runUntilAnswered(); // the form's checks are set up once its dictionaries have loaded
        ((EditItemBox) form.findViewById(R.id.sentiment_title)).setText("群众反映噪音");
        submit(form);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600);
        ((EditItemBox) form.findViewById(R.id.sentiment_content)).setText("夜间施工噪音扰民");
        submit(form);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return list;
    }

    private static View sentiments(Activity list, int count) throws Exception {
        return waitRows(list, R.id.iss_sentiment_container, count);
    }

    /** Picks a tab of the sentiment list: 0 我的待办, 1 我的已办, ... 4 我的点评. */
    private static void sentimentTab(Activity list, int tab) {
        ((RadioGroup) list.findViewById(R.id.iss_sentiment_tabs)).getChildAt(tab).performClick();
    }

    /** Fills the handling dialog's opinion and submits it (it closes the log: 结案). */
    private static void closeWith(Dialog operation, String opinion) throws Exception {
        assertEquals("结案", ((ButtonItemBox) operation.findViewById(R.id.ss_action_type)).getText());
        ((EditItemBox) operation.findViewById(R.id.ss_handle_views)).setText(opinion);
        ShadowToast.reset();
        tap(operation, "提交");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentimentLogAddedAndListed() throws Exception {
        View row = sentiments(openSentimentsWithOne(), 1);
        assertNotNull(withText(row, "群众反映噪音"));
        assertNotNull(withText(row, "夜间施工噪音扰民"));
    }

    @Test
    public void sentimentLogReviewedHandledAndDeleted() throws Exception {
        SentimentsLogListActivity list = openSentimentsWithOne();
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_review).performClick();
        Dialog review = shownDialog();
        ((EditText) review.findViewById(R.id.review_content)).setText("请尽快协调");
        ShadowToast.reset();
        withText(review.findViewById(R.id.dialog_buttons_layout), "点评").performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点评已提交", ShadowToast.getTextOfLatestToast());
        sentimentTab(list, 4);
        assertNotNull(withText(sentiments(list, 1), "群众反映噪音"));

        sentimentTab(list, 0);
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_handle).performClick();
        closeWith(shownDialog(), "已协调停工");
        sentiments(list, 0);
        sentimentTab(list, 1);
        View done = sentiments(list, 1);
        assertEquals(View.GONE, done.findViewById(R.id.txt_sentiment_btn_handle).getVisibility());

        done.findViewById(R.id.txt_sentiment_btn_delete).performClick();
        tap(shownDialog(), "确定");
        sentiments(list, 0);
    }

    @Test
    public void sentimentLogEditedInDetailHandledAndLogged() throws Exception {
        SentimentsLogListActivity list = openSentimentsWithOne();
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_review).performClick();
        ((EditText) shownDialog().findViewById(R.id.review_content)).setText("请尽快协调");
        withText(shownDialog().findViewById(R.id.dialog_buttons_layout), "点评").performClick();
        runUntil(() -> "点评已提交".equals(ShadowToast.getTextOfLatestToast()));
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_look).performClick();
        Intent look = nextStartedActivity();
        BaseSentimentEditAct detail = Robolectric.buildActivity(BaseSentimentEditAct.class, look).setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_id_edit);
        ((EditItemBox) detail.findViewById(R.id.sentiment_content)).setText("夜间施工噪音扰民，已多次反映");
        Thread.sleep(1100);
        shadowOf(detail).clickMenuItem(R.id.menu_id_submit);
        runUntil(detail::isFinishing);
        shadowOf(list).receiveResult(look, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        runUntil(() -> withText(sentiments(list, 1), "夜间施工噪音扰民，已多次反映") != null);

        // handled from the detail (办理), then its log shows the closing with the opinion
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_look).performClick();
        look = nextStartedActivity();
        detail = Robolectric.buildActivity(BaseSentimentEditAct.class, look).setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_id_submit);
        closeWith(shownDialog(), "已协调停工");
        runUntil(detail::isFinishing);
        shadowOf(list).receiveResult(look, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        sentiments(list, 0);
        sentimentTab(list, 1);
        sentiments(list, 1).findViewById(R.id.txt_sentiment_btn_look).performClick();
        detail = Robolectric.buildActivity(BaseSentimentEditAct.class, nextStartedActivity()).setup().get();
        shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.menu_id_more, 0);
        runUntil(() -> popup() != null && withText(popup().getContentView(), "查看流程") != null);
        View row = withText(popup().getContentView(), "查看流程");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView items = (ListView) row.getParent();
        items.performItemClick(row, items.getPositionForView(row), 0);
        ListView logs = (ListView) shownDialog().findViewById(R.id.sw_issue_procedure);
        assertEquals(2, logs.getAdapter().getCount());
        assertEquals("请尽快协调", text(logs.getAdapter().getView(0, null, logs), R.id.tv_case));
        View closing = logs.getAdapter().getView(1, null, logs);
        assertEquals("结案", text(closing, R.id.expense_amount));
        assertEquals("已协调停工", text(closing, R.id.tv_case));
    }

    @Test
    public void wechatMessageTakenOnAsIssue() throws Exception {
        Intent open = openModule("wangge1", "123456", WeChatModule.class);
        Activity sessions = Robolectric.buildActivity(WechatSessionsActivity.class, open).setup().get();
        View session = waitRows(sessions, R.id.iss_lv_sessions, 1);
        assertNotNull(withText(session, "微信用户小王"));
        pick(rows(sessions, R.id.iss_lv_sessions), 0);
        Activity chat = Robolectric.buildActivity(WechatDetailActivity.class, nextStartedActivity()).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.iss_lv_chat);
        runUntil(() -> messages.getAdapter().getCount() == 2);
        chat.findViewById(R.id.iss_btn_accept).performClick();
        assertEquals("请先勾选要受理的消息", toast());
        ((CheckBox) messages.getAdapter().getView(0, null, messages).findViewById(R.id.checkbox_deal)).setChecked(true);
        chat.findViewById(R.id.iss_btn_accept).performClick();
        Intent dealIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity deal = Robolectric.buildActivity(WeChatDealActivity.class, dealIntent).setup().get();
        assertEquals("西溪路12号门口的路灯坏了好几天了", ((EditItemBox) deal.findViewById(R.id.sw_topic)).getText());
        ((EditItemBox) deal.findViewById(R.id.sw_involved_people_num)).setText("1");
        addPerson(deal, "小王");
        pickType(deal);
        submit(deal);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        shadowOf(chat).receiveResult(dealIntent, shadowOf(deal).getResultCode(), shadowOf(deal).getResultIntent());
        assertEquals("已受理", text(messages.getAdapter().getView(0, null, messages), R.id.tv_deal_state));
        // the citizen's session gets the accept's text to the citizen and a reply
        chat.findViewById(R.id.iss_btn_reply).performClick();
        Dialog reply = shownDialog();
        ((EditText) reply.findViewById(R.id.edt_reply)).setText("已派人维修");
        reply.findViewById(R.id.btn_send_reply).performClick();
        runUntil(() -> messages.getAdapter().getCount() == 4);
        assertEquals(4, messages.getAdapter().getCount());
        assertEquals("您反映的问题已受理，我们会尽快处理。", text(messages.getAdapter().getView(2, null, messages), R.id.tv_dialog_content));
        assertEquals("已派人维修", text(messages.getAdapter().getView(3, null, messages), R.id.tv_dialog_content));

        EventListAllActivity list = openIssueList("wangge1", "123456");
        assertEquals("西溪路12号门口的路灯坏了好几天了", text(waitIssues(list, 1), R.id.txt_event_title));
    }
}
