/*
 * Shows a notice dialog with a title, a message and two buttons whose texts fall back to Chinese
 * defaults when left empty. Callers set the texts and optional callbacks before showing it;
 * onCreate reads the texts once to fill the views, and the button listeners consult the callback
 * fields at click time.
 */
package com.aldelin.patrol.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.patrol.R;

public class PatrolNoticeDialog extends AlertDialog {
    TextView tv_title;
    TextView tv_content;
    Button btn_confirm;
    Button btn_continue;
    ImageView iv_cancle;

    /**
     * Read only in onCreate, which runs when the dialog is first shown, so changes made after that
     * do not reach the views already displayed.
     */
    public String message="";
    public String confirm="";
    public String cancle="";
    public String title="";

    /**
     * When null, the matching button simply dismisses the dialog.
     */
    CallBackConfirm callBackConfirm;

    CallBackCancle callBackCancle;

    public interface CallBackConfirm{
        void onConfirm();
    }

    public interface CallBackCancle{
        void onCancle();
    }


    public void setMessage(String msg){
        this.message = msg;
    }

    public void setConfirmString(String str){
        this.confirm = str;
    }

    public void setCancleString(String str){
        this.cancle = str;
    }

    public void setTitleString(String str){
        this.title = str;
    }

    public PatrolNoticeDialog(Context context) {
        super(context);
    }

    public PatrolNoticeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches close the dialog without invoking either callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_patrol_notice);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_content = (TextView)findViewById(R.id.tv_content);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_continue = (Button)findViewById(R.id.btn_continue);
        iv_cancle = (ImageView)findViewById(R.id.iv_cancle);

        // An empty or null field falls back to the built-in default text.
        tv_title.setText(!TextUtils.isEmpty(title)?title:"提醒");
        tv_content.setText(!TextUtils.isEmpty(message)?message:"内容");
        btn_confirm.setText(!TextUtils.isEmpty(confirm)?confirm:"确定");
        btn_continue.setText(!TextUtils.isEmpty(cancle)?cancle:"取消");

        // The close icon always dismisses, whatever callbacks are set.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set callback replaces the default dismiss, so the dialog stays open unless the
                // callback closes it.
                if(callBackConfirm!=null){
                    callBackConfirm.onConfirm();
                }else {
                    dismiss();
                }
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBackCancle!=null){
                    callBackCancle.onCancle();
                }else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be called before or after showing, since the listener reads the field on each click.
     */
    public void setCallBackConfirm(CallBackConfirm callBack){
        this.callBackConfirm = callBack;
    }

    public void setCallBackCancle(CallBackCancle callBack){
        this.callBackCancle = callBack;
    }
}
