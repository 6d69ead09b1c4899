package com.aldelin.ecommunity.plugin.component;

import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.plugin.lib.common.base.BaseOldAppCompatActivity;

/**
 * 插件页面的基类：标题栏（Toolbar）、返回、菜单点击分发和网络回调都来自
 * {@link BaseOldAppCompatActivity}；页面通过 {@link #getTitleResourceID()} 声明的标题在标题栏建好后显示。
 */
public class MobileActivity extends BaseOldAppCompatActivity {

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The toolbar exists only now, so the declared title is applied here; a page that calls
        // setTitle itself afterwards still wins.
        int titleRes = getTitleResourceID();
        if (titleRes > 0) {
            setTitle(titleRes);
        }
    }
}
