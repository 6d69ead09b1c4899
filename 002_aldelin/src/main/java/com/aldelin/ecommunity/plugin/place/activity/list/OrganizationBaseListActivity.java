/*
 * Lists social organizations in a single paged view on top of the shared place-list screen, with
 * module fixed at 10. getPlaceList puts the organization filters into mSearchParams and calls
 * RemotePlace.searchNewsociety with an action path read from a string resource. Rows are bound as
 * NewSocietyOrganizations, and both adding and opening a record go to NewSocietyInfoActivity.
 * Service records need initPositionData to run first so the row's id, name and address are set.
 */
package com.aldelin.ecommunity.plugin.place.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.edit.NewSocietyInfoActivity;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;

public class OrganizationBaseListActivity extends PlaceListBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventDispatchManager.instance().register(this);
		changePage(0);
	}

	/**
	 * The argument is ignored: every tab uses module 10.
	 */
	protected void getType(int placeType) {
		this.module = 10;
	}

	@Override
	protected GridPage<Object> getPlaceList(int page) {
		this.mSearchParams.put("sord", "desc");
		this.mSearchParams.put("sidx", "id");
		this.mSearchParams.put("rows", String
				.valueOf(GlobalHttpSetting.rowsInPage));
		this.mSearchParams.put("page", page
				+ "");
		// The organization filter always comes from the current user's organization. The
		// organizationId below, by contrast, can come from a picked mOrgId.
		this.mSearchParams
				.put("searchNewSocietyOrganizationsVo.organization.id",
						DataCache.LoginUser.getCurrentUser().getOrganization()
								.getId().toString()+"");
		// Emphasis defaults to "false" when absent. If the key is present and some parameter value
		// is the text "null", the key is removed so no emphasis filter is sent.
		if (!mSearchParams.containsKey("searchNewSocietyOrganizationsVo.isEmphasis")) {
			mSearchParams.put("searchNewSocietyOrganizationsVo.isEmphasis", "false");
		} else if(mSearchParams.containsValue("null")) {
			mSearchParams.remove("searchNewSocietyOrganizationsVo.isEmphasis");
		}
		if (this.mOrgId == null)
			this.mSearchParams.put("organizationId", DataCache.LoginUser
					.getCurrentUser().getOrganization().getId().toString());
		else
			this.mSearchParams.put("organizationId", mOrgId);
		// The action path is read from a string resource through PluginInnerUtils.
		GridPage<Object> objectPage = RemotePlace.searchNewsociety(
				mSearchParams, PluginInnerUtils.getAction(R.string.action_oi_society_list));
		return objectPage;
	}

	@Override
	protected View setListItem(List<Object> mDataSet, int position,
			View layout, ViewHolder mHolder) {
		NewSocietyOrganizations organizations = (NewSocietyOrganizations) mDataSet
				.get(position);
		setTextVisable(mHolder.textView_name, organizations.getName());
		// Here the time view shows the organization type, looked up as a dictionary display name,
		// and the address view shows the legal person.
		this.setTextVisable(mHolder.textView_time,
				DataCache.PropertyMap.getDictDispalyNameById(organizations
						.getType().getId(), "社会组织类型"),
				getResources().getString(R.string.society_type));
		this.setTextVisable(mHolder.textView_address,
				organizations.getLegalPerson(), getResources().getString(
						R.string.legalPerson));
		this.setTextVisable(mHolder.textView_type, "");
		return layout;
	}

	@Override
	public void add() {
		// Only the action goes to the editor; unlike the other lists, no place_type extra is sent
		// for a new record.
		this.mAction = 1;
		Intent i = new Intent(OrganizationBaseListActivity.this,
				NewSocietyInfoActivity.class);
		i.putExtra("action", mAction);
		OrganizationBaseListActivity.this.startActivityForResult(i, 0);
	}

	@Override
	protected void getDetail(View v, int position) {
		mAction = 4;
		// getBaseEditorActivity gives NewSocietyInfoActivity only for placeType 0 and null for any
		// other value.
		Intent intent = new Intent(this, getBaseEditorActivity(this.placeType));
		NewSocietyOrganizations data = (NewSocietyOrganizations) mAdapter
				.getDataSet().get(position);
		intent.putExtra("action", mAction);
		// The fixed module number 10 tells the editor this is a social organization and not one of
		// the list's own tab indexes.
		intent.putExtra("place_type", 10);
		intent.putExtra("id", data.getId().toString());
		startActivityForResult(intent, 0);
	}

	@Override
	protected Class<?> getBaseEditorActivity(int position) {
		Class<?> retren_class = null;
		// Only case 0 is mapped; any other position leaves the result null.
		switch (position) {
		case 0:

			retren_class = NewSocietyInfoActivity.class;
			break;
		}
		return retren_class;
	}

	@Override
	protected void initPositionData(int position) {
		// Unlike the other lists, the row fields are set before the base setup runs.
		Object object = mAdapter.getDataSet().get(position);
		NewSocietyOrganizations societyOrganizations = (NewSocietyOrganizations) object;
		this.mId = societyOrganizations.getId().toString();
		this.mPlaceName = societyOrganizations.getName();
		this.mPlaceAddress = societyOrganizations.getAddress();
		super.initPositionData(position);
	}

	@Override
	protected void getServicceRecord(int position) {
		// Fills the row fields first so the base method opens service records for the right
		// organization.
		this.initPositionData(position);
		super.getServicceRecord(position);
	}

	@Override
	protected void changePage(int position) {
		// Sets module, records the tab and reloads in that order.
		getType(position);
		this.placeType = position;
		refresh();
	}

	@Override
	protected void initDropTitle() {
		// The drop-down titles come from a resource array of their own.
		this.titleStrings = getResources().getStringArray(R.array.ory_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatchManager.instance().unregister(this);
	}

}
