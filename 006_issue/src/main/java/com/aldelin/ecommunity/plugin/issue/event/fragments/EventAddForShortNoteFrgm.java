/*
 * Prefills the event-add form from a short note passed as JSON in the "obj" intent extra, and
 * hides the save item so the form can only be submitted. makeDataSource parses the note once and
 * copies its description, address and time. It then lets the base class add its entries and turns
 * the note's JSON arrays of image and sound paths into lists before a single refreshGrid.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.entity.ShortNote;
import com.aldelin.mobile.library.entity.SoundFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** 随手记跳转处置
 */
public class EventAddForShortNoteFrgm extends EventAddFrgm {

	/**
	 * Cached after the first successful parse; it stays null while the extra is missing.
	 */
	private ShortNote shortNote;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.event_title_event_add_from_shotnote);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.findItem(R.id.menu_id_save).setVisible(false);
	}

	/**
	 * A missing extra shows a toast and returns null. Since the field stays null, the next call
	 * tries again.
	 */
	private ShortNote getShortNote() {
		if (shortNote == null) {
			String objSTR = getActivity().getIntent().getStringExtra("obj");
			if (TextUtils.isEmpty(objSTR)) {
				PluginToastUtils.showShortToastSafe(R.string.event_tip_cache_submit);
				return null;
			}
			Gson gson = new GsonBuilder().create();
			shortNote = gson.fromJson(objSTR, ShortNote.class);
		}
		return shortNote;
	}

	@Override
	protected void makeDataSource(SparseArray<Object> data) {
		if (getShortNote() != null) {
			data.put(R.id.sw_incident_situation, shortNote.getDesc());
			data.put(R.id.sw_occur_location, shortNote.getAddress());
			data.put(R.id.sw_occur_date, shortNote.getDateTime());
			// Runs after the note's own fields are put and before the attachment lists are set.
			super.makeDataSource(data);

			String str = shortNote.getImgFileArray();
			if (!TextUtils.isEmpty(str)) {
				try {
					// Each array element is read as a path string, so the items carry a path only,
					// with no id or name. Malformed JSON is printed and only that list is skipped.
					JSONArray jsonArray = new JSONArray(str);
					if (jsonArray.length() > 0) {
						ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							PhotoItem item = new PhotoItem();
							item.setPhotoPath(jsonArray.getString(i));
							list.add(item);
						}
						setPhotoList(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			str = shortNote.getSoundFileArray();
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONArray jsonArray = new JSONArray(str);
					if (jsonArray.length() > 0) {
						ArrayList<SoundFile> list = new ArrayList<SoundFile>();
						for (int i = 0; i < jsonArray.length(); i++) {
							SoundFile soundFile = new SoundFile();
							soundFile.setFilePath(jsonArray.getString(i));
							list.add(soundFile);
						}
						setSoundFiles(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Redraws once after both lists, even when neither was set.
			refreshGrid();
		}
	}
}
