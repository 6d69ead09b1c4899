package com.aldelin.appcloud.plugin.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多行排列的单选组：与 RadioGroup 一样同一时刻只有一个 RadioButton 被选中，
 * 但 RadioButton 可以放在组内嵌套的布局（如多行 LinearLayout）中。
 * 子布局在加入本组时会被整体扫描，其中的 RadioButton 都归本组管理。
 */
public class MutilRadioGroup extends LinearLayout {

    /**
     * 选中项变化的回调；清除选择时 checkedId 为 -1
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    private final List<RadioButton> mButtons = new ArrayList<RadioButton>();
    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == mCheckedId) {
                // A checked radio button cannot be unchecked by a tap, only in code.
                setCheckedId(-1);
            }
        }
    };

    public MutilRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        collectRadioButtons(child);
        super.addView(child, index, params);
    }

    private void collectRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (!mButtons.contains(button)) {
                mButtons.add(button);
            }
            if (button.isChecked()) {
                // The last checked button found wins, as in RadioGroup.
                if (mCheckedId != -1 && mCheckedId != button.getId()) {
                    setButtonChecked(mCheckedId, false);
                }
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中指定 id 的 RadioButton（-1 表示清除选择），并取消其它按钮的选中状态。
     * 即使组被禁用也会生效并回调。
     */
    public void check(int id) {
        if (id != -1 && id == mCheckedId) {
            return;
        }
        if (id != -1) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        mCheckedId = id;
        if (old != -1 && old != id) {
            setButtonChecked(old, false);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        for (RadioButton button : mButtons) {
            if (button.getId() == id) {
                mProtectFromCheckedChange = true;
                button.setChecked(checked);
                mProtectFromCheckedChange = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * 禁用时组内的 RadioButton 也不再响应点击
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (RadioButton button : mButtons) {
            button.setEnabled(enabled);
        }
    }
}
