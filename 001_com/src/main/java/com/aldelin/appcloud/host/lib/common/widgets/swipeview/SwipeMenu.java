package com.aldelin.appcloud.host.lib.common.widgets.swipeview;

import android.content.Context;

/**
 * 列表项左滑后露出的菜单；菜单项由 {@link SwipeMenuCreator} 在显示前填充
 */
public class SwipeMenu {

    private final Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
