/*
 * A background loop that asks AddPositionForProvinceUtils to upload pending automatic track points
 * every two minutes while submit stays true. Setting stopSubmit skips uploads without ending the
 * loop.
 */
package com.aldelin.ecommunity.plugin.home.util;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.mobile.library.dao.GreenDaoManager;

import java.util.List;

public class UpdateLocationThread extends Thread {
    public boolean submit = true;

    public boolean stopSubmit = false;

    @Override
    public void run() {
        super.run();
        while (submit) {
            // With a known coordinate, an upload runs only once tracking has a start time. Without
            // one, it runs only if unsent points exist for the current startLocTime.
            if (GlobalApplication.getInstance().latitude > 0
                    && GlobalApplication.getInstance().longtitude > 0 && !stopSubmit) {
                if (GlobalApplication.getInstance().startLocTime > 0) {

                    AddPositionForProvinceUtils.uploadPositionByProvice(null,null);
                }
            } else {
                List<LocUnReachInfo> locsList = null;
                locsList = GreenDaoManager.getInstance().getDaoSession()
                        .getLocUnReachInfoEntityDao()
                        .getPatorlLocationNotUploadList(GlobalApplication.getInstance().startLocTime + "");

                if (locsList.size() > 0 && !stopSubmit)
                    AddPositionForProvinceUtils.uploadPositionByProvice(null,null);
            }
            try {
                // Waits 120000 ms. An interrupt is printed and the loop continues, so only
                // clearing submit ends it.
                Thread.sleep(2 * 60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
