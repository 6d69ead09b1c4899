package com.aldelin.appcloud.host.lib.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面管理：记录已创建、尚未销毁的 Activity
 */
public class ViewManager {

    private static ViewManager sInstance;

    private final Stack<Activity> mActivityStack = new Stack<Activity>();

    private ViewManager() {
    }

    public static synchronized ViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new ViewManager();
        }
        return sInstance;
    }

    /**
     * 登记一个新创建的 Activity
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 移除并结束指定的 Activity；已在结束中的只移除
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
