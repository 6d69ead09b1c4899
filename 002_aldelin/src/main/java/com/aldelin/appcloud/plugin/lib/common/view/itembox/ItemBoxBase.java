package com.aldelin.appcloud.plugin.lib.common.view.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 表单条目：一行内左边是标题（必填时标题前显示红色 *），右边是扩展控件（输入框、按钮、开关等），
 * 扩展控件由子类在 {@link #initExpansionView(Context, AttributeSet)} 中创建。
 * 布局属性（styleable ItemBox）：ib_title 标题，ib_require 是否必填，ib_titleWidth 标题宽度，
 * android:text 内容，android:hint 提示，android:inputType / android:maxLength（输入框用）。
 *
 * @param <T> 扩展控件的类型
 */
public abstract class ItemBoxBase<T extends View> extends LinearLayout implements IItemBox {

    /**
     * 标题文字（不含显示用的冒号等修饰），用于提示信息，如“姓名不能为空”
     */
    public String mText;
    protected boolean mRequire = false;
    protected TextView mRequireView;
    protected TextView mTitleView;
    protected T mExpansionView;

    public ItemBoxBase(Context context) {
        super(context);
        init(context, null);
    }

    public ItemBoxBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (12 * density), getPaddingTop(), (int) (12 * density), getPaddingBottom());
        }

        String title = null;
        int titleWidth = LayoutParams.WRAP_CONTENT;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemBox);
            title = a.getString(R.styleable.ItemBox_ib_title);
            mRequire = a.getBoolean(R.styleable.ItemBox_ib_require, false);
            titleWidth = a.getDimensionPixelSize(R.styleable.ItemBox_ib_titleWidth, LayoutParams.WRAP_CONTENT);
            a.recycle();
        }

        mRequireView = new TextView(context);
        mRequireView.setText("*");
        mRequireView.setTextColor(Color.RED);
        mRequireView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRequireView.setVisibility(mRequire ? VISIBLE : INVISIBLE);
        addView(mRequireView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(titleWidth, LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = (int) (8 * density);
        addView(mTitleView, titleParams);
        setTitle(title);

        mExpansionView = (T) initExpansionView(context, attrs);
        if (mExpansionView != null) {
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(mExpansionView, params);
        }
    }

    /**
     * 扩展控件，例如 EditItemBox 的输入框
     */
    public T getExpansionView() {
        return mExpansionView;
    }

    public void setTitle(String title) {
        mText = title;
        mTitleView.setText(title == null ? "" : title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    @Override
    public String getTitle() {
        return mText;
    }

    @Override
    public void setRequire(boolean isRequired) {
        mRequire = isRequired;
        mRequireView.setVisibility(isRequired ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isRequire() {
        return mRequire;
    }

    /**
     * 显示内容；扩展控件是 TextView（含 Button、EditText）时写入其文字
     */
    @Override
    public void setContent(String content) {
        if (mExpansionView instanceof TextView) {
            ((TextView) mExpansionView).setText(content == null ? "" : content);
        }
    }

    /**
     * @return 当前内容，没有内容时为空串
     */
    @Override
    public String getContent() {
        if (mExpansionView instanceof TextView) {
            CharSequence text = ((TextView) mExpansionView).getText();
            return text == null ? "" : text.toString();
        }
        return "";
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        if (mExpansionView != null) {
            mExpansionView.setEnabled(isEnable);
        }
    }
}
