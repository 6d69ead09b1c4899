package com.aldelin.ecommunity.population;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.module.PopulationModuleNew;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.enter.OtherPopulationList;
import com.aldelin.ecommunity.plugin.population.enter.PopulationAllList;
import com.aldelin.ecommunity.plugin.population.population.PopulationFiltrateActivity;
import com.aldelin.ecommunity.plugin.population.population.PopulationPersonnelIndex;
import com.aldelin.ecommunity.plugin.population.population.PopulationSearchActivity;
import com.aldelin.ecommunity.plugin.population.population.important.import_pyramidschemes.PyramidSchemesPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.really_population.household_register.HouseholdRegisterEdit;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.ServiceRecordAddAndDetailActivity;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.ServiceRecordListActivity;
import com.aldelin.ecommunity.plugin.population.population.really_population.overseas.OverseasEdit;
import com.aldelin.ecommunity.plugin.population.population.view_population.HouseholdDetail;
import com.aldelin.ecommunity.plugin.population.population.view_population.OverseaPopulationDetail;
import com.aldelin.ecommunity.plugin.population.tenementmanage.AddNewTenementManage;
import com.aldelin.ecommunity.plugin.population.tenementmanage.TenementManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The population plugin from home's module: its list with the server's rows, a person added through the
 * household form coming back in list and detail, the ID-card checks, search and filter, service records
 * and the personnel index.
 */
@RunWith(RobolectricTestRunner.class)
public class PopulationListTest extends AppTestBase {

    /** The texts of view textId in the rows of an auto-loading list. */
    static List<String> rows(View list, int textId) {
        List<String> texts = new ArrayList<String>();
        ListView inner = ((AutoLoadPullToRefreshListView<?>) list).getRefreshableView();
        ListAdapter adapter = inner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, inner);
            TextView text = row == null ? null : (TextView) row.findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row of a list (of an auto-loading list's inner one) that shows text in view textId; with button != 0 that button of the row. */
    static void tap(View list, int textId, String text, int button) {
        AbsListView inner = list instanceof AbsListView ? (AbsListView) list : ((AutoLoadPullToRefreshListView<?>) list).getRefreshableView();
        ListAdapter adapter = inner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, inner);
            TextView shown = row == null ? null : (TextView) row.findViewById(textId);
            if (shown != null && shown.getText().toString().equals(text)) {
                if (button == 0) {
                    inner.performItemClick(row, i, adapter.getItemId(i));
                } else {
                    row.findViewById(button).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void waitForRows(View list, int textId, String texts) throws Exception {
        runUntil(() -> texts.equals(rows(list, textId).toString()));
        assertEquals(texts, rows(list, textId).toString());
    }

    static void waitForToast(String text) throws Exception {
        runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The list view of the population page's current list. */
    static View listOf(PopulationAllList page) {
        return page.current_populationListCommonFragment.getView().findViewById(R.id.lv_sgb_base_list);
    }

    /** Signs in, opens the population list through home's module and waits for its rows. */
    PopulationAllList openList() throws Exception {
        return openList("wangge1", "[李梅, 张三]");
    }

    PopulationAllList openList(String user, String names) throws Exception {
        startServer();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn(user, "123456")).setup().get();
        new PopulationModuleNew(home).onClick((ProgressBar) null, 0);
        Intent listIntent = nextStartedActivity();
        assertEquals(PopulationAllList.class.getName(), listIntent.getComponent().getClassName());
        PopulationAllList list = Robolectric.buildActivity(PopulationAllList.class, listIntent).setup().get();
        waitForRows(listOf(list), R.id.tv_name, names);
        return list;
    }

    /** The list's add menu: the household form, bound to the user's grid. */
    static HouseholdRegisterEdit openAddForm(PopulationAllList list) throws Exception {
        shadowOf(list).clickMenuItem(R.id.menu_id_add);
        HouseholdRegisterEdit edit = Robolectric.buildActivity(HouseholdRegisterEdit.class, nextStartedActivity()).setup().get();
        runUntil(() -> ((ButtonItemBox) edit.findViewById(R.id.ap_fix_orgName)).getText().length() > 0);
        return edit;
    }

    @Test
    public void gridUsersListHasSearchAndFilterButNoOrgPicker() throws Exception {
        View page = openList().current_populationListCommonFragment.getView();
        assertEquals(View.GONE, page.findViewById(R.id.ll_population_select_org).getVisibility());
        assertTrue(page.findViewById(R.id.ll_search).isShown());
        assertTrue(page.findViewById(R.id.ll_filtrate).isShown());
    }

    @Test
    public void listTurnedWithTheScreenHoldsEachTabOnce() throws Exception {
        PopulationAllList turned = Robolectric.buildActivity(PopulationAllList.class, openList().getIntent())
                .setup().recreate().get();
        assertEquals(((RadioGroup) turned.findViewById(R.id.pop_rg_first_level)).getChildCount(),
                ((ViewGroup) turned.findViewById(R.id.pop_fl_population_list)).getChildCount());
        waitForRows(listOf(turned), R.id.tv_name, "[李梅, 张三]");
    }

    @Test
    public void orgPickedByStreetLeaderNarrowsTheList() throws Exception {
        PopulationAllList list = openList("xixi", "[王五, 李梅, 张三]");
        list.current_populationListCommonFragment.getView().findViewById(R.id.tv_population_select).performClick();
        ListView orgs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sortlistview);
        runUntil(() -> orgs.getCount() > 0);
        tap(orgs, R.id.title, "西溪社区", 0);
        tap(orgs, R.id.title, "西溪社区第一网格", 0);
        waitForRows(listOf(list), R.id.tv_name, "[李梅, 张三]");
        assertEquals("西溪社区第一网格", ((TextView) list.current_populationListCommonFragment.getView()
                .findViewById(R.id.tv_population_select)).getText().toString());
    }

    @Test
    public void typeWithoutListActionShowsAnEmptyList() throws Exception {
        startServer();
        signIn("wangge1", "123456");
        OtherPopulationList list = Robolectric.buildActivity(OtherPopulationList.class).setup().get();
        RadioGroup tabs = list.findViewById(R.id.pop_rg_first_level);
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        waitForToast("该人员还没有列表");
        runUntil(() -> "共0条".equals(((TextView) list.current_populationListCommonFragment.getView().findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("[]", rows(listOf(list), R.id.tv_name).toString());
    }

    @Test
    public void personAddedThroughEditScreenComesBackInListAndDetail() throws Exception {
        PopulationAllList list = openList();
        HouseholdRegisterEdit edit = openAddForm(list);
        ((ButtonItemBox) edit.findViewById(R.id.ap_fix_idCard)).setText("330106199005051239");
        waitForToast("身份证号验证通过");
        ((EditItemBox) edit.findViewById(R.id.ap_fix_personName)).getEditText().setText("赵六");
        pickHouse(edit);
        shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
        runUntil(edit::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());

        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        waitForRows(listOf(list), R.id.tv_name, "[赵六, 李梅, 张三]");
        tap(listOf(list), R.id.tv_name, "赵六", 0);
        HouseholdDetail detail = Robolectric.buildActivity(HouseholdDetail.class, nextStartedActivity()).setup().get();
        EditItemBox name = detail.findViewById(R.id.ap_fix_personName);
        runUntil(() -> name.getText().length() > 0);
        assertEquals("赵六", name.getText());
        assertEquals("330106199005051239", ((ButtonItemBox) detail.findViewById(R.id.ap_fix_idCard)).getText());
        assertEquals("西溪路1号1幢101室", ((ButtonItemBox) detail.findViewById(R.id.pe_currentAddress)).getText());
        assertEquals("西溪社区第一网格", ((ButtonItemBox) detail.findViewById(R.id.ap_fix_orgName)).getText());
        // the picked house now counts the new person among its residents
        View tenants = residentsOfHouse5101();
        waitForRows(tenants, R.id.tv_name, "[赵六, 张三]");
    }

    /** Switches on 有无固定住所 and picks the first house the address seeker finds for 西溪路1号. */
    private static void pickHouse(Activity edit) throws Exception {
        ((SwitchItemBox) edit.findViewById(R.id.isHaveAddr)).getExpansionView().performClick();
        edit.findViewById(R.id.pe_currentAddress).performClick();
        View seeker = ShadowDialog.getLatestDialog().findViewById(R.id.search_result).getRootView();
        ((EditItemBox) seeker.findViewById(R.id.house_code)).getEditText().setText("西溪路1号");
        seeker.findViewById(R.id.search_btn).performClick();
        ListView houses = seeker.findViewById(R.id.search_result);
        runUntil(() -> houses.getCount() > 0);
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
    }

    private static View residentsOfHouse5101() {
        Intent residents = new Intent().putExtra(TenementManageActivity.TENEMENT_HOUSE_ID, "5101");
        return Robolectric.buildActivity(TenementManageActivity.class, residents).setup().get().findViewById(R.id.tv_tenement_manage);
    }

    @Test
    public void houseSwitchedOffAfterPickingIsNotSent() throws Exception {
        HouseholdRegisterEdit edit = openAddForm(openList());
        ((ButtonItemBox) edit.findViewById(R.id.ap_fix_idCard)).setText("330106199005051239");
        waitForToast("身份证号验证通过");
        ((EditItemBox) edit.findViewById(R.id.ap_fix_personName)).getEditText().setText("赵六");
        pickHouse(edit);
        ((SwitchItemBox) edit.findViewById(R.id.isHaveAddr)).getExpansionView().performClick();
        ((EditItemBox) edit.findViewById(R.id.pe_no_house_reason)).getEditText().setText("工地宿舍");
        shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
        waitForToast("数据提交成功");
        waitForRows(residentsOfHouse5101(), R.id.tv_name, "[张三]");
    }

    @Test
    public void editToNoFixedHomeTakesThePersonOutOfTheHouseAndBackIn() throws Exception {
        PopulationAllList list = openList();
        for (boolean home : new boolean[] {false, true}) {
            tap(listOf(list), R.id.tv_name, "张三", R.id.btn_more);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_modify).performClick();
            HouseholdRegisterEdit edit = Robolectric.buildActivity(HouseholdRegisterEdit.class, nextStartedActivity()).setup().get();
            runUntil(() -> ((EditItemBox) edit.findViewById(R.id.ap_fix_personName)).getText().length() > 0);
            if (home) {
                pickHouse(edit);
            } else {
                ((SwitchItemBox) edit.findViewById(R.id.isHaveAddr)).getExpansionView().performClick();
                ((EditItemBox) edit.findViewById(R.id.pe_no_house_reason)).getEditText().setText("外出务工");
            }
            shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
            runUntil(edit::isFinishing);
            View tenants = residentsOfHouse5101();
            ListView rows = ((AutoLoadPullToRefreshListView<?>) tenants).getRefreshableView();
            runUntil(() -> home ? rows(tenants, R.id.tv_name).contains("张三") : rows.getEmptyView() != null);
            assertEquals(home ? "[张三]" : "[]", rows(tenants, R.id.tv_name).toString());
        }
    }

    @Test
    public void pyramidSchemesStartDatePickedLeavesTheEndDate() throws Exception {
        openList();
        Activity page = Robolectric.buildActivity(PyramidSchemesPopulationInfo.class,
                new Intent().putExtra("action", 2).putExtra("params_prefix", "population.")).setup().get();
        runUntilAnswered();
        ((ButtonItemBox) page.findViewById(R.id.endDate)).setContent("2030-01-01");
        page.findViewById(R.id.startDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
                ((ButtonItemBox) page.findViewById(R.id.startDate)).getText());
        assertEquals("2030-01-01", ((ButtonItemBox) page.findViewById(R.id.endDate)).getText());
    }

    @Test
    public void tenantPickerNameSearchLeavesOutANamelessPerson() throws Exception {
        PopulationAllList list = openList();
        ((RadioButton) ((RadioGroup) list.findViewById(R.id.rg_container)).getChildAt(2)).setChecked(true);
        shadowOf(list).clickMenuItem(R.id.menu_id_add);
        OverseasEdit edit = Robolectric.buildActivity(OverseasEdit.class, nextStartedActivity()).setup().get();
        runUntil(() -> edit.findViewById(R.id.ap_fix_idCard).getVisibility() == View.GONE);
        ((EditItemBox) edit.findViewById(R.id.pe_certificateNo)).getEditText().setText("E99887766");
        ((EditItemBox) edit.findViewById(R.id.pe_no_house_reason)).getEditText().setText("短期出差");
        shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
        waitForToast("数据提交成功");

        Intent pick = new Intent().putExtra("houseid", "5101");
        AddNewTenementManage picker = Robolectric.buildActivity(AddNewTenementManage.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.et_search_name)).setText("李");
        picker.findViewById(R.id.ib_search).performClick();
        waitForRows(picker.findViewById(R.id.lv_search_result), R.id.tv_service_select_name, "[李梅]");
    }

    @Test
    public void overseasResidentOfAHouseOpensWithNameAndCertificate() throws Exception {
        PopulationAllList list = openList();
        RadioGroup types = list.findViewById(R.id.rg_container);
        ((RadioButton) types.getChildAt(2)).setChecked(true);
        shadowOf(list).clickMenuItem(R.id.menu_id_add);
        OverseasEdit edit = Robolectric.buildActivity(OverseasEdit.class, nextStartedActivity()).setup().get();
        runUntil(() -> edit.findViewById(R.id.ap_fix_idCard).getVisibility() == View.GONE);
        ((EditItemBox) edit.findViewById(R.id.pe_english_name)).getEditText().setText("John Smith");
        ((EditItemBox) edit.findViewById(R.id.pe_certificateNo)).getEditText().setText("E12345678");
        pickHouse(edit);
        shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
        waitForToast("数据提交成功");

        View tenants = residentsOfHouse5101();
        waitForRows(tenants, R.id.tv_name, "[张三, John Smith]");
        tap(tenants, R.id.tv_name, "John Smith", 0);
        OverseaPopulationDetail detail = Robolectric.buildActivity(OverseaPopulationDetail.class, nextStartedActivity()).setup().get();
        EditItemBox name = detail.findViewById(R.id.pe_english_name);
        runUntil(() -> name.getText().length() > 0);
        assertEquals("John Smith", name.getText());
        assertEquals("E12345678", ((EditItemBox) detail.findViewById(R.id.pe_certificateNo)).getText());
    }

    @Test
    public void idCardWithBadCheckDigitOrAlreadyRegisteredIsRefused() throws Exception {
        ButtonItemBox idCard = openAddForm(openList()).findViewById(R.id.ap_fix_idCard);
        idCard.setText("330106199005051230");
        waitForToast("格式不合法");
        idCard.setText("330106198001011235");
        waitForToast("该身份证号已登记，不能重复录入");
        assertEquals("", idCard.getText());
    }

    @Test
    public void searchPageAndFilterPageNarrowTheList() throws Exception {
        PopulationAllList list = openList();
        shadowOf(list).clickMenuItem(R.id.menu_id_search);
        PopulationSearchActivity search = Robolectric.buildActivity(PopulationSearchActivity.class, nextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_people_name)).setText("张");
        search.findViewById(R.id.tv_search).performClick();
        waitForRows(listOf(list), R.id.tv_name, "[张三]");

        list.current_populationListCommonFragment.getView().findViewById(R.id.ll_filtrate).performClick();
        Intent filterIntent = nextStartedActivity();
        PopulationFiltrateActivity filter = Robolectric.buildActivity(PopulationFiltrateActivity.class, filterIntent).setup().get();
        filter.findViewById(R.id.rb_gender_1).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        shadowOf(list).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitForRows(listOf(list), R.id.tv_name, "[李梅]");
    }

    @Test
    public void serviceRecordAddedFromRowIsListedAndShown() throws Exception {
        PopulationAllList list = openList();
        tap(listOf(list), R.id.tv_name, "张三", R.id.btn_new_service);
        ServiceRecordAddAndDetailActivity add = Robolectric.buildActivity(ServiceRecordAddAndDetailActivity.class, nextStartedActivity()).setup().get();
        ((EditItemBox) add.findViewById(R.id.pop_sr_place)).getEditText().setText("张三家中");
        ((EditItemBox) add.findViewById(R.id.pop_sr_content)).getEditText().setText("走访了解家庭情况");
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        waitForToast("数据提交成功");
        ((AutoLoadPullToRefreshListView<?>) listOf(list)).refresh();
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        waitForRows(listOf(list), R.id.tv_time, "[, 最后服务时间 " + today + "]");

        tap(listOf(list), R.id.tv_name, "张三", R.id.btn_service);
        ServiceRecordListActivity records = Robolectric.buildActivity(ServiceRecordListActivity.class, nextStartedActivity()).setup().get();
        View recordList = records.findViewById(R.id.pop_lv_service_record);
        waitForRows(recordList, R.id.pop_tv_service_content, "[走访了解家庭情况]");
        tap(recordList, R.id.pop_tv_service_content, "走访了解家庭情况", 0);
        ServiceRecordAddAndDetailActivity detail = Robolectric.buildActivity(ServiceRecordAddAndDetailActivity.class, nextStartedActivity()).setup().get();
        EditItemBox place = detail.findViewById(R.id.pop_sr_place);
        runUntil(() -> place.getText().length() > 0);
        assertEquals("张三家中", place.getText());
        assertEquals("张三", ((ButtonItemBox) detail.findViewById(R.id.pop_sr_object)).getText());
    }

    @Test
    public void detailOfARowOpensTheIndexOfItsIdCard() throws Exception {
        tap(listOf(openList()), R.id.tv_name, "张三", 0);
        HouseholdDetail detail = Robolectric.buildActivity(HouseholdDetail.class, nextStartedActivity()).setup().get();
        View indexLink = detail.findViewById(R.id.tv_check_the_personnel_index);
        runUntil(() -> indexLink.getVisibility() == View.VISIBLE);
        indexLink.performClick();
        PopulationPersonnelIndex index = Robolectric.buildActivity(PopulationPersonnelIndex.class, nextStartedActivity()).setup().get();
        TextView percent = index.findViewById(R.id.tv_comprehensive_index_content);
        runUntil(() -> percent.length() > 0);
        assertEquals("35%", percent.getText().toString());
        assertEquals("(中位数:42分)", ((TextView) index.findViewById(R.id.tv_comprehensive_index_trail)).getText().toString());
    }
}
