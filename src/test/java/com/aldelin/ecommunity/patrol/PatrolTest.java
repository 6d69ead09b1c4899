package com.aldelin.ecommunity.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.cache.TQCache;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.service.StepCountService;
import com.aldelin.map.server.LocationService;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.patrol.AddNewPatrolLogOrEventActivity;
import com.aldelin.patrol.GridPatrolWithMapActivity;
import com.aldelin.patrol.PatrolRecordActivity;
import com.aldelin.patrol.PatrolRecordDetialActivity;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;

/**
 * The grid patrol (plugin com.aldelin.patrol) from home: start, track points from the location device, a log written on
 * the way, end, then the record in the list and its detail; logs and events with their refusals; the street view.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest extends AppTestBase {

    /** The view showing exactly this text under root, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Signs in with location allowed and the host's location service bindable (as the system binds it), and opens home. */
    public static HomeNewActivity homeWithLocation(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent bind = new Intent(app, LocationService.class).putExtra(LocationService.EXTRA_LOCATION_PROVIDER,
                LocationService.PROVIDER_BAIDU);
        IBinder binder = Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class), binder);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn(user, "123456")).setup().get();
        LocationClient.setSimulatedLocation(30.2700, 120.1200);
        runUntil(() -> MyGlobalApplication.getInstance().latitude > 0);
        return home;
    }

    /** Home's top tile 网格巡查 opens the patrol map. */
    public static GridPatrolWithMapActivity openPatrolMap(HomeNewActivity home) throws Exception {
        View tile = withText(home.findViewById(R.id.linear_topmenu), "网格巡查");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent map = nextStartedActivity();
        assertEquals(GridPatrolWithMapActivity.class.getName(), map.getComponent().getClassName());
        return Robolectric.buildActivity(GridPatrolWithMapActivity.class, map).setup().get();
    }

    /** The list of the screen once it shows rows. */
    static ListView rowsOf(View root) throws Exception {
        final ListView list = ((AutoLoadPullToRefreshListView) root.findViewById(R.id.autoLoadPullToRefreshListView)).getListView();
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && list.getAdapter().getItem(list.getHeaderViewsCount()) != null);
        return list;
    }

    /** Taps the view and returns the toast it leads to. */
    static String toastAfterTap(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the row showing this text in the list of the popup window shown last. */
    static void pickInPopup(final String text) throws Exception {
        runUntil(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && rowWith(pop.getContentView(), text) >= 0;
        });
        AbsListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int i = rowWith(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static AbsListView listIn(View root) {
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AbsListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rowWith(View root, String text) {
        AbsListView list = listIn(root);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Switches the records screen to the tab of that name with the drop-down of its title. */
    static void switchTab(final PatrolRecordActivity records, String tab) throws Exception {
        final View before = records.findViewById(R.id.autoLoadPullToRefreshListView);
        records.getSupportActionBar().getCustomView().performClick();
        pickInPopup(tab);
        runUntil(() -> records.findViewById(R.id.autoLoadPullToRefreshListView) != before);
    }

    /** Starts a patrol on the map, walks 100 m north from latitude (two track points 0.0009 degrees apart) and ends it. */
    static void patrol100m(final GridPatrolWithMapActivity map, double latitude) throws Exception {
        startAndWalk100m(map, latitude);
        end(map);
    }

    static void startAndWalk100m(final GridPatrolWithMapActivity map, double latitude) throws Exception {
        map.findViewById(R.id.btn_start_portal).performClick();
        runUntil(() -> map.findViewById(R.id.btn_start_portal).getVisibility() == View.GONE);
        assertEquals(View.GONE, map.findViewById(R.id.btn_start_portal).getVisibility());
        LocationClient.setSimulatedLocation(latitude, 120.1200);
        LocationClient.setSimulatedLocation(latitude + 0.0009, 120.1200);
        runUntil(() -> "100".equals(text(map, R.id.tv_distance)));
        assertEquals("100", text(map, R.id.tv_distance));
    }

    static void end(GridPatrolWithMapActivity map) throws Exception {
        ShadowToast.reset();
        map.findViewById(R.id.btn_end_portal).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("巡查已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_start_portal).getVisibility());
    }

    /** The rows of the records screen opened from the map's menu. */
    static ListView recordsFromMenu(GridPatrolWithMapActivity map) throws Exception {
        shadowOf(map).clickMenuItem(R.id.menu_id_record);
        PatrolRecordActivity records = Robolectric.buildActivity(PatrolRecordActivity.class, nextStartedActivity()).setup().get();
        return rowsOf(records.getWindow().getDecorView());
    }

    @Test
    public void patrolIsTrackedEndedAndListedWithDetail() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = openPatrolMap(homeWithLocation("wangge1"));
        Thread.sleep(1000); // the seed log counts as written at the server's start, and a patrol counts the logs of its whole seconds
        startAndWalk100m(map, 30.2703);
        map.findViewById(R.id.btn_addNew).performClick();
        AddNewPatrolLogOrEventActivity add = Robolectric.buildActivity(AddNewPatrolLogOrEventActivity.class,
                nextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_patrol_log)).setText("沿西溪路巡查");
        assertEquals("提交成功", toastAfterTap(add.findViewById(R.id.btn_upload_log)));
        end(map);

        ListView list = recordsFromMenu(map);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("西溪社区第一网格巡查", text(row, R.id.tv_title));
        assertEquals("里    程：100米", text(row, R.id.tv_distance));

        list.performItemClick(row, first, first);
        Intent detailIntent = nextStartedActivity();
        assertEquals(PatrolRecordDetialActivity.class.getName(), detailIntent.getComponent().getClassName());
        PatrolRecordDetialActivity detail = Robolectric.buildActivity(PatrolRecordDetialActivity.class, detailIntent).setup().get();
        assertEquals("西溪社区第一网格巡查", text(detail, R.id.tv_title));
        assertEquals("西溪社区第一网格", text(detail, R.id.tv_grid));
        assertEquals("0分钟", text(detail, R.id.tv_duration));
        assertEquals("1条", text(detail, R.id.tv_log_number));
        assertEquals("0条", text(detail, R.id.tv_event_add_number));
        assertTrue(text(detail, R.id.tv_timeFrame).matches("\\d\\d:\\d\\d:\\d\\d - \\d\\d:\\d\\d:\\d\\d"));
    }

    /** The steps the device's step counter reports during a patrol go out with its end; a patrol without steps sends 0. */
    @Test
    public void patrolSendsTheStepsCountedDuringIt() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = openPatrolMap(homeWithLocation("wangge1"));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        StepCountService service = Robolectric.buildService(StepCountService.class).create().get();
        runUntil(() -> shadowOf(sensors).hasListener(service, counter));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5000}).build());
        startAndWalk100m(map, 30.2703);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5120}).build());
        TQCache steps = TQCache.get(RuntimeEnvironment.getApplication(), "StepConfig");
        runUntil(() -> Integer.valueOf(120).equals(steps.getAsObject("wangge1appStepNum")));
        end(map);
        assertTrue(ask("wangge1", "/mobile/mobilePositionInspectMobileManage/findMobilePositionInspects.action").contains("\"stepNum\":\"120\""));
        patrol100m(map, 30.2721);
        assertTrue(ask("wangge1", "/mobile/mobilePositionInspectMobileManage/findMobilePositionInspects.action").contains("\"stepNum\":\"0\""));
    }

    /** A later patrol reports the distance of its own track only, not of the earlier patrols' points kept on the device. */
    @Test
    public void nextPatrolReportsOnlyItsOwnDistance() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = openPatrolMap(homeWithLocation("wangge1"));
        patrol100m(map, 30.2703);
        patrol100m(map, 30.2721);
        ListView list = recordsFromMenu(map);
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("里    程：100米", text(newest, R.id.tv_distance));
    }

    /** A failed upload keeps the patrol going; ended again, it sends its points, which do not go out with the next patrol's. */
    @Test
    public void failedUploadPointsStayOutOfNextPatrolsUpload() throws Exception {
        startServer();
        final GridPatrolWithMapActivity map = openPatrolMap(homeWithLocation("wangge1"));
        final List<String> uploads = new ArrayList<>();
        Field field = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpClientManager.getInstance());
        field.set(OkHttpClientManager.getInstance(), client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().contains("addPositionByProvinceForMobile")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                uploads.add(body.readUtf8());
                if (uploads.size() == 1) {
                    throw new IOException("network lost");
                }
            }
            return chain.proceed(chain.request());
        }).build());
        startAndWalk100m(map, 30.2703);
        map.findViewById(R.id.btn_end_portal).performClick();
        runUntil(() -> uploads.size() == 1);
        runUntilAnswered();
        assertEquals(View.GONE, map.findViewById(R.id.btn_start_portal).getVisibility());
        end(map);
        assertTrue(uploads.get(1).contains("30.2703"));
        patrol100m(map, 30.2721);
        assertEquals(3, uploads.size());
        assertTrue(uploads.get(2).contains("30.2721"));
        assertFalse(uploads.get(2).contains("30.2703"));
    }

    @Test
    public void patrolLogAndEventAreRefusedIncompleteThenSubmitted() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = openPatrolMap(homeWithLocation("wangge1"));
        map.findViewById(R.id.btn_addNew).performClick();
        AddNewPatrolLogOrEventActivity add = Robolectric.buildActivity(AddNewPatrolLogOrEventActivity.class,
                nextStartedActivity()).setup().get();
        View sendLog = add.findViewById(R.id.btn_upload_log);
        assertEquals("请填写日志", toastAfterTap(sendLog));
        ((EditText) add.findViewById(R.id.edt_patrol_log)).setText("西溪路井盖缺失，已告知社区");
        assertEquals("提交成功", toastAfterTap(sendLog));
        assertEquals("", text(add, R.id.edt_patrol_log));

        add.findViewById(R.id.tv_tab_event).performClick();
        View sendEvent = add.findViewById(R.id.btn_upload_event);
        assertEquals("请填写事件详情", toastAfterTap(sendEvent));
        ((EditText) add.findViewById(R.id.edt_patrol_event)).setText("西溪路12号井盖缺失");
        assertEquals("请选择事件类型", toastAfterTap(sendEvent));
        add.findViewById(R.id.edt_eventtype).performClick();
        pickInPopup("民生服务");
        pickInPopup("市政设施");
        assertEquals("民生服务-市政设施", text(add, R.id.edt_eventtype));
        assertEquals("提交成功", toastAfterTap(sendEvent));

        shadowOf(map).clickMenuItem(R.id.menu_id_record);
        PatrolRecordActivity records = Robolectric.buildActivity(PatrolRecordActivity.class, nextStartedActivity()).setup().get();
        switchTab(records, "我的巡查日志");
        ListView logs = rowsOf(records.getWindow().getDecorView());
        View row = logs.getAdapter().getView(logs.getHeaderViewsCount(), null, logs);
        assertEquals("西溪路井盖缺失，已告知社区", text(row, R.id.tv_content));
        assertEquals("西溪社区第一网格巡查日志", text(row, R.id.tv_title));
    }

    /** From org level 20 (street) the records screen lists the patrols and logs of the grids below, with their people. */
    @Test
    public void streetLeaderBrowsesPatrolsAndLogsOfTheGrids() throws Exception {
        startServer();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn("xixi", "123456")).setup().get();
        home.findViewById(R.id.home_tab_work).performClick();
        runUntil(() -> rowWith(home.findViewById(R.id.gv_functions), "走访记录") >= 0);
        GridView grid = (GridView) home.findViewById(R.id.gv_functions);
        int tile = rowWith(grid, "走访记录");
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        PatrolRecordActivity records = Robolectric.buildActivity(PatrolRecordActivity.class, nextStartedActivity()).setup().get();

        ListView patrols = rowsOf(records.getWindow().getDecorView());
        View row = patrols.getAdapter().getView(patrols.getHeaderViewsCount(), null, patrols);
        assertEquals("张网格 西溪社区第一网格巡查", text(row, R.id.tv_title));
        assertEquals("里    程：350米", text(row, R.id.tv_distance));
        assertTrue(text(row, R.id.tv_duration).endsWith("分钟"));

        switchTab(records, "巡查日志");
        ListView logs = rowsOf(records.getWindow().getDecorView());
        row = logs.getAdapter().getView(logs.getHeaderViewsCount(), null, logs);
        assertEquals("张网格 西溪社区第一网格巡查日志", text(row, R.id.tv_title));
        assertEquals("西溪路沿线巡查，未发现异常", text(row, R.id.tv_content));
    }
}
