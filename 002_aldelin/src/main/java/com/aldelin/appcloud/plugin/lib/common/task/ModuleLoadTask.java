/*
 * Shows a progress bar for the whole background step, which takes a package name. onPreExecute
 * shows the bar at zero. Progress pushed through changeProgress is published to the UI thread and
 * set on the bar. onPostExecute hides the bar and hands the outcome to the subclass's onResult.
 * refreshItem runs after every bar change so the subclass can redraw whatever holds the bar.
 * status is WORKING while the background step runs and returns to IDLE after onResult.
 */
package com.aldelin.appcloud.plugin.lib.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.aldelin.appcloud.host.lib.common.api.ProgressChangeListener;

/**
 * 模块加载异步任务Task
 *
 */
public abstract class ModuleLoadTask extends AsyncTask<String, Integer, Boolean> implements ProgressChangeListener {
    public static final int IDLE = 0;
    public static final int WORKING = 1;
    private int progress;
    private int status = 0;
    private ProgressBar progressBar;

    public ModuleLoadTask(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        status = IDLE;
        // 设置进度条
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            progress = 0;
            this.progressBar.setProgress(progress);
            refreshItem();
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        status = WORKING;
        // execute needs at least one argument, because params[0] is read without a length check.
        String pkgName = params[0];
        // The result is true only when the package name is non-empty.
        return TextUtils.isEmpty(pkgName) ? false : true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
            refreshItem();
        }
        onResult(aBoolean);
        status = IDLE;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressBar != null) {
            this.progressBar.setProgress(values[0]);
            refreshItem();
        }
    }

    public int getStatu() {
        return status;
    }

    @Override
    public void changeProgress(int value) {
        publishProgress(value);
    }

    /**
     * 启动模块结果回调方法
     *
     * @param aBoolean
     */
    protected abstract void onResult(boolean aBoolean);

    /**
     * 刷新显示项
     */
    protected abstract void refreshItem();
}
