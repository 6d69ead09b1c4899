package com.aldelin.appcloud.host.lib.common.rxresult;

import android.content.Intent;

/**
 * Holds the intent and request code for a startActivityForResult call
 */
public class Request {

    public Intent intent;
    public int code;

    /**
     * Pairs the intent with the request code that its result will be matched against.
     */
    public Request(Intent intent, int code) {
        this.intent = intent;
        this.code = code;
    }
}
