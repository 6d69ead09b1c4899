package com.aldelin.appcloud.lib.common.asyncTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务：onPreExecute 在调用 execute 的线程上运行，doInBackground 在后台线程池中运行，
 * onPostExecute 回到主线程运行。每个任务只能执行一次。
 */
public abstract class BdAsyncTask<Params, Progress, Result> {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private boolean mExecuted;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BdAsyncTask<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (mExecuted) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed");
            }
            mExecuted = true;
        }
        onPreExecute();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
