package com.aldelin.appcloud.host.lib.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.aldelin.appcloud.host.lib.common.R;

/**
 * 居中显示的加载框：一个旋转的加载图标和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    private static final long ROTATE_DURATION = 1000;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImageView loading = (ImageView) findViewById(R.id.loadingImageView);
        if (loading != null) {
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.pb_default);
            rotate.setDuration(ROTATE_DURATION);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            loading.startAnimation(rotate);
        }
    }

    @Override
    protected void onStop() {
        ImageView loading = (ImageView) findViewById(R.id.loadingImageView);
        if (loading != null) {
            loading.clearAnimation();
        }
        super.onStop();
    }
}
