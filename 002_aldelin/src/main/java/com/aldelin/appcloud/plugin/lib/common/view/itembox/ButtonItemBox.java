package com.aldelin.appcloud.plugin.lib.common.view.itembox;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.widgets.IButtonItemBox;

/**
 * 选择类表单条目（标题 + 显示所选内容的按钮），另可在行尾显示一个圆角信息标记（如数量）。
 * 内容改变时（包括外部输入法键盘写入内容）回调 {@link CallBackChangeText}。
 */
public class ButtonItemBox extends com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ButtonItemBox
        implements IButtonItemBox, View.OnClickListener {

    /**
     * 内容改变的回调
     */
    public interface CallBackChangeText {
        void getValue(String txt);
    }

    private CallBackChangeText mCallBackChangeText;
    private TextView mInfoIcon;

    public ButtonItemBox(Context context) {
        super(context);
    }

    public ButtonItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getButton() {
        return getExpansionView();
    }

    public void setText(CharSequence text) {
        setContent(text == null ? null : text.toString());
    }

    /**
     * The String form: the date pickers of the place forms look it up by reflection on the box's own class.
     */
    public void setText(String text) {
        setContent(text);
    }

    public String getText() {
        return getContent();
    }

    public void setHintText(String hint) {
        getButton().setHint(hint);
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        if (mCallBackChangeText != null) {
            mCallBackChangeText.getValue(getContent());
        }
    }

    public void setCallBackChangeText(CallBackChangeText callBackChangeText) {
        mCallBackChangeText = callBackChangeText;
    }

    /**
     * 在行尾显示信息标记
     *
     * @param info      标记文字，null 时隐藏标记
     * @param bgColor   标记背景色
     * @param textColor 标记文字颜色
     */
    public void setInfoIcon(String info, int bgColor, int textColor) {
        if (info == null) {
            if (mInfoIcon != null) {
                mInfoIcon.setVisibility(GONE);
            }
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (mInfoIcon == null) {
            mInfoIcon = new TextView(getContext());
            mInfoIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mInfoIcon.setGravity(Gravity.CENTER);
            mInfoIcon.setMinWidth((int) (20 * density));
            mInfoIcon.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = (int) (6 * density);
            addView(mInfoIcon, params);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(10 * density);
        mInfoIcon.setBackgroundDrawable(background);
        mInfoIcon.setTextColor(textColor);
        mInfoIcon.setText(info);
        mInfoIcon.setVisibility(VISIBLE);
    }

    /**
     * 如同用户点击了本条目（参数不使用，监听收到的是本条目）
     */
    @Override
    public void onClick(View v) {
        performItemClick();
    }
}
