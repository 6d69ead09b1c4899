/*
 * A two-button prompt dialog with an optional image on the left. The constructor stores the
 * message, the button labels and the listener, and onCreate builds the window from
 * dialog_call_transfer before handing off to initView, which applies them. Texts are set only when
 * non-empty, so a null or "" value keeps whatever text the layout defines. Neither button closes
 * the dialog by itself; each passes the dialog to uoDateListener, which decides whether to dismiss
 * it.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 更新Dialog
 *
 */
public class UpdateDialog extends Dialog {
    private String str;
    private String ok;
    private String no;
    private uoDateListener listener;
    private TextView textMessage;
    private TextView mok;
    private TextView mno;
    private Context context;
    private int pic;
    /**
     * Read only in initView, so this flag and pic must be set through istextPic before the dialog
     * is first shown.
     */
    private boolean isshowleft = false;
    private Drawable drawable;

    /**
     * Leaves the message, the labels and the listener null, so the layout's default texts show and
     * button taps do nothing.
     */
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, String str, String ok, String no,
                        uoDateListener listener) {
        super(context);
        this.str = str;
        this.ok = ok;
        this.no = no;
        this.listener = listener;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, but the back key can still cancel the dialog because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_transfer);
        Window window = getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initView();

    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both dimensions wrap the content and the window is centred, so the dialog takes the
        // layout's size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        textMessage = (TextView) findViewById(R.id.txtmessage);
        mok = (TextView) findViewById(R.id.ok);
        mno = (TextView) findViewById(R.id.no);
        // The image view is changed only here; if istextPic was never called, it keeps the
        // visibility the layout gives it.
        if (isshowleft) {
            ImageView ima = (ImageView) findViewById(R.id.ima);
            ima.setVisibility(View.VISIBLE);
            ima.setBackgroundResource(pic);
        }
        if (!TextUtils.isEmpty(str)) {
            textMessage.setText(str);
        }
        if (!TextUtils.isEmpty(ok)) {
            mok.setText(ok);
        }
        if (!TextUtils.isEmpty(no)) {
            mno.setText(no);
        }
        mok = (TextView) findViewById(R.id.ok);
        mno = (TextView) findViewById(R.id.no);
        mok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.positionListener(UpdateDialog.this);
                }
            }
        });
        mno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.nesitionListener(UpdateDialog.this);
                }
            }
        });

    }

    /**
     * 改变图片
     *
     * @param pic 左侧显示的图片资源
     */
    public void istextPic(int pic) {
        this.pic = pic;
        isshowleft = true;
    }

    /**
     * 确定接听取消接听监听
     *
     */
    public interface uoDateListener {
        /**
         * Called for the ok button; the argument is this UpdateDialog, so an implementation can
         * dismiss it.
         */
        public void positionListener(Dialog dialog);

        /**
         * Called for the no button, with the same dialog argument.
         */
        public void nesitionListener(Dialog dialog);


    }
}
