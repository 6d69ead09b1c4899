package com.aldelin.appcloud.plugin.lib.common.base;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldelin.appcloud.host.lib.common.base.ViewManager;
import com.aldelin.appcloud.lib.common.api.IActivityExit;
import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 插件页面的 AppCompat 基类：内容上方放一条 Toolbar 作为 ActionBar（应用主题没有 ActionBar），
 * 返回箭头默认显示；页面自己实现 Toolbar.OnMenuItemClickListener 时，菜单点击只交给它；
 * 页面登记到 ViewManager 以便统一关闭，销毁时取消本页发出的网络请求；
 * 页面结束后的短时间内忽略返回键，避免一次点击连续关闭多个页面。
 */
@Keep
public class BaseAppCompatActivity extends AppCompatActivity implements IActivityExit {

    /**
     * 是否取消 finish 之后的返回键锁定
     */
    protected boolean mNotScheduleTimerTask;
    /**
     * Static, so a lock set while one page finishes also blocks the back key on the page below.
     */
    private static boolean mLockBackPress = false;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = createToolbar();
        root.addView(mToolbar);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width, 0, 1f);
        root.addView(view, contentParams);
        super.setContentView(root);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (this instanceof Toolbar.OnMenuItemClickListener) {
            final Toolbar.OnMenuItemClickListener own = (Toolbar.OnMenuItemClickListener) this;
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The activity's own handler is the whole dispatch (its registered fragments,
                    // then its onOptionsItemSelected), so an item is handled once.
                    return own.onMenuItemClick(item);
                }
            });
        }
    }

    private Toolbar createToolbar() {
        Toolbar toolbar = new Toolbar(this);
        TypedArray a = obtainStyledAttributes(new int[]{
                android.support.v7.appcompat.R.attr.actionBarSize,
                android.support.v7.appcompat.R.attr.colorPrimary});
        int height = a.getDimensionPixelSize(0, (int) (56 * getResources().getDisplayMetrics().density));
        int color = a.getColor(1, Color.rgb(0x1f, 0x82, 0xc6));
        a.recycle();
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        toolbar.setBackgroundColor(color);
        toolbar.setTitleTextColor(Color.WHITE);
        return toolbar;
    }

    /**
     * @return 页面顶部的 Toolbar；setContentView 之前为 null
     */
    public Toolbar getToolBar() {
        return mToolbar;
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Each cancel is guarded on its own, so a failure in one client still lets the other run.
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
        ViewManager.getInstance().finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (!mNotScheduleTimerTask) {
            mLockBackPress = true;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mLockBackPress = false;
                    timer.cancel();
                }
            }, 700);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mLockBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    public void notScheduleTimerTask() {
        mNotScheduleTimerTask = true;
    }
}
