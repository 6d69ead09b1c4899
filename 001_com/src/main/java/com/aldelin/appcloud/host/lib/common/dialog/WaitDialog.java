/*
 * A Dialog that shows a waiting message, with a cancel icon that can be hidden. The constructors
 * only store their values; the views are built in onCreate from a layout inflated with the host
 * context. onCreate sets the message, gives the click listener to the icon, and hides the icon and
 * makes the dialog non-cancelable when allowClose is false.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.utils.Utils;

public class WaitDialog extends Dialog {

    /**
     * 句柄
     **/
    private ImageView imv_cancel;
    private TextView tv_msg;
    /**
     * 是否允许关闭
     **/
    private boolean allowClose = true;

    /**
     * 点击事件
     **/
    private View.OnClickListener onClickListener;

    /**
     * 消息
     **/
    private String msg;

    public WaitDialog(Context context, int theme, int layoutId, boolean allowClose,
                      String msg, View.OnClickListener l) {
        super(context, theme);
        // Only this constructor sets allowClose; the other keeps the default of true.
        this.allowClose = allowClose;
        this.onClickListener = l;
        this.msg = msg;
    }

    /**
     * allowClose stays true, so the cancel icon is visible and the dialog can be cancelled.
     */
    public WaitDialog(Context context, int theme, String msg, View.OnClickListener l) {
        super(context, theme);
        this.onClickListener = l;
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用宿主Context加载布局
        View mDialogBaseLayout = LayoutInflater.from(Utils.getHostContext()).inflate(R.layout.progress_dialog_layout, null);
        setContentView(mDialogBaseLayout);
        tv_msg = (TextView) findViewById(R.id.msg);
        imv_cancel = (ImageView) findViewById(R.id.cancel);
        // The null checks let a layout leave out the message view or the cancel view without a
        // crash.
        if (tv_msg != null) {
            tv_msg.setText(msg);
        }
        if (imv_cancel != null) {
            imv_cancel.setOnClickListener(onClickListener);
        }
        if (imv_cancel != null) {
            imv_cancel.setVisibility(allowClose ? View.VISIBLE : View.GONE);
        }
        // With allowClose false, setCancelable(false) stops the back key from closing the dialog.
        this.setCancelable(allowClose);
    }
}
