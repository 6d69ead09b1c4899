package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;

/**
 * 由 {@link BaseDialog.Builder} 创建的统一样式对话框：标题栏、内容区、按钮栏。
 *
 * 默认宽度为屏幕宽度的 85%，高度按内容；显示时登记到 Builder 的对话框列表，关闭时移除。
 */
public class BaseDialogWindow extends BaseDialog {

    private static final float DEFAULT_WIDTH_RATIO = 0.85f;

    private TextView mTitleView;
    private String mDialogTitle;
    private int mWidth = 0;
    private int mHeight = 0;

    public BaseDialogWindow(Context context, int theme) {
        super(context, theme);
    }

    void bindViews(View root) {
        mTitleView = (TextView) root.findViewById(R.id.dialog_title);
    }

    public void setDialogTitle(String title) {
        mDialogTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title == null ? "" : title);
            View titleLayout = findViewById(R.id.dialog_title_layout);
            if (titleLayout != null && title != null && title.length() > 0) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getDialogTitle() {
        return mDialogTitle;
    }

    @Override
    public void setTitle(int titleId) {
        setDialogTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setDialogTitle(title == null ? null : title.toString());
    }

    /**
     * 对话框宽度（像素）
     */
    public void setWidth(int width) {
        mWidth = width;
        applySize();
    }

    /**
     * 对话框高度（像素）
     */
    public void setHeight(int height) {
        mHeight = height;
        applySize();
    }

    private void applySize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int width = mWidth > 0 ? mWidth
                : (int) (getContext().getResources().getDisplayMetrics().widthPixels * DEFAULT_WIDTH_RATIO);
        int height = mHeight > 0 ? mHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        applySize();
        BaseDialog.Builder.onDialogShown(this);
    }

    @Override
    public void dismiss() {
        BaseDialog.Builder.onDialogDismissed(this);
        super.dismiss();
    }
}
