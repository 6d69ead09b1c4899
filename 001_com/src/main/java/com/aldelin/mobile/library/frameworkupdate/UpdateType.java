/*
 * Base class for version-update checks. getVersionUpdate stores the callback and then runs the
 * subclass's doGetVersionUpdate. Failures reach the callback with null through createErrorListener
 * or doErrorCallback, so getVersionUpdate must run before either of them. showUpdateDialog
 * presents a found update and starts the APK download, and the static version helpers decide
 * whether a remote version is newer than the local one.
 */
package com.aldelin.mobile.library.frameworkupdate;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.widgets.FileDownloaderWidget;
import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.entity.MobileUpdate;

import java.io.File;

public abstract class UpdateType {
    /**
     * Set only by getVersionUpdate. The error paths call it without a null check.
     */
    UpdateVersionCallBack callBack;

    public void getVersionUpdate(UpdateVersionCallBack callBack) {
        this.callBack = callBack;
        doGetVersionUpdate();
    }

    public void showUpdateDialog(MobileUpdate mobileUpdate) {
        // No dialog is shown when there is no current activity to host it.
        if (Utils.currentActivity == null) {
            return;
        }
        String build = String.valueOf(mobileUpdate.getBuild());
        // The build value is joined into a file path, so any value carrying a directory part is
        // rejected here.
        if (!new File(build).getName().equals(build)) {
            return;
        }
        // For example, build 25 saves to ROOT_STORAGE_PATH + "25_" + APK_NAME.
        final String filePath = MyGlobalConstant.ROOT_STORAGE_PATH + build + "_" + MyGlobalConstant.APK_NAME;
        View view = LayoutInflater.from(MyGlobalApplication.getInstance()).inflate(R.layout.update_info, null);
        EditText btnItm_version = (EditText) view.findViewById(R.id.update_version);
        EditText btnItm_content = (EditText) view.findViewById(R.id.update_content);
        btnItm_version.setEnabled(false);
        btnItm_content.setEnabled(false);
        btnItm_version.setTextColor(Color.BLACK);
        btnItm_version.setGravity(Gravity.CENTER);
        btnItm_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        btnItm_version.setText(mobileUpdate.getVersion());
        btnItm_content.setTextColor(Color.BLACK);
        btnItm_content.setText(mobileUpdate.getInformation());

        // setCancelable(false) is passed to the builder, and the dialog offers two choices: update
        // now or update later.
        BaseDialog.Builder builder = new BaseDialog.Builder(Utils.currentActivity).setTitle(R.string.update_found_update)
                .setDialogContentView(view).setCancelable(false)
                .addButton(R.string.update_do_update, BaseDialog.CONFIRM_BUTTON_STYLE, new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        // The update URL is resolved through URLManager before the download to the
                        // build-specific path begins.
                        FileDownloaderWidget.newInstance().downloadFile(URLManager.getRealUrl(mobileUpdate.getUrl()),filePath);
                        return false;
                    }
                }).addButton(R.string.update_next_update,  BaseDialog.CANCEL_BUTTON_STYLE, new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        return false;
                    }
                });
        builder.show();
    }

    protected abstract void doGetVersionUpdate();

    public abstract void showToastWithOutNewVersion();

    public interface UpdateVersionCallBack{
        void checkVersion(MobileUpdate mobileUpdate);
    }

    /**
     * Returns true only when the remote version is newer than the installed app version. A missing
     * local version, a remote version starting with "999", or a parse failure gives false.
     */
    public static boolean compareVersionNum(MobileUpdate updateInformation) {
        final String localVersionStr = DeviceUtils.getAppVersion(Utils.getHostContext());
        if (localVersionStr != null) {
            final String remoteVersionStr = updateInformation.getVersion();
            if(!remoteVersionStr.startsWith("999")){
                try {
                    return compareVersion(localVersionStr, remoteVersionStr);
                } catch (Exception e) {
                    Logger.Log(e);
                }
            }
        }
        return false;
    }

    public static boolean compareVersion(String localVersionStr, String remoteVersionStr) throws Exception {
        final String[] localVersionStrs = localVersionStr.split("\\.");
        final String[] remoteVersionStrs = remoteVersionStr.split("\\.");

        if (localVersionStrs.length == 4 & remoteVersionStrs.length == 4) {
            if (localVersionStrs[2].equals(remoteVersionStrs[2]) == false) {
                return false;
            }
        } else {
            return false;
        }
        final int maxLength = Math.max(localVersionStrs.length, remoteVersionStrs.length);
        int local = 0;
        int remote = 0;
        // After the length check both arrays have four parts, so the zero padding never applies.
        // Integer.valueOf throws on non-numeric parts, and callers catch that.
        for (int i = 0; i < maxLength; i++) {
            local = i < localVersionStrs.length ? Integer.valueOf(localVersionStrs[i]) : 0;
            remote = i < remoteVersionStrs.length ? Integer.valueOf(remoteVersionStrs[i]) : 0;
            if (local > remote) {
                return false;
            } else if (local < remote) {
                return true;
            }
        }
        // Equal versions give false.
        return false;
    }

    /**
     * Returns true when ver1 is newer than ver2, treating ver2 as the local side; any exception
     * gives false.
     */
    public boolean compareVersionNum(MobileUpdate ver1, MobileUpdate ver2) {
        boolean value = false;
        try {
            value = compareVersion(ver2.getVersion(), ver1.getVersion());
        } catch (Exception e) {
            Logger.Log(e);
        }
        return value;
    }

    /**
     * On a Volley error, reports "no update" to the callback with null and logs the error.
     */
    public Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.checkVersion(null);
                Logger.Log(error);
            }
        };
    }

    /**
     * Reports a failed check to the stored callback as a null update.
     */
    public void doErrorCallback() {
        callBack.checkVersion(null);
    }
}
