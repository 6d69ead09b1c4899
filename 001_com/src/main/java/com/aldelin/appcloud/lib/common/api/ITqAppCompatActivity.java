package com.aldelin.appcloud.lib.common.api;

/**
 * 可向其注册菜单点击监听的 Activity（例如让 Fragment 接收工具栏菜单点击）。
 */
public interface ITqAppCompatActivity {

    void addOnMenuItemClickListener(IOnMenuItemClickListener onMenuItemClickListener);
}
