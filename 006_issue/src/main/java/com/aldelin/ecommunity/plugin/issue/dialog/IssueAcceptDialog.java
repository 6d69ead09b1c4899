/*
 * Wraps a dialog in which the current user accepts an issue, with the name and mobile fields
 * prefilled from the logged-in user in DataCache. The constructor builds the dialog and registers
 * this object as the click listener for three buttons. onClick reads and trims both fields and
 * runs validate. Only if that passes does it hand them to the subclass, through doAccept or
 * doAcceptAndHandle depending on the button. Closing the dialog after a successful accept is left
 * to the subclass, which can call dismiss.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.util.DataCache;

public abstract class IssueAcceptDialog implements View.OnClickListener {
	// 创建对话框
	private Dialog dialog;
	private Context mContext;
	private EditText people, phoneNumber;

	protected IssueAcceptDialog(Context context) {
		this.mContext = context;
		initReadOrAcceptDialog(context);
	}

	private void initReadOrAcceptDialog(Context context) {
		dialog = new BaseDialog(context, R.style.MyDialogStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.event_dialog_accept, null);
		dialog.setContentView(view);
		people = (EditText) dialog.findViewById(R.id.people);
		phoneNumber = (EditText) dialog.findViewById(R.id.phoneNumer);
		// Prefill reads the current user at construction time, and both fields stay editable so
		// the values can be changed before accepting.
		people.setText(DataCache.LoginUser.getCurrentUser().getName());
		phoneNumber.setText(DataCache.LoginUser.getCurrentUser().getMobile());

		dialog.findViewById(R.id.cancel).setOnClickListener(this);
		dialog.findViewById(R.id.accept_and_hear_case).setOnClickListener(this);
		dialog.findViewById(R.id.accept_and_hear_case_and_transaction)
				.setOnClickListener(this);
	}

	public void show() {
		if (dialog == null)
			initReadOrAcceptDialog(mContext);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel) {
			// Cancel closes the dialog without calling either abstract callback.
			dialog.dismiss();
		} else if (id == R.id.accept_and_hear_case) {
			String peopleStr = people.getText().toString().trim();
			String mobile = phoneNumber.getText().toString().trim();
			if (validate(peopleStr, mobile)) {
				doAccept(peopleStr, mobile);
			}
		} else if (id == R.id.accept_and_hear_case_and_transaction) {
			String peopleStr = people.getText().toString().trim();
			String mobile = phoneNumber.getText().toString().trim();
			if (validate(peopleStr, mobile)) {
				doAcceptAndHandle(peopleStr, mobile);
			}
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty name, then empty mobile,
	 * then the mobile shape. The shape rule needs a leading "1" and exactly 11 characters, so "1"
	 * followed by ten digits passes, while a 10-character value or one starting with "0" fails.
	 * The characters are not checked to be digits.
	 */
	private boolean validate(String peopleStr, String mobile) {
		boolean result = false;
		if (StringUtils.isEmpty(peopleStr)) {
			PluginToastUtils.showShortToastSafe("受理人不能为空");
		} else if (StringUtils.isEmpty(mobile)) {
			PluginToastUtils.showShortToastSafe("受理人手机不能为空");
		} else if (!mobile.startsWith("1") || mobile.trim().length() != 11) {
			PluginToastUtils.showShortToastSafe("请输入正确格式的手机号");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Receives trimmed, non-empty values that already passed the mobile shape check, and the
	 * dialog is still showing.
	 */
	protected abstract void doAccept(String peopleStr, String mobile);

	protected abstract void doAcceptAndHandle(String peopleStr, String mobile);

}
