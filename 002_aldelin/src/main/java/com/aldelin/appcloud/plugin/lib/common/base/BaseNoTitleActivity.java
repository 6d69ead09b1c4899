/*
 * Plain Activity base that registers itself with ViewManager when created. When destroyed, it
 * cancels pending requests tagged with itself on two HTTP clients and then unregisters. The back
 * key passes through unless the static lock flag is set. Back-button handling goes through an
 * overridable onBack hook that does nothing by default.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.base.ViewManager;
import com.aldelin.appcloud.lib.common.api.IActivityExit;
import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;

/**
 * 无标题的Activity
 */
@Keep
public class BaseNoTitleActivity extends Activity implements IActivityExit {
    /**
     * This flag is static, so it is shared by every instance of this class.
     */
    private static boolean mLockBackPress = false;
    /**
     * 是否取消定时任务
     */
    private boolean mNotScheduleTimerTask;


    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * result is used.
     */
    protected <T extends View> T $(@IdRes int id) {
        return (T) super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        // Each cancel has its own try, so a failure in the first cannot skip the second or
        // super.onDestroy.
        try {
            HttpClientManager.getIns().cancel(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            OkHttpClientManager.cancelTag(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
        // The activity is removed from ViewManager only after the framework's destroy work has
        // finished.
        ViewManager.getInstance().finishActivity(this);

    }


    /**
     * 使用默认的返回监听器处理返回按钮.
     *
     * @param v 返回按钮.
     */
    public void onBack(View v) {
        // The two-argument onBack is empty here, so this call has no effect unless a subclass
        // overrides it.
        onBack(v, mBackClickListener);
    }

    /**
     * 默认的返回按钮处理监听器.
     */
    public View.OnClickListener mBackClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 返回按钮处理，默认为空实现，子类可重写.
     *
     * @param v             返回按钮.
     * @param clickListener 点击监听器.
     */
    public void onBack(View v, View.OnClickListener clickListener) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (!mLockBackPress) {
            super.onBackPressed();
        }
    }

    public void notScheduleTimerTask() {
        mNotScheduleTimerTask = true;
    }
}
