/*
 * A reply dialog anchored to the bottom of the screen at full width, with a text box, a send
 * button and a close button. Send passes the typed text to the registered SendMessageListener and
 * closes the dialog. Both buttons close through the overridden dismiss, which hides the soft
 * keyboard first. The dismiss listener then clears the box, so the next opening starts empty.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;

public class WeChatReplyDialog extends Dialog {
	private EditText edt_reply;
	private Context context;
	private SendMessageListener sendMessageListener;

	public WeChatReplyDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			dialogWindow
					.setBackgroundDrawableResource(android.R.color.transparent);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.wechat_dialog_reply_layout, null);
			setContentView(layout);
			initValues(dialogWindow);

			edt_reply = (EditText) layout.findViewById(R.id.edt_reply);

			Button btn_pop_send = (Button) layout
					.findViewById(R.id.btn_send_reply);
			Button btn_pop_cancel = (Button) layout
					.findViewById(R.id.btn_close_replywindow);
			btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			btn_pop_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, tapping send does nothing, not even the empty-text
					// toast.
					if (sendMessageListener != null) {
						// The text is not trimmed, so a reply made only of spaces counts as
						// non-empty and is sent.
						if (!TextUtils.isEmpty(edt_reply.getText().toString())) {
							sendMessageListener.onSend(edt_reply.getText()
									.toString());
							dismiss();
						} else {
							PluginToastUtils.showLongToast(getContext()
									.getString(
											R.string.wechat_reply_msg_cannotbe_empty));
						}
					}
				}
			});

			setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clears the draft so earlier text does not reappear when the dialog is shown
					// again.
					edt_reply.setText("");
				}
			});
		}
	}

	@Override
	public void dismiss() {
		// Hides the keyboard before super.dismiss, while the EditText still has a window token to
		// pass.
		hideInputMethod(context, edt_reply);
		super.dismiss();
	}

	/**
	 * 关闭输入法
	 * 
	 * @param context
	 * @param v
	 *            需要操作EditText
	 */
	private void hideInputMethod(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 asks for the keyboard to be hidden without limiting it to implicitly shown
			// input.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void initValues(Window dialogWindow) {
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Full screen width combined with bottom gravity places the dialog as a bar along the
		// bottom edge.
		lp.width = d.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

	}

	public void setSendMessageListener(SendMessageListener sendMessageListener) {
		this.sendMessageListener = sendMessageListener;
	}

	public interface SendMessageListener {
		/**
		 * Receives the raw, non-empty text just before the dialog closes.
		 */
		void onSend(String message);
	}
}
