/*
 * Edit screen for an "other place" record, built on PlaceBasicEditActivity. bindData casts the
 * record to OtherLocale, keeps it in otherLocale and fills a map keyed by view id, while
 * makeDataSouce supplies the place type and attention level options. submit validates the form,
 * merges tempParams, checks the organization, then sends an update or an add. The "more" click
 * passes tempData through OtherPlacesFragment and opens the mode 4 detail screen.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.ecommunity.plugin.place.fragment.OtherPlacesFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class OtherPlacesInfoActivity extends PlaceBasicEditActivity {

	/**
	 * Link shown only when mAction is 4; clicking it opens IndexActivity with the record's unified
	 * social credit code.
	 */
	TextView tv_check_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mAction != 4 && mAction != 2) {
			changeMode(true);
		} else {
			changeMode(false);

			// 修改和查看时组织不可选择
			mOrg.setEnabled(false);
		}

		// The title is entry 4 of importantTitles.
		setTitle(importantTitles[4]);
		tv_check_index = (TextView) findViewById(R.id.tv_check_index);
		tv_check_index.setOnClickListener(this);

		if (mAction == 4) {
			tv_check_index.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		// In action 2 the index link is hidden again after any menu item.
		if (mAction == 2) {
			tv_check_index.setVisibility(View.GONE);
		}
		return result;
	}

	@Override
	protected void fillData(SocialData barData) {
		if (barData != null) {
			// Only the place name and address are refreshed; a null argument changes nothing.
			mFactory.setDataAndRefresh(R.id.sw_place_name, barData.getName());
			mFactory.setDataAndRefresh(R.id.places_address, barData.getAddress());
		}
	}

	@Override
	protected void bindData(LocationBaseInfo data, SparseArray<Object> mapRequest) {

		// The record must be an OtherLocale or null; with null the map stays untouched and
		// otherLocale becomes null.
		otherLocale = (OtherLocale) data;
		if (otherLocale != null) {
			mapRequest.put(R.id.icon_org, otherLocale.getOrganization().getOrgName());
			mapRequest.put(R.id.unified_social_credit_code, otherLocale.getUniscid());
			mapRequest.put(R.id.sw_place_name, otherLocale.getName());

			InformationDataCache.ViewBinder.putRequestDataForOptional(mapRequest, R.id.placeType, "其他场所类型",
					otherLocale.getType());

			// On add the method returns here, so the map holds only organization, credit code,
			// name and place type.
			if (mAction == 1) {
				// 添加时其余信息交由OtherPlacesFragment绑定
				OtherPlacesFragment.bindData(otherLocale, InformationDataCache.getInstance().getViewDataBinder());
				return;
			} else {
				InformationDataCache.ViewBinder.putRequestDataForOptional(mapRequest, R.id.attentionExtent, "关注程度",
						otherLocale.getAttentionExtent());
			}
			mapRequest.put(R.id.places_address, otherLocale.getAddress());
			mapRequest.put(R.id.linkMan, otherLocale.getContactPerson());
			mapRequest.put(R.id.tel_number, otherLocale.getTelephone());
			mapRequest.put(R.id.mobileNumber, otherLocale.getMobileNumber());
			mapRequest.put(R.id.remark, otherLocale.getRemark());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.more == id) {
			// tempData is passed through OtherPlacesFragment before the detail screen starts with
			// request code 1000.
			OtherPlacesFragment.bindData(tempData);
			Intent intent = new Intent(this, InnerDetailActivity.class);
			intent.putExtra("key_inner_detail_mode", 4);
			intent.putExtra("key_inner_detail_action", mAction);
			intent.putExtra("params_prefix", prefix);
			startActivityForResult(intent, 1000);
		} else if (R.id.tv_check_index == id) {
			// Without a bound record the link has no credit code to open, so the click is ignored.
			if (otherLocale == null) {
				return;
			}
			IndexActivity.startActivity(this, otherLocale.getUniscid());
		}
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> mapRequest) {

		// 场所类型
		mapRequest.put(R.id.placeType, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("其他场所类型"));

		// 关注程度
		mapRequest.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));

	}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.place_custom_otherplaceinfo;
	}

	@Override
	protected String getViewConfigName() {
		return "OtherPlace";
	}

	@Override
	protected void submit() {
		try {
			// 发送处理信息到服务器
			Map<String, String> params = mFactory.getRequestParams();
			// 必填项验证, 不必填项的不为空验证, 名称至少两个字符组成
			if (mFactory.validateRequestParams(params) && mFactory.validateUnNecessaryRequestParams(params)
					&& !validate(params)) {
				if (tempParams != null) {
					// Values from the detail screen overwrite form values under the same keys.
					params.putAll(tempParams);
				}
				// The organization check runs with false here, and only after the form checks
				// pass.
				if (organizationIsGird(false)) {
					keyType = "otherLocale";
					params.put("organization.id", mOrganization.getId().toString());
					clickOn = false;
					// Action 2 updates the existing record by id; every other action adds a new
					// one.
					if (mAction == 2) {
						params.put("otherLocale.id", otherLocale.getId().toString());
						mRemote.updateOther(params);
					} else {
						mRemote.addOther(params);
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building or sending the request ends in this toast.
			ToastUtils.showShortToast(R.string.submit_data_failed, false);
		}
	}

	/**
	 * Returns true when the name is shorter than two characters, e.g. "A" shows the toast and
	 * blocks submit.
	 */
	private boolean validate(Map<String, String> params) {
		boolean flag = false;
		if (params.get("otherLocale.name").length() < 2) {
			ToastUtils.showShortToast(R.string.place_name_no_less_than_two, false);
			flag = true;
		}
		return flag;
	}

	@Override
	protected boolean viewEnable(View v) {
		// Only the organization view is disabled; every other view stays enabled.
		if (mOrg != v) {
			return true;
		}
		return false;
	}
}
