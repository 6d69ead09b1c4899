/*
 * Edit screen for a social organization record, built on PlaceBasicEditActivity.
 * bindOrganizationData copies the entity into a map keyed by view id, and makeDataSouce supplies
 * the type options. sortOrgChildTypes_zj groups the sub-type dictionary by parent type id into
 * mOrgChildTypes; onOptionClick and holdTempData read that map through mSelectedId to choose
 * childPropertyList, which the "more" click passes to InnerDetailActivity. submit validates the
 * form, merges tempParams, resets a sub-type that does not belong to the selected type, then sends
 * an update or an add.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.place.fragment.NewSocietyFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SchoolInfoFragment;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewSocietyInfoActivity extends PlaceBasicEditActivity {

	/**
	 * Link shown only when mAction is 4; clicking it opens IndexActivity with the bound record's
	 * unified social credit code.
	 */
	TextView tv_check_index;

	/**
	 * Record from the last bindOrganizationData call with non-null data; while it is null the
	 * index link click does nothing.
	 */
	NewSocietyOrganizations mSociety;

	/**
	 * Sub-types of the currently selected type, sent to the detail screen under "key_child_types";
	 * null when that type has no sub-types.
	 */
	private List<PropertyDict> childPropertyList;

	// 按社会组织类型id分组的二级分类
	private SparseArray<List<PropertyDict>> mOrgChildTypes = new SparseArray<List<PropertyDict>>();

	/**
	 * Selected type id as a string; Integer.valueOf turns it into the key for mOrgChildTypes, so
	 * it must be set before holdTempData or validateSubType run.
	 */
	private String mSelectedId;

	/**
	 * Set to false once the user picks a type in onOptionClick.
	 */
	private boolean defaultChileTypes = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Actions 2 and 4 get changeMode(false); every other action, such as add (1), gets
		// changeMode(true).
		if (mAction != 4 && mAction != 2) {
			changeMode(true);
		} else {
			changeMode(false);

			// 修改和查看时组织不可选择
			mOrg.setEnabled(false);
		}

		String[] titles = getResources().getStringArray(R.array.ory_list);
		setTitle(titles[0]);
		tv_check_index = (TextView) findViewById(R.id.tv_check_index);
		tv_check_index.setOnClickListener(this);

		if (mAction == 4) {
			tv_check_index.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		// After any menu item in action 2 the index link is hidden again.
		if (mAction == 2) {
			tv_check_index.setVisibility(View.GONE);
		}
		return result;
	}

	@Override
	protected void fillData(SocialData barData) {
		// Only the organization name is refreshed from the passed data; a null argument changes
		// nothing.
		if (barData != null) {
			mFactory.setDataAndRefresh(R.id.society_name, barData.getName());
		}
	}

	@Override
	public void bindOrganizationData(NewSocietyOrganizations data, SparseArray<Object> mapRequest) {
		if (data != null) {
			mSociety = data;
			mapRequest.put(R.id.icon_org, data.getOrganization().getOrgName());
			mapRequest.put(R.id.society_name, data.getName());
			InformationDataCache.ViewBinder.putRequestDataForOptional(mapRequest, R.id.so_type, "社会组织类型",
					data.getType());
			mapRequest.put(R.id.so_legalPerson, data.getLegalPerson());
			// Seeds the selected type from the bound record so sub-type lookups work before the
			// user touches the type option.
			mSelectedId = data.getType().getId().toString();

			// On add the method returns here, so the map gets only organization, name, type and
			// legal person.
			if (mAction == 1) {
				// 添加时其余信息交由NewSocietyFragment绑定
				NewSocietyFragment.bindData(data, InformationDataCache.getInstance().getViewDataBinder());
				return;
			} else {
				InformationDataCache.ViewBinder.putRequestDataForOptional(mapRequest, R.id.subType, "社会组织类型分类",
						data.getSubType());
			}
			mapRequest.put(R.id.so_addressType, data.getAddress());
			mapRequest.put(R.id.so_mainResponsibilities, data.getMainResponsibilities());
			mapRequest.put(R.id.so_telephone, data.getLegalPersonTelephone());
			mapRequest.put(R.id.so_mobileNumber, data.getLegalPersonMobileNumber());
			mapRequest.put(R.id.so_chargeUnit, data.getChargeUnit());
			mapRequest.put(R.id.so_registrationNumber, data.getRegistrationNumber());
			// Both validity dates are sent to the views as yyyy-MM-dd strings.
			mapRequest.put(R.id.so_validityStartDate,
					DateUtil.getDateAsString(data.getValidityStartDate(), "yyyy-MM-dd"));
			mapRequest.put(R.id.so_validityEndDate,
					DateUtil.getDateAsString(data.getValidityEndDate(), "yyyy-MM-dd"));
			mapRequest.put(R.id.so_personNum, data.getPersonNum());
			mapRequest.put(R.id.so_partyNum, data.getPartyNum());
			mapRequest.put(R.id.so_introduction, data.getIntroduction());
			mapRequest.put(R.id.so_honor, data.getHonor());
			mapRequest.put(R.id.so_remark, data.getRemark());
			mapRequest.put(R.id.unified_social_credit_code, data.getUniscid());
		}

	}

	@Override
	protected void makeDataSouce(SparseArray<Object> mapRequest) {
		// 社会组织类型
		mapRequest.put(R.id.so_type, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("社会组织类型"));
	}

	@Override
	protected void submit() {
		try {
			// Index 0 is the update message and index 1 the add message.
			int[] ids = { R.string.action_oi_society_update, R.string.action_oi_society_add };
			// 发送处理信息到服务器
			Map<String, String> params = mFactory.getRequestParams();
			// 必填项验证, 不必填项的不为空验证, 名称至少两个字符组成
			if (mFactory.validateRequestParams(params) && mFactory.validateUnNecessaryRequestParams(params)
					&& !validate(params) && organizationIsGird(true)) {
				if (tempParams != null) {
					// 先取出子类型id, 不属于当前类型时填充"0"
					String id = tempParams.get("newSocietyOrganizations.subType.id");

					params.putAll(tempParams);
					boolean isValidate = validateSubType(id);
					if (!isValidate) {
						params.put("newSocietyOrganizations.subType.id", "0");
					}
				}
				keyType = "newSocietyOrganizations";
				params.put("organization.id", mOrganization.getId().toString());
				clickOn = false;
				// Action 2 updates using the existing record id and action 1 adds; any other
				// action sends nothing.
				if (mAction == 2) {
					params.put("newSocietyOrganizations.id", newSocietyOrganizations.getId().toString());
					mRemote.updateNewsociety(params, ids[0]);
				} else if (mAction == 1) {
					mRemote.addNewsociety(params, ids[1]);
				}
			}
		} catch (Exception e) {
			// Any exception while building or sending the request ends in this toast.
			PluginToastUtils.showShortToastSafe(R.string.submit_data_failed);
		}
	}

	/**
	 * Returns true when a check fails; the name is checked before the legal person, so a
	 * one-letter name shows only the name toast.
	 */
	private boolean validate(Map<String, String> params) {
		boolean flag = false;
		if (params.get("newSocietyOrganizations.name").length() < 2) {
			PluginToastUtils.showShortToastSafe(R.string.organization_name_no_less_than_two);
			flag = true;

		} else if (params.get("newSocietyOrganizations.legalPerson").length() < 2) {
			PluginToastUtils.showShortToastSafe(R.string.legal_person_name_no_less_than_two);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.more == id) {
			// tempData is handed over through SchoolInfoFragment before the mode 5 detail screen
			// starts.
			SchoolInfoFragment.bindData(tempData);
			Intent intent = new Intent(this, InnerDetailActivity.class);
			intent.putExtra("key_inner_detail_mode", 5);
			intent.putExtra("key_inner_detail_action", mAction);
			intent.putExtra("params_prefix", prefix);

			RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, childPropertyList,
					"key_child_types");

			// Request code 1000 identifies the detail screen's result.
			startActivityForResult(intent, 1000);
		} else if (R.id.tv_check_index == id) {
			if (mSociety == null) {
				return;
			}
			IndexActivity.startActivity(this, mSociety.getUniscid());
		}
	}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.new_society;
	}

	@Override
	protected String getViewConfigName() {
		return "ZjSocietyBase";
	}

	@Override
	public void sortOrgChildTypes_zj() {
		// A child belongs to a type when their internal ids are equal; the list is stored under
		// the type's id parsed as an int, e.g. type id 3 with internal id 10 collects every child
		// with internal id 10.
		List<PropertyDict> typeList = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("社会组织类型");
		List<PropertyDict> childList = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("社会组织类型分类");
		for (PropertyDict dict : typeList) {
			for (PropertyDict childDict : childList) {
				if (dict.getInternalId() == childDict.getInternalId()) {
					int typeIdKey = Integer.valueOf(dict.getId().toString());
					List<PropertyDict> childProperties = mOrgChildTypes.get(typeIdKey);
					if (childProperties == null) {
						childProperties = new ArrayList<PropertyDict>();
						mOrgChildTypes.put(typeIdKey, childProperties);
					}
					childProperties.add(childDict);
				}
			}
		}
	}

	@Override
	public void onOptionClick(String key, int pos, String id, String name) {
		if (key.equals("so_type")) {
			ButtonItemBox box = (ButtonItemBox) findViewById(R.id.subType);
			// The sub-type text is cleared only when a different type is chosen, so picking the
			// same type keeps it.
			if (!id.equals(mSelectedId)) {
				box.setText("");
			}
			mSelectedId = id;
			childPropertyList = mOrgChildTypes.get(Integer.valueOf(id));
			defaultChileTypes = false;
		}
	}

	@Override
	protected void holdTempData() {
		super.holdTempData();
		// Refreshes the sub-type list for the current type after the base class stores the
		// temporary data.
		childPropertyList = mOrgChildTypes.get(Integer.valueOf(mSelectedId));
	}

	/****
	 * 解决内部组织下拉显示无选择项时依旧向后台传值的问题
	 */
	private boolean validateSubType(String id) {
		// Returns false when the selected type has no sub-types, the id is empty, or no sub-type
		// id matches; entries with a null id are skipped.
		boolean isValida = false;
		List<PropertyDict> mOrgChildTypes2 = mOrgChildTypes.get(Integer.valueOf(mSelectedId));
		if (Utils.isListlegal(mOrgChildTypes2)) {
			if (!TextUtils.isEmpty(id)) {
				for (PropertyDict p : mOrgChildTypes2) {
					if (p.getId() != null) {
						if (id.equals(p.getId().toString())) {
							isValida = true;
							break;
						}
					}
				}
			}
		}
		return isValida;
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
