package com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 开关类表单条目：标题 + 靠右的开关（android:checked 为初始状态）。
 * 内容以 "true" / "false" 表示开关状态。
 */
public class SwitchItemBox extends ItemBoxBase<CheckSwitchButton> {

    /**
     * 开关状态变化的回调（用户点击或代码改变状态都会回调）
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchItemBox(Context context) {
        super(context);
        setupSwitch();
    }

    public SwitchItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSwitch();
    }

    @Override
    public View initExpansionView(Context context, AttributeSet attrs) {
        CheckSwitchButton button = new CheckSwitchButton(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemBox);
            button.setChecked(a.getBoolean(R.styleable.ItemBox_android_checked, false));
            a.recycle();
        }
        return button;
    }

    private void setupSwitch() {
        // The title takes the free space so the switch keeps its own size at the right end.
        LinearLayout.LayoutParams switchParams = (LinearLayout.LayoutParams) mExpansionView.getLayoutParams();
        switchParams.width = LayoutParams.WRAP_CONTENT;
        switchParams.weight = 0;
        mExpansionView.setLayoutParams(switchParams);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
        if (titleParams.width == LayoutParams.WRAP_CONTENT) {
            titleParams.width = 0;
            titleParams.weight = 1;
            mTitleView.setLayoutParams(titleParams);
        }
        mExpansionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchChanged(isChecked);
            }
        });
    }

    /**
     * 开关状态变化后调用，通知监听
     */
    protected void onSwitchChanged(boolean isChecked) {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(mExpansionView, isChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setSwitchState(boolean isChecked) {
        mExpansionView.setChecked(isChecked);
    }

    public boolean getSwitchState() {
        return mExpansionView.isChecked();
    }

    /**
     * "true"、"1" 或 "是" 表示开，其它内容表示关
     */
    @Override
    public void setContent(String content) {
        setSwitchState("true".equalsIgnoreCase(content) || "1".equals(content) || "是".equals(content));
    }

    @Override
    public String getContent() {
        return String.valueOf(getSwitchState());
    }
}
