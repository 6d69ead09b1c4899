/*
 * Tracks the app's live activities in a stack ordered by their latest lifecycle event, and lets
 * callers finish them. A registered Application sends lifecycle events to the inner
 * ActivityLifecycle. It moves each created, started or resumed activity to the top and drops it
 * once destroyed. The singleton wraps that callback object so callers can read the foreground
 * activity, finish everything or everything but the top, or end the process. registerApp has to
 * run before the stack holds anything.
 */
package com.aldelin.mobile.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldelin.appcloud.lib.common.api.IActivityExit;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.Iterator;
import java.util.Stack;

public class ActivityManager {
    private static ActivityManager instance;

    private ActivityLifecycle mActivityLifecycle = new ActivityLifecycle();

    private ActivityManager() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * first callers from each building one.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public Activity foregroundActivity() {
        return mActivityLifecycle.foregroundActivity();
    }

    public void registerApp(Application app) {
        mActivityLifecycle.register(app);
    }

    public void unregisterApp(Application app) {
        mActivityLifecycle.unregister(app);
    }

    public void finishAll() {
        mActivityLifecycle.finishAll();
    }

    public void finishOtherActivities() {
        mActivityLifecycle.finishOtherActivities();
    }

    /**
     * Every tracked activity is finished before the process ends with status 0, so code after this
     * call does not run.
     */
    public void exitApp() {
        finishAll();
        System.exit(0);
    }

    /**
     * Returns the live stack itself, so any change a caller makes alters what foregroundActivity
     * and the finish methods see.
     */
    public Stack<Activity> getActivityStack() {
        return mActivityLifecycle.mStack;
    }

    private static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private final Stack<Activity> mStack = new Stack<>();

        public ActivityLifecycle() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Create, start and resume all call setTopActivity, so the activity with the latest of
            // these events sits on top; Utils is told of the current activity on create and resume
            // but not on start.
            setTopActivity(activity);// 置顶Activity
            Utils.setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
            Utils.setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Pause and stop leave the stack unchanged, so a stopped activity stays tracked until it
         * is destroyed.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mStack.contains(activity)) {
                mStack.remove(activity);
            }
        }

        private void register(Application app) {
            if (app != null) {
                app.registerActivityLifecycleCallbacks(this);
            }
        }

        Activity foregroundActivity() {
            // Returns null on an empty stack, because peek would throw EmptyStackException there.
            return mStack.empty() ? null : mStack.peek();
        }

        void finishAll() {
            finishActivities(mStack);
        }

        /**
         * Pops the top activity, finishes and clears the rest, then pushes the top back, leaving
         * exactly one entry; for example [A, B, C] finishes A and B and ends as [C].
         */
        void finishOtherActivities() {
            if (mStack.size() > 0) {
                Activity topActivity = mStack.pop();
                finishActivities(mStack);
                if (topActivity != null) {
                    mStack.push(topActivity);
                }
            }
        }

        private void finishActivities(Stack<Activity> activities) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                // Activities that are already finishing are skipped, so doExtra and finish run at
                // most once for each activity per call.
                if (activity != null && !activity.isFinishing()) {
                    doExtra(activity);
                    activity.finish();
                }
            }
            // Clears the tracked stack itself, not only the list passed in; both callers pass that
            // same stack, and every entry is dropped even if it was skipped above.
            mStack.clear();
        }

        public void unregister(Application app) {
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(this);
            }
        }

        /**
         * Before finish, an activity implementing IActivityExit gets notScheduleTimerTask.
         */
        private void doExtra(Activity activity) {
            //结束activity倒计时
            if (null != activity && activity instanceof IActivityExit) {
                ((IActivityExit) activity).notScheduleTimerTask();
            }
        }

        /**
         * A new activity is pushed, one already present below the top is moved up, and the current
         * top is left alone, so no activity appears twice; resuming A in [A, B] gives [B, A].
         */
        private void setTopActivity(Activity activity) {
            if (!mStack.contains(activity))
                mStack.push(activity);
            else if (mStack.peek() != activity) {
                mStack.remove(activity);
                mStack.push(activity);
            }
        }
    }
}
