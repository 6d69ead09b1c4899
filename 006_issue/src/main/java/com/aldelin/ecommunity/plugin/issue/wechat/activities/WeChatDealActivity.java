/*
 * Hosts a single event-detail fragment and routes back presses, activity results and clicks to it.
 * onCreate attaches the fragment from getEventFragment, or reuses the one found under TAG after
 * recreation; a back press asks for confirmation before finishing with RESULT_CANCELED.
 */
package com.aldelin.ecommunity.plugin.issue.wechat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventDetailForWeChatFrgm;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventFragment;

public class WeChatDealActivity extends BaseNewActivity implements View.OnClickListener {
    private static final String TAG = "BaseEventEditActi";
    /**
     * Set in onCreate, so the forwarding methods below rely on onCreate having run.
     */
    private BaseEventFragment baseEventFragment;

    public static final int REQUESTCODE = 0x01;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.event_activity_fragment);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // After a configuration change the framework restores the fragment, so looking it up by
        // TAG first avoids adding a second copy.
        baseEventFragment = (BaseEventFragment) fragmentManager.findFragmentByTag(TAG);
        if (baseEventFragment == null) {
            baseEventFragment = getEventFragment();
            ft.add(R.id.fragment_container, baseEventFragment, TAG);
            ft.commit();
        }
    }

    @Override
    public int getTitleResourceID() {
        return R.string.event_add_issue;
    }

    /**
     * Factory for the hosted fragment; each call returns a new one, and onCreate calls it only
     * when none was restored.
     */
    public BaseEventFragment getEventFragment() {
        return new EventDetailForWeChatFrgm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed here so the confirmation dialog decides whether the activity
            // closes.
            case KeyEvent.KEYCODE_BACK:
                result = true;
                back();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void back() {
        showExitDialog();
    }

    public void showExitDialog() {
        BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(this)
                .setMessage("是否返回？")
                .setTitle("提示")
                .addNegativeButton("继续编辑", null)
                .addPositiveButton("返回上层", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        // The caller receives RESULT_CANCELED from this exit.
                        setResult(RESULT_CANCELED);
                        finish();
                        return false;
                    }
                });

        dialogBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseEventFragment != null) {
            // Results reach the fragment with the same request and result codes.
            baseEventFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views that use this activity as their listener are handled by the fragment.
        baseEventFragment.onClick(v);
    }
}
