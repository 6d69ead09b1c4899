/*
 * Lists key places in five tabs: three enterprise kinds, schools and other locales, chosen by
 * placeType. changePage sets mType, str_placeType and module for the tab and then refreshes.
 * getPlaceList adds the tab's own filters to the shared mSearchParams and calls the matching
 * RemotePlace search. setListItem, getDetail and initPositionData each cast the row to Enterprise,
 * School or OtherLocale based on the same placeType, so a tab's entity class and its search must
 * stay in step. Editors come from getBaseEditorActivity by tab index.
 */
package com.aldelin.ecommunity.plugin.place.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.edit.FireSafetyInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.OtherPlacesInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SafetyProductionInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SchoolInfoActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.SecurityImportantActivity;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Arrays;
import java.util.List;

public class ImportantPlaceListActivity extends PlaceListBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventDispatchManager.instance().register(this);
		changePage(0);
	}

	@Override
	protected void initDropTitle() {
		// the first five types, the ones this list searches and edits (the array's other five are the all-places tabs')
		this.titleStrings = Arrays.copyOf(getResources().getStringArray(
				R.array.zj_importamt_plice_list), 5);
	}

	/**
	 * Maps tab index to editor class: 0 safety production, 1 fire safety, 2 security, 3 school, 4
	 * other places; any other index returns null, which getDetail would place in the Intent.
	 */
	@Override
	protected Class<?> getBaseEditorActivity(int position) {
		Class<?> retren_class = null;
		if (position == 0)
			retren_class = SafetyProductionInfoActivity.class;

		if (position == 1)
			retren_class = FireSafetyInfoActivity.class;

		if (position == 2)
			retren_class = SecurityImportantActivity.class;

		if (position == 3)
			retren_class = SchoolInfoActivity.class;

		if (position == 4)
			retren_class = OtherPlacesInfoActivity.class;

		return retren_class;
	}

	@Override
	protected void changePage(int position) {
		getType(position);
		this.placeType = position;
		refresh();
	}

	/**
	 * Sets search key, service-record key and module per tab; for example tab 1 gives
	 * "fireSafetyKey" and module 3. Tab 3 and the default leave both keys empty, and the default
	 * also serves tab 4, with module 9.
	 */
	private void getType(int placeType) {
		switch (placeType) {
		case 0:
			this.mType = "safetyProductionKey";
			this.str_placeType = "safetyProductionKey";
			this.module = 2;
			break;
		case 1:
			this.mType = "fireSafetyKey";
			this.str_placeType = "fireSafetyKey";
			this.module = 3;
			break;
		case 2:
			this.mType = "securityKey";
			this.str_placeType = "securityKey";
			this.module = 4;
			break;
		case 3:
			this.mType = "";
			this.str_placeType = "";
			this.module = 5;
			break;
		default:
			this.mType = "";
			this.str_placeType = "";
			this.module = 9;
			break;
		}
	}

	@Override
	protected GridPage<Object> getPlaceList(int page) {
		mSearchParams.put("page", page + "");
		this.mSearchParams.put("sidx", "id");
		mSearchParams.put("sord", "desc");
		mSearchParams.put("rows",
				GlobalHttpSetting.rowsInPage.toString());
		// Stays null when placeType is outside 0 to 4, since no branch below runs.
		GridPage<Object> gridPages = null;

		// The three enterprise tabs share one search and differ only in the keyType taken from
		// mType.
		if (placeType == 0 || placeType == 1 || placeType == 2) {
			if (mOrgId == null) {
				mSearchParams.put("orgId", DataCache.LoginUser
						.getUserBelongOrg().getId().toString());
			} else {
				mSearchParams.put("orgId", mOrgId);
			}
			mSearchParams.put("enterpriseSearchCondition.keyType", mType);
			if (!mSearchParams.containsKey("enterpriseSearchCondition.isEmphasis")) {
				mSearchParams.put("enterpriseSearchCondition.isEmphasis", "0");
			}
			gridPages = RemotePlace.searchEnterprise(mSearchParams);
		} else if (placeType == 3) {
			if (mOrgId == null) {
				mSearchParams.put("orgId", DataCache.LoginUser
						.getUserBelongOrg().getId().toString());
			} else {
				mSearchParams.put("orgId", mOrgId);
			}
			// When no emphasis key is present, the school search gets "false". When the key is
			// present and some parameter value is the text "null", the emphasis filter is taken
			// out of the request.
			if (!mSearchParams.containsKey("location.isEmphasis")) {
				mSearchParams.put("location.isEmphasis", "false");
			} else if(mSearchParams.containsValue("null")) {
				mSearchParams.remove("location.isEmphasis");
			}
			gridPages = RemotePlace.searchSchool(mSearchParams);
		} else if (placeType == 4) {
			if (this.mOrgId == null)
				mSearchParams.put("orgId", DataCache.LoginUser
						.getUserBelongOrg().getId().toString());
			else
				mSearchParams.put("orgId", mOrgId);
			// Both service filters are written on every call at "-1", so they replace whatever the
			// map held before.
			mSearchParams.put("searchOtherLocaleVo.hasServiceTeamMember", "-1");
			mSearchParams.put("searchOtherLocaleVo.hasServiceRecord", "-1");
			if (!mSearchParams.containsKey("searchOtherLocaleVo.isEmphasis"))
				mSearchParams.put("searchOtherLocaleVo.isEmphasis", "0");

			gridPages = RemotePlace.searchOther(mSearchParams);
		}

		return gridPages;
	}

	@Override
	protected View setListItem(List<Object> mDataSet, int position,
			View layout, ViewHolder mHolder) throws Exception {
		// The casts follow the tab, so the data set must have been loaded by that tab's search.
		switch (this.placeType) {
		case 0:
			Enterprise enterprise = (Enterprise) mDataSet.get(position);
			setTextVisable(mHolder.textView_name, enterprise.getName());
			// For safety-production rows the address view shows the legal person and the time view
			// shows the enterprise type, which is the reverse of the other enterprise tabs.
			this.setTextVisable(mHolder.textView_address,
					enterprise.getLegalPerson(),
					getResources().getString(R.string.work_legal));
			// The type id is turned into display text by a dictionary lookup in
			// DataCache.PropertyMap, using the category name given as the second argument.
			this.setTextVisable(mHolder.textView_time, DataCache.PropertyMap
					.getDictDispalyNameById(enterprise.getType().getId(),
							"企业类型"), getResources().getString(
					R.string.safe_placeType));
			this.setTextVisable(mHolder.textView_type, enterprise.getAddress(),
					getResources().getString(R.string.enterpriseAddress));
			break;
		case 1:
			Enterprise enterprise1 = (Enterprise) mDataSet.get(position);
			setTextVisable(mHolder.textView_name, enterprise1.getName());
			this.setTextVisable(mHolder.textView_time,
					enterprise1.getLegalPerson(), getResources().getString(
							R.string.chief));
			this.setTextVisable(mHolder.textView_address,
					DataCache.PropertyMap.getDictDispalyNameById(
							enterprise1.getType().getId(),
							"消防安全重点类别"), getResources().getString(
							R.string.placeType));
			this.setTextVisable(mHolder.textView_type, enterprise1.getAddress(),
					getResources().getString(R.string.places_address));

			break;
		case 2:
			Enterprise enterprise2 = (Enterprise) mDataSet.get(position);
			setTextVisable(mHolder.textView_name, enterprise2.getName());
			this.setTextVisable(mHolder.textView_time,
					enterprise2.getLegalPerson(), getResources().getString(
							R.string.chief));

			this.setTextVisable(mHolder.textView_address,
					DataCache.PropertyMap.getDictDispalyNameById(
							enterprise2.getType().getId(),
							"治安重点类别"), getResources().getString(
							R.string.placeType));
			this.setTextVisable(mHolder.textView_type, enterprise2.getAddress(),
					getResources().getString(R.string.places_address));
			break;
		case 3:
			School school = (School) mDataSet.get(position);
			// Schools show their Chinese name as title and the president in the second field.
			setTextVisable(mHolder.textView_name, school.getChineseName());
			this.setTextVisable(mHolder.textView_time, school.getPresident(),
					getResources().getString(R.string.president));

			this.setTextVisable(mHolder.textView_address,
					DataCache.PropertyMap.getDictDispalyNameById(
							school.getKind().getId(),
							"学校性质"), getResources().getString(
							R.string.sch_kind));
			this.setTextVisable(mHolder.textView_type, school.getAddress(),
					getResources().getString(R.string.sch_address));
			break;
		case 4:
			OtherLocale locale = (OtherLocale) mDataSet.get(position);
			setTextVisable(mHolder.textView_name, locale.getName());
			// Other locales have no person to show, so this field is cleared.
			this.setTextVisable(mHolder.textView_time, "");
			this.setTextVisable(
					mHolder.textView_address,
					DataCache.PropertyMap.getDictDispalyNameById(locale
							.getType().getId(), "其他场所类型"),
					getResources().getString(R.string.placeType));
			this.setTextVisable(mHolder.textView_type, locale.getAddress(),
					getResources().getString(R.string.places_address));
			break;
		}
		return layout;
	}

	@Override
	protected void getDetail(View view, int position) {
		mAction = 4;
		Intent intent = new Intent(this, getBaseEditorActivity(this.placeType));
		Object data = mAdapter.getDataSet().get(position);
		intent.putExtra("action", mAction);
		// The editor gets the module number, not the tab index; for example tab 2 sends 4 and tab
		// 4 sends 9.
		intent.putExtra("place_type", this.module);
		// The id is read through the entity class of the current tab, school and other locale
		// first and enterprise for tabs 0 to 2.
		if (this.placeType == 3)
			intent.putExtra("id", ((School) data).getId().toString());
		else if(this.placeType == 4){
			intent.putExtra("id", ((OtherLocale) data).getId().toString());
		}
		else
			intent.putExtra("id", ((Enterprise) data).getId().toString());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void getServicceRecord(int position) {
		// The row's fields are filled before the base method uses them.
		this.initPositionData(position);
		super.getServicceRecord(position);
	}

	@Override
	protected void initPositionData(int position) {
		// The base setup runs first, then the tab's entity fills mId, mPlaceName and
		// mPlaceAddress; a tab outside 0 to 4 leaves them as they were.
		super.initPositionData(position);
		Object data = mAdapter.getDataSet().get(position);
		switch (this.placeType) {
		case 0:
		case 1:
		case 2:
			this.mId = ((Enterprise) data).getId().toString();
			this.mPlaceName = ((Enterprise) data).getName();
			this.mPlaceAddress = ((Enterprise) data).getAddress();
			break;
		case 3:
			this.mId = ((School) data).getId().toString();
			this.mPlaceName = ((School) data).getChineseName();
			this.mPlaceAddress = ((School) data).getAddress();
			break;
		case 4:
			this.mId = ((OtherLocale) data).getId().toString();
			this.mPlaceName = ((OtherLocale)data).getName();
			this.mPlaceAddress = ((OtherLocale)data).getAddress();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatchManager.instance().unregister(this);
	}

}
