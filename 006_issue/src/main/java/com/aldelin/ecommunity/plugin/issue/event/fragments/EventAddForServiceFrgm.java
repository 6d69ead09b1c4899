/*
 * Prefills the event-add form from an issue tied to a service record and submits it with that
 * record's id. onCreate reads the intent before the base class starts. The subject is wrapped in a
 * template chosen by the "from" extra, and the "data" JSON is split into an issue and its
 * attachment list. makeDataSource copies the issue fields into the form, falling back to the
 * service subject and the user's organisation. It sorts attachments into photos and sound files by
 * URL and, for the population source, drops one related person before showing the list.
 * addSpecialParams then sends the service record id with the submission.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueNew;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventAddForServiceFrgm extends EventAddFrgm {
	/**
	 * Raw "data" extra; only formateJson reads it.
	 */
	private String json = "";
	/**
	 * Subject used when the issue has none, already formatted for its source.
	 */
	private String serviceSubject;
	private int serviceId;
	private String from;
	private IssueNew issue;
	private List<IssueAttachFile> attaches;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntentData();
		getActivity().setTitle(R.string.event_add_issue);
		super.onCreate(savedInstanceState);
	}

	private void getIntentData() {
		json = getActivity().getIntent().getStringExtra("data");
		serviceSubject = getActivity().getIntent().getStringExtra("serviceSubject");
		String serviceSubject_suffix = getActivity().getIntent().getStringExtra("serviceSubject_suffix");

		// Defaults to -1 when the extra is missing, and is then sent as "-1".
		serviceId = getActivity().getIntent().getIntExtra("serviceId", -1);
		from = getActivity().getIntent().getStringExtra("from");
		// For "population" the subject goes into the service template. For "place" with a suffix,
		// the condition_str template is used and the suffix appended. For "place" without a
		// suffix, the plain condition template is used. Any other or empty source keeps the
		// subject unchanged.
		if (!TextUtils.isEmpty(from)) {
			if ("population".equals(from)) {
				serviceSubject = String.format(
						PluginInnerUtils.getString(R.string.event_text_for_service), serviceSubject);
			} else if ("place".equals(from)) {
				if (!TextUtils.isEmpty(serviceSubject_suffix)) {
					serviceSubject = String
							.format(PluginInnerUtils
									.getString(R.string.event_text_for_condition_str),
									serviceSubject);
					serviceSubject += serviceSubject_suffix;
				} else {
					serviceSubject = String.format(
							PluginInnerUtils.getString(R.string.event_text_for_condition),
							serviceSubject);
				}
			}
		}
		formateJson();
	}

	/**
	 * Only the "issue" and "issueAttachFiles" keys are read, and either may be absent. A parse
	 * error is printed and leaves the missing field null, so makeDataSource skips the whole
	 * prefill when issue is null.
	 */
	private void formateJson() {
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = parser.parse(json).getAsJsonObject();
				if (jsonObj.has("issue")) {
					issue = gson.fromJson(jsonObj.get("issue"), IssueNew.class);
				}

				if (jsonObj.has("issueAttachFiles")) {
					attaches = gson.fromJson(jsonObj.get("issueAttachFiles"),
							new TypeToken<List<IssueAttachFile>>() {
							}.getType());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces a blank value: getStr(null, "X") gives "X", getStr("", null) gives "", and
	 * getStr("a", "X") gives "a".
	 */
	private String getStr(String str, String defaultString) {
		if (TextUtils.isEmpty(str)) {
			if (defaultString == null) {
				str = "";
			} else {
				str = defaultString;
			}
		}
		return str;
	}

	@Override
	protected void makeDataSource(SparseArray<Object> data) {
		// Without a parsed issue nothing is prefilled, attachments included.
		if (issue != null) {
			data.put(R.id.sw_topic, getStr(issue.getSubject(), serviceSubject));
			data.put(R.id.sw_incident_situation, getStr(issue.getIssueContent(), ""));
			data.put(R.id.sw_occur_location, getStr(issue.getOccurLocation(), ""));
			data.put(R.id.sw_occur_date,
					DateUtil.getDateAsString(issue.getOccurDate(), "yyyy-MM-dd"));
			data.put(R.id.sw_import_issue, issue.getImportant());
			data.put(R.id.sw_urgent_issue, issue.getIsEmergency());
			data.put(R.id.issue_related_people, getStr(issue.getMainCharacters(), ""));
			// The involved-people count is always set to "1".
			data.put(R.id.sw_involved_people_num, "1");

			// Without an occurring organisation, the user's organisation is used.
			data.put(
					R.id.sw_grid_selector,
					getStr(issue.getOccurOrg() == null ? null : issue.getOccurOrg().getOrgName(), DataCache.LoginUser
							.getUserBelongOrg().getOrgName()));
			String str = PluginInnerUtils.getString(R.string.event_single_event);

			// The group status is set to the dictionary entry named by event_single_event within
			// the named property domain.
			setStatusForGroup(DataCache.PropertyMap.getPropertyDictByName(
					DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("事件性质"), str));

			if (attaches != null && attaches.size() > 0) {
				ArrayList<PhotoItem> plist = new ArrayList<PhotoItem>();
				ArrayList<SoundFile> slist = new ArrayList<SoundFile>();
				// Classification is a substring test on the URL: ".../v.mp3" becomes a sound file
				// and ".../p.jpg" a photo. Entries with an empty URL are skipped.
				for (IssueAttachFile attachFile : attaches) {
					String fileUrl = attachFile.getFileActualUrl();
					if (!TextUtils.isEmpty(fileUrl)) {
						if (fileUrl.contains(".amr") || fileUrl.contains(".3gpp")
								|| fileUrl.contains(".mp3")) {
							SoundFile soundFile = new SoundFile();
							soundFile.setId(attachFile.getId().toString());
							soundFile.setFilePath(URLManager.getRealUrl(fileUrl));
							soundFile.setName(attachFile.getFileName());
							slist.add(soundFile);
						} else {
							PhotoItem p = new PhotoItem();
							p.setPhotoID(Integer.valueOf(attachFile.getId().toString()));
							p.setPhotoPath(URLManager.getRealUrl(fileUrl));
							p.setFileName(attachFile.getFileName());
							plist.add(p);
						}
					}
				}

				try {
					setPhotoList(plist);
					setSoundFiles(slist);
					refreshGrid();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only for the population source: the loop keeps the last index whose peopleId is
			// non-null, and only that entry is removed. For ids [null, 5, 7], index 2 goes and
			// [null, 5] is shown. If no entry has an id, the list is unchanged.
			if (issue.getIssueRelatedPeoples() != null && issue.getIssueRelatedPeoples().size() > 0
					&& "population".equals(from)) {
				int index = -1;
				for (int i = 0; i < issue.getIssueRelatedPeoples().size(); i++) {
					IssueRelatedPeople people = issue.getIssueRelatedPeoples().get(i);
					if (people.getPeopleId() != null) {
						index = i;
					}
				}
				if (index != -1) {
					issue.getIssueRelatedPeoples().remove(index);
				}
				issue_related_people.setPersonList(issue.getIssueRelatedPeoples());
			}
		}
	}

	@Override
	protected boolean canSaveCache() {
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only submission is offered here, so the save item is hidden; canSaveCache above also
		// returns false.
		menu.findItem(R.id.menu_id_save).setVisible(false);
	}

	@Override
	protected void showPostFailedDialog(String result, Map<String, String> params) {
		// The server result is shown in the message, and the single button closes the dialog so
		// editing can continue.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.event_tip)
				.setMessage(
						String.format(PluginInnerUtils.getString(R.string.event_tip_submit_error),
								result))
				.setPositiveButton(PluginInnerUtils.getString(R.string.event_continue_to_edit),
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
	protected void addSpecialParams(Map<String, String> params) {
		super.addSpecialParams(params);
		// The service record id is sent as text.
		params.put("serviceRecordAddIssue.serviceRecordId", serviceId + "");
	}

	@Override
	protected int getAction() {
		return R.string.event_action_sa_add_issue_for_service;
	}

    @Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
