/*
 * Adds a sentiment entry. It takes an optional type name and org from the intent and handles the
 * submit and save menu items behind a 1.5-second click throttle. Before posting it checks the
 * title for special characters and has the factory validate the params. It adds the org, creator
 * and attachment names to the params and posts them as form data, with optional bitmap
 * compression. On success it deletes old local images and finishes with RESULT_OK; on failure a
 * dialog offers to keep editing or save a greenDAO draft. SentimentAddForCacheFrgm overrides
 * makeDataSouce, saveIssueCache and onActionSuccess.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.SentimentCacheEntity;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.mobile.library.util.ViewUtil;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 舆情新增功能
 * 
 */
public class SentimentAddFragment extends BaseSentimentFragment {

	/**
	 * Intent extra key whose value selects the Module_IssueType.
	 */
	public static final String Key_TypeName = "typeName";
	/**
	 * Time in milliseconds of the last accepted menu click.
	 */
	long lastClick;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so module_IssueType is already set when the base onCreate
		// runs.
		String typeName = getActivity().getIntent().getStringExtra(Key_TypeName);
		if (!TextUtils.isEmpty(typeName)) {
			module_IssueType = Module_IssueType.getModule(typeName);
			module_IssueType.setTypeName(typeName);
		}

		super.onCreate(savedInstanceState);

		getActivity().setTitle("新增日志");
		if (module_IssueType != null)
			getActivity().setTitle("新增－" + module_IssueType.getTypeName());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_submit_save_and_cannel, menu);
		// Cancel and save are inflated but hidden.
		menu.findItem(R.id.menu_id_cancel).setVisible(false);
		menu.findItem(R.id.menu_id_save).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A click within 1500 ms of the last accepted one is rejected, and lastClick is not
		// updated. For example, with an accepted click at 1000, a click at 2200 is rejected (1200
		// ≤ 1500) and a click at 2600 is accepted (1600).
		if (System.currentTimeMillis() - lastClick <= 1500) {
			PluginToastUtils.showShortToastSafe(
					R.string.e_quickclick);
		} else {
			lastClick = System.currentTimeMillis();
			// Without a view there is no title field to read.
			if (getView() == null)
				return true;

			int item_id = item.getItemId();
			if (item_id == R.id.menu_id_cancel) {
				if (getActivity() instanceof BaseEventEditActi)
					((BaseEventEditActi) getActivity()).back();
				return true;
			}

			if (item_id == R.id.menu_id_submit) {
				EditItemBox eibEventName = (EditItemBox) getView().findViewById(R.id.sentiment_title);

				// validateName returns true when an illegal character is found, so true means
				// reject.
				boolean istrue = validateName(eibEventName.getText());
				// A post needs a clean name, valid params and no upload in flight (clickOn).
				if (istrue) {
					PluginToastUtils.showShortToastSafe("事件名称含有非法字符");
				} else if (validateParams() && clickOn)
					postRequest();
				return true;
			}
			
			if (item_id == R.id.menu_id_save) {
				/* 保存草稿 */
				Map<String, String> params = mFactory.getRequestParams();
				Intent intent = new Intent();
				// RESULT_OK is set before the draft is stored and the activity finishes. Control
				// then falls through to the final return true.
				getActivity().setResult(Activity.RESULT_OK, intent);
				saveIssueCache(params);
				getActivity().finish();
			}
		}

		return true;
	}

	/**
	 * 验证是否含有特殊字符
	 * 
	 * @param str
	 * @return
	 */
	private boolean validateName(String str) {
		// The character class matches any single listed symbol, and find() reports a hit anywhere
		// in the string. For example, "a,b" returns true because of the comma.
		String regEx = "[`~!@#$%^&*()+=|{}':;,[/].<>?！￥…（）—【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	private boolean validateParams() {
		Map<String, String> params = mFactory.getRequestParams();
		return mFactory.validateRequestParams(params);
	}

	/**
	 * Empty by default. It can be filled from the intent and is resolved further in postRequest.
	 */
	protected String orgId = "";

	/**
	 * 判断是否是选择所属网络进入
	 * 
	 * @param data
	 */

	@Override
	protected void makeDataSouce(SparseArray<Object> data) {
		// orgId is taken only when "orgName" is present, and the "orgId" extra itself may be
		// absent.
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("orgName")) {
			String orgName = intent.getStringExtra("orgName");
			orgId = intent.getStringExtra("orgId");
			data.put(R.id.sw_grid_selector, orgName);
		}
	}

	@Override
	protected boolean enableBitmapCompress() {
		// Makes doPost build a BitmapCompressor whenever there are attachments.
		return true;
	}

	/**
	 * The hook is empty here; no extra params are added.
	 */
	@Override
	protected void addSpecialParams(Map<String, String> params) {
	}
	
	/**
	 * False while an upload is in flight, which blocks further submits until onUploadCompletely
	 * resets it.
	 */
	private boolean clickOn=true;
	public synchronized void postRequest() {
		Map<String, String> params = mFactory.getRequestParams();
		if (!mFactory.validateRequestParams(params)) {
			return;
		}
		// Org precedence is the selected org, then an orgId already set (for example from the
		// intent), then the logged-in user's own org.
		if (selectOrg != null)
			orgId = selectOrg.getId().toString();
		else if (TextUtils.isEmpty(orgId)) {
			orgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
		}

		params.put("issueNew.occurOrg.id", orgId);

		params.put("issueNew.createPersonId", selectedUserId);

		StringBuilder attachFiles = new StringBuilder();
		StringBuilder attachFileUrls = new StringBuilder();
		// 上传 服务器 返回的路径 添加到集合
		if (photoList != null && photoList.size() > 0) {
			// With photos a.jpg (oss x) and b.jpg (oss y), the builders become "a.jpg,b.jpg," and
			// "x!a.jpg,y!b.jpg,". The trailing commas are cut below.
			for (PhotoItem photoItem : photoList) {
				attachFiles.append(photoItem.getFileName()).append(",");
				attachFileUrls.append(photoItem.getOssName()).append("!").append(photoItem.getFileName()).append(",");
			}
		}
		if (attachFiles.length() > 0) {
			params.put("attachFile", attachFiles.substring(0, attachFiles.length() - 1));
		}

		if (attachFileUrls.length() > 0) {
			params.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
		}
		MyUtils.showMap(params);
		// Set before the upload starts, so a second tap cannot start another post.
		clickOn=false;
		OkFormDataPostWidget uploader = new OkFormDataPostWidget(getActivity(),
				getFragmentManager()) {
			@Override
			public void onUploadCompletely(boolean isErrorMsg, String result) {
				super.onUploadCompletely(isErrorMsg, result);
				// isErrorMsg is recomputed from the body: it is true only when the result is
				// exactly "true", and here true means success.
				if ("true".equals(result))
					isErrorMsg = true;
				else
					isErrorMsg = false;
				if (isErrorMsg) {
					deleteOldFile();
					onActionSuccess();
				} else {
					// Uses the processed error message when one is available, otherwise the raw
					// result.
					String err = HttpErrorProcessor.process4ErrMsg(result);
					showPostFailedDialog(err != null ? err : result);
				}
				// Reset in both branches so the user can submit again.
				clickOn = true;
			}
		};
		uploader.addMap(params);
		doPost(uploader);
	}

	protected void showPostFailedDialog(String result) {
		// Uses Utils.getCurrentActivity as the dialog context.
		AlertDialog dialog = new AlertDialog.Builder(Utils.getCurrentActivity())
				.setTitle("提交失败")
				.setMessage(""+result)
				.setPositiveButton("继续编辑",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("保存草稿",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The "save draft" button stores the entered data as a draft and
								// closes the screen with RESULT_OK.
								saveIssueCache(mFactory.getRequestParams());
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						}).create();
		dialog.show();
		ViewUtil.setAlertDialogStyle(dialog);
	}

	/**
	 * 删除旧的图片文件
	 */
	protected void deleteOldFile() {
		// Deletes only paths that contain GlobalConstant.ROOT_PROJECT. Missing files and non-files
		// are skipped, and a failed delete is only logged.
		for (String path : mAttachFiles) {
			if (path.contains(GlobalConstant.ROOT_PROJECT)) {
				File file = new File(path);
				if (!file.exists() || !file.isFile())
					continue;
				boolean isDelete = file.delete();
				if (!isDelete)
					Logger.d("delete file failed");
			}
		}
	}

	/**
	 * Default success handling: toast, RESULT_OK, refresh the remind service, finish.
	 */
	protected void onActionSuccess() {
		PluginToastUtils.showShortToastSafe(
				R.string.event_data_submited);
		getActivity().setResult(Activity.RESULT_OK);
		IssueApplication.getInstance().refreshRemindService();
		getActivity().finish();
	}

	
	/**
	 * Each call inserts a new row. Values come from the params under the controller prefix, and
	 * the selected org is stored only when one was chosen.
	 */
	protected void saveIssueCache(Map<String, String> params) {
		SentimentCacheEntity issueCacheEntity = new SentimentCacheEntity();
		issueCacheEntity.setIssueContent(params.get(mFactory
				.getControllerCorePrefix() + "issueContent"));
		issueCacheEntity.setSubject(params.get(mFactory
				.getControllerCorePrefix() + "subject"));
		issueCacheEntity.setOrgId(params.get(mFactory
				.getControllerCorePrefix() + "occurOrg.id"));
		if (selectOrg != null) {
			issueCacheEntity.setSelectOrgId(selectOrg);
		}
		issueCacheEntity.setIssueTypeName(params.get(mFactory
				.getControllerCorePrefix() + "issueTypeName"));
		issueCacheEntity.setCreatePerson(params.get(mFactory
				.getControllerCorePrefix() + "createPerson"));
		issueCacheEntity.setSourcePerson(params.get(mFactory
				.getControllerCorePrefix() + "sourcePerson"));
		issueCacheEntity.setSourceMobile(params.get(mFactory
				.getControllerCorePrefix() + "sourceMobile"));
		DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
		daoSession.getSentimentCacheEntityDao().insert(issueCacheEntity);
	}

	protected void doPost(OkFormDataPostWidget widget) {
		// Each attachment path becomes its own "files" part.
		for (String path : mAttachFiles) {
			widget.addFileBody("files", new File(path));
		}
		// A compressor is used only when the attachment list is non-empty and compression is
		// enabled. The size limit is the event_max_image_size string resource parsed as an int.
		BitmapCompressor compressor = Utils.isListlegal(mAttachFiles) && enableBitmapCompress() ? new BitmapCompressor(
				getActivity(), mAttachFiles,
				Integer.valueOf(getString(R.string.event_max_image_size))) : null;
		// The form is posted to the resolved sentiment_action_add URL.
		widget.postData(URLManager.getRealUrl(getString(R.string.sentiment_action_add)),
				compressor, true);
	}
}
