package com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 输入类表单条目：标题 + 输入框。android:text / android:hint / android:inputType / android:maxLength
 * 作用于输入框，没有 hint 时提示“请输入”。
 */
public class EditItemBox extends ItemBoxBase<EditText> {

    public EditItemBox(Context context) {
        super(context);
    }

    public EditItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View initExpansionView(Context context, AttributeSet attrs) {
        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        editText.setPadding(0, editText.getPaddingTop(), 0, editText.getPaddingBottom());
        CharSequence text = null;
        CharSequence hint = null;
        int inputType = InputType.TYPE_CLASS_TEXT;
        int maxLength = -1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemBox);
            text = a.getText(R.styleable.ItemBox_android_text);
            hint = a.getText(R.styleable.ItemBox_android_hint);
            inputType = a.getInt(R.styleable.ItemBox_android_inputType, InputType.TYPE_CLASS_TEXT);
            maxLength = a.getInt(R.styleable.ItemBox_android_maxLength, -1);
            a.recycle();
        }
        editText.setInputType(inputType);
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setText(text == null ? "" : text);
        editText.setHint(hint == null ? "请输入" : hint);
        return editText;
    }

    public EditText getEditText() {
        return mExpansionView;
    }
}
