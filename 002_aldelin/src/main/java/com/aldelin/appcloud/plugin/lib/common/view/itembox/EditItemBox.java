package com.aldelin.appcloud.plugin.lib.common.view.itembox;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.aldelin.appcloud.host.lib.common.widgets.IEditItemBox;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;

/**
 * 输入类表单条目（标题 + 输入框）。输入内容改变时回调 {@link CallBackEdit}。
 */
public class EditItemBox extends com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.EditItemBox
        implements IEditItemBox {

    /**
     * 输入内容改变的回调
     */
    public interface CallBackEdit {
        void getValue(String txt);
    }

    private CallBackEdit mCallBackEdit;

    public EditItemBox(Context context) {
        super(context);
        watchText();
    }

    public EditItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchText();
    }

    private void watchText() {
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCallBackEdit != null) {
                    mCallBackEdit.getValue(s.toString());
                }
            }
        });
    }

    public void setCallBackEdit(CallBackEdit callBackEdit) {
        mCallBackEdit = callBackEdit;
    }

    public void setText(CharSequence text) {
        setContent(text == null ? null : text.toString());
    }

    public String getText() {
        return getContent();
    }

    /**
     * 在输入框上显示错误提示，null 清除提示
     */
    public void setError(CharSequence error) {
        getEditText().setError(error);
    }

    /**
     * 检查内容（去掉两端空白后）至少有 minLength 个字，不够时提示并让输入框获得焦点
     *
     * @return 长度足够时为 true
     */
    public boolean limit(int minLength) {
        if (getContent().trim().length() < minLength) {
            String title = mText == null ? "" : mText;
            PluginToastUtils.showShortToastSafe(title + "不能少于" + minLength + "个字");
            getEditText().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 不可获得焦点时输入框也不能编辑，用于只读显示
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (getEditText() != null) {
            getEditText().setFocusable(focusable);
            getEditText().setFocusableInTouchMode(focusable);
        }
    }
}
