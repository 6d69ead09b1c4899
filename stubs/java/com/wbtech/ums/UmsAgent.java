// Stand-in for the usage-analytics SDK's com.wbtech.ums.UmsAgent (not served by any registry).
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage analytics: records each event (logged, and counted in memory per event id). Nothing is
 * sent anywhere.
 */
public class UmsAgent {

    private static final String TAG = "UmsAgent";
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    public static void onEvent(Context context, String eventId) {
        int count;
        synchronized (COUNTS) {
            Integer old = COUNTS.get(eventId);
            count = old == null ? 1 : old + 1;
            COUNTS.put(eventId, count);
        }
        Log.i(TAG, "event " + eventId + " (" + count + ")"
                + (context != null ? " from " + context.getPackageName() : ""));
    }

    /**
     * How often the event was recorded in this process.
     */
    public static int getEventCount(String eventId) {
        synchronized (COUNTS) {
            Integer count = COUNTS.get(eventId);
            return count == null ? 0 : count;
        }
    }
}
