package com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

/**
 * 选择类表单条目：标题 + 显示所选内容的按钮。点击整行或按钮时，把本条目交给
 * {@link #setOnClickListener(View.OnClickListener)} 设置的监听（条目禁用时不响应）。
 */
public class ButtonItemBox extends ItemBoxBase<Button> {

    private View.OnClickListener mItemClickListener;

    public ButtonItemBox(Context context) {
        super(context);
        bindClick();
    }

    public ButtonItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindClick();
    }

    @Override
    public View initExpansionView(Context context, AttributeSet attrs) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        button.setAllCaps(false);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        CharSequence text = null;
        CharSequence hint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.aldelin.appcloud.plugin.lib.common.R.styleable.ItemBox);
            text = a.getText(com.aldelin.appcloud.plugin.lib.common.R.styleable.ItemBox_android_text);
            hint = a.getText(com.aldelin.appcloud.plugin.lib.common.R.styleable.ItemBox_android_hint);
            a.recycle();
        }
        button.setText(text == null ? "" : text);
        button.setHint(hint == null ? "请选择" : hint);
        return button;
    }

    private void bindClick() {
        View.OnClickListener dispatcher = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick();
            }
        };
        super.setOnClickListener(dispatcher);
        if (mExpansionView != null) {
            mExpansionView.setOnClickListener(dispatcher);
        }
    }

    /**
     * 设置条目的点击监听，回调参数是本条目（其 id 即布局中条目的 id）
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mItemClickListener = onClickListener;
    }

    /**
     * 如同用户点击了本条目；条目禁用或没有监听时不做任何事
     */
    protected void performItemClick() {
        if (isEnabled() && mItemClickListener != null) {
            mItemClickListener.onClick(this);
        }
    }
}
