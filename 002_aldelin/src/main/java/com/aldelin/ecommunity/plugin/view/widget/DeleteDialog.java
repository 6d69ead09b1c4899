/*
 * Wraps a confirm/cancel dialog whose view is inflated at construction and whose Dialog is built
 * on the first show and reused after that. Clicking confirm runs the subclass's confirm() and then
 * closes the dialog, while clicking cancel only closes it.
 */
package com.aldelin.ecommunity.plugin.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.mobile.plugin.library.R;

/**
 * 删除对话框
 * 
 * 
 */
public abstract class DeleteDialog implements View.OnClickListener {
	private Context context;
	private TextView tvTips;
	private Dialog dialog;
	private View rootView;

	public DeleteDialog(Context context) {
		this.context = context;
		initView();
	}

	public DeleteDialog(Context context, String tips) {
		this.context = context;
		initView();
		setTips(tips);
	}

	private void initView() {
		// getLayoutResId is called from the constructor, so a subclass override runs before that
		// subclass's own fields are initialized. The layout must contain confirm and cancel views.
		rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
		rootView.findViewById(R.id.confirm).setOnClickListener(this);
		rootView.findViewById(R.id.cancel).setOnClickListener(this);
		tvTips = (TextView) rootView.findViewById(R.id.tvTips);
	}

	public void setTips(String tips) {
		// Does nothing for layouts that have no tvTips view.
		if (tvTips != null) {
			tvTips.setText(tips);
		}
	}

	public void show() {
		if (dialog == null) {
			dialog = new BaseDialog(context, R.style.MyDialogStyle);
			dialog.setContentView(rootView);

		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public abstract void confirm();

	protected int getLayoutResId() {
		return R.layout.dialog_delete;
	}

	@Override
	public void onClick(View v) {
		// Every click ends in dismiss; only the confirm id also triggers confirm() first.
		int i = v.getId();
		if (i == R.id.confirm) {
			confirm();
		}
		dismiss();
	}
}
