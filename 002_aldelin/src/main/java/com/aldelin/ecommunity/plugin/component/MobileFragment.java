package com.aldelin.ecommunity.plugin.component;

import com.aldelin.appcloud.plugin.lib.common.base.BaseTqFragment;

/**
 * 插件页面中 Fragment 的基类（support Fragment）：宿主页面标题栏的菜单点击会交给本 Fragment 的
 * onOptionsItemSelected（见 {@link BaseTqFragment}）。
 */
public class MobileFragment extends BaseTqFragment {
}
