/*
 * Edit screen for a security-focus enterprise place. onCreate picks editable or read-only mode
 * from mAction. bindData copies an Enterprise into the view-id-keyed SparseArray, and submit turns
 * the form back into request parameters for mRemote. In submit, mAction 1 takes the add path and 2
 * the update path, and 4 shows the index link in onCreate. The more button stages extra fields
 * with SecurityImportantFragment and then opens InnerDetailActivity.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.SecurityImportantFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class SecurityImportantActivity extends PlaceBasicEditActivity {
    /**
     * Link to IndexActivity for the enterprise's credit code; it is wired in onCreate and made
     * visible only when mAction is 4.
     */
    TextView tv_check_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values 2 and 4 lock the organization picker and call changeMode(false); every other
		// value, including 1 used for adding, gets changeMode(true).
		if (mAction == 4 || mAction == 2) {
            mOrg.setEnabled(false);
			changeMode(false);
		} else {
			changeMode(true);
		}
		setTitle(importantTitles[2]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first; the index link is then hidden whenever mAction is 2, so it
        // is not left showing after a menu action in update mode.
        boolean result = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
	protected void fillData(SocialData data) {
		// Null data leaves the three fields as they are; otherwise name, address and legal person
		// are each set and refreshed.
		if (data != null) {
			mFactory.setDataAndRefresh(R.id.enterpriseName, data.getName());
			mFactory.setDataAndRefresh(R.id.enterpriseAddress, data.getAddress());
			mFactory.setDataAndRefresh(R.id.work_legal, data.getLegalPerson());
		}
	}
	@Override
	protected void bindData(LocationBaseInfo info, SparseArray<Object> data) {
		// The cast expects info to be an Enterprise with a non-null organization; the stored field
		// is later read by onClick and by the update branch of submit.
		enterprise = (Enterprise) info;
		// Uses the same property domain name that makeDataSouce loads for this view id.
		InformationDataCache.ViewBinder.putRequestDataForOptional(data, R.id.safe_placeType,
				"治安重点类别", enterprise.getType());
		data.put(R.id.icon_org, enterprise.getOrganization().getOrgName());
		data.put(R.id.enterpriseName, enterprise.getName());
		data.put(R.id.enterpriseAddress, enterprise.getAddress());
		data.put(R.id.work_legal, enterprise.getLegalPerson());
		// When mAction is 1 the remaining fields go to the shared view-data binder through
		// SecurityImportantFragment instead of into data; any other mode writes them directly into
		// data.
		if (mAction == 1) {
			SecurityImportantFragment.bindData(enterprise, InformationDataCache
					.getInstance().getViewDataBinder());
		} else {
			InformationDataCache.ViewBinder.putRequestDataForOptional(data,
					R.id.attentionExtent, "关注程度", enterprise.getAttentionExtent());
			data.put(R.id.work_legaltelephone, enterprise.getTelephone());
			data.put(R.id.work_legalmobile, enterprise
					.getMobileNumber());
			data.put(R.id.hiddenDanger, enterprise.getHiddenCases());
			data.put(R.id.rectificationSituation, enterprise
					.getHiddenRectification());
			data.put(R.id.contact_remark, enterprise.getRemark());
            data.put(R.id.isRiskEnterprise, enterprise.isRiskEnterprise());
            data.put(R.id.unified_social_credit_code, enterprise.getUniscid());
		}
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        // tempData is staged in the fragment before InnerDetailActivity starts with detail mode 2,
        // the current mAction and the parameter prefix, under request code 1000.
        if (R.id.more == id) {
			SecurityImportantFragment.bindData(tempData);
			Intent intent = new Intent(this, InnerDetailActivity.class);
			intent.putExtra("key_inner_detail_mode", 2);
			intent.putExtra("key_inner_detail_action", mAction);
			intent.putExtra("params_prefix", prefix);
			startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == id && enterprise != null) {
            IndexActivity.startActivity(this, enterprise.getUniscid());
        }
	}
	
	@Override
	public Integer getContentLayoutResId() {
		return R.layout.place_custom_securityimportant;
	}

	@Override
	protected String getViewConfigName() {
		return "SafetyPlace";
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> map) {
		map.put(R.id.safe_placeType, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("治安重点类别"));
		map.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
	}
	@Override
	protected void submit() {
		try {
            Map<String, String> params = mFactory.getRequestParams();
			// The checks short-circuit in this order: required fields, optional fields, then the
			// local length checks. validate returns true on failure, hence the negation.
			boolean validate = mFactory.validateRequestParams(params)
					&& mFactory.validateUnNecessaryRequestParams(params)
					&& !validate(params);
			if (validate) {
                // Merged only after validation, so tempParams entries skip these checks and
                // overwrite form values that share a key.
                if (tempParams != null) {
                    params.putAll(tempParams);
                }
                // Set after the merge so these fixed values replace any tempParams entries with
                // the same keys.
                params.put("placeTypeName", "治安重点");
				keyType = "securityKey";
				params.put("enterprise.keyType", "securityKey");
				if (organizationIsGird(false)) {
                    params.put("ownerOrg.id", mOrganization.getId().toString());
					clickOn = false;
					if (mAction == 2) {
                        params.put("enterprise.id", enterprise.getId().toString());
						mRemote.updateEnterprise(params);
					} else if (mAction == 1) {
                        // Coordinates are added only when both are nonzero; a latitude of 0 with a
                        // real longitude sends neither.
                        if (GlobalApplication.getInstance().longtitude != 0 &&
                                GlobalApplication.getInstance().latitude != 0) {
                            params.put("enterprise.centerLon2", "" + GlobalApplication.getInstance().longtitude);
                            params.put("enterprise.centerLat2", "" + GlobalApplication.getInstance().latitude);
                        }
						mRemote.addEnterprise(params);
					}
				}
			}
		} catch (Exception e) {
			PluginToastUtils.showShortToastSafe("提交数据失败", false);
		}
	}

	/**
	 * Returns true when a check fails and shows a toast only for the first failing field. For
	 * example, a one-letter name stops at the first branch, and the address is then never checked.
	 */
	private boolean validate(Map<String, String> params) {
        boolean result;
        if (params.get("enterprise.name").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.company_name_no_less_than_two);
            result = true;
        } else if (params.get("enterprise.address").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.company_address_no_less_than_two);
            result = true;
        } else if (params.get("enterprise.legalPerson").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.principal_name_no_less_than_two);
            result = true;
        } else {
            result = false;
        }
        return result;
	}
    @Override
    protected boolean viewEnable(View view) {
        // Every view except the organization picker is reported as enabled.
        return mOrg != view;
    }
}
