/*
 * Shows or edits one financial-institution place record on top of PlaceBasicEditActivity, which
 * supplies the shared fields mAction, mFactory, mRemote, mOrg and tempParams. onCreate picks the
 * mode from mAction and, for actions 4 and 2, loads the existing record into the shared view
 * binder through bindData. makeDataSouce supplies dropdown dictionaries for view ids that bindData
 * also fills. submit reads the form through mFactory, merges tempParams, validates, adds the
 * organization and information source, then sends an update or an add through mRemote.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.FinancialInstitution;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.FinancialIstitutionsFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

/**
 * 类描述 ： 涉稳 金融机构 Activity
 */
public class FinancialInstitutionsInfoActivity extends
        PlaceBasicEditActivity {

    EditItemBox institution_name;
    TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        institution_name = (EditItemBox) findViewById(R.id.institution_name);
        // Actions other than 4 and 2 go straight to changeMode(true). For 4 and 2 the loaded
        // record, if there is one, is bound first. Then changeMode(false) runs and the
        // organization picker is disabled.
        if (mAction != 4 && mAction != 2) {
            changeMode(true);
        } else {
            // The null check protects getOrganization() on the next line. mOrganization is read
            // again in submit to build the organization id.
            if (financialInstitution != null) {
                mOrganization = financialInstitution.getOrganization();
                bindData(financialInstitution, InformationDataCache.getInstance().getViewDataBinder());
            }
            changeMode(false);
            mOrg.setEnabled(false);
        }
        setTitle(importantTitles[5]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        // The index button gets its click listener in every mode, but it is made visible only for
        // action 4.
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first, so the mAction check sees the value the base leaves. For
        // action 2 the index button and the information source row are hidden.
        boolean result = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
            findViewById(R.id.informationSource).setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    protected void fillData(SocialData newData) {
        // Copies the name and address from a SocialData lookup into the form. A null result leaves
        // the form unchanged.
        if (newData != null) {
            mFactory.setDataAndRefresh(R.id.institution_name, newData.getName());
            mFactory.setDataAndRefresh(R.id.sw_registration_address,
                    newData.getAddress());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo data, SparseArray<Object> dataBinder) {
        // Stores the record in the shared field that onClick and submit read. A non-null argument
        // of another type throws ClassCastException.
        financialInstitution = (FinancialInstitution) data;
        if (financialInstitution != null) {
            dataBinder.put(R.id.icon_org, financialInstitution.getOrganization().getOrgName());
            dataBinder.put(R.id.institution_name, financialInstitution.getName());
            dataBinder.put(R.id.informationSource, financialInstitution.getInformationSource());
            dataBinder.put(R.id.unified_social_credit_code, financialInstitution.getUniscid());
            dataBinder.put(R.id.sw_registration_number, financialInstitution.getBusinessLicense());
            dataBinder.put(R.id.sw_registration_address, financialInstitution.getAddress());
            // With action 1, only the fields above go into dataBinder, and the rest are handed to
            // the fragment helper on the cache's shared binder. Every other action writes the full
            // set into dataBinder.
            if (mAction == 1) {
                FinancialIstitutionsFragment.bindData(financialInstitution,
                        InformationDataCache.getInstance().getViewDataBinder());
            } else {
                dataBinder.put(R.id.work_legal, financialInstitution.getLegalRepresentative());
                // Optional dictionary values are bound under the same domain name that
                // makeDataSouce uses for this view id.
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.attentionExtent, "关注程度",
                        financialInstitution.getAttentionExtent());
                dataBinder.put(R.id.scope_of_business, financialInstitution.getScopeOperation());
                dataBinder.put(R.id.the_registered_capital, financialInstitution.getRegisteredCapital());
                dataBinder.put(R.id.registration_date,
                        DateUtil.getDateAsString(financialInstitution.getRegisteredDate(), "yyyy-MM-dd"));
                dataBinder.put(R.id.registration_authority, financialInstitution.getRegistrationAuthority());
                dataBinder.put(R.id.tel_number, financialInstitution.getContactNumber());
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.business_category, "金融机构业务类型",
                        financialInstitution.getBussinessType());
                dataBinder.put(R.id.institutions_keyword, financialInstitution.getNameKey());
                dataBinder.put(R.id.remark, financialInstitution.getRemark());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The in-progress tempData is passed to the fragment's static bindData before the detail
        // screen opens. The intent carries mode 6, the current action and the params prefix, and
        // request code 1000 tags the result.
        if (R.id.more == id) {
            FinancialIstitutionsFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 6);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == id) {
            // Opens the index screen keyed by the unified social credit code. Nothing happens when
            // no record is loaded.
            if (financialInstitution != null) {
                IndexActivity.startActivity(this, financialInstitution.getUniscid());
            }
        }
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> dataBinder) {
        dataBinder.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度")); // 关注程度
        dataBinder.put(R.id.business_category, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("金融机构业务类型"));
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_financialinstitutionsinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "FinancialInstitutionsPlace";
    }

    @Override
    protected boolean viewEnable(View target) {
        return mOrg != target;
    }

    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();

            // putAll overwrites existing keys, so a value held in tempParams replaces the form
            // value, and validation below sees the merged map.
            if (tempParams != null) {
                params.putAll(tempParams);
            }

            // The checks stop at the first failure, in this order: required fields, optional
            // fields, local validate (where true means reject), then organizationIsGird(false).
            // Any failure returns without sending a request.
            if (!mFactory.validateRequestParams(params) || !mFactory.validateUnNecessaryRequestParams(params)
                    || validate(params) || !organizationIsGird(false)) {
                return;
            }
            keyType = "location";
            // If mOrganization is null, the NullPointerException is caught below and shown as a
            // submit failure.
            params.put("location.organization.id", mOrganization.getId().toString());
            // The information source is always overwritten with this fixed value, whatever the
            // form held.
            params.put("location.informationSource", "网格录入"); // 信息来源
            clickOn = false;
            // Action 2 updates the loaded record by its id, so financialInstitution must be
            // non-null here. Every other action adds a new record.
            if (mAction == 2) {
                params.put("location.id", financialInstitution.getId().toString());
                mRemote.updateFinancialInstitutions(params);
            } else {
                mRemote.addFinancialInstitutions(params);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request ends in a failure tip and is not
            // rethrown.
            PluginInnerUtils.showTip(
                    R.string.submit_data_failed, false);
        }
    }

    /**
     * Returns true to reject. No checks are made here, so this never stops a submit.
     */
    private boolean validate(Map<String, String> params) {
        return false;
    }

}
