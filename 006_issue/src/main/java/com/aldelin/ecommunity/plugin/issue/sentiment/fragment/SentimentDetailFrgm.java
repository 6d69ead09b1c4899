/*
 * Shows one sentiment issue read from the SentimentDataHandler singleton and lets the user look at
 * it, edit it or hand it on for handling. In onCreate the issue and its attachments are read, then
 * makeDataSouce maps the issue fields to view ids and splits the attachments into shown photos and
 * other files. The shared isEdit flag decides the menu and whether views are editable, and each
 * menu invalidation re-applies it through onPrepareOptionsMenu. In edit mode, submit runs
 * postRequest and doPost to send a multipart form to the update URL. Otherwise, submit runs
 * doHandleEvent, which fetches preparatory data and passes it to an EventOperation.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.support.MoreMenuActionProvider;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.sentiment.component.SentimentDataHandler;
import com.aldelin.ecommunity.plugin.issue.sentiment.component.SentimentLogDialog;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueNew;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.mobile.library.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SentimentDetailFrgm extends BaseSentimentFragment implements
		Remote.RemoteCallbak, HttpExecutor.Callback {

	protected List<IssueAttachFile> attachFiles;

	protected IssueNew mIssue;
	private SentimentLogDialog eventLogDialog;
	public boolean todo = false;
	protected SentimentDataHandler mEventDataHandler;
	protected RemoteServiceActBase remote;

	@Override
	public void onResultAccept(String result, int tag) {
		// Only tag 2 is handled, and the handler is kept only when formatDetailJsonData returns
		// true; other tags are ignored.
		switch (tag) {
		case 2:
			if(SentimentDataHandler.getInstance().formatDetailJsonData(result)){
				mEventDataHandler = SentimentDataHandler.getInstance();
			}
			 break;
		default:
			break;
		}

	}

	@Override
	public void onErrorResponseAccept(String msg, int tags) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// makeDataSouce dereferences mIssue and iterates attachFiles, so both are read here, and a
		// null attachment list is replaced by an empty one so that loop cannot throw.
		mIssue = SentimentDataHandler.getInstance().getEvent();
		attachFiles  = SentimentDataHandler.getInstance().getAttachFiles();
		remote = new RemoteServiceActBase();
		if(attachFiles == null){
			attachFiles = new ArrayList<>();
		}
		todo = getActivity().getIntent().getBooleanExtra("todo", false);
		isEdit = getActivity().getIntent().getBooleanExtra("canEdit", false);
		super.onCreate(savedInstanceState);
		getActivity().setTitle(
				getResources().getString(R.string.sentiment_look_log));
	}

	public HttpExecutor.Callback getHandlerCallback() {
		return this;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/**默认不可编辑**/
		setViewVisible(false);
	}

	/**
	 * 设置当前视图是否可编辑
	 */
	private void setViewVisible(boolean state){
		  View view = getView() ;
		  // Only the factory's edit or view-only switch depends on state; sentiment_sort,
		  // sw_grid_selector and sentiment_owner all end up disabled either way, since owner is
		  // disabled again last.
		  if(state){
			  mFactory.setAllowEditWithAllView();
		  }else{
			  mFactory.setJustLookWithAllView();
		  }
		  if(null != view){
			  view.findViewById(R.id.sentiment_owner).setEnabled(state);
			  view.findViewById(R.id.sentiment_sort).setEnabled(false);
			  view.findViewById(R.id.sw_grid_selector).setEnabled(false);
			  view.findViewById(R.id.sentiment_owner).setEnabled(false);
		  }
	}
	@Override
	protected void makeDataSouce(SparseArray<Object> SparseArray) {
		SparseArray.put(R.id.sentiment_title, mIssue.getSubject());
		SparseArray.put(R.id.sentiment_content, mIssue.getIssueContent());
		SparseArray.put(R.id.sentiment_sort, mIssue.getIssueTypeName());
		SparseArray.put(R.id.sentiment_owner, mIssue.getCreatePerson());
		SparseArray.put(R.id.sentiment_source_owner, mIssue.getSourcePerson());
		SparseArray.put(R.id.sentiment_phone, mIssue.getSourceMobile());
		SparseArray.put(R.id.sw_grid_selector, mIssue.getOccurOrg().getOrgName());
		InformationDataCache.ViewBinder.putRequestDataForOptional(SparseArray,
				R.id.sw_incident_nature, "事件性质", mIssue.getIssueKind());

		// Attachments whose URL contains .jpg, .png or .jpeg become PhotoItems up to maxPhotoCout,
		// and attachments with an empty URL are skipped. Images over that limit and all non-image
		// files go into otherImages as ids, so postRequest can send them back as attachment ids
		// that are already on the server.
		plist = new ArrayList<PhotoItem>();
		int picIndex = 0;
		for (IssueAttachFile file : attachFiles) {
			String url = URLManager.getRealUrl(file.getFileActualUrl());
			if(TextUtils.isEmpty(url))continue;
			if (url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg")) {
				if (picIndex >= maxPhotoCout) {
					otherImages.add(file.getId().toString());
					continue;
				}
				PhotoItem p = new PhotoItem();
				p.setPhotoID(Integer.valueOf(file.getId().toString()));
				p.setPhotoPath(url);
				p.setFileName(p.getFileName());
				plist.add(p);

				picIndex++;
			} else {
				otherImages.add(file.getId().toString());
			}
		}
		int maxServerCount = 0;
		int serverFile = 10;// 服务器最大10
		if (attachFiles == null) {
			maxServerCount = 0;
		} else {
			maxServerCount = attachFiles.size();
		}

		// The server holds at most 10 files, so the photo limit shrinks when few slots remain. If
		// maxPhotoCout is 3 and there are 9 attachments with 1 shown photo, then 10-9=1 is below 3
		// and 1+1=2 is below 3, so the limit becomes 2. With 8 attachments and 2 photos, 2+2=4 is
		// at least 3, so it stays 3.
		if (serverFile - maxServerCount >= maxPhotoCout) {
			// 服务器还能够传3张
			maxPhotoCout = 3;
		} else {
			if ((serverFile - maxServerCount + plist.size()) >= maxPhotoCout) {
				maxPhotoCout = 3;
			} else {
				maxPhotoCout = serverFile - maxServerCount + plist.size();
			}
		}
		try {
			putImageData(plist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_eventedit, menu);
		// Cancel is hidden; the More provider gets a single entry that opens the event log dialog.
		menu.findItem(R.id.menu_id_cancel).setVisible(false);
		MenuItem item = menu.findItem(R.id.menu_id_more);
		MoreMenuActionProvider menuActionProvider = (MoreMenuActionProvider) MenuItemCompat
				.getActionProvider(item);
		menuActionProvider.addSubMenu(
				getString(R.string.sentiment_logs_view),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEventLog();
					}
				});
		super.onCreateOptionsMenu(menu, inflater);
	}

	/** 防止短时间内多次点击发送请求：上次点击的时间 */
	long lastClick;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		// A tap within 1000 ms of the last accepted tap only shows a toast and still returns true.
		// lastClick moves only on accepted taps, so repeated fast taps do not keep extending the
		// block.
		if (System.currentTimeMillis() - lastClick <= 1000) { // 时间间隔不足1秒判定为重复点击
			PluginToastUtils.showShortToastSafe(R.string.e_quickclick);
		} else {

			lastClick = System.currentTimeMillis();

			int id = item.getItemId();
			if (id == R.id.menu_id_cancel) {
				// Both branches close the activity; only the view-mode branch sets RESULT_CANCELED
				// first.
				if (isEdit) {// 编辑状态取消按钮只处理编辑状态UI
					isEdit = false;
					getActivity().invalidateOptionsMenu();
					getActivity().finish();
				} else {
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
				}

			} else if (id == R.id.menu_id_submit) {// 完成按钮根据当前状态来执行不同的请求，加以区分
				if (isEdit) {
					updateEvent();
				} else {
					doHandleEvent();
				}
			} else if (id == R.id.menu_id_edit) {
				// invalidateOptionsMenu leads to onPrepareOptionsMenu, which calls
				// setViewVisible(isEdit) and so switches the views to editable.
				isEdit = true;
				getActivity().invalidateOptionsMenu();
				// 进入编辑状态时重新加载之前的图片附件
				putImageData(plist);
			} else {
				handled = super.onOptionsItemSelected(item);
			}
		}
		return handled;
	}

	private void updateEvent() {
		postRequest();
	}
	ArrayList<PhotoItem> plist;

	/**
	 * Photos whose path contains "http" are already uploaded and go in by id; local photos
	 * contribute a file name and an OSS name. The id list keeps its trailing comma (ids 5 and 7
	 * give "5,7,"), while the name lists have their last comma cut.
	 */
	public  synchronized  void postRequest() {
		mAttachFiles.clear();

		StringBuilder attachFiles = new StringBuilder();
		StringBuilder attachFileUrls = new StringBuilder();
		StringBuilder httpFiles = new StringBuilder();
		if (photoList != null && photoList.size() > 0) {
			for (PhotoItem p : photoList) {
				if (p.getPhotoPath().contains("http")) {
					httpFiles.append(p.getPhotoID()).append(",");
				} else {
					attachFiles.append(p.getFileName()).append(",");
					attachFileUrls.append(p.getOssName()).append(",");
				}

			}
		}
		if (otherImages.size() > 0) {
			for (String s : otherImages) {
				httpFiles.append(s).append(",");
			}
		}

		// Sums the sizes of the local files in mAttachFiles and stops before posting once the
		// total reaches 5 MB (5,242,880 bytes).
		long totalLenth = 0;
		for (String path : mAttachFiles) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				totalLenth += file.length();
			}
		}
		if (totalLenth >= 1024 * 1024 * 5) {
			PluginToastUtils
					.showShortToastSafe(R.string.attachment_download_too_bigger);

			return;
		}

		Map<String, String> params = mFactory.getRequestParams();
		// Uses the chosen org if one was picked, otherwise the logged-in user's org. The factory's
		// occurOrg.id value is replaced only when that key is already present.
		String occurOrgId = "";
		if(selectOrg != null){
			occurOrgId =  selectOrg.getId().toString();
		}else{
			occurOrgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
		}
		if(!TextUtils.isEmpty(selectedUserId)){
			params.put("issueNew.createPersonId",selectedUserId);
		}
		if (params.containsKey(mFactory.getControllerCorePrefix() + "occurOrg.id")) {
			params.put(mFactory.getControllerCorePrefix() + "occurOrg.id",occurOrgId);
		}
		if (httpFiles.length() > 0) {
			params.put("attachFileIds", httpFiles.toString());
		}

		if (attachFiles.length() > 0) {
			params.put("attachFile",attachFiles.substring(0, attachFiles.length() - 1));
		}
		
		if (attachFileUrls.length() > 0) {
			params.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
		}

		// Nothing is sent unless the factory validates the params; addSpecialParams then adds the
		// issue id.
		if (mFactory.validateRequestParams(params)) {
			addSpecialParams(params);

			MyUtils.showMap(params);

			OkFormDataPostWidget okPostWidget = new OkFormDataPostWidget(getActivity(),getFragmentManager()){
				
				@Override
				public void onUploadCompletely(boolean isErrorMsg, String result) {
					super.onUploadCompletely(isErrorMsg, result);
					
					// Only a body of exactly "true" counts as success. Otherwise the dialog shows
					// the processed error text, or the raw result when processing gives null.
					if (result != null && result.equals("true")) {
						onEditActionSuccess();
					} else {
						String localMsg = HttpErrorProcessor
								.process4ErrMsg(result);

						AlertDialog dlg = new AlertDialog.Builder(
								SentimentDetailFrgm.this.getActivity()).setTitle("提示").setMessage(
								"提交失败：\n" + (localMsg == null ? result : localMsg))
								.setPositiveButton("确定", null).create();
						dlg.show();
						ViewUtil.setAlertDialogStyle(dlg);
					}
				}
			};
			okPostWidget.addMap(params);
			doPost(okPostWidget);
		}

	}

	protected void doPost(OkFormDataPostWidget okPostWidget) {

		// Each local path is sent as a "files" part. A compressor is built only for a non-empty
		// list with compression enabled, and its size limit is parsed from the
		// event_max_image_size string, so that string must hold an integer.
		for (String path : mAttachFiles) {
			okPostWidget.addFileBody("files", new File(path));
		}
		BitmapCompressor compressor = ((Utils.isListlegal(mAttachFiles))&&enableBitmapCompress()) ? new BitmapCompressor(
				getActivity(), mAttachFiles, Integer
						.valueOf(getString(R.string.event_max_image_size))) : null;

	
		okPostWidget.postData(
				URLManager.getRealUrl(getString(R.string.sentiment_action_update)),
				compressor, true);
	}

	protected void onEditActionSuccess() {
		PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
		isEdit = false;
		// Drops the handler's cached entry for this issue id before leaving with RESULT_OK through
		// submitSuccess.
		SentimentDataHandler.getInstance().removeTargetCache(mIssue.getId().intValue());

		getActivity().invalidateOptionsMenu();
		submitSuccess();
	}

	/**
	 * 事件处理
	 */
	protected void doHandleEvent() {
		// 处理事件之前的准备请求
		mRemote.getExtraActionPreparatoryData(SentimentDataHandler
				.getInstance().getIdForIssueAction(), new HttpExecutor.Callback() {

			@Override
			public void onResultAccept(String result, int tag) {
				// Only tag 7 carries the preparatory data that EventOperation.doHandle consumes.
				if (tag == 7) {
					EventOperation eventOperation = SentimentDataHandler
							.getInstance().getEventOperationWidget(
									getActivity());
					eventOperation
							.setOperationCallBack(new EventOperation.OperationCallBack() {
								@Override
								public void callBack(boolean isSuccess,
										String msg) {
									// Whether handling succeeds or fails, the activity returns
									// result code 4 with the issue's serial number and then
									// finishes.
									if (isSuccess) {
										PluginToastUtils
												.showShortToastSafe(R.string.visit_submit_successfully);
									} else {
										PluginToastUtils
												.showShortToastSafe(getString(R.string.event_action_failed)
														+ msg);
									}
									// 返回特定结果码和流水号给前页面
									final Intent intent = new Intent();
									intent.putExtra("serialNumber",SentimentDataHandler
															.getInstance().getEvent()
															.getSerialNumber());
									getActivity().setResult(
											4,intent);
									getActivity().finish();
								}
							});
					eventOperation.doHandle(result);
				}
			}

			@Override
			public void onErrorResponseAccept(String msg, int tags) {
				PluginToastUtils.showShortToastSafe(msg);
			}
		});

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (todo) {
			if (isEdit) {
				menu.findItem(R.id.menu_id_submit).setTitle(R.string.submit);
				menu.findItem(R.id.menu_id_edit).setVisible(true);
			} else {
				menu.findItem(R.id.menu_id_submit).setTitle(R.string.event_ss_handle_issue);
				menu.findItem(R.id.menu_id_edit).setVisible(true);
			}
		} else {
			if (isEdit) {
				menu.findItem(R.id.menu_id_submit).setTitle(R.string.submit);
				menu.findItem(R.id.menu_id_edit).setVisible(true);
			} else {
				menu.findItem(R.id.menu_id_submit).setVisible(false);
				menu.findItem(R.id.menu_id_edit).setVisible(true);
			}
		}
		setViewVisible(isEdit);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void addSpecialParams(Map<String, String> params) {
		super.addSpecialParams(params);
		params.put("issueNew.id", mIssue.getId().toString());
	}

	public void submitSuccess() {
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();

	}
	private List<String> otherImages = new ArrayList<>();
	/**
	 * 显示事件日志对话框
	 */
	public void showEventLog() {
		// The dialog is created on first use and then reused for later calls.
		if (eventLogDialog == null) {
			eventLogDialog = new SentimentLogDialog(getActivity());
		}
		eventLogDialog.showDialog();
	}

	@Override
	protected boolean enableAddNewFile() {
		// New files can be added only while in edit mode.
		return isEdit;
	}

}
