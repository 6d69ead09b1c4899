/*
 * Shows a paged list of enterprises in two tabs on top of the shared place-list screen, with the
 * tab index held in placeType. A tab switch goes through changePage, which fixes module and
 * placeType and then calls refresh. getPlaceList fills the shared mSearchParams map and asks
 * RemotePlace.searchCompany for one page, and setListItem binds each Enterprise row. Adding,
 * opening a detail and opening service records start CompanyInfoActivity or the base flow. The
 * search key type and str_placeType both follow the tab: "enterpriseKey" for tab 0 and
 * "enterpriseDownKey" otherwise.
 */
package com.aldelin.ecommunity.plugin.place.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.edit.CompanyInfoActivity;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;

public class CompanyListActivity extends PlaceListBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with the unregister in onDestroy; changePage(0) then loads
		// the first tab.
		EventDispatchManager.instance().register(this);
		changePage(0);
	}

	/**
	 * Uses its parameter, not the field, so it can run before placeType is assigned: 0 gives
	 * module 12, and 1 or any other value gives 13.
	 */
	protected void getType(int placeType) {
		if (placeType == 0)
			this.module = 12;
		else
			this.module = 13;
	}

	@Override
	protected Class<?> getBaseEditorActivity(int position) {
		return CompanyInfoActivity.class;
	}

	@Override
	protected GridPage<Object> getPlaceList(int page) {
		mSearchParams.put("page", page + "");
		this.mSearchParams.put("sidx", "id");
		mSearchParams.put("sord", "desc");
		mSearchParams.put("rows",
				GlobalHttpSetting.rowsInPage.toString());
		// mSearchParams persists between calls, so an emphasis value put in earlier is kept and
		// "0" is only a default.
		if (!mSearchParams.containsKey("enterpriseSearchCondition.isEmphasis"))
			mSearchParams.put("enterpriseSearchCondition.isEmphasis", "0");
		// With no org picked, the search falls back to the logged-in user's own organization id.
		if (this.mOrgId == null)
			this.mSearchParams.put("orgId", DataCache.LoginUser
					.getUserBelongOrg().getId().toString());
		else
			this.mSearchParams.put("orgId", mOrgId);
		if (this.placeType == 0)
			mSearchParams.put("enterpriseSearchCondition.keyType",
					"enterpriseKey");
		else
			mSearchParams.put("enterpriseSearchCondition.keyType",
					"enterpriseDownKey");

		return RemotePlace.searchCompany(mSearchParams);
	}

	@Override
	protected View setListItem(List<Object> mDataSet, int position,
			View layout, ViewHolder mHolder) throws Exception {
		// The row position indexes the list handed in, whose items this search returns as
		// Enterprise objects.
		Enterprise enterprise = (Enterprise) mDataSet.get(position);
		setTextVisable(mHolder.textView_name, enterprise.getName());
		this.setTextVisable(mHolder.textView_time, enterprise.getLegalPerson(),
				getResources().getString(R.string.legalPerson));
		this.setTextVisable(mHolder.textView_address, enterprise.getAddress(),
				getResources().getString(R.string.enterpriseAddress));
		// Passing an empty string clears the fourth row field, since enterprises have nothing to
		// show there.
		setTextVisable(mHolder.textView_type, "");
		return layout;
	}

	@Override
	public void add() {
		// Action 1 marks a new record for the editor; the current tab goes along as place_type.
		this.mAction = 1;
		Intent i = new Intent(CompanyListActivity.this, CompanyInfoActivity.class);
		i.putExtra("action", mAction);
		i.putExtra("place_type", placeType);
		CompanyListActivity.this.startActivityForResult(i, 0);
	}

	@Override
	protected void getDetail(View v, int position) {
		// Action 4 opens an existing record; getBaseEditorActivity returns CompanyInfoActivity for
		// any argument.
		mAction = 4;
		Intent intent = new Intent(this, getBaseEditorActivity(this.placeType));
		Enterprise data = (Enterprise) mAdapter.getDataSet().get(position);
		intent.putExtra("action", mAction);
		intent.putExtra("place_type", this.placeType);
		intent.putExtra("id", data.getId().toString());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void getServicceRecord(int position) {
		// Fills mId, name, address and str_placeType for the chosen row before the base class
		// builds the service-record view.
		this.initPositionData(position);
		super.getServicceRecord(position);
	}

	@Override
	protected void initPositionData(int position) {
		super.initPositionData(position);
		Object object = mAdapter.getDataSet().get(position);
		Enterprise enterprise = (Enterprise) object;
		this.mId = enterprise.getId().toString();
		this.mPlaceName = enterprise.getName();
		this.mPlaceAddress = enterprise.getAddress();
		if (this.placeType == 0)
			this.str_placeType = "enterpriseKey";
		else
			this.str_placeType = "enterpriseDownKey";

	}

	@Override
	protected void changePage(int position) {
		// getType runs before placeType is set, and refresh runs last so the reload sees both new
		// values.
		getType(position);
		this.placeType = position;
		refresh();
	}

	@Override
	protected void initDropTitle() {
		this.titleStrings = getResources().getStringArray(R.array.commpany_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatchManager.instance().unregister(this);
	}

}
