/*
 * Hosts one event screen fragment inside R.id.fragment_container and passes activity-level input
 * on to it; the integer "tag" intent extra picks which fragment. onCreate reuses a fragment found
 * under TAG, or builds one through getEventFragment, which also sets the tag field. Only then does
 * it run the permission check for the add, cache, linkage and service kinds. Back and Home keys go
 * through back(), which asks for confirmation when the fragment is an EventAddFrgm or an
 * EventDetailFrgm in edit mode. Clicks and activity results go to the fragment, and a
 * FinishActivityEvent received on the main thread closes the screen.
 */
package com.aldelin.ecommunity.plugin.issue.event.process;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.component.BaseEventBusActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventAddForCacheFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventAddForLinkageFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventAddForServiceFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventAddForShortNoteFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventAddFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventDetailForWeChatFrgm;
import com.aldelin.ecommunity.plugin.issue.event.fragments.EventDetailFrgm;
import com.aldelin.ecommunity.plugin.issue.eventbus.FinishActivityEvent;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseEventEditActi extends BaseEventBusActivity implements View.OnClickListener {

    /**
     * Fragment-manager tag under which the hosted fragment is added, so onCreate can find it again
     * after the activity is recreated.
     */
    private static final String TAG = "BaseEventEditActi";
    /**
     * Values expected in the "tag" intent extra; no constant uses 0x02, and 0x02, 0 or any other
     * unlisted value falls to the default branch of getEventFragment.
     */
    public static final int TAG_EVENT_Add = 0x01;
    public static final int TAG_EVENT_Detail = 0x03;
    public static final int TAG_EVENT_Cache = 0x04;
    public static final int TAG_EVENT_ShortNote = 0x05;
    public static final int TAG_EVENT_WECHAT = 0x06;
    public static final int TAG_EVENT_SERVICE = 0x07;
    public static final int TAG_EVENT_LINKAGE = 0x08;

    public static final String KEY_DEAL_STATUS = "deal_status";

    /**
     * Kind of screen read from the intent; it is assigned only inside getEventFragment, so it
     * stays 0 when an existing fragment is reused.
     */
    private int tag;
    private BaseEventFragment baseEventFragment;
    /**
     * Starts false and is set to true on the toolbar, exit-dialog and FinishActivityEvent exit
     * paths, just before finish().
     */
    public boolean isNormalBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String fragment_save_Tag = "Android:support:fragments";
        // Drops the entry stored under this key from the saved bundle; this has to happen before
        // super.onCreate reads the bundle to change what the superclass sees.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(fragment_save_Tag)) {
                savedInstanceState.remove(fragment_save_Tag);
            }
        }
        super.onCreate(savedInstanceState);

        //软键盘出现方式: 不改变布局大小，平移窗口使输入框可见
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.event_activity_fragment);

        // Toolbar navigation hides the keyboard for the clicked view and leaves without the
        // confirmation that back() may show.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.hideSoftInputFromWindow(v);
                isNormalBack = true;
                finish();
            }
        });


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looks for a fragment added earlier under TAG; a new one is created and added only when
        // none is found.
        baseEventFragment = (BaseEventFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (baseEventFragment == null) {
            baseEventFragment = getEventFragment();
            fragmentTransaction.add(R.id.fragment_container, baseEventFragment, TAG);
            fragmentTransaction.commit();

            // Must follow getEventFragment, which sets tag; detail, WeChat and short-note screens
            // skip the permission check.
            if (tag == TAG_EVENT_Add || tag == TAG_EVENT_Cache || tag == TAG_EVENT_LINKAGE || tag == TAG_EVENT_SERVICE) {
                unGrantedPermission();
            }
        }

    }

    /**
     * 6.0 动态申请权限
     */
    private void unGrantedPermission() {
        // From API 23 only the still-denied permissions are requested at run time, with request
        // code 11; below it the user is only told which ones are missing.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

            String[] needRequestPermission = needPermission(permission);
            // needPermission returns null only for null input, so the length check is what skips
            // the request when all three are granted.
            if (needRequestPermission != null && needRequestPermission.length > 0) {
                ActivityCompat.requestPermissions(this, needRequestPermission, 11);
            }
        } else {
            //6.0以下只提示用户去设置中开启未授予的权限
            StringBuilder unGranted = new StringBuilder();
            if (unGrantedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                unGranted.append("存储权限，");
            }
            if (unGrantedPermission(Manifest.permission.RECORD_AUDIO)) {
                unGranted.append("获取录音权限，");
            }
            if (unGrantedPermission(Manifest.permission.CAMERA)) {
                unGranted.append("摄像头权限， ");
            }
            // Example: with storage and camera denied, the message names those two and goes to
            // showSMDialog; with nothing denied, DeviceUtils.getPhoneImsi is called instead.
            if (unGranted.toString().length() > 0) {
                String message = "未允许" + unGranted.toString() + " 请前往设置->应用管理，开启对应权限";
                showSMDialog(message);
            } else {
                DeviceUtils.getPhoneImsi(this);
            }

        }
    }

    /**
     * 6.0以上需要动态申请权限，返回尚未授予的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private String[] needPermission(String[] permissions) {
        // Stays null only when permissions is null; otherwise the result is an array, empty when
        // everything is granted. Example: with only CAMERA granted, input order gives
        // WRITE_EXTERNAL_STORAGE then RECORD_AUDIO.
        String[] result = null;
        if (permissions != null) {
            List<String> needRequestPermissionList = new ArrayList<String>();
            for (String p : permissions) {
                int s = checkSelfPermission(p);
                if (PackageManager.PERMISSION_GRANTED != s) {
                    needRequestPermissionList.add(p);
                }
            }
            result = needRequestPermissionList.toArray(new String[]{});
        }
        return result;
    }


    /**
     * 6.0 以下检查权限是否未授予
     */
    private boolean unGrantedPermission(String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 某些权限被拒绝
     */
    public void showSMDialog(String message) {
        if (StringUtils.isEmpty(message)) return;
        final String messageString = message;
        // The dialog is posted on the toolbar with a 500 ms delay rather than built at once;
        // confirm opens the system accessibility settings screen, and cancel has no listener.
        getToolBar().postDelayed(new Runnable() {
            @Override
            public void run() {
                new BaseDialog.Builder(getActivity())
                        .setTitle(getActivity().getString(R.string.event_tip))
                        .setMessage(messageString)
                        .addPositiveButton(getActivity().getString(R.string.event_confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                startActivity(intent);//向设置界面跳转
                                return false;
                            }
                        })
                        .addNegativeButton(getActivity().getString(R.string.event_cancel), null).show();
            }
        }, 500);

    }

    public BaseEventFragment getEventFragment() {
        // Side effect: stores the extra in tag, which the permission check in onCreate and getTag
        // rely on; a missing extra gives 0.
        tag = getIntent().getIntExtra("tag", 0);
        switch (tag) {
            case TAG_EVENT_Add:
                return new EventAddFrgm();
            case TAG_EVENT_Cache:
                return new EventAddForCacheFrgm();
            case TAG_EVENT_LINKAGE:
                return new EventAddForLinkageFrgm();
            case TAG_EVENT_Detail:
                // Reads key_is_new_add_issue, false when absent; the default branch builds the
                // same fragment for 0 and for unlisted tags.
                return EventDetailFrgm.instance(getIntent().getBooleanExtra("key_is_new_add_issue", false));
            case TAG_EVENT_WECHAT:
                return new EventDetailForWeChatFrgm();
            case TAG_EVENT_SERVICE:
                return new EventAddForServiceFrgm();
            case TAG_EVENT_ShortNote:
                return new EventAddForShortNoteFrgm();
            default:
                return EventDetailFrgm.instance(getIntent().getBooleanExtra("key_is_new_add_issue", false));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getTag() {
        return tag;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Home are both consumed through back(); every other key keeps the superclass
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }

        return back();
    }

    /**
     * Always returns true. instanceof also matches subclasses, so any EventAddFrgm subtype gets
     * the confirmation dialog; an EventDetailFrgm asks only while isEdit is set, and every other
     * fragment finishes at once.
     */
    public boolean back() {
        if (baseEventFragment instanceof EventAddFrgm) {
            showExitDialog();
        } else if (baseEventFragment instanceof EventDetailFrgm) {
            if (((EventDetailFrgm) baseEventFragment).isEdit) {
                showExitDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
        return true;
    }

    public void showExitDialog() {
        // Continue-to-edit has no listener; confirming sets RESULT_CANCELED for the caller, marks
        // a normal back, then finishes.
        new BaseDialog.Builder(this)
                .setMessage(R.string.event_back_or_not)
                .setTitle(R.string.event_tip)
                .addNegativeButton(PluginInnerUtils.getString(R.string.event_continue_to_edit), null)
                .addPositiveButton(PluginInnerUtils.getString(R.string.event_back_up), new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        setResult(RESULT_CANCELED);
                        isNormalBack = true;
                        finish();
                        return false;
                    }
                }).create().show();
    }

    public void submitSuccess() {
        // Only an EventDetailFrgm is notified; for every other fragment kind this does nothing.
        if (baseEventFragment instanceof EventDetailFrgm) {
            ((EventDetailFrgm) baseEventFragment).submitSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards every click to the fragment set in onCreate, so it relies on onCreate having
        // run.
        baseEventFragment.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivityEvent event) {
        // Delivered on the main thread per ThreadMode.MAIN; any non-null event closes the screen
        // as a normal back.
        if (event != null) {
            isNormalBack = true;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first, then every result goes to the fragment whatever its
        // requestCode.
        baseEventFragment.onActivityResult(requestCode, resultCode, data);
    }
}
