package com.aldelin.appcloud.host.lib.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类
 *
 * 直接使用时就是一个指定主题的 Dialog（调用方自行 setContentView）；统一样式的对话框
 * （标题、关闭图标、消息或自定义内容、底部按钮）通过 {@link Builder} 构建，得到
 * {@link BaseDialogWindow}。
 */
public class BaseDialog extends Dialog {

    /** 确认类按钮样式：蓝底白字 */
    public static final int CONFIRM_BUTTON_STYLE = 0;
    /** 取消类按钮样式：白底灰字 */
    public static final int CANCEL_BUTTON_STYLE = 1;

    public BaseDialog(Context context) {
        this(context, R.style.FullHeightDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 统一样式对话框的构建器
     *
     * 按钮回调返回 true 表示对话框保持打开，返回 false（或没有回调）时点击后关闭对话框。
     * 正在显示的对话框记录在一个全局列表里，可通过 {@link #getDialogList()} 判断当前是否有
     * 对话框打开，通过 {@link #removeDialog(boolean)} 关闭。
     */
    public static class Builder {

        /**
         * 按钮点击回调
         */
        public interface OnDialogButtonClickListener {
            /**
             * @param view 被点击的按钮；确认类按钮的 id 为 {@link DialogInterface#BUTTON_POSITIVE}，
             *             取消类按钮的 id 为 {@link DialogInterface#BUTTON_NEGATIVE}
             * @return true 保持对话框打开，false 关闭对话框
             */
            boolean onDialogButtonClick(View view);
        }

        /**
         * 列表项点击回调
         */
        public interface OnDialogItemClickListener {
            /**
             * @param isClearPosition 列表是否清除了选中项（普通列表没有选中状态，恒为 false）
             * @return true 保持对话框打开，false 关闭对话框
             */
            boolean onDialogItemClick(AdapterView<?> adapterView, View view, int position,
                                      boolean isClearPosition);
        }

        /**
         * 正在显示的对话框，按打开顺序排列
         */
        private static final List<BaseDialogWindow> sDialogList = new ArrayList<BaseDialogWindow>();

        private final Context mContext;
        private final int mTheme;
        private String mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private boolean mCancelable = true;
        private boolean mCloseIcon = false;
        private int mDialogHeight = 0;
        private String[] mItems;
        private OnDialogItemClickListener mItemClickListener;
        private final List<ButtonSpec> mButtons = new ArrayList<ButtonSpec>();
        /** 最近一次 create() 得到的对话框 */
        private BaseDialogWindow mDialog;

        private static class ButtonSpec {
            final String text;
            final int style;
            final int id;
            final OnDialogButtonClickListener listener;

            ButtonSpec(String text, int style, int id, OnDialogButtonClickListener listener) {
                this.text = text;
                this.style = style;
                this.id = id;
                this.listener = listener;
            }
        }

        public Builder(Context context) {
            this(context, R.style.FullHeightDialog);
        }

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getString(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getString(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 自定义内容，替代消息文本
         */
        public Builder setDialogContentView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * 按布局 id 加载自定义内容；加载后即可通过 {@link #getContentView()} 取到
         */
        public Builder setDialogContentView(int layoutId) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        public View getContentView() {
            return mContentView;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * 标题栏右侧显示关闭图标，点击关闭对话框
         */
        public Builder addCloseIcon() {
            mCloseIcon = true;
            return this;
        }

        /**
         * 对话框高度（像素），0 或负数表示按内容自适应
         */
        public Builder setDialogHeight(int height) {
            mDialogHeight = height;
            return this;
        }

        /**
         * 列表形式的内容，点击列表项回调 listener
         */
        public Builder setItems(String[] items, OnDialogItemClickListener listener) {
            mItems = items;
            mItemClickListener = listener;
            return this;
        }

        public Builder addButton(int textId, int style, OnDialogButtonClickListener listener) {
            return addButton(mContext.getString(textId), style, listener);
        }

        public Builder addButton(String text, int style, OnDialogButtonClickListener listener) {
            int id = style == CONFIRM_BUTTON_STYLE ? DialogInterface.BUTTON_POSITIVE
                    : DialogInterface.BUTTON_NEGATIVE;
            mButtons.add(new ButtonSpec(text, style, id, listener));
            return this;
        }

        public Builder addPositiveButton(String text, OnDialogButtonClickListener listener) {
            return addButton(text, CONFIRM_BUTTON_STYLE, listener);
        }

        public Builder addNegativeButton(String text, OnDialogButtonClickListener listener) {
            return addButton(text, CANCEL_BUTTON_STYLE, listener);
        }

        /**
         * 按当前设置创建对话框（不显示）
         */
        public BaseDialogWindow create() {
            final BaseDialogWindow dialog = new BaseDialogWindow(mContext, mTheme);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_layout, null);
            dialog.setContentView(root);
            dialog.bindViews(root);

            // 标题与关闭图标
            View titleLayout = root.findViewById(R.id.dialog_title_layout);
            ImageView closeIcon = (ImageView) root.findViewById(R.id.dialog_title_close_icon);
            dialog.setDialogTitle(mTitle);
            if (mCloseIcon) {
                closeIcon.setVisibility(View.VISIBLE);
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            } else {
                closeIcon.setVisibility(View.GONE);
            }
            titleLayout.setVisibility(TextUtils.isEmpty(mTitle) && !mCloseIcon ? View.GONE : View.VISIBLE);

            // 内容：自定义 View、列表或消息
            LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.dialog_content_layout);
            TextView messageView = (TextView) root.findViewById(R.id.dialog_message);
            if (mContentView != null) {
                messageView.setVisibility(View.GONE);
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                contentLayout.addView(mContentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (mItems != null) {
                messageView.setVisibility(View.GONE);
                contentLayout.addView(createItemList(dialog), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!TextUtils.isEmpty(mMessage)) {
                messageView.setText(mMessage);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }

            // 底部按钮
            LinearLayout buttonsLayout = (LinearLayout) root.findViewById(R.id.dialog_buttons_layout);
            if (mButtons.isEmpty()) {
                buttonsLayout.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                for (ButtonSpec spec : mButtons) {
                    buttonsLayout.addView(createButton(dialog, spec));
                }
            }

            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            if (mDialogHeight > 0) {
                dialog.setHeight(mDialogHeight);
            }
            mDialog = dialog;
            return dialog;
        }

        /**
         * 创建并显示对话框
         */
        public BaseDialogWindow show() {
            BaseDialogWindow dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * 关闭由本构建器创建的对话框
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        private Button createButton(final BaseDialogWindow dialog, final ButtonSpec spec) {
            Button button = new Button(mContext);
            button.setId(spec.id);
            button.setText(spec.text);
            if (spec.style == CONFIRM_BUTTON_STYLE) {
                button.setBackgroundResource(R.drawable.btn_style_bule);
                button.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.btn_style_white);
                button.setTextColor(mContext.getResources().getColor(R.color.btn_cancel_text_color));
            }
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.short_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(params);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = spec.listener != null && spec.listener.onDialogButtonClick(v);
                    if (!keepOpen) {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        private ListView createItemList(final BaseDialogWindow dialog) {
            ListView listView = new ListView(mContext);
            listView.setAdapter(new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, mItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    boolean keepOpen = mItemClickListener != null
                            && mItemClickListener.onDialogItemClick(parent, view, position, false);
                    if (!keepOpen) {
                        dialog.dismiss();
                    }
                }
            });
            return listView;
        }

        /**
         * 正在显示的对话框
         */
        public static List<BaseDialogWindow> getDialogList() {
            return sDialogList;
        }

        /**
         * 关闭对话框
         *
         * @param all true 关闭全部正在显示的对话框；false 只关闭最上层（最后打开）的一个
         */
        public static void removeDialog(boolean all) {
            if (sDialogList.isEmpty()) {
                return;
            }
            if (all) {
                List<BaseDialogWindow> dialogs = new ArrayList<BaseDialogWindow>(sDialogList);
                for (int i = dialogs.size() - 1; i >= 0; i--) {
                    dialogs.get(i).dismiss();
                }
                sDialogList.clear();
            } else {
                BaseDialogWindow top = sDialogList.get(sDialogList.size() - 1);
                top.dismiss();
                sDialogList.remove(top);
            }
        }

        static void onDialogShown(BaseDialogWindow dialog) {
            if (!sDialogList.contains(dialog)) {
                sDialogList.add(dialog);
            }
        }

        static void onDialogDismissed(BaseDialogWindow dialog) {
            sDialogList.remove(dialog);
        }
    }
}
