/*
 * Shows, creates and edits an enterprise record for safety production. placeType picks the screen
 * title from commpany_list and also the preset enterprise type at the same index of the type
 * dictionary. Two address inputs exist, a text box and a picker filled through
 * LiveAddressSeekerQZ. Which one is shown depends on whether the relevant organization's internal
 * code starts with "1.1.5", and validate checks this again to decide where the address comes from.
 * bindData and fillData feed view-id keyed values to the form factory and the shared binder.
 * submit validates, merges tempParams, adds the enterprise key type and the organization, then
 * updates or adds through mRemote.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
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

/**
 * 安全生产信息活动页面
 */
public class CompanyInfoActivity extends PlaceBasicEditActivity {

    TextView tv_check_index;
    /**
     * Free-text address box. It swaps with mAddressQZ by organization code, so only one of the two
     * is visible.
     */
    private EditItemBox mAddress;
    /**
     * Enterprise type box. onCreate disables it because makeDataSouce presets its value from
     * placeType.
     */
    private ButtonItemBox mPlaceType;
    // 这是地址选择控件
    private ButtonItemBox mAddressQZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Actions 2 and 4 start read-only with the organization picker disabled; any other action
        // starts editable.
        if (mAction != 4 && mAction != 2) {
            changeMode(true);
        } else {
            mOrg.setEnabled(false);
            changeMode(false);
        }

        mPlaceType = (ButtonItemBox) findViewById(R.id.safe_placeType);
        mPlaceType.setEnabled(false);
        // placeType indexes this array, so it must be below the array's length or the lookup
        // throws.
        String[] rockpileTitles = getResources().getStringArray(R.array.commpany_list);
        setTitle(rockpileTitles[placeType]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        mAddress = (EditItemBox) findViewById(R.id.enterpriseAddress);
        mAddressQZ = (ButtonItemBox) findViewById(R.id.enterpriseAddressQZ);
        mAddressQZ.setOnClickListener(this);
        // With mAction 4 the index link shows, and both the data-reference link and the address
        // picker are hidden or disabled. Other actions show the data-reference link unless the
        // host metadata names the flavor compared below.
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
            tv_data_ref.setVisibility(View.GONE);
            mAddressQZ.setEnabled(false);

        } else {
            tv_data_ref.setVisibility(View.VISIBLE);
            Bundle bundle = null;
            try {
                // The metadata is read from the host package, not from this plugin. A lookup
                // failure leaves bundle null, and the link stays visible.
                ApplicationInfo applicationInfo = Utils.getHostContext().getPackageManager()
                        .getApplicationInfo(Utils.getHostContext().getPackageName(),
                                PackageManager.GET_META_DATA);
                bundle = applicationInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(bundle!=null && !TextUtils.isEmpty(bundle.getString("PRODUCT_FLAVOR_NAME")) && bundle.getString("PRODUCT_FLAVOR_NAME").equals("wenzhou")){
                tv_data_ref.setVisibility(View.GONE);
            }
            mAddressQZ.setEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean baseActivityResult = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
            // After the base menu handling leaves mAction at 2, the address widget is chosen again
            // from the bound enterprise.
            showViewQZ();
        }
        return baseActivityResult;
    }

    private void showViewQZ() {
        // Codes starting with "1.1.5" switch to the picker and copy the stored address into it, so
        // validate finds it filled. With no bound enterprise the text box is shown.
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
    public void selectOrganization(Organization org) {
        super.selectOrganization(org);
        //选择机构后，按机构编码切换地址控件
        if (mOrganization.getOrgInternalCode().startsWith("1.1.5")) {
            mAddress.setVisibility(View.GONE);
            mAddressQZ.setVisibility(View.VISIBLE);
        } else {
            mAddress.setVisibility(View.VISIBLE);
            mAddressQZ.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        // 更多信息
        if (R.id.more == vid) {
            // Only tempData is handed to the fragment before InnerDetailActivity opens in mode 0;
            // its result returns under request code 1000.
            SafeProductInfoFragment.bindData(tempData);
            Intent i = new Intent(this, InnerDetailActivity.class);
            i.putExtra("key_inner_detail_mode",
                    0);
            i.putExtra("key_inner_detail_action",
                    mAction);
            i.putExtra(
                    "params_prefix",
                    prefix);
            startActivityForResult(i, 1000);
        } else if (R.id.tv_check_index == vid) {
            // 检查指数
            if (enterprise != null) {
                IndexActivity.startActivity(this, enterprise.getUniscid());
            }
        } else if (R.id.enterpriseAddressQZ == vid) {
            //选择地址
            boolean isResident = false;
            // Opened with isResident false. A selected house writes its description into the
            // picker, which validate later copies into enterprise.address. The confirm override
            // only adds a tip after the base handling and does not set the picker text.
            LiveAddressSeekerQZ liveAddressSeekerQZ = new LiveAddressSeekerQZ(getActivity(), isResident) {
                @Override
                public void onHouseSelected(HouseAddressQZ obj, String houseDescription) {
                    super.onHouseSelected(obj, houseDescription);
                    mAddressQZ.setText(houseDescription);
                }

                @Override
                public void onConfirmButtonClicked(String address) {
                    super.onConfirmButtonClicked(address);
                    PluginInnerUtils.showTip("请先查询出地址后进行选择", false);
                }
            };
            liveAddressSeekerQZ.show();
        }
    }

    @Override
    protected void fillData(SocialData d) {
        if (d != null) {
            mFactory.setDataAndRefresh(R.id.enterpriseName, d.getName());
            mFactory.setDataAndRefresh(R.id.enterpriseAddress, d.getAddress());

            // Both address inputs are filled, so the value is present whichever one is visible.
            mAddressQZ.setText(d.getAddress());
            mFactory.setDataAndRefresh(R.id.enterpriseAddressQZ, d.getAddress());

            mFactory.setDataAndRefresh(R.id.work_legal, d.getLegalPerson());
            // Registered capital is put into the shared binder, and the fragment is then rebound
            // from that binder.
            InformationDataCache.getInstance().getViewDataBinder()
                    .put(R.id.registeredCapital, d.getRegisteredCapital());
            SafeProductInfoFragment
                    .bindData(InformationDataCache.getInstance().getViewDataBinder());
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
    protected void makeDataSouce(SparseArray<Object> datas) {
        try {
            // The negated type id holds the single dictionary entry at index placeType as the
            // preselected value. An exception here, such as an index out of range, is logged but
            // also skips the two option lists after it.
            datas.put(-R.id.safe_placeType,
                    DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("企业类型").get(placeType));
            datas.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
            datas.put(R.id.industry, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("职业"));
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    @Override
    protected void bindData(LocationBaseInfo locationBaseInfo, SparseArray<Object> datas) {
        // The cast assumes an Enterprise. The field is also read by the click, menu, validate and
        // submit paths.
        enterprise = (Enterprise) locationBaseInfo;
        if (enterprise != null) {
            datas.put(R.id.icon_org, enterprise.getOrganization().getOrgName());
            InformationDataCache.ViewBinder.putRequestDataForOptional(datas, R.id.safe_placeType,
                    "企业类型",
                    enterprise.getType());
            datas.put(R.id.enterpriseName, enterprise.getName());
            datas.put(R.id.enterpriseAddress, enterprise.getAddress());
            datas.put(R.id.work_legal, enterprise.getLegalPerson());

            // mAction 1 sends the extended fields to the fragment's binder; other actions bind
            // every field here.
            if (mAction == 1) {
                SafeProductInfoFragment.bindData(enterprise,
                        InformationDataCache.getInstance().getViewDataBinder());
            } else {
                InformationDataCache.ViewBinder.putRequestDataForOptional(datas, R.id.industry,
                        "职业", enterprise.getIndustry());
                InformationDataCache.ViewBinder.putRequestDataForOptional(datas,
                        R.id.attentionExtent,
                        "关注程度", enterprise.getAttentionExtent());
                datas.put(R.id.isRiskEnterprise, enterprise.isRiskEnterprise());
                datas.put(R.id.registeredCapital, enterprise.getRegisteredCapital());
                datas.put(R.id.area, enterprise.getArea());
                datas.put(R.id.employeeAmount, enterprise.getEmployeeAmount());
                datas.put(R.id.partyMemberAmount, enterprise.getPartyMemberAmount());
                datas.put(R.id.enterpriseTelephone, enterprise.getEnterpriseTelephone());
                datas.put(R.id.enterpriseFax, enterprise.getFax());
                datas.put(R.id.work_legaltelephone, enterprise.getTelephone());
                datas.put(R.id.work_legalmobile, enterprise.getMobileNumber());
                datas.put(R.id.businessLicenseNo, enterprise.getBusinessLicense());
                datas.put(R.id.hiddenDanger, enterprise.getHiddenCases());
                datas.put(R.id.rectificationSituation, enterprise.getHiddenRectification());
                datas.put(R.id.contact_remark, enterprise.getRemark());
                datas.put(R.id.unified_social_credit_code, enterprise.getUniscid());
            }
        }
    }

    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();
            // validate runs before tempParams is merged, so it sees only the form values. It
            // returns true on failure, and a false from the factory check also stops submission.
            if (!mFactory.validateRequestParams(params) || validate(params)) {
                return;
            }
            // putAll overwrites, so a tempParams entry replaces any form value with the same key,
            // including an address validate may have written.
            if (tempParams != null) {
                params.putAll(tempParams);
            }
            // May throw for a non-numeric type id; the catch below logs it and shows the failure
            // toast.
            addExtraParams(params);
            if (!organizationIsGird(false)) {
                return;
            }
            params.put("ownerOrg.id", mOrganization.getId().toString());
            // clickOn is cleared before the call. mAction 2 updates by id, and 1 adds with the
            // coordinates held in GlobalApplication, turned into strings by concatenation. Any
            // other value sends nothing.
            clickOn = false;
            if (mAction == 2) {
                params.put("enterprise.id", enterprise.getId().toString());
                mRemote.updateEnterprise(params);
            } else if (mAction == 1) {
                //从全局应用获取坐标
                params.put("enterprise.centerLon2", GlobalApplication.getInstance().longtitude + "");
                params.put("enterprise.centerLat2", GlobalApplication.getInstance().latitude + "");

                mRemote.addEnterprise(params);
            }
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.submit_data_failed);
        }
    }


    private void addExtraParams(Map<String, String> params) throws Exception {
        // An empty type id skips this step. Otherwise the id is looked up in the enterprise-type
        // dictionary. Only the two exact display names set both keyType and the enterprise.keyType
        // parameter; any other type leaves both unchanged. A non-numeric id makes Integer.valueOf
        // throw to the caller.
        String typeId = params.get("enterprise.type.id");
        if (!TextUtils.isEmpty(typeId)) {
            PropertyDict dict = DataCache.PropertyMap.getPropertyDictById(
                    "企业类型", Integer.valueOf(typeId));
            if ("规上企业".equals(dict.getDisplayName())) {
                keyType = "enterpriseKey";
                params.put("enterprise.keyType", "enterpriseKey");
            } else if ("规下企业".equals(dict.getDisplayName())) {
                keyType = "enterpriseDownKey";
                params.put("enterprise.keyType", "enterpriseDownKey");
            }
        }
    }

    private boolean validate(Map<String, String> params) {
        // Returns true when a check fails. Lengths count chars, so a one-character name such as
        // "A" fails and "AB" passes. A missing parameter makes length() throw, and submit catches
        // that.
        if (params.get("enterprise.name").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.company_name_no_less_than_two);
            return true;
        }
        // && binds tighter than ||, so this holds when either the bound enterprise or the current
        // organization has a code starting with "1.1.5". In that case the picker text must be
        // non-empty and replaces enterprise.address; otherwise the text-box value needs at least
        // two characters.
        if (enterprise != null && enterprise.getOrgInternalCode().startsWith("1.1.5") || (mOrganization != null &&  mOrganization.getOrgInternalCode().startsWith("1.1.5"))) {
            if (mAddressQZ.getText().toString().length() <= 0) {
                PluginToastUtils.showShortToastSafe(R.string.company_address_no);
                return true;
            }
            params.put("enterprise.address", mAddressQZ.getText().toString());
        } else {
            if (params.get("enterprise.address").length() < 2) {
                PluginToastUtils.showShortToastSafe(R.string.company_address_no_less_than_two);
                return true;
            }
        }
        // The legal person name has the same two-character minimum.
        if (params.get("enterprise.legalPerson").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.legal_person_name_no_less_than_two);
            return true;
        }
        return false;
    }

    @Override
    protected boolean viewEnable(View v) {
        // Returns false only for the organization picker.
        return mOrg != v;
    }
}
