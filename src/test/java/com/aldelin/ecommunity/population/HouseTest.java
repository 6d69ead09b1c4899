package com.aldelin.ecommunity.population;

import static com.aldelin.ecommunity.population.PopulationListTest.tap;
import static com.aldelin.ecommunity.population.PopulationListTest.waitForRows;
import static com.aldelin.ecommunity.population.PopulationListTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.module.HouseAllModule;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.enter.HouseAllList;
import com.aldelin.ecommunity.plugin.population.house.activity.HouseAddActivity;
import com.aldelin.ecommunity.plugin.population.house.activity.HouseInfo;
import com.aldelin.ecommunity.plugin.population.house.activity.RentInfoActivity;
import com.aldelin.ecommunity.plugin.population.tenementmanage.AddNewTenementManage;
import com.aldelin.ecommunity.plugin.population.tenementmanage.TenementManageActivity;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.map.server.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The house list home opens, a house added through its form, and the residents of a house. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest extends AppTestBase {

    /** Signs in, opens the house list through home's module and waits for its row. */
    private View openHouses() throws Exception {
        startServer();
        // The house form switches GPS on: the host's location service is bound as the system binds it.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, LocationService.class).putExtra(LocationService.EXTRA_LOCATION_PROVIDER,
                LocationService.PROVIDER_BAIDU);
        IBinder binder = Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class), binder);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup().get();
        new HouseAllModule(home).onClick((ProgressBar) null, 0);
        Intent listIntent = nextStartedActivity();
        assertEquals(HouseAllList.class.getName(), listIntent.getComponent().getClassName());
        View houses = Robolectric.buildActivity(HouseAllList.class, listIntent).setup().get().findViewById(R.id.pop_lv_house_list);
        waitForRows(houses, R.id.pop_tv_house_address, "[西溪路1号1幢101室]");
        return houses;
    }

    @Test
    public void houseAddedThroughItsFormIsListed() throws Exception {
        View houses = openHouses();
        HouseAllList list = (HouseAllList) houses.getContext();
        ((RadioButton) ((RadioGroup) list.findViewById(R.id.pop_rg_house_tabs)).getChildAt(0)).setChecked(true);
        waitForRows(houses, R.id.pop_tv_house_address, "[]");
        shadowOf(list).clickMenuItem(R.id.menu_id_add);
        Intent addIntent = nextStartedActivity();
        HouseAddActivity add = Robolectric.buildActivity(HouseAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.orgName).performClick();
        runUntil(() -> SelectDepartmentLayout.getMinOrgLevel() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        add.findViewById(R.id.rent_house_more).performClick();
        RentInfoActivity rent = Robolectric.buildActivity(RentInfoActivity.class, nextStartedActivity()).setup().get();
        ((EditItemBox) rent.findViewById(R.id.hi_rentalPerson)).getEditText().setText("王房东");
        shadowOf(rent).clickMenuItem(R.id.menu_id_submit);
        shadowOf(add).clickMenuItem(R.id.menu_id_submit);
        Intent formIntent = nextStartedActivity();
        HouseInfo form = Robolectric.buildActivity(HouseInfo.class, formIntent).setup().get();
        assertEquals("西溪社区第一网格", ((ButtonItemBox) form.findViewById(R.id.pop_house_org)).getText());
        ((EditItemBox) form.findViewById(R.id.nowAssertAddress)).getEditText().setText("文一路9号2幢");
        shadowOf(form).clickMenuItem(R.id.menu_id_submit);
        waitForToast("数据提交成功");
        shadowOf(add).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitForRows(houses, R.id.pop_tv_house_address, "[文一路9号2幢]");
        assertEquals("[房东：王房东]", PopulationListTest.rows(houses, R.id.pop_tv_house_info).toString());
    }

    @Test
    public void residentsOfAHouseAreAddedAndRemoved() throws Exception {
        tap(openHouses(), R.id.pop_tv_house_address, "西溪路1号1幢101室", 0);
        HouseInfo house = Robolectric.buildActivity(HouseInfo.class, nextStartedActivity()).setup().get();
        house.findViewById(R.id.pop_house_tenements).performClick();
        TenementManageActivity residents = Robolectric.buildActivity(TenementManageActivity.class, nextStartedActivity()).setup().get();
        View list = residents.findViewById(R.id.tv_tenement_manage);
        waitForRows(list, R.id.tv_name, "[张三]");

        shadowOf(residents).clickMenuItem(R.id.menu_id_add);
        Intent addIntent = nextStartedActivity();
        AddNewTenementManage add = Robolectric.buildActivity(AddNewTenementManage.class, addIntent).setup().get();
        View found = add.findViewById(R.id.lv_search_result);
        waitForRows(found, R.id.tv_service_select_name, "[李梅]");
        tap(found, R.id.tv_service_select_name, "李梅", 0);
        shadowOf(add).clickMenuItem(R.id.submit);
        waitForToast("数据提交成功！");
        shadowOf(residents).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitForRows(list, R.id.tv_name, "[李梅, 张三]");

        tap(list, R.id.tv_name, "张三", R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(list, R.id.tv_name, "[李梅]");
    }
}
