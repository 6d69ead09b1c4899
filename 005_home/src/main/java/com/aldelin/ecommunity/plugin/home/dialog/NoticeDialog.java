/*
 * A dialog built on AlertDialog that shows a title, a message and two buttons from its own layout.
 * Callers set the four texts through the public fields or setters and may register a callback per
 * button. onCreate reads those texts once, when the dialog is first created. Setting them after
 * the first show does not change the views. Each button calls its callback if one is set and
 * otherwise closes the dialog. The close icon always closes it.
 */
package com.aldelin.ecommunity.plugin.home.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.home.R;

public class NoticeDialog extends AlertDialog {

    TextView tv_title;
    TextView tv_content;
    Button btn_confirm;
    Button btn_continue;
    ImageView iv_cancle;
    /**
     * The strings start empty so that the fallback labels in onCreate apply. Null also counts as
     * empty for TextUtils.isEmpty, so setting null gives the fallback too.
     */
    public String message="",confirm="",cancle="",title="";
    public NoticeDialog(Context context) {
        super(context);
    }

    public NoticeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores the value. It reaches the view only if called before onCreate runs.
     */
    public void setMessage( String message) {
        this.message = message;
    }

    public void setConfirmString( String confirm) {
        this.confirm = confirm;
    }

    public void setCancleString( String cancle) {
        this.cancle = cancle;
    }

    public void setTitleString(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back or an outside tap closes the dialog without calling either callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_notice);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);

        // An empty or null field falls back to a fixed Chinese label. For example, title "" shows
        // the built-in default rather than a blank header.
        tv_title.setText(!TextUtils.isEmpty(title) ? title : "提醒");
        tv_content.setText(!TextUtils.isEmpty(message) ? message : "内容");
        btn_confirm.setText(!TextUtils.isEmpty(confirm) ? confirm : "确定");
        btn_continue.setText(!TextUtils.isEmpty(cancle) ? cancle : "取消");

        // The close icon ignores both callbacks and only dismisses.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set the dialog stays open, so the callback must call dismiss
                // itself if it should close.
                if(callBackConfirm!=null)
                    callBackConfirm.onConfirm();
                else
                dismiss();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button shows the cancle text and follows the same rule: callback if
                // present, otherwise dismiss.
                if(callBackCancle!=null)
                    callBackCancle.onCancle();
                else
                    dismiss();
            }
        });

    }

    /**
     * Both callbacks are read at click time, so they may be set or replaced after the dialog is
     * shown.
     */
    CallBackConfirm callBackConfirm;
    CallBackCancle callBackCancle;
    public void setCallBackConfirm(CallBackConfirm callBackConfirm){
        this.callBackConfirm=callBackConfirm;
    }

    public void setCallBackCancle(CallBackCancle callBackCancle){
        this.callBackCancle=callBackCancle;
    }

    public interface CallBackConfirm{
        void onConfirm();
    }

    public interface CallBackCancle{
        void onCancle();
    }

}
