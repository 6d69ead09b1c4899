/*
 * Prefills the shared event-add form from an information record passed in the launching intent,
 * then submits the form as a linked issue. The intent is read in onCreate before the base class
 * starts, and makeDataSource copies the record's text fields and its image and voice attachments
 * into the form. The belonging-organisation and owner boxes are made visible and start with the
 * logged-in user's organisation and name. The organisation popup and the owner popup keep
 * belongOrgId and the owner text in step. validateParams requires both values, addSpecialParams
 * sends them with the information id, and onActionSuccess hands the new issue id back to the
 * caller and closes the activity.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Information;
import com.aldelin.ecommunity.plugin.issue.entity.InformationVo;
import com.aldelin.ecommunity.plugin.issue.entity.LinkIssueResult;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.pop.OwnerPop;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshCount;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 联动处置，带着 information 的 id
 */
public class EventAddForLinkageFrgm extends EventAddFrgm {
	/**
	 * Filled by makeDataSource with converted attachments; the shown code only ever appends to
	 * these lists.
	 */
	private ArrayList<PhotoItem> pList = new ArrayList<PhotoItem>();
	private ArrayList<SoundFile> sList = new ArrayList<SoundFile>();
	/**
	 * Organisation id as text. It starts as the user's organisation and changes only when a
	 * different organisation is confirmed, and it is sent as issueNew.createOrg.id.
	 */
	private String belongOrgId;
	private ButtonItemBox mButtonItemBox_belongOrg;
	private ButtonItemBox mButtonItemBox_owner;
	private SelectDepartmentLayout layout;
	private SelectorPopupWindow pop;
	private InformationVo mInformationVo;
	/**
	 * Id of the source information record. It is sent with the request and also put into the
	 * result intent.
	 */
	private String informationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The intent is parsed before super.onCreate, so maxCount and mInformationVo are already
		// set while the base class runs its own creation.
		getIntentData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only submission is offered here, so the inherited save item is hidden.
		menu.findItem(R.id.menu_id_save).setVisible(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mButtonItemBox_belongOrg = (ButtonItemBox) view.findViewById(R.id.sw_belong_tier);
		mButtonItemBox_owner = (ButtonItemBox) view.findViewById(R.id.sw_owner_person);
		mButtonItemBox_belongOrg.setVisibility(View.VISIBLE);
		mButtonItemBox_owner.setVisibility(View.VISIBLE);

		// Seeding both boxes with the current user's values lets validateParams pass without
		// either picker being opened.
		mButtonItemBox_owner.setText(DataCache.LoginUser.getCurrentUser().getName());
		belongOrgId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
		mButtonItemBox_belongOrg.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
		mButtonItemBox_owner.setOnClickListener(this);
		mButtonItemBox_belongOrg.setOnClickListener(this);

		// Confirming a department applies it and closes the shared popup. On dismiss the layout is
		// cleared, so each opening starts empty.
		layout = new SelectDepartmentLayout(getActivity(), false, selectOrg) {
			@Override
			public void confirm(Organization selectedOrg) {
				selectBelongForWeChat(selectedOrg);
				pop.dismiss();
			}
		};

		pop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), layout.getLayout(), null);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				layout.clearData();
			}
		});

	}

	private void getIntentData() {
		String json = getActivity().getIntent().getStringExtra("data");
		// The inherited maxCount stays in place when the extra is absent.
		maxCount = getActivity().getIntent().getIntExtra("maxCount", maxCount);
		informationId = getActivity().getIntent().getStringExtra("information.id");
		// Without a "data" extra, mInformationVo stays null and makeDataSource adds nothing. Dates
		// in the JSON are parsed with the day-only pattern.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
					.create();
			mInformationVo = gson.fromJson(json, InformationVo.class);
		}
	}

	protected void selectBelongForWeChat(Organization selectedOrg) {
		try {
			// Choosing a different organisation clears the owner, who was picked for the old id.
			// The empty owner then blocks validateParams until a new owner is chosen. Re-selecting
			// the same organisation keeps the owner.
			if (!selectedOrg.getId().toString().equals(belongOrgId)) {
				belongOrgId = selectedOrg.getId().toString();
				mButtonItemBox_owner.setText("");
			}
			mButtonItemBox_belongOrg.setText(selectedOrg.getOrgName());
			selectDepartmentPop.dismiss();
		} catch (Exception e) {
			// Any failure is only logged; text set before the failure stays in place.
			Logger.Log(e);
		}
	}

	@Override
	protected void makeDataSource(SparseArray<Object> data) {
		// Entries are keyed by the form's view ids.
		if (mInformationVo != null) {
			Information info = mInformationVo.getInformation();
			if (info != null) {
				// The grid field takes the user's own organisation name, not a value from the
				// record.
				data.put(R.id.sw_grid_selector, DataCache.LoginUser.getUserBelongOrg().getOrgName());
				data.put(R.id.sw_occur_location, info.getAddress());
				data.put(R.id.sw_incident_situation, info.getContentText());
				data.put(R.id.sw_occur_date, info.getPublishDate());
			}

			List<AttachFile> attaches = mInformationVo.getImgAttachFiles();
			if (attaches != null && attaches.size() > 0) {
				for (AttachFile attachFile : attaches) {
					PhotoItem p = new PhotoItem();
					// The photo id is the attachment id narrowed to int, and the stored path is
					// turned into a full URL by URLManager.
					p.setPhotoID(attachFile.getId().intValue());
					p.setPhotoPath(URLManager.getRealUrl(attachFile.getPhysicsFullFileName()));
					p.setFileName(attachFile.getFileName());
					pList.add(p);
				}
			}
			// The same variable is reused for the voice attachments, which become SoundFile
			// entries with string ids.
			attaches = mInformationVo.getVoiceAttachFiles();
			if (attaches != null && attaches.size() > 0) {
				for (AttachFile attachFile : attaches) {
					SoundFile soundFile = new SoundFile();
					soundFile.setId(String.valueOf(attachFile.getId()));
					soundFile.setFilePath(URLManager.getRealUrl(attachFile.getPhysicsFullFileName()));
					soundFile.setName(attachFile.getFileName());
					sList.add(soundFile);
				}
			}

			// The lists go to the base class and the grid is redrawn. On an exception the trace is
			// printed and the text fields already put remain.
			try {
				setPhotoList(pList);
				setSoundFiles(sList);
				refreshGrid();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected boolean validateParams() {
		boolean result = false;
		// Checks run in order: organisation, then owner, then the base checks. The first failure
		// shows its toast and the method returns false.
		if (TextUtils.isEmpty(belongOrgId)) {
			PluginToastUtils.showShortToastSafe(R.string.event_tip_for_no_belong);
		} else if (TextUtils.isEmpty(mButtonItemBox_owner.getText())) {
			PluginToastUtils.showShortToastSafe(R.string.event_tip_for_no_belonger);
		} else {
			result = super.validateParams();
		}
		return result;
	}

	@Override
	protected void showPostFailedDialog(String result, Map<String, String> params) {
		// The message inserts the server result text. The only button closes the dialog so the
		// user can keep editing, and the style is applied after show.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.event_tip)
				.setMessage(
						String.format(PluginInnerUtils.getString(R.string.event_tip_submit_error),
								result))
				.setPositiveButton(R.string.event_continue_to_edit,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
		ViewUtil.setAlertDialogStyle(dialog);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The owner popup needs a chosen organisation and receives belongOrgId. Its setName
		// callback writes the picked name into the owner box.
		if (v.getId() == R.id.sw_owner_person) {
			if (TextUtils.isEmpty(mButtonItemBox_belongOrg.getContent())) {
				PluginToastUtils.showShortToastSafe(R.string.event_tip_choose_department);
			} else {
				OwnerPop pop = new OwnerPop(getActivity(), belongOrgId) {
					@Override
					public void setName(String name) {
						mButtonItemBox_owner.setText(name);
					}
				};
				pop.show(v, Gravity.BOTTOM, 0, 0);
			}
		} else if (v.getId() == R.id.sw_belong_tier) {
			// Opens the department popup built in onViewCreated.
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected boolean canSaveCache() {
		return false;
	}

	@Override
	protected boolean isInServer() {
		return false;
	}

	@Override
	protected int getAction() {
		return R.string.event_action_sa_add_issue_for_linkage;
	}

	@Override
	protected void addSpecialParams(Map<String, String> params) {
		super.addSpecialParams(params);
		// Links the new issue to its information record. infoType is always "0", and the owner is
		// sent as the displayed name.
		params.put("information.id", informationId);
		params.put("information.infoType", "0");
		params.put("issueNew.createOrg.id", belongOrgId);
		params.put("issueNew.ownerPerson", mButtonItemBox_owner.getText());
	}

	@Override
	protected Intent getExtraData(String result) {
		// Adds the information id so the calling screen can match the result.
		Intent i = super.getExtraData(result);
		i.putExtra("information.id", informationId);
		return i;
	}

	@Override
	protected void onActionSuccess(String result) {
		PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
        if (activity instanceof BaseEventEditActi) {
            ((BaseEventEditActi)getActivity()).isNormalBack = true;
        }
        try {
			// A result with data posts a NEWISSUE location event and adds the issueid extra.
			// RESULT_OK is set with or without data, but not if parsing throws.
			LinkIssueResult addBasicInfoResult = new Gson().fromJson(result, LinkIssueResult.class);
			// 这个Intent需要返给请求的界面
			Intent intent = getExtraData(result);
			if (addBasicInfoResult != null && addBasicInfoResult.getData() != null) {
				// 标注新的事件的位置
				LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
				locationUploadEvent.locationType = "NEWISSUE";
				locationUploadEvent.positionId = "" + addBasicInfoResult.getData();
				EventDispatchManager.instance().postEvent(locationUploadEvent);
				intent.putExtra("issueid", addBasicInfoResult.getData().getIssueId());
			}
			// 退出时带上
			getActivity().setResult(Activity.RESULT_OK, intent);
		} catch (Exception e) {
			Logger.Log(e);
		}
		// Both refresh events are posted whatever the parse outcome, and the activity is then
		// finished.
		EventDispatchManager.instance().postEvent(new RefreshDataEvent());
		EventDispatchManager.instance().postEvent(new Event4RefreshCount());
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
