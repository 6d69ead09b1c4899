/*
 * Checks for an app update by fetching the version list for all areas, or the GuangXi list when
 * the current region is GuangXi. Gson parses the response into a GridPage of MobileUpdate rows.
 * selectTargetVersion picks the first row that compareVersion accepts against the installed app
 * version and hands it to the inherited callBack.checkVersion. Network failures go to
 * doErrorCallback instead. selectTargetVersion is static, so PropertyUpdate reuses it for its
 * fallback request.
 */
package com.aldelin.mobile.library.frameworkupdate;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AreaOrgUpdate extends UpdateType {
    @Override
    public void doGetVersionUpdate() {
        // Boxed resource id, unboxed with intValue when the URL is looked up.
        Integer actionRes = R.string.action_update_version_all;
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            actionRes = R.string.action_update_version_guangxi;
        }
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(actionRes.intValue()), null, "",
                new HttpExecutor.Callback() {
                    @Override
                    public void onResultAccept(String content, int requestCode) {
                        // If parsing or selection throws, the exception is only logged and
                        // checkVersion is not called, so the caller gets neither a result nor an
                        // error callback.
                        try {
                            Type listType = new TypeToken<GridPage<MobileUpdate>>() {
                            }.getType();
                            // Dates in the response are read in yyyy-MM-dd form.
                            GridPage<MobileUpdate> gridPage = new GsonBuilder()
                                    .setDateFormat("yyyy-MM-dd").create().fromJson(content,
                                            listType);
                            callBack.checkVersion(selectTargetVersion(gridPage));
                        } catch (JsonSyntaxException e) {
                            Logger.printStackTrace(e);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponseAccept(String content, int code) {
                        doErrorCallback();
                        Logger.d(content);
                    }
                }, false, this, 1000);
    }

    /**
     * Does nothing, so no message appears when no newer version is found.
     */
    @Override
    public void showToastWithOutNewVersion() {

    }

    /**
     * Returns the first row, in server order, for which compareVersion with the installed version
     * returns true. It returns null for a null page, an empty page or no match. Any exception,
     * including one from reading the logged-in user's organization, is caught and also gives null.
     */
    public static MobileUpdate selectTargetVersion(GridPage<MobileUpdate> gridPage) {
        MobileUpdate uInfo = null;
        if (gridPage != null) {
            try {
                if (gridPage.getRows().size() > 0) {
                    List<MobileUpdate> allDifferVersion = new ArrayList<MobileUpdate>();
                    Organization organization = DataCache.LoginUser.getUserBelongOrg();
                    String orgName = organization.getDepartmentNo();
                    for (MobileUpdate m : gridPage.getRows()) {
                        if (compareVersion(DeviceUtils.getAppVersion(Utils.getHostContext()),
                                m.getVersion())) {
                            return m;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uInfo;
    }


}
