/*
 * Edit screen for a safety-production enterprise record, built on PlaceBasicEditActivity, which
 * supplies the form factory, the mode flag mAction and the submit hooks. onCreate binds an
 * existing Enterprise into the shared InformationDataCache binder in actions 2 and 4, then sets
 * the enabled state and the check-index link. The address is entered either in a plain text box or
 * in a button box backed by an address seeker, chosen by whether the organisation's internal code
 * starts with "1.1.5"; showViewQZ and selectOrganization make that switch. submit reads the form,
 * runs the base and local checks, merges extra parameters and calls add or update on mRemote
 * depending on mAction.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.population.component.LiveAddressSeekerQZ;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.population.entity.HouseAddressQZ;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.SafeProductInfoFragment;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class SafetyProductionInfoActivity extends PlaceBasicEditActivity {
    /**
     * Plain text address field, shown when the organisation code does not start with "1.1.5".
     */
    private EditItemBox mAddress;
    /**
     * Button box filled by the address seeker; when either organisation code starts with "1.1.5",
     * validate copies its text into enterprise.address.
     */
    private ButtonItemBox mAddressQZ;
    /**
     * Link that opens IndexActivity for the enterprise's uniscid; shown only in action 4 and
     * hidden again after a menu action in action 2.
     */
    private TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Existing data is bound only in actions 2 and 4, and mOrganization is taken from the
        // enterprise, so the later code-prefix checks and submit use that organisation.
        if (mAction == 4 || mAction == 2) {
            if (enterprise != null) {
                mOrganization = enterprise.getOrganization();
                bindData(enterprise, InformationDataCache.getInstance().getViewDataBinder());
            }
        }
        // Actions 2 and 4 lock the organisation selector; every other action calls
        // changeMode(true).
        if (4 == mAction || 2 == mAction) {
            mOrg.setEnabled(false);
            changeMode(false);
        } else {
            changeMode(true);
        }
        setTitle(importantTitles[0]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        //企业地址
        mAddress = (EditItemBox) findViewById(R.id.enterpriseAddress);
        mAddressQZ = (ButtonItemBox) findViewById(R.id.enterpriseAddressQZ);
        mAddressQZ.setOnClickListener(this);
        // In action 4 the seeker button starts disabled; showViewQZ enables it again when the
        // enterprise code matches.
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
            mAddressQZ.setEnabled(false);
        } else {
            mAddressQZ.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super handles the menu item first; only then, and only in action 2, is the link hidden
        // and the address widgets switched by the enterprise's code.
        boolean boo = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
            showViewQZ();
        }
        return boo;
    }

    /* 根据组织编码切换企业地址控件 */
    private void showViewQZ() {
        if (enterprise != null && enterprise.getOrgInternalCode().startsWith("1.1.5")) {
            mAddress.setVisibility(View.GONE);
            mAddressQZ.setVisibility(View.VISIBLE);
            mAddressQZ.setText(enterprise.getAddress());
            mAddressQZ.setEnabled(true);
        } else {
            mAddress.setVisibility(View.VISIBLE);
            mAddressQZ.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectOrganization(Organization organization) {
        super.selectOrganization(organization);
        // Same switch as showViewQZ, but it reads mOrganization after super has run, not the
        // enterprise.
        if (mOrganization.getOrgInternalCode().startsWith("1.1.5")) {
            mAddress.setVisibility(View.GONE);
            mAddressQZ.setVisibility(View.VISIBLE);
        } else {
            mAddress.setVisibility(View.VISIBLE);
            mAddressQZ.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.more == viewId) {
            // The fragment is fed tempData through a static call before InnerDetailActivity
            // starts; mode 0, the action and the prefix are passed along with request code 1000.
            SafeProductInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 0);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == viewId) {
            if (enterprise != null) {
                IndexActivity.startActivity(this, enterprise.getUniscid());
            }
        } else if (R.id.enterpriseAddressQZ == viewId) {
            // Picking a house writes the returned state string into the button; confirming a typed
            // address only shows a tip asking the user to look up the address first and then
            // choose from the results.
            LiveAddressSeekerQZ seeker = new LiveAddressSeekerQZ(getActivity(), false) {
                @Override
                public void onHouseSelected(HouseAddressQZ houseDTO, String state) {
                    super.onHouseSelected(houseDTO, state);
                    mAddressQZ.setText(state);
                }

                @Override
                public void onConfirmButtonClicked(String address) {
                    super.onConfirmButtonClicked(address);
                    PluginInnerUtils.showTip("请先查询出地址后进行选择", false);
                }
            };
            seeker.show();
        }
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_saftyproducinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "SafetyProduction";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> viewDataBinder) {
        // Option lists for the three dropdowns come from the property dictionaries with the same
        // domain names that bindData uses to resolve stored values.
        viewDataBinder.put(R.id.safe_placeType, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("企业类型"));
        viewDataBinder.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
        viewDataBinder.put(R.id.industry, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("职业"));
    }

    @Override
    protected void fillData(SocialData socialData) {
        // A null lookup result leaves the form unchanged. The address goes to both widgets so
        // whichever one is visible shows it; registered capital is put into the shared cache
        // binder and pushed to the fragment rather than set through mFactory.
        if (socialData != null) {
            mFactory.setDataAndRefresh(R.id.enterpriseName, socialData.getName());
            mFactory.setDataAndRefresh(R.id.enterpriseAddress, socialData.getAddress());
            mAddressQZ.setText(socialData.getAddress());
            mFactory.setDataAndRefresh(R.id.work_legal, socialData.getLegalPerson());
            InformationDataCache.getInstance().getViewDataBinder().put(R.id.registeredCapital, socialData.getRegisteredCapital());
            SafeProductInfoFragment.bindData(InformationDataCache.getInstance().getViewDataBinder());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo info, SparseArray<Object> viewDataBinder) {
        // The cast sets the shared enterprise field even when info is null; in that case nothing
        // is bound.
        enterprise = (Enterprise) info;
        if (enterprise != null) {
            viewDataBinder.put(R.id.icon_org, enterprise.getOrganization().getOrgName());
            InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.safe_placeType, "企业类型", enterprise.getType());
            viewDataBinder.put(R.id.enterpriseName, enterprise.getName());
            viewDataBinder.put(R.id.enterpriseAddress, enterprise.getAddress());
            viewDataBinder.put(R.id.work_legal, enterprise.getLegalPerson());
            // In action 1 the extra fields are bound through SafeProductInfoFragment into the
            // shared cache binder; in other actions they go into the binder passed in.
            if (mAction == 1) {
                SafeProductInfoFragment.bindData(enterprise, InformationDataCache.getInstance().getViewDataBinder());
            } else {
                InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent, "关注程度", enterprise.getAttentionExtent());
                InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.industry, "职业", enterprise.getIndustry());
                viewDataBinder.put(R.id.isRiskEnterprise, enterprise.isRiskEnterprise());
                viewDataBinder.put(R.id.registeredCapital, enterprise.getRegisteredCapital());
                viewDataBinder.put(R.id.area, enterprise.getArea());
                viewDataBinder.put(R.id.employeeAmount, enterprise.getEmployeeAmount());
                viewDataBinder.put(R.id.partyMemberAmount, enterprise.getPartyMemberAmount());
                viewDataBinder.put(R.id.enterpriseTelephone, enterprise.getEnterpriseTelephone());
                viewDataBinder.put(R.id.enterpriseFax, enterprise.getFax());
                viewDataBinder.put(R.id.work_legaltelephone, enterprise.getTelephone());
                viewDataBinder.put(R.id.work_legalmobile, enterprise.getMobileNumber());
                viewDataBinder.put(R.id.businessLicenseNo, enterprise.getBusinessLicense());
                viewDataBinder.put(R.id.hiddenDanger, enterprise.getHiddenCases());
                viewDataBinder.put(R.id.rectificationSituation, enterprise.getHiddenRectification());
                viewDataBinder.put(R.id.contact_remark, enterprise.getRemark());
                viewDataBinder.put(R.id.unified_social_credit_code, enterprise.getUniscid());
            }
        }
    }

    @Override
    protected void submit() {
        try {
            // validate returns true on failure, hence the negation; the base checks run first and
            // short-circuit it.
            Map<String, String> params = mFactory.getRequestParams();
            if (mFactory.validateRequestParams(params) && mFactory.validateUnNecessaryRequestParams(params) && !validate(params)) {
                // tempParams are merged after validation, so they replace form values with the
                // same key; the fixed place type and key type are put afterwards and win over
                // both.
                if (tempParams != null)
                    params.putAll(tempParams);
                params.put("placeTypeName", "安全生产重点");
                keyType = "safetyProductionKey";
                params.put("enterprise.keyType", "safetyProductionKey");

                // Nothing is sent unless organizationIsGird(false) holds; clickOn is cleared
                // before the request goes out.
                if (organizationIsGird(false)) {
                    params.put("ownerOrg.id", mOrganization.getId().toString());
                    clickOn = false;

                    if (mAction == 2) {
                        params.put("enterprise.id", enterprise.getId().toString());
                        mRemote.updateEnterprise(params);
                    } else if (mAction == 1) {
                        // Coordinates are added only when both are nonzero; a longitude of 0
                        // leaves both keys out and the add still goes ahead. Action 4 neither adds
                        // nor updates.
                        if (GlobalApplication.getInstance().longtitude != 0 && GlobalApplication.getInstance().latitude != 0) {
                            params.put("enterprise.centerLon2", "" + GlobalApplication.getInstance().longtitude);
                            params.put("enterprise.centerLat2", "" + GlobalApplication.getInstance().latitude);
                        }
                        mRemote.addEnterprise(params);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends here with a generic failure toast and no request, including a key
            // that validate reads but that is missing from params.
            PluginToastUtils.showShortToastSafe(R.string.submit_data_failed);
        }
    }

    /**
     * Returns true when a check fails, after showing its toast. Example: the name "A" has length
     * 1, so the name toast shows and submit stops.
     */
    private boolean validate(Map<String, String> params) {
        if (params.get("enterprise.name").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.company_name_no_less_than_two);
            return true;
        } else if ((enterprise != null && enterprise.getOrgInternalCode().startsWith("1.1.5")) ||
                (mOrganization != null && mOrganization.getOrgInternalCode().startsWith("1.1.5"))) {
            // If either code starts with "1.1.5", the seeker text becomes the address: it must be
            // non-empty, and it then overwrites enterprise.address in params. Otherwise the form
            // address needs at least 2 characters.
            if (mAddressQZ.getText().toString().length() <= 0) {
                PluginToastUtils.showShortToastSafe(R.string.company_address_no);
                return true;
            } else {
                params.put("enterprise.address", mAddressQZ.getText().toString());
            }
        } else {
            if (params.get("enterprise.address").length() < 2) {
                PluginToastUtils.showShortToastSafe(R.string.company_address_no_less_than_two);
                return true;
            }
        }
        if (params.get("enterprise.legalPerson").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.legal_person_name_no_less_than_two);
            return true;
        }
        return false;
    }

    @Override
    protected boolean viewEnable(View view) {
        // Every view except the organisation selector is reported as enableable.
        return mOrg != view;
    }
}
