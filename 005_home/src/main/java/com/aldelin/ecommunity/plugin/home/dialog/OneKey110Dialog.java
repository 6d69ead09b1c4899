package com.aldelin.ecommunity.plugin.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * One-key alarm: asks for confirmation, then opens the dialler with 110 filled in (the user still
 * presses call) and runs {@link #confirm()}. "取消" only closes the dialog.
 */
public abstract class OneKey110Dialog extends Dialog implements View.OnClickListener {
    private static final String ALARM_NUMBER = "110";

    public OneKey110Dialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_dialog_one_key_110);
        findViewById(R.id.home_btn_110_confirm).setOnClickListener(this);
        findViewById(R.id.home_btn_110_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.home_btn_110_confirm) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ALARM_NUMBER));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            confirm();
        }
    }

    /**
     * Runs after the dialler was asked to open.
     */
    public abstract void confirm();
}
