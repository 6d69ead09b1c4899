package com.aldelin.ecommunity.plugin.syssetting.enter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.publicservices.MessagePushManager;
import com.aldelin.ecommunity.publicservices.UpgradeManager;
import com.aldelin.mobile.library.Constants;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.replugin.MyPluginUtil;
import com.aldelin.mobile.library.util.DataCache;
import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings plugin's login screen (com.aldelin.ecommunity.plugin.syssetting), opened by WelcomeActivity
 * (extra isFromLoginKey), by the session-expiry path and by logout (extra FromHomeIntent). It signs in,
 * loads the user, the organisations and the issue types as DataCache does, then opens the home plugin's
 * home screen.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText userName;
    private EditText password;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = (EditText) findViewById(R.id.login_user_name);
        password = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = userName.getText().toString().trim();
        final String pwd = password.getText().toString();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(R.string.login_input_empty);
            return;
        }
        loginButton.setEnabled(false);
        ThreadUtil.executThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", name);
                params.put("password", pwd);
                String result = OkHttpExecutor.access(URLManager.getAction("login"), params);
                String error = HttpErrorProcessor.process4ErrMsg(result);
                // a refused sign-in comes back from OkHttpErrorProcessor as plain text, not as the user
                if (StringUtils.isEmpty(error) && !result.trim().startsWith("{")) {
                    error = result;
                }
                final String err = error;
                if (StringUtils.isEmpty(err)) {
                    MyGlobalApplication.password = pwd;
                    // the signed-in name the user's stored data (patrol track points) is kept under
                    getSharedPreferences(Constants.SP_TAG_USER, MODE_PRIVATE).edit().putString("user_name", name).commit();
                    DataCache.LoginUser.clearLoginUserData();
                    DataCache.LoginUser.sendRequestGetUserData();
                    DataCache.LoginUser.getAllOrgs();
                    // the issue types the forms offer (heading types, and the types by big type)
                    DataCache.LoginUser.getCurrentIssueType();
                    DataCache.LogType.prepareIssueType();
                    // the home icon rights the work grid keeps its modules by
                    DataCache.LoginUser.sendRequestGetHomeIconData();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginButton.setEnabled(true);
                        if (!StringUtils.isEmpty(err)) {
                            ToastUtils.showShortToast(err);
                        } else if (DataCache.LoginUser.getCurrentUser() == null) {
                            ToastUtils.showShortToast(R.string.login_user_failed);
                        } else {
                            // the push channel, logged in as this user once it connects
                            MessagePushManager.init(name);
                            openHome();
                            UpgradeManager.autoCheckUpgrade(DataCache.LoginUser.getCurrentUser().getOrgInternalCode());
                        }
                    }
                });
            }
        });
    }

    private void openHome() {
        Intent intent = RePlugin.createIntent(MyPluginUtil.getHomePkName(this), MyPluginUtil.HomeActivity);
        if (RePlugin.startActivity(this, intent)) {
            finish();
        } else {
            ToastUtils.showShortToast(R.string.login_no_home);
        }
    }
}
