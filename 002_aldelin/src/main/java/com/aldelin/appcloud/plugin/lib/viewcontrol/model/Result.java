/*
 * Holds a validation outcome as either an error text or a string resource id. getError resolves
 * the id through the application instance, and showError toasts the result.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;

public class Result {

    private String error;
    /**
     * -1 means no resource id is set; when both are set, getError prefers the id over the text.
     */
    private int errorId = -1;

    public boolean isLegal(){
        return errorId == -1 && error == null;
    }

    public String getError() {
        if (errorId != -1) {
            return BaseApplication.getIns().getString(errorId);
        }
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError(int errorId) {
        this.errorId = errorId;
    }

    public void showError(){
        // The resolved error is toasted, whether it was set by text or by resource id.
        String message = getError();
        if(!StringUtils.isEmpty(message)){
            PluginToastUtils.showShortToast(message);
        }
    }
}
