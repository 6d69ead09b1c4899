/*
 * Keeps the default host check behaviour and then adds user feedback: a toast when no update
 * exists, and the error message as a toast only when it is non-empty.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.update.sdk.impl.DefaultAppCheckwork;
import com.aldelin.ecommunity.MainApplication;

public class AppUpdateCheckwork extends DefaultAppCheckwork {

    @Override
    public void noUpdate() {
        super.noUpdate();
        ToastUtils.showShortToastSafe("没有更新");
    }

    @Override
    public void errorTip(String errorMsg) {
        super.errorTip(errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(MainApplication.getInstance(),
                    errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
