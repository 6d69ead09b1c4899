/*
 * Base for home-grid tiles that start an activity inside a RePlugin plugin, named by a package and
 * an inner page class, with an optional Bundle of extras. A tap passes the fast-click gate in
 * onClick and reaches goToActivity, which checks installation and runs the single-instance check
 * for listed packages. When the dex is not yet extracted, goToActivity preloads it on an io thread
 * behind a spinner; launchActivity then builds and starts the intent. Subclasses set package, page
 * and extras in their constructors and may override onClick or goToActivity to add steps.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.logger.AldelinLog;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.util.ClickUtils;
import com.aldelin.ecommunity.publicservices.UpgradeManager;
import com.aldelin.mobile.library.ActivityManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginActivityModule extends FunctionModule {
    // 以单实例方式运行的插件
    private static final List<String> SINGLE_PLUGINS = new ArrayList<>();

    /**
     * Activity class inside the plugin; when it is empty, launchActivity shows a toast instead of
     * launching.
     */
    private String innerPage;
    /**
     * Copied into every launch intent when non-null; it is protected so subclass constructors can
     * build it directly.
     */
    protected Bundle extraInfo;
    private ProgressDialog mProgressDialog;

    public PluginActivityModule(Context mContext) {
        super(mContext);
        SINGLE_PLUGINS.add("com.aldelin.railwaysys");
        SINGLE_PLUGINS.add("com.aldelin.xueliang");
        SINGLE_PLUGINS.add(PluginList.EyeFeedbackPlugin.pkName);
        SINGLE_PLUGINS.add(PluginList.LivePlugin.pkName);
        SINGLE_PLUGINS.add(PluginList.TrainExamPlugin.pkName);
        SINGLE_PLUGINS.add(PluginList.WorkCalendarPlugin.pkName);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, final long l) {
        // Exceptions from goToActivity are printed and swallowed, so a failed launch never leaves
        // the click callback.
        if (!ClickUtils.isFastClick(view)) {
            try {
                goToActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both arguments are ignored, and unlike the AdapterView overload this entry has no fast-click
     * check.
     */
    public void onClick(ProgressBar progress, int position) {
        try {
            goToActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void goToActivity() {
        if (StringUtils.isEmpty(pluginPkName)) {
        	AldelinLog.e("PluginActivityModule:pluginPkName is null");
        } else {
            // An uninstalled plugin still goes to launchActivity, so any failure there ends in its
            // catch block and toast.
            if (RePlugin.isPluginInstalled(pluginPkName)) {
                if (SINGLE_PLUGINS.contains(pluginPkName)) {
                    //针对单实例的插件需要进行插件是否在运行的检查
                    if (!RePlugin.isPluginRunning(pluginPkName)) {
                        Intent intent = RePlugin.createIntent(pluginPkName, innerPage);
                        if (extraInfo != null) {
                            intent.putExtras(extraInfo);
                        }
                        UpgradeManager.checkSinglePlugin(mContext, pluginPkName, intent);
                    }
                }
                // RePlugin.preload runs on Schedulers.io to keep the main thread free. Its result
                // is handled on the main thread, where the dialog can be dismissed.
                if (!RePlugin.isPluginDexExtracted(pluginPkName)) {
                    mProgressDialog = new ProgressDialog(
                            ActivityManager.getInstance().foregroundActivity());
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage("正在解压插件");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter)
                                throws Exception {
                            emitter.onNext(RePlugin.preload(pluginPkName));
                            emitter.onComplete();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) {
                                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    // A false preload result ends the flow: the dialog closes, but
                                    // nothing launches and no message is shown.
                                    if (result) {
                                        launchActivity();
                                    }
                                }
                            });
                } else {
                    launchActivity();
                }
            } else {
                launchActivity();
            }
        }
    }

    /**
     * Any Throwable from building or starting the intent is logged and toasted with the package
     * and page, so it does not propagate to the caller.
     */
    private void launchActivity() {
        if (StringUtils.isEmpty(innerPage)) {
            ToastUtils.showShortToast("PluginActivityModule:" + pluginPkName + ":没有注册Launch activity");
        } else {
            try {
                Intent intent = RePlugin.createIntent(pluginPkName, innerPage);
                if (extraInfo != null) {
                    intent.putExtras(extraInfo);
                }
                RePlugin.startActivity(mContext, intent);
            } catch (Throwable e) {
            	AldelinLog.e("PluginActivityModule:" + pluginPkName + ":" + innerPage + ":启动失败");
                ToastUtils.showShortToast("PluginActivityModule:" + pluginPkName + ":" + innerPage + ":启动失败");
                e.printStackTrace();
            }
        }
    }

    public String getPluginPkName() {
        return pluginPkName;
    }

    /**
     * Setters return this for chaining. The values are read only at click time, so a later change
     * applies to the next launch.
     */
    public PluginActivityModule setPluginPkName(String pluginPkName) {
        this.pluginPkName = pluginPkName;
        return this;
    }

    String getInnerPage() {
        return innerPage;
    }

    public PluginActivityModule setInnerPage(String innerPage) {
        this.innerPage = innerPage;
        return this;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public PluginActivityModule setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
