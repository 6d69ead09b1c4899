/*
 * Shows a dialog describing an available app update, taken from the "info" intent extra, and lets
 * the user either download the new APK or leave. The confirm button passes the resolved download
 * URL and a build-specific local path to FileDownloaderWidget, with this activity set as its
 * current activity. The other button finishes the activity, and onDestroy calls cancel on
 * FileDownloaderWidget.
 */
package com.aldelin.ecommunity.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.widgets.FileDownloaderWidget;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.ecommunity.R;
import com.aldelin.mobile.library.entity.MobileUpdate;

public class UpdateVersionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before any window content exists; the activity sets no
        // layout of its own and only hosts the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Expects a serializable MobileUpdate under the "info" key; a missing extra yields null,
        // and showUpdateDialog then shows nothing.
        MobileUpdate updateInformation = (MobileUpdate) getIntent()
                .getSerializableExtra("info");
        showUpdateDialog(updateInformation);
    }

    public void showUpdateDialog(final MobileUpdate mobileUpdate) {
        if (mobileUpdate != null) {
            // The local target is ROOT_STORAGE_PATH, then the build, an underscore and APK_NAME,
            // so with build 42 the file is named "42_" followed by APK_NAME.
            final String filePath = GlobalConstant.ROOT_STORAGE_PATH
                    + mobileUpdate.getBuild() + "_" + GlobalConstant.APK_NAME;
            View view = LayoutInflater.from(GlobalApplication.getInstance())
                    .inflate(R.layout.update_info, null);
            EditText btnItm_version = (EditText) view
                    .findViewById(R.id.update_version);
            EditText btnItm_content = (EditText) view
                    .findViewById(R.id.update_content);

            // Both fields are disabled so the version and release notes are read-only; their text
            // colour is then set to black explicitly.
            btnItm_version.setEnabled(false);
            btnItm_content.setEnabled(false);
            btnItm_version.setTextColor(Color.BLACK);
            btnItm_version.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            btnItm_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            btnItm_version.setText(mobileUpdate.getVersion());
            btnItm_content.setTextColor(Color.BLACK);
            btnItm_content.setText(mobileUpdate.getInformation());
            // The dialog is not cancelable, so it can only close through one of its two buttons.
            BaseDialog.Builder builder = new BaseDialog.Builder(this)
                    .setTitle(R.string.update_found_update)
                    .setDialogContentView(view).setCancelable(false)
                    .addButton(R.string.update_do_update, BaseDialog.CONFIRM_BUTTON_STYLE, new BaseDialog.Builder.OnDialogButtonClickListener() {
                        @Override
                        public boolean onDialogButtonClick(View view) {
                            // The update URL goes through URLManager.getRealUrl before the
                            // download starts; the file is written to the filePath computed above.
                            FileDownloaderWidget.newInstance()
                                    .setCurrActivity(UpdateVersionActivity.this).downloadFile(
                                    URLManager.getRealUrl(mobileUpdate
                                            .getUrl()), filePath);
                            return false;
                        }
                    }).addButton(R.string.update_next_update, BaseDialog.CANCEL_BUTTON_STYLE, new BaseDialog.Builder.OnDialogButtonClickListener() {
                        @Override
                        public boolean onDialogButtonClick(View view) {
                            // Skipping the update closes this activity, which in turn runs
                            // onDestroy.
                            finish();
                            return false;
                        }
                    });
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        FileDownloaderWidget.newInstance().cancel();
        super.onDestroy();
    }
}
