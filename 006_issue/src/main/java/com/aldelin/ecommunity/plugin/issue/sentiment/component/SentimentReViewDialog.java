/*
 * Builds a review dialog that shows a selected item's subject and content along with a text field
 * for the review, and hands the entered text to the subclass through onConfirm. show rebuilds the
 * dialog on every call because initWhileShow returns true, so no typed text carries over between
 * showings.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueViewObject;

/**
 * 提取出来的评论对话框
 * 
 */
public abstract class SentimentReViewDialog {

	private BaseDialogWindow mDialog;
	protected Context mContext;
	private EditText reviewContent;

	private IssueViewObject mSelectItem;

	/**
	 * The selected item supplies the subject and content shown each time the dialog is built.
	 */
	protected SentimentReViewDialog(Context context, IssueViewObject mSelectItem) {
		this.mContext = context;
		this.mSelectItem = mSelectItem;
	}

	private void initDialog() {
		BaseDialog.Builder builder = new BaseDialog.Builder(mContext)
				.setTitle(R.string.sentiment_ps_reviews)
				.addCloseIcon()
				.setDialogContentView(getLayoutResID())
				.addPositiveButton(mContext.getString(R.string.sentiment_ps_reviews),
						new BaseDialog.Builder.OnDialogButtonClickListener() {
							@Override
							public boolean onDialogButtonClick(View button) {
								// An empty review produces a toast and returns true without
								// calling onConfirm, while non-empty text goes to onConfirm and
								// false is returned.
								String content = reviewContent.getText().toString();

								if (TextUtils.isEmpty(content)) {
									PluginToastUtils.showShortToastSafe("请填写点评内容!");
									return true;
								}
								onConfirm(content);
								return false;
							}
						})
				.addNegativeButton(mContext.getString(R.string.event_cancel),
						new BaseDialog.Builder.OnDialogButtonClickListener() {
							@Override
							public boolean onDialogButtonClick(View button) {
								onCancel();
								return false;
							}
						});
		// Views are looked up from the builder's content view before create(), so reviewContent is
		// set before any button click can read it.
		View contentView = builder.getContentView();
		reviewContent = (EditText) contentView.findViewById(R.id.review_content);
		((TextView) contentView.findViewById(R.id.sentiment_title)).setText(mSelectItem
				.getSubject());
		((TextView) contentView.findViewById(R.id.sentiment_content)).setText(mSelectItem
				.getIssueContent());
		mDialog = builder.create();
	}

	private int getLayoutResID() {

		return R.layout.sentiment_dialog_review;
	}

	/**
	 * 弹出对话框
	 */
	public void show() {
		// With initWhileShow fixed to true, a new dialog is created on every call.
		if (initWhileShow() || mDialog == null) {
			initDialog();
		}
		mDialog.show();
	}

	/**
	 * 每次重新显示的时候是否需要重新初始化界面
	 */
	private boolean initWhileShow() {

		return true;
	}

	/**
	 * Receives the non-empty review text the user entered.
	 */
	protected abstract void onConfirm(String operaStr);

	private void onCancel() {

	}
}
