/*
 * Gives error feedback by sliding views sideways and vibrating the device. The constructor builds
 * one TranslateAnimation that moves 20 px right over 300 ms and oscillates eight times through
 * CycleInterpolator. Every shake call reuses it. shake starts the animation on each given view and
 * then vibrates once.
 */
package com.aldelin.appcloud.plugin.lib.common.utils;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Title : ViewShakeUtil<br>
 * Description : 界面控件抖动通知工具类<br>
 */

public class ViewShakeUtil {

    private Animation shakeAnimation;
    private Vibrator shakeVibrator;

    public static ViewShakeUtil newInstance(Context context) {
        return new ViewShakeUtil(context);
    }

    public ViewShakeUtil(Context context) {
        shakeVibrator = (Vibrator) context.getSystemService(
                Context.VIBRATOR_SERVICE);
        shakeAnimation = new TranslateAnimation(0, 20, 0, 0);
        // 动画的时间，可接受整数、long值
        shakeAnimation.setDuration(300);
        // 定义一个加速器CycleInterpolator，需要一个参数cycles，这里values传入了8类似于Android应用的抖动效果，
        // value值为循环次数
        CycleInterpolator cycleInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(cycleInterpolator);
    }

    public void shake(View... editTexts) {
        for (View editText : editTexts) {
            editText.startAnimation(shakeAnimation);
        }
        // The pattern {0, 500} means no delay, then 500 ms of vibration. Repeat index -1 plays the
        // pattern once.
        shakeVibrator.vibrate(new long[]{0, 500}, -1);
    }

}
