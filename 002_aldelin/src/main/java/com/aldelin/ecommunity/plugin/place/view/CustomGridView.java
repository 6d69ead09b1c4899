package com.aldelin.ecommunity.plugin.place.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aldelin.appcloud.host.lib.common.view.widget.GridViewInScrollView;

/**
 * 放在 ScrollView 或列表条目中的 GridView：按全部内容的高度测量，不再自己滚动（测量见
 * {@link GridViewInScrollView}）
 */
public class CustomGridView extends GridViewInScrollView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
