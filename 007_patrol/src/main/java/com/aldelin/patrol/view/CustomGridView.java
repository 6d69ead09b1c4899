package com.aldelin.patrol.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aldelin.appcloud.host.lib.common.view.widget.GridViewInScrollView;

/**
 * 列表条目里的图片网格：按全部内容的高度测量、自身不滚动，随条目一起在列表中滚动。
 */
public class CustomGridView extends GridViewInScrollView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
