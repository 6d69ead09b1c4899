/*
 * Builds a new-event form prefilled from an Issue and a list of Inbox messages passed in the
 * activity's intent, and posts it with its attachments as a multipart form. onCreate reads the
 * intent data and joins the inbox texts and ids. onViewCreated fills defaults from the logged-in
 * user's organization and builds the department popup. makeDataSource fills the form fields and
 * the attachment grid. The submit menu item runs postRequest, which builds the attachment params,
 * checks their total size, adds extra params through addSpecialParams and posts through doPost. On
 * success the activity returns the inbox ids and issue id and finishes.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Inbox;
import com.aldelin.ecommunity.plugin.issue.entity.InboxAttachment;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventFragment;
import com.aldelin.ecommunity.plugin.issue.pop.OwnerPop;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class EventDetailForWeChatFrgm extends BaseEventFragment {

	/**
	 * Read from the intent under the tag "issue" in onCreate; makeDataSource and
	 * onEditActionSuccess read its fields from here.
	 */
	private Issue mIssue;
	private StringBuffer contents = new StringBuffer();
	/**
	 * Kept with its leading comma: addSpecialParams sends it without the comma, but
	 * onEditActionSuccess returns it as is, so ids 7 and 9 give the param "7,9" and the result
	 * extra ",7,9".
	 */
	private StringBuffer inboxIds = new StringBuffer();
	private ButtonItemBox mButtonItemBox_belongOrg;
	private ButtonItemBox mButtonItemBox_owner;
	/**
	 * Id of the creating organization, as a string. It starts as the user's own organization, is
	 * changed by selectBelongForWeChat, limits the people OwnerPop offers and is sent as
	 * issue.createOrg.id.
	 */
	private String belongOrgId;
	private SelectDepartmentLayout layout;
	/**
	 * Department selector for the belonging organization, opened by clicking sw_belong_tier.
	 */
	private SelectorPopupWindow pop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIssue = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(getActivity()
				.getIntent(), "issue", Issue.class);

		ArrayList<Inbox> inboxs = RepluginSerializableTransmitter.getInstance()
				.getSerializableWithTag(getActivity().getIntent(),
						"inboxs",
						new TypeToken<ArrayList<Inbox>>() {
						});
		// Each entry gets a leading separator, so "。a。b" and ",1,2"; readers strip the first
		// character with substring(1) when any inbox was passed.
		if (inboxs != null && inboxs.size() > 0) {
			for (int i = 0; i < inboxs.size(); i++) {
				contents.append("。")
						.append(inboxs.get(i).getContent() == null ? "" : inboxs.get(i).getContent());
				inboxIds.append(",").append(inboxs.get(i).getInboxId());
			}
		}
		// Runs after the intent data is read, so mIssue and both buffers are already set when the
		// base class continues.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化相应控件
		mButtonItemBox_belongOrg = (ButtonItemBox)view.findViewById(R.id.sw_belong_tier);
		mButtonItemBox_owner = (ButtonItemBox)view.findViewById(R.id.sw_owner_person);
		// 设置行政区域，部门，所属人的初始化值和点击监听器
		mButtonItemBox_belongOrg.setVisibility(View.VISIBLE);
		view.findViewById(R.id.sw_reply_message).setVisibility(View.VISIBLE);
		mButtonItemBox_owner.setVisibility(View.VISIBLE);
		mButtonItemBox_owner.setText(DataCache.LoginUser.getCurrentUser().getName());
		// 初始化默认，给belongOrgId赋值
		belongOrgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
		mButtonItemBox_belongOrg.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
		sw_occur_location.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
		// 赋默认值，给occurOrgId不选择TextView默认就为他自己的部门，事项来源地，与部门ID相同
		selectOrg(DataCache.LoginUser.getUserBelongOrg());
		mButtonItemBox_owner.setOnClickListener(this);
		mButtonItemBox_belongOrg.setOnClickListener(this);
		// Starts from the current selectOrg field. Confirming hands the choice to
		// selectBelongForWeChat and then closes this popup.
		layout = new SelectDepartmentLayout(getActivity(), false, selectOrg) {
			@Override
			public void confirm(Organization selectedOrg) {
				selectBelongForWeChat(selectedOrg);
				EventDetailForWeChatFrgm.this.pop.dismiss();
			}
		};
		pop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), layout.getLayout(), null);
		// Clearing the layout on dismiss means each opening starts without the previous browsing
		// state.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				layout.clearData();
			}
		});
		isHintThree(true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_eventedit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.sw_owner_person) {
			// The owner list depends on belongOrgId, so it is refused with a toast until an
			// organization is shown.
			if (TextUtils.isEmpty(mButtonItemBox_belongOrg.getContent())) {
				PluginToastUtils.showShortToastSafe(R.string.event_tip_choose_department);
			} else {
				OwnerPop pop = new OwnerPop(getActivity(), belongOrgId) {
					@Override
					public void setName(String s) {
						mButtonItemBox_owner.setText(s);
					}
				};
				pop.show(v, Gravity.BOTTOM, 0, 0);
			}
		} else if (v.getId() == R.id.sw_belong_tier) {
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Choosing a different organization blanks the owner, because the old owner was picked from
	 * the previous organization's people. Picking the same one keeps the owner. Any exception,
	 * such as from a null organization, is logged and swallowed.
	 */
	protected void selectBelongForWeChat(Organization selectedOrg) {
		try {
			if (!selectedOrg.getId().toString().equals(belongOrgId)) {
				belongOrgId = selectedOrg.getId().toString();
				mButtonItemBox_owner.setText("");

			}
			mButtonItemBox_belongOrg.setText(selectedOrg.getOrgName());
			selectDepartmentPop.dismiss();
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	@Override
	protected void setConfig() {
		// Loads the form configuration under this key; the fields and their checks come from it.
		mFactory.applyConfig(getActivity(), "WeChat_Event_ZheJiang");
	}

	@Override
	protected void makeDataSource(SparseArray<Object> data) {
		super.makeDataSource(data);
		data.put(R.id.sw_topic, mIssue.getSubject());
		// Drops the leading "。" so two inboxes "a" and "b" show as "a。b"; with no inbox the field
		// is empty.
		data.put(R.id.sw_incident_situation, contents.length() > 0 ? contents.substring(1) : "");
		data.put(R.id.sw_occur_location, mIssue.getOccurLocation());
		data.put(R.id.sw_occur_date, mIssue.getCreateDate());
		data.put(R.id.sw_import_issue, mIssue.getImportant());
		data.put(R.id.sw_urgent_issue, mIssue.getIsEmergency());
		data.put(R.id.sw_reply_message, PluginInnerUtils.getString(R.string.event_text_wechat_reply));
		data.put(R.id.issue_related_people, mIssue.getMainCharacters());
		// A related-people count of zero is shown as an empty field rather than "0".
		data.put(R.id.sw_involved_people_num,
				mIssue.getRelatePeopleCount().intValue() == 0 ? "" : mIssue.getRelatePeopleCount());
		data.put(R.id.sw_type, mSelect_secondTypeName);
		setStatusForGroup(mIssue.getIssueKind());
		ArrayList<PhotoItem> plist = new ArrayList<PhotoItem>();
		ArrayList<SoundFile> slist = new ArrayList<SoundFile>();
		if (mIssue.getInboxAttachFiles() != null) {
			for (InboxAttachment attachFile : mIssue.getInboxAttachFiles()) {
				String fileUrl = attachFile.getFullFileActualUrl();
				if (!TextUtils.isEmpty(fileUrl)) {
					// Files are sorted by URL text alone. Any URL containing ".amr", ".3gpp" or
					// ".mp3" becomes a sound with its raw URL, and any other becomes a photo whose
					// URL goes through URLManager.getRealUrl. So "f/a.mp3" is a sound and
					// "f/a.jpg" is a photo. Empty URLs are skipped.
					if (fileUrl.contains(".amr") || fileUrl.contains(".3gpp") || fileUrl.contains(".mp3")) {
						SoundFile soundFile = new SoundFile();
						soundFile.setId(attachFile.getInboxAttachmentId().toString());
						soundFile.setFilePath(fileUrl);
						soundFile.setName(attachFile.getFileName());
						slist.add(soundFile);
					} else {
						PhotoItem p = new PhotoItem();
						// PhotoItem needs an int id, so the attachment id is parsed from its
						// string form.
						p.setPhotoID(Integer.valueOf(attachFile.getInboxAttachmentId().toString()));
						p.setPhotoPath(URLManager.getRealUrl(fileUrl));
						p.setFileName(attachFile.getFileName());
						plist.add(p);
					}
				}

			}
		}
		// A failure while filling the grid is printed and the rest of the form still loads.
		try {
			setPhotoList(plist);
			setSoundFiles(slist);
			refreshGrid();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The related-people list is replaced only when EventDataHandler holds at least one
		// person.
		if (EventDataHandler.getInstance().getIssueRelatedPeoples() != null
				&& EventDataHandler.getInstance().getIssueRelatedPeoples().size() > 0)
			issue_related_people.setPersonList(EventDataHandler.getInstance()
					.getIssueRelatedPeoples());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The submit item is retitled as "add new", and edit, more and cancel are hidden.
		menu.findItem(R.id.menu_id_submit).setTitle(R.string.event_add_new);
		menu.findItem(R.id.menu_id_edit).setVisible(false);
		menu.findItem(R.id.menu_id_more).setVisible(false);
		menu.findItem(R.id.menu_id_cancel).setVisible(false);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_id_submit) {
			postRequest();
		} else if (item.getItemId() == R.id.menu_id_cancel) {
			getActivity().finish();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Splits the attachments by path. Those starting with "http" are already on the server, so
	 * only their ids go into otherAttachFile. Local ones send their file name in attachFile and
	 * their OSS name in attachFileUrls. For example, a server photo with id 3 plus a local "a.jpg"
	 * give otherAttachFile "3" and attachFile "a.jpg". Every list is built with a trailing comma
	 * that is cut off before sending.
	 */
	public synchronized void postRequest() {
		StringBuilder mAttachFiles_old = new StringBuilder();
		mAttachFiles.clear();
		StringBuilder attachFiles = new StringBuilder();
		StringBuilder attachFileUrls = new StringBuilder();
		if (photoList != null && photoList.size() > 0) {
			for (PhotoItem item : photoList) {
				if (item.getPhotoPath().startsWith("http")) {
					mAttachFiles_old.append(item.getPhotoID()).append(",");
				} else {
					attachFiles.append(item.getFileName()).append(",");
					attachFileUrls.append(item.getOssName()).append(",");
				}
			}
		}
		if (mSoundFiles != null && mSoundFiles.size() > 0) {
			for (SoundFile item : mSoundFiles) {
				if (item.getFilePath().startsWith("http")) {
					mAttachFiles_old.append(item.getId()).append(",");
				} else {
					attachFiles.append(item.getName()).append(",");
					attachFileUrls.append(item.getOssName()).append(",");
				}
			}
		}
		// 上传文件的最大限制,单位：字节
		long fileSize = 0;
		// Only paths that exist as regular files add to the total; missing paths count as zero
		// bytes.
		for (String path : mAttachFiles) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				fileSize += file.length();
			}
		}
		// 5242880 bytes is 5 MiB. At or above it a toast is shown and nothing is posted.
		if (fileSize >= 5242880L) {
			PluginToastUtils.showShortToastSafe(R.string.attachment_download_too_bigger);
		} else {
			Map<String, String> params = mFactory.getRequestParams();
			// If validation fails, nothing is posted.
			if (mFactory.validateRequestParams(params)) {
				if (mAttachFiles_old.length() > 0) {
					params.put("otherAttachFile",
							mAttachFiles_old.substring(0, mAttachFiles_old.length() - 1));
				}
				if (attachFiles.length() > 0) {
					params.put("attachFile", attachFiles.substring(0, attachFiles.length() - 1));
				}
				if (attachFileUrls.length() > 0) {
					params.put("attachFileUrls",
							attachFileUrls.substring(0, attachFileUrls.length() - 1));
				}
				addSpecialParams(params);
				OkFormDataPostWidget uploader = new OkFormDataPostWidget(getActivity(),
						getFragmentManager()) {
					@Override
					public void onUploadCompletely(boolean isErrorMsg, String s) {
						super.onUploadCompletely(isErrorMsg, s);
						// Success only when the response body is exactly "true". Otherwise the
						// dialog shows "网络异常" for a network error, or else the processed server
						// message, falling back to the raw response when processing returns null.
						if (s != null && s.equals("true")) {
							onEditActionSuccess();
						} else {
							String err = isErrorMsg ? "网络异常" : HttpErrorProcessor
									.process4ErrMsg(s);
							AlertDialog dialog = new AlertDialog.Builder(EventDetailForWeChatFrgm.this.getActivity())
									.setTitle(R.string.event_tip)
									.setMessage(
											String.format(
													PluginInnerUtils
															.getString(R.string.event_tip_submit_error),
													err != null ? err : s))
									.setPositiveButton(R.string.event_confirm, null).create();
							dialog.show();
							ViewUtil.setAlertDialogStyle(dialog);
						}
					}
				};
				uploader.addMap(params);
				doPost(uploader);
			}
		}
	}

	@Override
	protected void addSpecialParams(Map<String, String> params) {
		super.addSpecialParams(params);
		// Strips the leading comma, giving "" when no inbox was passed.
		params.put("inboxIds", inboxIds.length() > 0 ? inboxIds.substring(1) : "");
		// The reply target is the intent extra "fromUserName".
		params.put("textSendMessage.touser", getActivity().getIntent().getStringExtra("fromUserName"));
		params.put("issue.occurOrg.id", selectOrg.getId().toString());
		params.put("issue.createOrg.id", belongOrgId);
		// Only when ifSelfType is "false": the org code comes from selectOrg, or from the user's
		// own organization when selectOrg is null.
		if ("false".equals(ifSelfType)) {
			if (selectOrg != null) {
				params.put("issue.selfdomIssuetypeOrgCode", selectOrg.getOrgInternalCode());
			} else {
				params.put("issue.selfdomIssuetypeOrgCode",
						DataCache.LoginUser.getUserBelongOrg().getOrgInternalCode());
			}
		}
		params.put("selectedTypes", currentSmallType.toString());
	}

	/**
	 * Adds each path as a form file part named "attachFiles". A compressor is passed only when
	 * enableBitmapCompress allows it, with its size limit parsed from a string resource. The form
	 * is posted to the WeChat save-accepted URL.
	 */
	private void doPost(OkFormDataPostWidget widget) {
		for (String path : mAttachFiles) {
			widget.addFileBody("attachFiles", new File(path));
		}
		BitmapCompressor compressor = enableBitmapCompress() ? new BitmapCompressor(getActivity(),
				mAttachFiles, Integer.valueOf(getString(R.string.event_max_image_size))) : null;
		widget.postData(URLManager.getRealUrl(getString(R.string.wechat_action_save_accepted)),
				compressor, true);
	}

	/**
	 * The result carries inboxIds with its leading comma kept and the issue id as a string, so the
	 * caller can match both.
	 */
	protected void onEditActionSuccess() {
		Intent intent = new Intent();
		intent.putExtra("inboxIds", inboxIds.toString());
		intent.putExtra("mIssue", "" + String.valueOf(mIssue.getId()));
		getActivity().setResult(Activity.RESULT_OK, intent);
		PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
		getActivity().invalidateOptionsMenu();
		getActivity().finish();
	}
}
