// Stand-in for the outside update library's activity tracker (not served by any registry).
package org.garrotra.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities, so the library's dialogs can be shown over the one in front
 * and a forced update can close them all. Tracking starts with the first notifier or builder.
 */
public final class ActivityStack {

    private static boolean tracking;
    /** Live activities, the most recently created or resumed last. */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void ensureTracking() {
        if (tracking) {
            return;
        }
        Context context = Utils.getApplicationContext();
        if (!(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only creation, resume and destruction change which activity is in front.
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only creation, resume and destruction change which activity is in front.
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only creation, resume and destruction change which activity is in front.
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // No state of the tracker is kept across instances.
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
        tracking = true;
    }

    private static synchronized void moveToTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.add(activity);
    }

    private static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * The activity in front that is not finishing, or null.
     */
    public static synchronized Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
