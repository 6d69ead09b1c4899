package com.aldelin.appcloud.host.lib.common.rxresult;

import android.app.Activity;
import android.content.Intent;

/**
 * A class stores information of ActivityResult
 */
public class Result {

    /**
     * Intent with returned values
     */
    public Intent data;

    /**
     * Request code of startActivityForResult()
     */
    public int requestCode;

    /**
     * Result code returned by the activity
     */
    public int resultCode;

    /**
     * data may be null when the activity returned no intent.
     */
    public Result(Intent data, int requestCode, int resultCode) {
        this.data = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    /**
     * True only for RESULT_OK; RESULT_CANCELED and custom codes give false.
     */
    public boolean isOK() {
        return resultCode == Activity.RESULT_OK;
    }

}
