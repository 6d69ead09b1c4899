package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.patrol.PatrolTest;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.service.BaiduGpsService;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.patrol.GridPatrolWithMapActivity;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** While home is open and a patrol runs, the position upload (every two minutes) sends the track points to the server. */
@RunWith(RobolectricTestRunner.class)
public class GpsUploadTest extends AppTestBase {

    @Test
    public void trackPointsAreUploaded() throws Exception {
        startServer();
        HomeNewActivity home = PatrolTest.homeWithLocation("wangge1");
        GridPatrolWithMapActivity map = PatrolTest.openPatrolMap(home);
        map.findViewById(R.id.btn_start_portal).performClick();
        runUntil(() -> map.findViewById(R.id.btn_start_portal).getVisibility() == View.GONE);
        LocationClient.setSimulatedLocation(30.2710, 120.1200);
        LocationClient.setSimulatedLocation(30.2720, 120.1200);
        runUntil(() -> MyGlobalApplication.getInstance().latitude == 30.2720);
        String count = "/mobile/mobilePositionManage/countMobilePositions.action?positionType=automaticPosition";
        // the upload's next pass comes now instead of after its two minutes' sleep
        BaiduGpsService gps = ReflectionHelpers.getField(home, "mGpsService");
        gps.updateLocationThread.interrupt();
        runUntil(() -> !ask("wangge1", count).equals("{\"data\":0}"));
        assertEquals("{\"data\":1}", ask("wangge1", count));
    }
}
