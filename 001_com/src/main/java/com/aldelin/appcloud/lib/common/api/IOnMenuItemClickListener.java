package com.aldelin.appcloud.lib.common.api;

import android.view.MenuItem;

/**
 * 工具栏菜单点击监听。
 */
public interface IOnMenuItemClickListener {

    /**
     * Returns true when the click was handled, which stops further listeners.
     */
    boolean onMenuItemClick(MenuItem item);
}
