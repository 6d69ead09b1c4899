/*
 * Extends the update library's Update model with two plain string fields, an area code and an
 * error message, and adds no logic.
 */
package com.aldelin.appcloud.update.sdk.model;

import org.garrotra.framework.updatepluginlib.model.Update;

public class TqUpdate extends Update {
    private String areaCode;
    private String errorMsg;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
