/*
 * Asks the user to confirm before calling the stored number. showDialog either shows an error
 * toast or builds a BaseDialog whose confirm button starts a call through the stored context.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;

/**
 * 【弹框封装】
 * 拨打电话提示框
 */
public class CallPhoneDialog {

    protected Context mContext;
    protected String mPhoneNumber;

    public CallPhoneDialog(Context mContext, String mPhoneNumber) {
        this.mContext = mContext;
        this.mPhoneNumber = mPhoneNumber;
    }
    public void showDialog(){
        // TextUtils.isEmpty is true for both null and "", so no dialog is built and no call intent
        // can be started with a missing number.
        if(TextUtils.isEmpty(mPhoneNumber)){
            ToastUtils.showShortToast("电话号码错误");
        }else{
            new BaseDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("是否拨打电话：" +mPhoneNumber)
                    .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
                        @Override
                        public boolean onDialogButtonClick(View view) {
                            // The CALL action dials directly rather than opening the dialer, and
                            // it needs the CALL_PHONE permission.
                            Intent phoneIntent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + mPhoneNumber));
                            //启动 //
                            mContext.startActivity(phoneIntent);
                            return false;
                        }
                    })
                    .addNegativeButton("放弃",null).create().show();
        }

    }


}
