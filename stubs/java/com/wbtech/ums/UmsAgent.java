// Stand-in for the usage-analytics SDK's com.wbtech.ums.UmsAgent (not served by any registry).
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

/**
 * Usage analytics: records each event in the log. Nothing is sent anywhere.
 */
public class UmsAgent {

    private static final String TAG = "UmsAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId
                + (context != null ? " from " + context.getPackageName() : ""));
    }
}
