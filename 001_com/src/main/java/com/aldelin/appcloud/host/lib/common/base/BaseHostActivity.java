/*
 * Provides a base Activity that registers itself with ViewManager on create and unregisters on
 * destroy. On destroy it also cancels HTTP requests tagged with the activity. Helpers bind a title
 * bar held in a caller-supplied view: title text, back arrow, right button and right image. Each
 * looks up its widget by a fixed id and does nothing if the view or widget is missing. After
 * finish, back presses are ignored for 700 ms unless notScheduleTimerTask was called first.
 */
package com.aldelin.appcloud.host.lib.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.api.IActivityExit;
import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class BaseHostActivity extends Activity implements IActivityExit {

    public ImageView mTitleLeft;
    public ImageView mRightIma;
    public Button mRightBtn;

    private TextView mTitleView;
    /**
     * Default handler used by onBack(View); it closes the activity.
     */
    public OnClickListener mBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    /**
     * Set only by notScheduleTimerTask; once true, finish skips the back-press lock.
     */
    private boolean mNotScheduleTimerTask;
    /**
     * Static, so one lock serves every instance: finishing one activity blocks back presses in
     * whichever one is showing next.
     */
    private static boolean mLockBackPress = false;

    /**
     * Return type is inferred from the assignment, so callers need no cast.
     */
    protected <T extends View> T $ (@IdRes int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Each cancel sits in its own try, so a failure in one still lets the other run and
        // super.onDestroy be reached.
        try {
            HttpClientManager.getIns().cancel(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            OkHttpClientManager.cancelTag(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
        ViewManager.getInstance().finishActivity(this);
    }

    /**
     * Looks the widget up again on every call and overwrites the field with the result.
     */
    private void initTitle(View v){
        if(null!=v){
            mTitleView = (TextView) v
                    .findViewById(R.id.titleName);

        }

    }
    private void initRightBtn(View v) {
        if (null != v) {
            mRightBtn = (Button) v.findViewById(R.id.right_btn);
        }
    }
    private void initRightIma(View v) {
        if (null != v) {
            mRightIma = (ImageView) v.findViewById(R.id.right_ima);
        }
    }

    /**
     * 设置标题头
     *
     * @param title 标题头
     * @param v  view
     */
    public void setTitle(String title, View v) {
        // Nothing happens when the view has no titleName widget; otherwise the text is set and the
        // title made visible.
        if (null != v) {
            initTitle(v);
            if (null != mTitleView) {
                mTitleView.setText(title);
                setTitleVisibility(v, View.VISIBLE);
            }
        }
    }
    /**
     * 右边文本
     */
    public void setRightBtn(String title, View v,OnClickListener listener) {
        if (null != v) {
            initRightBtn(v);
            if (null != mRightBtn) {
                mRightBtn.setText(title);
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setOnClickListener(listener);
            }
        }
    }
    /**
     * 设置标题头显示
     *
     * @param visibility 是否显示
     */
    public void setTitleVisibility(View v,int visibility) {
        if (null != v) {
            initTitle(v);
            if (null != mTitleView) {
                mTitleView.setVisibility(visibility);
            }
        }
    }

    public void onBack(View v) {
        onBack(v, mBackClickListener);
    }

    @Override
    public void finish() {
        super.finish();
        if (!mNotScheduleTimerTask) {
            // briefly ignore back presses after finishing
            mLockBackPress = true;
            // A new Timer runs its task on its own thread; the task cancels the timer after
            // clearing the lock, so the thread ends.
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
        // During the 700 ms after a finish the press is dropped, not queued.
        if (!mLockBackPress) {
            super.onBackPressed();
        }
    }

    public void onBack(View v, OnClickListener clickListener) {
        if (null != v) {
            mTitleLeft = (ImageView) v.findViewById(R.id.left_back);
            if (null != mTitleLeft) {
                mTitleLeft.setOnClickListener(clickListener);
                mTitleLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * v is not checked here; initRightIma skips the lookup when v is null, so an image view found
     * by an earlier call is reused.
     */
    public void setRightIma(View v, int resID,OnClickListener listener) {
        initRightIma(v);
        if (null != mRightIma) {
            mRightIma.setBackgroundResource(resID);
            mRightIma.setVisibility(View.VISIBLE);
            mRightIma.setOnClickListener(listener);
        }
    }



    @Override
    public void notScheduleTimerTask() {
        this.mNotScheduleTimerTask = true;
    }


}
