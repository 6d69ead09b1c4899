/*
 * Restyles a shown AlertDialog: the three standard buttons get a fixed colour and 14sp text
 * through public getters. The title and message views are reached by reflection through the
 * dialog's private mAlert controller. Buttons are styled first, so they keep their style even when
 * that reflective lookup fails.
 */
package com.aldelin.mobile.library.util;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 和View相关的工具类
 */
public class ViewUtil {

    /**
     * Colours are ARGB ints with full alpha; the sizes below are in sp.
     */
    private static final int sTitleTextColor = 0xFF000000;
    private static final int sMessageTextColor = 0xFF000000;
    private static final int sBtnTextColor = 0xFF03A9F4;
    private static final int sTitleTextSize = 18;
    private static final int sMessageTextSize = 16;
    private static final int sBtnTextSize = 14;


    public static void setAlertDialogStyle(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        // getButton returns null for a button that was never set, and setButtonStyle ignores null.
        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        setButtonStyle(positiveBtn);
        setButtonStyle(negativeBtn);
        setButtonStyle(neutralBtn);

        try {
            // mAlert, mTitleView and mMessageView are private framework fields; if any one is
            // absent, NoSuchFieldException is printed and the rest of the text styling is skipped.
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object obj = field.get(dialog);
            field = obj.getClass().getDeclaredField("mTitleView");
            field.setAccessible(true);
            TextView titleView = (TextView) field.get(obj);
            // Either view may be null, so each is checked before its colour and size are set.
            if (titleView != null) {
                titleView.setTextColor(sTitleTextColor);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sTitleTextSize);
            }
            field = obj.getClass().getDeclaredField("mMessageView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(obj);
            if (textView != null) {
                textView.setTextColor(sMessageTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sMessageTextSize);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private static void setButtonStyle(Button button) {
        if (button != null) {
            button.setTextColor(sBtnTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sBtnTextSize);
        }
    }
}
