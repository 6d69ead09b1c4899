/*
 * Popup menu for a population list item, with modify, delete, change and cancel buttons. The
 * constructor inflates the layout, makes the popup focusable and closable by an outside touch, and
 * wires each action button to call the matching listener method, if one is set, and then dismiss.
 * Showing dims the host activity's window through windowUp(0.7f), and the overridden dismiss
 * restores full opacity. Every button click goes through that dismiss, so the dim is undone.
 */
package com.aldelin.ecommunity.plugin.population.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldelin.ecommunity.plugin.population.R;

public class PopulationItemMorePop extends PopupWindow {
    /**
     * 上下环境
     **/
    private Activity activity;
    /**
     * 撤销按钮
     **/
    public Button btn_cancel;
    /**
     * 调整按钮
     **/
    public Button btn_change;
    /**
     * 修改钮
     **/
    public Button btn_modify;
    /**
     * 删除按钮
     **/
    public Button btn_del;

    /**
     * Stays null until setOnPopulationItemMoreListener is called; every click handler checks for
     * null before using it.
     */
    private OnPopulationItemMoreListener onPopulationItemMoreListener;

    public void setmPeople_selected() {
    }

    /**
     * 构造函数
     *
     * @param activity
     */
    public PopulationItemMorePop(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.population_popup_more, null);
        // PopupWindow needs a background drawable for outside touches to close it on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(v);
        // Takes the full screen width and the height of its content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        btn_modify = (Button) v.findViewById(R.id.btn_modify);
        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_del = (Button) v.findViewById(R.id.btn_del);
        btn_change = (Button) v.findViewById(R.id.btn_change);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Delete and change start hidden, so only modify and cancel show unless a caller changes
        // the public button fields.
        btn_del.setVisibility(View.GONE);
        btn_change.setVisibility(View.GONE);
        // The listener runs before dismiss, while the popup is still showing.
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopulationItemMoreListener != null) {
                    onPopulationItemMoreListener.onDelAction();
                }
                dismiss();
            }
        });
        // enableEdit returns true, so the modify button is shown.
        if (enableEdit()) {
            btn_modify.setVisibility(View.VISIBLE);
        } else {
            btn_modify.setVisibility(View.GONE);
        }
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopulationItemMoreListener != null) {
                    onPopulationItemMoreListener.onModify();
                }
                dismiss();
            }
        });
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopulationItemMoreListener != null) {
                    onPopulationItemMoreListener.onChange();
                }
                dismiss();
            }
        });
    }

    private boolean enableEdit() {
        return true;
    }

    public void setOnPopulationItemMoreListener(OnPopulationItemMoreListener onPopulationItemMoreListener) {
        this.onPopulationItemMoreListener = onPopulationItemMoreListener;
    }

    public interface OnPopulationItemMoreListener {
        void onDelAction();

        void onChange();

        void onModify();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The host window is dimmed before the popup appears.
        windowUp(0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Full opacity comes back before the popup closes.
        windowUp(1f);
        super.dismiss();
    }

    /**
     * 设置窗口透明度，非 1 时为窗口背后加暗
     *
     * @param opacity 透明度
     */
    private void windowUp(float opacity) {
        // The alpha applies to the whole activity window. Exactly 1 clears FLAG_DIM_BEHIND and any
        // other value adds it, and setAttributes is what applies the changed attributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = opacity;
        if (opacity == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

}
