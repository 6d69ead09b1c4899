/*
 * Startup screen that preloads plugins on a worker thread, shows progress from event-bus events,
 * and then opens a login activity inside a settings plugin through RePlugin. The preload outcome
 * comes back to the main thread as a Handler message: a result leads to gotoNextActivity, while a
 * failure only shows the error. gotoNextActivity is also triggered by an EventSdkInit event with
 * initState 1000 and by two buttons of the network dialog. If the plugin activity will not start,
 * it retries with growing delays, and after five attempts it shows error buttons that can kill the
 * process. The isFinished flag, set in finish, blocks later navigation.
 */
package com.aldelin.ecommunity.common.view.module.enter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPreloadPlugin;
import com.aldelin.appcloud.host.lib.common.eventbus.EventSdkInit;
import com.aldelin.appcloud.host.lib.common.replugin.PreloadPlugins;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.ecommunity.MainApplication;
import com.aldelin.ecommunity.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.replugin.MyPluginUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    /**
     * Preference key set to true by the "never remind" button of showNoIntenetDialog.
     */
    private static final String KEY_IGNORE_NET_SETTING = "preferences_key_apn_setting";

    /**
     * Flags that tell showNoIntenetDialog which settings screen to open; NETWORKSETTING is also
     * the request code used for the permission request.
     */
    private static final int NETWORKSETTING = 0;
    private static final int APNSETTING = 1;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    SharedPreferences sharedPreferences;
    private static String TAG = "ddddd";
    private TextView loadingText;
    private Button checkVersionButton;
    private Button reOpen;
    private View errorButton;
    /**
     * On Android M and later, scans PERMISSIONS and, at the first one not granted, requests the
     * whole array at once with request code NETWORKSETTING, then stops scanning; earlier versions
     * request nothing.
     */
    protected void judgPermissions() {
         /*
         * 第 2 步: 检查是否有相应的权限
         * 第 3.1 步: 如果没有权限, 则进行提示请求.
         * 第 3.1.1 步: 请求权限有一个权限对话框, 是否允许由用户选择, APP能做的只有发起请求.
         * 第 3.1.2 步: 用户对权限请求做出响应, 系统会回调 onRequestPermissionsResult()
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                int permissionCheck = ActivityCompat.checkSelfPermission
                        (WelcomeActivity.this,
                                permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WelcomeActivity.this,
                            PERMISSIONS, NETWORKSETTING);
                    break;
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 means no preload result came back; obj is the exception message, or an
                // empty string if preloadplugins returned null without throwing. Only the text and
                // a toast change here, and navigation does not go on.
                case 0:
                    if (loadingText != null)
                        loadingText.setText("插件加载失败:" + msg.obj);
                    ToastUtils.showShortToast("重新加载...");
                    //插件加载失败
                    break;
                case 1:
                    PreloadPlugins.PreloadResult r = (PreloadPlugins.PreloadResult) msg.obj;
                    // An empty r.result means every plugin loaded; otherwise the failed ones are
                    // listed, but navigation goes on in both cases.
                    String show = (!StringUtils.isEmpty(r.result)) ? "加载失败的插件:" + r.result : "插件全部加载成功";
                    if (loadingText != null)
                        loadingText.setText(show);

                    gotoNextActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens first, so even the early-return path below is paired with the
        // unregister in onDestroy.
        EventDispatchManager.instance().register(this);
        this.setContentView(R.layout.new_welcome);
        judgPermissions();

        loadingText = (TextView) findViewById(R.id.loading_text);
        ApplicationInfo applicationInfo = null;
        try {
            // Reads the host's PRODUCT_FLAVOR_NAME meta-data; only the "wenzhou" flavor gets black
            // loading text.
            applicationInfo = Utils.getHostContext().getPackageManager().getApplicationInfo(Utils.getHostContext().getPackageName(), PackageManager.GET_META_DATA);
            String flavorName = applicationInfo.metaData.getString("PRODUCT_FLAVOR_NAME");
            if (!TextUtils.isEmpty(flavorName) && "wenzhou".equals(flavorName)) {
                loadingText.setTextColor(Color.BLACK);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        errorButton = findViewById(R.id.errorButtons);
        checkVersionButton = (Button) findViewById(R.id.checkversion);
        reOpen = (Button) findViewById(R.id.reOpen);
        // The error buttons stay hidden until gotoNextPageRunnabel reaches the retry limit.
        if (errorButton != null)
            errorButton.setVisibility(View.GONE);
        if (checkVersionButton != null)
            checkVersionButton.setOnClickListener(this);
        if (reOpen != null)
            reOpen.setOnClickListener(this);
        // 应用已在运行时再次从桌面启动，直接关闭，防止出现两个实例
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance());
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        RazorAgent.onFetchLog("app_launcher", "正在装载插件...");

        ThreadUtil.executThread(new Runnable() {
            @Override
            public void run() {
                String error = "";
                PreloadPlugins.PreloadResult r = null;
                try {
                    r = PreloadPlugins.preloadplugins();
                } catch (Exception e) {
                    error = e.getMessage();
                }
                Message m = new Message();
                // The outcome is handed to the handler instead of touching views here, because
                // this runs on the ThreadUtil worker and views may only be updated on the main
                // thread.
                m.what = (r == null) ? 0 : 1;
                m.obj = (r == null) ? error : r;
                WelcomeActivity.this.handler.sendMessage(m);
            }
        });

    }

    /**
     * 判断有没有指定权限
     *
     * @param permission 权限名称
     * @return 有则返回true
     */
    private boolean queryPermission1(String permission) {
        // Returns true only when checkCallingOrSelfPermission reports PERMISSION_GRANTED, so the
        // answer covers the calling process or this app.
        Log.v("queryPermission", "queryPermission__" + permission);
        PackageManager pm = getPackageManager();
        int perm = checkCallingOrSelfPermission(permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private boolean queryPermission(String permission) {
        PackageManager pm = getPackageManager();
        // Asks the PackageManager about the package of GlobalApplication's instance, not about the
        // calling process.
        return (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, GlobalApplication.getInstance().getPackageName()));
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must choose one of
     * three buttons: open settings and close this screen, ignore and continue, or continue and
     * store the never-remind preference.
     */
    private void showNoIntenetDialog(int title_id, int message_id,
                                     final int dialogFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message_id);
        builder.setTitle(title_id);

        builder.setPositiveButton(R.string.config,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (dialogFlag == NETWORKSETTING) {
                            MobileNetworkSetting();
                        } else if (dialogFlag == APNSETTING) {
                            setAPN();
                        }

                        // After settings are opened this screen finishes, which also sets
                        // isFinished and blocks any later gotoNextActivity call.
                        WelcomeActivity.this.finish();
                    }
                });

        builder.setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoNextActivity();
            }
        });

        builder.setNeutralButton(R.string.never_remind, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(KEY_IGNORE_NET_SETTING, true);
                // commit writes synchronously, so the flag is stored before navigation starts.
                editor.commit();
                gotoNextActivity();
            }
        });

        builder.setCancelable(false);

        builder.create().show();
    }

    private void MobileNetworkSetting() {
        Intent intent;
        // On API levels above 10, opens the data roaming settings as a new task.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(
                    android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
    }

    private void setAPN() {
        Intent intent = new Intent("android.settings.APN_SETTINGS");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventDispatchManager.instance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveListMessageEvent(EventPreloadPlugin event) {
        // Status 0 shows the plugin as loading; any other status shows its result, so plugin "x"
        // with result "ok" gives "x的加载结果:ok".
        String show = (event.status == 0) ? "" + event.pluginName + "正在加载" : event.pluginName + "的加载结果:" + event.result;
        if (loadingText != null)
            loadingText.setText(show);
    }

    private String nextPkName = "";
    private String nextClsName = null;
    private Intent nextIntent;

    /**
     * Can be reached from a successful preload, from EventSdkInit and from the dialog buttons, so
     * it may run more than once; after finish it does nothing. The target is
     * "<package>.enter.LoginActivity" in the settings plugin, so package "p" gives
     * "p.enter.LoginActivity", started with isFromLoginKey set to true.
     */
    private void gotoNextActivity() {
        if (!isFinished) {
            nextPkName = MyPluginUtil.getSettingPkName(getApplicationContext());
            nextClsName = nextPkName + ".enter.LoginActivity";
            Intent intent = RePlugin.createIntent(nextPkName, nextClsName); /*RePlugin.createIntent-构建一个 Intent 对象，用于通信或者打开插件的Activity*/
            intent.putExtra("isFromLoginKey", true);
            nextIntent = intent;
            gotoPluginInnerActivity();
        }
    }

    /**
     * Set only in the overridden finish; it guards gotoNextActivity.
     */
    boolean isFinished = false;

    @Override
    public void finish() {
        isFinished = true;
        super.finish();
    }

    private void gotoPluginInnerActivity() {
        // On success this screen finishes; on failure the attempt number (reTryCount + 1) is
        // logged and shown, and a retry is scheduled.
        boolean bOk = RePlugin.startActivity(this, nextIntent);/*RePlugin.startActivity-以 StartActivity 的方式运行某个插件*/
        if (!bOk) {
            Logger.e("WelcomeActivity", "没有登录界面, 第" + (reTryCount + 1) + "次");
            if (loadingText != null)
                loadingText.setText("登录插件装载失败,第" + (reTryCount + 1) + "次");
            gotoNextPage();
        } else {
            finish();
        }
    }

    /**
     * reTryCount counts scheduled retries and is never reset; bOpenPluginFailer becomes true once
     * they are used up and changes how the back key behaves.
     */
    private int reTryCount = 0;
    private int MAX_TRY_COUNT = 5;
    private boolean bOpenPluginFailer = false;
    private Runnable gotoNextPageRunnabel = new Runnable() {
        @Override
        public void run() {
            // Attempts run with reTryCount 0, 1, 2, 3 and 4, so the plugin is tried five times;
            // after the fifth failure reTryCount becomes 5 and the error state is shown instead of
            // another try.
            reTryCount++;
            if (reTryCount < MAX_TRY_COUNT) {
                gotoPluginInnerActivity();
            } else {
                bOpenPluginFailer = true;
                if (errorButton != null)
                    errorButton.setVisibility(View.VISIBLE);
                if (loadingText != null)
                    loadingText.setText("登录插件装载失败,退出后重新打开!");
            }
        }
    };

    private void gotoNextPage() {
        // Removing any pending copy keeps at most one retry scheduled; the delay grows with the
        // count: 0, 100, 200, 300 and 400 ms.
        handler.removeCallbacks(gotoNextPageRunnabel);
        handler.postDelayed(gotoNextPageRunnabel, reTryCount * 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSdkInit event) {
        // Navigation goes on only when initState is 1000; a null event or any other value is
        // ignored.
        if (event != null && event.initState.intValue() == 1000) {
            gotoNextActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reOpen) {
            killApp();
        } else if (id == R.id.checkversion) {
            // Starts the MainActivity of a fixed plugin package and shows a toast saying whether
            // RePlugin accepted the start.
            testInstallApk();
        }
    }

    private void testInstallApk() {
        String testPkgName = "com.aldelin.appcloud.sample.base.home";
        Intent intent = RePlugin.createIntent(testPkgName, testPkgName + ".MainActivity");
        boolean bOk = RePlugin.startActivity(this, intent);
        ToastUtils.showShortToast("打开：" + bOk);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back kills the whole app only after retries are used up; otherwise the default back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bOpenPluginFailer == true) {
                killApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Teardown order: clear the current-activity reference, finish every activity tracked by
     * ActivityManager, kill this package's background processes, kill this process, then exit the
     * VM; any Throwable along the way is only printed.
     */
    private void killApp() {
        try {
            Utils.setCurrentActivity(null);

            // 关闭所有的Activity
            ActivityManager activityManager = ActivityManager.getInstance();
            activityManager.finishAll();

            // 清除应用后台进程
            android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.killBackgroundProcesses(GlobalApplication.getInstance().getPackageName());
            }
            // 杀死应用进程
            android.os.Process.killProcess(android.os.Process.myPid());
            // 直接退出java虚拟机
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error buttons when they exist and always returns true.
     */
    public boolean test() {
        if (errorButton != null)
            errorButton.setVisibility(View.VISIBLE);
        return true;
    }
}
