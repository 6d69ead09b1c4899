/*
 * Shows a popup numeric keypad for typing an ID card number into an IItemBox view. Each key press
 * goes from onClick to setInput, which rebuilds the text from the box's current trimmed content,
 * writes it back to the box and echoes it in tv_show, so the box is the only store of the input.
 * Input is capped at 18 characters, and the commit button appears from 15. Commit accepts only 15
 * or 18 characters before passing the text to OnIDCardCommitListener. showPopWindow must run
 * before any key is pressed, since it sets the target box and creates the popup.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

public class keyBoard implements View.OnClickListener{
    private Context mContext;
    private PopupWindow mpopWindow;
    private View vPopWindow;//弹出窗体的布局View
    Button btnX,btn_commit;

    private Vibrator mVibrator01;
    /**
     * Vibrator pattern: wait 10 ms, then vibrate 30 ms, played once because the repeat index
     * passed is -1.
     */
    long[] pattern = {10,30};


    Typeface typeface;
    TextView tv_show;

    OnIDCardCommitListener onIDCardCommitListener;

    IItemBox mShowView;//需要接收输入内容的view[EditText,TextView]

    /**
     * The context argument is not read; inflation, the vibrator and the Roboto-Light asset font
     * all come from Utils.getHostContext(). The layout is inflated once here and reused by every
     * popup that showPopWindow creates.
     */
    public keyBoard(Context context) {
        this.mContext = Utils.getHostContext();
        mVibrator01 = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Light.ttf");

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vPopWindow = inflater.inflate(R.layout.keyboard, null, false);
        tv_show = (TextView) vPopWindow.findViewById(R.id.tv_show);
        btn_commit = (Button)vPopWindow.findViewById(R.id.btn_commit);

        Button btn1 = (Button)vPopWindow.findViewById(R.id.btn1);
        Button btn2 = (Button)vPopWindow.findViewById(R.id.btn2);
        Button btn3 = (Button)vPopWindow.findViewById(R.id.btn3);
        Button btn4 = (Button)vPopWindow.findViewById(R.id.btn4);
        Button btn5 = (Button)vPopWindow.findViewById(R.id.btn5);
        Button btn6 = (Button)vPopWindow.findViewById(R.id.btn6);
        Button btn7 = (Button)vPopWindow.findViewById(R.id.btn7);
        Button btn8 = (Button)vPopWindow.findViewById(R.id.btn8);
        Button btn9 = (Button)vPopWindow.findViewById(R.id.btn9);
        Button btn0 = (Button)vPopWindow.findViewById(R.id.btn0);
        btnX = (Button)vPopWindow.findViewById(R.id.btnX);
        Button btnDelete = (Button)vPopWindow.findViewById(R.id.btnDelete);
        Button btnOk = (Button)vPopWindow.findViewById(R.id.btnOk);

        setType(btn1);
        setType(btn2);
        setType(btn3);
        setType(btn4);
        setType(btn5);
        setType(btn6);
        setType(btn7);
        setType(btn8);
        setType(btn9);
        setType(btnX);
        setType(btnDelete);
        setType(btnOk);

        setType(btn0);

        // tv_show shares the key font because it shows both the title and the typed text.
        setType(tv_show);


        //设置键盘点击事件
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnX.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    private void setType(Button v) {
        v.setTypeface(typeface);
        v.setTextColor(Color.WHITE);
    }

    private void setType(TextView v) {
        v.setTypeface(typeface);
        v.setTextColor(Color.WHITE);
    }


    public void setOnIDCardCommitListener(OnIDCardCommitListener onIDCardCommitListener) {
        this.onIDCardCommitListener = onIDCardCommitListener;
    }

    /***
     * 显示PopWindow
     */
    public void showPopWindow(String title,int wWindow, int whight, IItemBox showView,boolean isIdCard) {

        // Only a box that is also a View can anchor the popup. Anything else shows a toast and
        // leaves the previous target unchanged.
        if (!(showView instanceof View)) {
            ToastUtils.showShortToast("showView is not view");
            return;
        }

        View mView = (View) showView;
        mShowView = showView;
        // 在初始化视图之后将PopupWindow显示到屏幕上
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showView.getWindowToken(), 0);

        // title must not be null. An empty title hides tv_show but keeps its space. A title stays
        // until the first key press replaces it with the typed text.
        if (!title.equals("")) {
            tv_show.setVisibility(View.VISIBLE);
            tv_show.setText(title);
        } else {
            tv_show.setVisibility(View.INVISIBLE);
        }
        // A new focusable PopupWindow is created on each call around the same vPopWindow, sized by
        // wWindow and whight and anchored at the bottom centre. The zero ColorDrawable gives it a
        // transparent background.
        mpopWindow = new PopupWindow(vPopWindow,wWindow, whight, true);
        mpopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mpopWindow.setTouchable(true);
        mpopWindow.setFocusable(true);
        mpopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mpopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The X key is enabled only for ID card input. When disabled it is drawn in black instead
        // of white.
        if (isIdCard){
            btnX.setTextColor(Color.WHITE);
            btnX.setEnabled(true);
        }else{
            btnX.setTextColor(Color.BLACK);
            btnX.setEnabled(false);
        }



    }

    /**
     * Digit and X keys append, btnDelete removes the last character, and btnOk only closes the
     * popup. A listener must be set before commit is pressed with 15 or 18 characters; 16 or 17
     * characters show a length toast instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn0) {
            setInput("0", false);
        } else if (v.getId() == R.id.btn1) {
            setInput("1", false);
        } else if (v.getId() == R.id.btn2) {
            setInput("2", false);
        } else if (v.getId() == R.id.btn3) {
            setInput("3", false);
        } else if (v.getId() == R.id.btn4) {
            setInput("4", false);
        } else if (v.getId() == R.id.btn5) {
            setInput("5", false);
        } else if (v.getId() == R.id.btn6) {
            setInput("6", false);
        } else if (v.getId() == R.id.btn7) {
            setInput("7", false);
        } else if (v.getId() == R.id.btn8) {
            setInput("8", false);
        } else if (v.getId() == R.id.btn9) {
            setInput("9", false);
        } else if (v.getId() == R.id.btnX) {
            setInput("X", false);
        } else if (v.getId() == R.id.btnOk) {//收起
            mpopWindow.dismiss();
        } else if (v.getId() == R.id.btnDelete) {
            setInput("", true);
        } else if(v.getId() == R.id.btn_commit){
            if (tv_show.getText().length() == 15||tv_show.getText().length() == 18){
                onIDCardCommitListener.onCommit(tv_show.getText().toString());
            }else {
                ToastUtils.showShortToast("身份证长度需为15或18位");
            }
        }
    }

    private void setInput(String inputTag, boolean isDel) {
        // Vibration happens only on Android M and later and only while VIBRATE is granted; below M
        // there is no vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(Utils.getCurrentActivity(),Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED){
                mVibrator01.vibrate(pattern,-1);
            }
        }
        String oldInput ="";

        // A null box content counts as empty. Surrounding spaces are trimmed before editing, so
        // they are dropped from the value written back.
        if (mShowView.getContent()!=null){
            oldInput = mShowView.getContent().trim();
        }

        // Delete on an empty value changes nothing.
        if (isDel) {
            if (!oldInput.equals("")) {
                oldInput = oldInput.substring(0, oldInput.length() - 1);
                mShowView.setContent(oldInput);
                tv_show.setText(oldInput);
                if(!oldInput.equals("")){
                    tv_show.setVisibility(View.VISIBLE);
                }else {
                    tv_show.setVisibility(View.INVISIBLE);
                }
            }
        } else {
                // 18-character cap: 17 characters plus one key gives 18, while a key pressed at 18
                // only shows the ID card validation error.
                if (oldInput.length()<18){
                    oldInput = oldInput + inputTag;
                    mShowView.setContent(oldInput);
                    tv_show.setText(oldInput);
                    if(!oldInput.equals("")){
                        tv_show.setVisibility(View.VISIBLE);
                    }else {
                        tv_show.setVisibility(View.INVISIBLE);
                    }
                }else {
                    ToastUtils.showShortToast(Utils.getString(R.string.e_validate_idcard_error));
                }
        }



        // The commit button follows the resulting length: at 14 it stays hidden, and from 15 to 18
        // it is shown.
        if (oldInput.length()<15){
            btn_commit.setVisibility(View.GONE);
        }else {
            btn_commit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the popup if one was created; before the first showPopWindow it does nothing.
     */
    public void onDismiss() {
        if (mpopWindow != null) {
            mpopWindow.dismiss();
        }
    }

    /**
     * Receives the typed ID card text when commit is pressed with 15 or 18 characters.
     */
    public interface OnIDCardCommitListener {
        void onCommit(String idCard);
    }

}
