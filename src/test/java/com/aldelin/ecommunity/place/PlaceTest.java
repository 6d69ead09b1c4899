package com.aldelin.ecommunity.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.plugin.lib.common.module.PluginActivityModule;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.filtrate.FiltrateAllActivity;
import com.aldelin.ecommunity.plugin.home.module.list.ImportantPlaceModule;
import com.aldelin.ecommunity.plugin.home.module.list.NewOrganizationModule;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.activity.PatrolmanAddActivity;
import com.aldelin.ecommunity.plugin.place.activity.PatrolmanListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAddCheckActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceCheckConfirmActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceCheckListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceCheckListDetailActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceNextStepActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceFiltrateActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceSearchActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.CompanyInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.NewSocietyInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SafetyProductionInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SchoolInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.list.ImportantPlaceListActivity;
import com.aldelin.ecommunity.plugin.place.activity.list.OrganizationBaseListActivity;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PlaceFiltrateFragment;
import com.aldelin.map.server.LocationService;
import com.aldelin.mobile.library.photo.activities.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest extends AppTestBase {

    /** Signs in and opens home, with the host's location service bindable as the system binds it (the place editors switch GPS on). */
    static HomeNewActivity home(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, LocationService.class).putExtra(LocationService.EXTRA_LOCATION_PROVIDER,
                LocationService.PROVIDER_BAIDU);
        IBinder binder = Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class), binder);
        return Robolectric.buildActivity(HomeNewActivity.class, signIn(user, "123456")).setup().get();
    }

    static ListView rows(View root) {
        return ((AutoLoadPullToRefreshListView) root.findViewById(R.id.sgb_base_list)).getListView();
    }

    /** The name shown in row i of a place list, waiting for the rows from the server. */
    static String rowName(final ListView list, final int i) throws Exception {
        runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + i
                && list.getAdapter().getItem(list.getHeaderViewsCount() + i) != null);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        return text(row, R.id.textView_name);
    }

    static void clickRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), list.getHeaderViewsCount() + i, 0);
    }

    static <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent intent = nextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of view id under root, or null while it is not there (a list still loading, a page not built). */
    static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The toast the app shows after the action (PluginToastUtils posts it to the main looper). */
    static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps item i of the list in the pop-up window the app showed last. */
    static void pick(int listId, int i) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(listId);
        items.performItemClick(null, i, 0);
    }

    static void type(Activity a, int id, String text) {
        ((EditItemBox) a.findViewById(id)).setText(text);
    }

    @Test
    public void homeCardOpensAllPlacesWithRowsAndDetail() throws Exception {
        startServer();
        HomeNewActivity home = home("wangge1");
        runUntil(() -> ((LinearLayout) home.findViewById(R.id.ll_card)).getChildCount() > 1);
        ((LinearLayout) home.findViewById(R.id.ll_card)).getChildAt(1).performClick();
        PlaceAllListActivity all = open(PlaceAllListActivity.class);
        ListView list = rows(all.current_placeListBaseFragment.getView());
        assertEquals("西溪五金厂", rowName(list, 1));
        clickRow(list, 1);
        SafetyProductionInfoActivity detail = open(SafetyProductionInfoActivity.class);
        runUntil(() -> "西溪路88号".equals(((EditItemBox) detail.findViewById(R.id.enterpriseAddress)).getText()));
        assertEquals("西溪五金厂", ((EditItemBox) detail.findViewById(R.id.enterpriseName)).getText());
        assertEquals("西溪路88号", ((EditItemBox) detail.findViewById(R.id.enterpriseAddress)).getText());
    }

    @Test
    public void streetLeaderNarrowsAllPlacesToOneGrid() throws Exception {
        startServer();
        home("xixi");
        PlaceAllListActivity all = Robolectric.buildActivity(PlaceAllListActivity.class).setup().get();
        View page = all.current_placeListBaseFragment.getView();
        assertEquals("西溪五金厂", rowName(rows(page), 1));
        page.findViewById(R.id.population_select).performClick();
        runUntil(() -> pickable() > 0);
        pick(R.id.sortlistview, 0); // 西溪社区: its grids below
        runUntil(() -> pickable() == 2);
        pick(R.id.sortlistview, 1); // 西溪社区第二网格, a grid: chosen
        runUntil(() -> rows(page).getAdapter().getCount() == 0);
        assertEquals("西溪社区第二网格", text(page, R.id.population_select));
        assertEquals(0, rows(page).getAdapter().getCount());
    }

    static int pickable() {
        return ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sortlistview)).getAdapter().getCount();
    }

    @Test
    public void schoolAddedThroughEditorIsListedAndViewed() throws Exception {
        startServer();
        new ImportantPlaceModule(home("wangge1")).onClick(null, 0);
        ImportantPlaceListActivity list = open(ImportantPlaceListActivity.class);
        list.getSupportActionBar().getCustomView().performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listView);
        assertEquals(5, types.getAdapter().getCount()); // the types this list loads
        pick(R.id.pop_listView, 3);
        shadowOf(list).clickMenuItem(R.id.menu_id_add);
        Intent addIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        SchoolInfoActivity add = open(SchoolInfoActivity.class);
        type(add, R.id.sch_chineseName, "西溪小学");
        type(add, R.id.sch_address, "西溪路10号");
        type(add, R.id.sch_president, "陈校长");
        add.findViewById(R.id.sch_kind).performClick();
        pick(R.id.op_list, 0);
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        runUntil(add::isFinishing);
        assertEquals(10, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(addIntent, 10, null);
        ListView rows = rows(list.getWindow().getDecorView());
        assertEquals("西溪小学", rowName(rows, 0));
        clickRow(rows, 0);
        SchoolInfoActivity view = open(SchoolInfoActivity.class);
        runUntil(() -> "陈校长".equals(((EditItemBox) view.findViewById(R.id.sch_president)).getText()));
        assertEquals("西溪小学", ((EditItemBox) view.findViewById(R.id.sch_chineseName)).getText());
        assertEquals("公办", ((ButtonItemBox) view.findViewById(R.id.sch_kind)).getText());
    }

    @Test
    public void socialOrganizationListOpensItsEditorForViewing() throws Exception {
        startServer();
        new NewOrganizationModule(home("wangge1")).onClick(null, 0);
        OrganizationBaseListActivity list = open(OrganizationBaseListActivity.class);
        ListView rows = rows(list.getWindow().getDecorView());
        assertEquals("西溪书画协会", rowName(rows, 0));
        clickRow(rows, 0);
        NewSocietyInfoActivity view = open(NewSocietyInfoActivity.class);
        runUntil(() -> "孙会长".equals(((EditItemBox) view.findViewById(R.id.so_legalPerson)).getText()));
        assertEquals("西溪书画协会", ((EditItemBox) view.findViewById(R.id.society_name)).getText());
    }

    @Test
    public void hospitalDetailOffersTheHospitalLevels() throws Exception {
        startServer();
        home("wangge1");
        InnerDetailActivity more = Robolectric.buildActivity(InnerDetailActivity.class, new Intent()
                .putExtra("key_inner_detail_mode", 10).putExtra("key_inner_detail_action", 1)).setup().get();
        runUntil(() -> more.findViewById(R.id.hospital_level) != null);
        runUntilAnswered(); // the page's dictionaries
        more.findViewById(R.id.hospital_level).performClick();
        ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.op_list);
        assertEquals(3, levels.getAdapter().getCount()); // 一级, 二级, 三级
    }

    @Test
    public void editorRefusesShortNameBadLicenceAndMorePartyMembersThanStaff() throws Exception {
        startServer();
        home("wangge1");
        SafetyProductionInfoActivity add = Robolectric.buildActivity(SafetyProductionInfoActivity.class,
                new Intent().putExtra("action", 1)).setup().get();
        runUntilAnswered(); // the editor's checks are set up once its dictionaries have loaded
        type(add, R.id.enterpriseName, "厂");
        type(add, R.id.enterpriseAddress, "西溪路1号");
        type(add, R.id.work_legal, "王法人");
        assertEquals("企业名称不能少于两个字", toastAfter(() -> shadowOf(add).clickMenuItem(R.id.menu_id_submit)));
        assertFalse(add.isFinishing());

        add.findViewById(R.id.more).performClick();
        InnerDetailActivity more = open(InnerDetailActivity.class);
        runUntil(() -> more.findViewById(R.id.businessLicenseNo) != null);
        type(more, R.id.businessLicenseNo, "12345");
        assertEquals("工商执照号码只能输入6-20个字符", toastAfter(() -> shadowOf(more).clickMenuItem(R.id.menu_id_submit)));
        type(more, R.id.businessLicenseNo, "330106000123");
        type(more, R.id.employeeAmount, "10");
        type(more, R.id.partyMemberAmount, "11");
        assertEquals("党员数不能大于员工数", toastAfter(() -> shadowOf(more).clickMenuItem(R.id.menu_id_submit)));
        assertFalse(more.isFinishing());
        type(more, R.id.partyMemberAmount, "3");
        shadowOf(more).clickMenuItem(R.id.menu_id_submit);
        assertTrue(more.isFinishing());
    }

    @Test
    public void searchAndFilterNarrowTheAllPlacesList() throws Exception {
        startServer();
        home("wangge1");
        PlaceAllListActivity all = Robolectric.buildActivity(PlaceAllListActivity.class).setup().get();
        View page = all.current_placeListBaseFragment.getView();
        runUntil(() -> DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度") != null);
        assertEquals("西溪纺织厂", rowName(rows(page), 0));
        assertEquals("西溪五金厂", rowName(rows(page), 1));

        page.findViewById(R.id.lin_search).performClick();
        PlaceSearchActivity search = open(PlaceSearchActivity.class);
        ((EditText) search.findViewById(R.id.place_name)).setText("五金");
        search.findViewById(R.id.search).performClick();
        runUntil(() -> rows(page).getAdapter().getCount() == 1);
        assertEquals("西溪五金厂", rowName(rows(page), 0));

        filter(all, page, R.id.rb_roundsRecord_0); // 无巡场记录
        runUntil(() -> "西溪纺织厂".equals(rowName(rows(page), 0)));
        assertEquals("西溪纺织厂", rowName(rows(page), 0));
        assertEquals(1, rows(page).getAdapter().getCount());
    }

    /** The page's 筛选 with one choice ticked, its criteria handed back to the list. */
    static void filter(PlaceAllListActivity all, View page, int choice) throws Exception {
        page.findViewById(R.id.ll_filtrate).performClick();
        Intent filterIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        PlaceFiltrateActivity filter = open(PlaceFiltrateActivity.class);
        ((RadioButton) filter.findViewById(choice)).setChecked(true);
        filter.findViewById(R.id.tv_confirm).performClick();
        shadowOf(all).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /** wangge1's 企业 list on its 规上企业 tab, after 西溪电子厂 is added there. */
    private PlaceAllListActivity companyTabWithOneCompany() throws Exception {
        startServer();
        home("wangge1");
        PlaceAllListActivity all = Robolectric.buildActivity(PlaceAllListActivity.class,
                new Intent().putExtra(PlaceFiltrateFragment.EXTRA_FIRSTLEVEL_INDEX, 2)).setup().get(); // 企业, 规上企业
        runUntil(() -> DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("企业类型") != null);
        CompanyInfoActivity add = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("action", 1).putExtra("place_type", 0)).setup().get();
        type(add, R.id.enterpriseName, "西溪电子厂");
        type(add, R.id.enterpriseAddress, "西溪路5号");
        type(add, R.id.work_legal, "钱厂长");
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        runUntil(add::isFinishing);
        return all;
    }

    @Test
    public void companyTabFilterKeepsTheTabsOwnKeyType() throws Exception {
        PlaceAllListActivity all = companyTabWithOneCompany();
        View page = all.current_placeListBaseFragment.getView();
        filter(all, page, R.id.rb_attentionState_0); // 重点关注: 否
        assertEquals("西溪电子厂", rowName(rows(page), 0));
        filter(all, page, R.id.rb_attentionState_1); // 是
        runUntil(() -> rows(page).getAdapter().getCount() == 0);
        assertEquals(0, rows(page).getAdapter().getCount());
    }

    @Test
    public void companyTabSearchByAttentionLevelNarrowsTheList() throws Exception {
        PlaceAllListActivity all = companyTabWithOneCompany();
        View page = all.current_placeListBaseFragment.getView();
        searchByAttention(page, 1); // 非重点关注
        assertEquals("西溪电子厂", rowName(rows(page), 0));
        searchByAttention(page, 2); // 重点关注
        runUntil(() -> rows(page).getAdapter().getCount() == 0);
        assertEquals(0, rows(page).getAdapter().getCount());
    }

    /** The page's 搜索 with only an attention level picked (item i of its list). */
    static void searchByAttention(View page, int i) throws Exception {
        page.findViewById(R.id.lin_search).performClick();
        PlaceSearchActivity search = open(PlaceSearchActivity.class);
        search.findViewById(R.id.attention_level).performClick();
        pick(R.id.pop_listView, i);
        search.findViewById(R.id.search).performClick();
    }

    @Test
    public void allPlacesListIsShownAfterTheScreenTurns() throws Exception {
        startServer();
        home("wangge1");
        PlaceAllListActivity all = Robolectric.buildActivity(PlaceAllListActivity.class).setup().recreate().get();
        View page = all.current_placeListBaseFragment.getView();
        assertEquals("西溪纺织厂", rowName(rows(page), 0));
    }

    @Test
    public void safetyCheckIsPublishedListedAndShown() throws Exception {
        startServer();
        new ImportantPlaceModule(home("wangge1")).onClick(null, 0);
        ImportantPlaceListActivity places = open(ImportantPlaceListActivity.class);
        ListView list = rows(places.getWindow().getDecorView());
        assertEquals("西溪纺织厂", rowName(list, 0));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_Check).performClick();
        PlaceCheckListActivity checks = open(PlaceCheckListActivity.class);
        shadowOf(checks).clickMenuItem(R.id.menu_id_add);
        Intent addIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        PlaceAddCheckActivity step1 = open(PlaceAddCheckActivity.class);
        ExpandableListView items = (ExpandableListView) step1.findViewById(R.id.elv_add_check_types);
        runUntil(() -> items.getExpandableListAdapter() != null);
        assertEquals("消防安全", text(items.getExpandableListAdapter().getGroupView(0, false, null, items), R.id.tv_title));
        for (int i = 0; i < 2; i++) { // 灭火器材 and 疏散通道
            ((CheckBox) items.getExpandableListAdapter().getChildView(0, i, false, null, items).findViewById(R.id.chk_chosetype)).setChecked(true);
        }
        ((EditText) step1.findViewById(R.id.edt_add_check_participant)).setText("刘安全员");
        step1.findViewById(R.id.btn_add_check_next).performClick();

        PlaceNextStepActivity step2 = open(PlaceNextStepActivity.class);
        assertEquals("西溪纺织厂", ((EditItemBox) step2.findViewById(R.id.edt_check_obj)).getText());
        // 疏散通道 deleted: it leaves the check, its group row stays for 灭火器材
        LinearLayout groups = (LinearLayout) step2.findViewById(R.id.linear_checktypes);
        ((ViewGroup) groups.findViewById(R.id.flow_history_check)).getChildAt(1).findViewById(R.id.imgv_del).performClick();
        assertEquals(1, groups.getChildCount());
        assertEquals("\"灭火器材\"项隐患等级未选择", toastAfter(() -> step2.findViewById(R.id.btn_nextstep).performClick()));
        ((Switch) step2.findViewById(R.id.swt_belowStard)).setChecked(true);
        // two photos from the album; the older one, opened in the viewer and deleted there, leaves the strip
        LinearLayout strip = (LinearLayout) step2.findViewById(R.id.lin_belowstard_imgs);
        strip.findViewById(R.id.linear_empty).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ArrayList<PhotoItem> picked = new ArrayList<>();
        for (String name : new String[] {"old.jpg", "new.jpg"}) {
            PhotoItem photo = new PhotoItem();
            photo.setPhotoPath(GlobalConstant.IMAGE_CACHE_PATH + name);
            picked.add(photo);
        }
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("fileNames", picked));
        runUntil(() -> strip.getChildCount() == 3);
        strip.getChildAt(1).findViewById(R.id.img_att).performClick();
        Intent shown = shadowOf(step2).getNextStartedActivityForResult().intent;
        ViewPagerDeleteActivity viewer = Robolectric.buildActivity(ViewPagerDeleteActivity.class, shown).setup().get();
        viewer.findViewById(R.id.view_pager_delete).performClick();
        viewer.finish();
        shadowOf(step2).receiveResult(shown, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.img_att).performClick();
        ArrayList<PhotoItem> left = shadowOf(step2).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("files");
        assertEquals(GlobalConstant.IMAGE_CACHE_PATH + "new.jpg", left.get(0).getPhotoPath());
        assertEquals(1, left.size());
        step2.findViewById(R.id.tv_dangernormal).performClick();
        runUntil(() -> DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级") != null);
        step2.findViewById(R.id.btn_nextstep).performClick();

        PlaceCheckConfirmActivity confirm = open(PlaceCheckConfirmActivity.class);
        runUntil(() -> DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项检查类型") != null);
        confirm.findViewById(R.id.tv_GenerateTheChecklist).performClick();
        runUntil(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        shadowOf(checks).receiveResult(addIntent, Activity.RESULT_OK, null);
        ListView records = ((AutoLoadPullToRefreshListView) checks.findViewById(R.id.check_list)).getListView();
        runUntil(() -> records.getAdapter().getCount() > records.getHeaderViewsCount()
                && records.getAdapter().getItem(records.getHeaderViewsCount()) != null);
        View row = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals(1, records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
        assertEquals("灭火器材", text(row, R.id.tv_check_items));
        assertEquals("张网格,刘安全员", text(row, R.id.tv_check_users));
        assertTrue(text(row, R.id.tv_check_date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
        assertEquals("未整改", text(row, R.id.tv_rectify_state));
        records.performItemClick(row, records.getHeaderViewsCount(), 0);

        PlaceCheckListDetailActivity detail = open(PlaceCheckListDetailActivity.class);
        runUntil(() -> "一般".equals(text(detail, R.id.tv_trouble_level)));
        assertEquals("西溪纺织厂", text(detail, R.id.tv_check_object));
        assertEquals("灭火器材", text(detail, R.id.tv_trouble_Level2));
        assertEquals("灭火器过期或压力不足", text(detail, R.id.tv_check_instruction_three));
        // the hazard is rectified through an issue: its log in the rectification tab
        detail.findViewById(R.id.tv_tab_rectification).performClick();
        runUntil(() -> text(detail, R.id.tv_message) != null);
        assertEquals("登记", text(detail, R.id.tv_state));
        assertTrue(text(detail, R.id.tv_message).endsWith("发现隐患：灭火器过期或压力不足"));
    }

    @Test
    public void patrolRecordAddedFromThePlaceRowIsListedAndDated() throws Exception {
        startServer();
        home("wangge1");
        PlaceAllListActivity all = Robolectric.buildActivity(PlaceAllListActivity.class).setup().get();
        ListView list = rows(all.current_placeListBaseFragment.getView());
        assertEquals("西溪五金厂", rowName(list, 1));
        View seeded = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("2024.03.05", text(seeded, R.id.tv_tourField_time));

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_add_tourField_record).performClick();
        PatrolmanAddActivity add = open(PatrolmanAddActivity.class);
        ((EditText) add.findViewById(R.id.edt_patrol_add_content)).setText("消防通道畅通");
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        runUntil(add::isFinishing);
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        runUntil(() -> today.equals(text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_tourField_time)));
        View served = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(today, text(served, R.id.tv_tourField_time));

        served.findViewById(R.id.tv_tourField_condition).performClick();
        PatrolmanListActivity records = open(PatrolmanListActivity.class);
        ListView recordRows = ((AutoLoadPullToRefreshListView) records.findViewById(R.id.patrolman_list)).getListView();
        runUntil(() -> recordRows.getAdapter().getCount() > recordRows.getHeaderViewsCount()
                && recordRows.getAdapter().getItem(recordRows.getHeaderViewsCount()) != null);
        View row = recordRows.getAdapter().getView(recordRows.getHeaderViewsCount(), null, recordRows);
        assertEquals("消防通道畅通", text(row, R.id.tv_patrol_content));
        assertEquals("张网格", text(row, R.id.tv_patrol_members));
    }

    @Test
    public void filterPanelOpensThePlaceListInItsPluginOnlyWhenInstalled() throws Exception {
        startServer();
        HomeNewActivity home = home("wangge1");
        FiltrateAllActivity.startActivity(home);
        FiltrateAllActivity search = open(FiltrateAllActivity.class);
        search.findViewById(R.id.rb_place).performClick();
        View panel = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaceFiltrateFragment) {
                panel = f.getView();
            }
        }
        ((EditText) panel.findViewById(R.id.edt_search)).setText("纺织");
        panel.findViewById(R.id.img_search).performClick();
        PlaceAllListActivity all = open(PlaceAllListActivity.class);
        ListView list = rows(all.current_placeListBaseFragment.getView());
        // the list loads again once the dictionaries arrive: the filter it was opened with stays
        runUntil(() -> DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度") != null);
        assertEquals("西溪纺织厂", rowName(list, 0));
        assertEquals(1, list.getAdapter().getCount());

        PluginActivityModule absent = new PluginActivityModule(home) {
        };
        absent.setPluginPkName("com.aldelin.ecommunity.plugin.statistics").setInnerPage("com.aldelin.ecommunity.plugin.statistics.SearchStatistics");
        assertEquals("正在更新模块，请稍后重试", toastAfter(() -> absent.onClick((ProgressBar) null, 0)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
