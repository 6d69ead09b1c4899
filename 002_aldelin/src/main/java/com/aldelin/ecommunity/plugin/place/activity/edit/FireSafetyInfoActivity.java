/*
 * Shows or edits an enterprise record sent as a fire-safety key place, on top of
 * PlaceBasicEditActivity. onCreate sets the mode and title but binds no record itself; bindData
 * fills the view binder when the base calls it. holdTempData saves the form into tempParams before
 * calling changeMode(true). submit validates the form on its own, then merges tempParams, adds the
 * place type and key type, checks the organization and sends an update or an add through mRemote.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.FireSafetyInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

/**
 * @ClassName: FireSafetyInfoActivity
 * @Description: 修改/新增企业信息
 */
public class FireSafetyInfoActivity extends PlaceBasicEditActivity {

    TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For actions 4 and 2 the organization picker is disabled before changeMode(false). Every
        // other action gets changeMode(true).
        if (mAction != 4 && mAction != 2) {
            changeMode(true);
        } else {
            mOrg.setEnabled(false);
            changeMode(false);
        }
        setTitle(importantTitles[1]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        // The index button always has its listener, but it is shown only for action 4.
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        // This runs after the base handler, so for action 2 it hides the index button using
        // whatever mAction the base left.
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    protected void fillData(SocialData newData) {
        // Name, address and legal person come from the SocialData lookup. A null result changes
        // nothing.
        if (newData != null) {
            mFactory.setDataAndRefresh(R.id.enterpriseName, newData.getName());
            mFactory.setDataAndRefresh(R.id.enterpriseAddress, newData.getAddress());
            mFactory.setDataAndRefresh(R.id.work_legal, newData.getLegalPerson());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo data, SparseArray<Object> dataBinder) {
        // Stores the record in the shared field that onClick and submit read. A non-null argument
        // that is not an Enterprise throws ClassCastException.
        enterprise = (Enterprise) data;
        if (enterprise != null) {
            // getOrganization() must be non-null, otherwise this line throws.
            dataBinder.put(R.id.icon_org, enterprise.getOrganization().getOrgName());
            dataBinder.put(R.id.enterpriseName, enterprise.getName());
            dataBinder.put(R.id.enterpriseAddress, enterprise.getAddress());
            InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.safe_placeType, "消防安全重点类别", enterprise.getType());
            dataBinder.put(R.id.work_legal, enterprise.getLegalPerson());
            // With action 1, the remaining fields are left to the fragment helper on the cache's
            // shared binder. Other actions write them into dataBinder here.
            if (mAction == 1) {
                FireSafetyInfoFragment.bindData(enterprise, InformationDataCache.getInstance().getViewDataBinder());
            } else {
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.attentionExtent, "关注程度",
                        enterprise.getAttentionExtent());
                dataBinder.put(R.id.work_legaltelephone, enterprise.getTelephone());
                dataBinder.put(R.id.work_legalmobile, enterprise.getMobileNumber());
                dataBinder.put(R.id.hiddenDanger, enterprise.getHiddenCases());
                dataBinder.put(R.id.rectificationSituation, enterprise.getHiddenRectification());
                dataBinder.put(R.id.contact_remark, enterprise.getRemark());
                dataBinder.put(R.id.isRiskEnterprise, enterprise.isRiskEnterprise());
                dataBinder.put(R.id.unified_social_credit_code, enterprise.getUniscid());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.more == id) {
            // Passes the in-progress tempData to the fragment, then opens the detail screen in
            // mode 1 with the action, the prefix and request code 1000.
            FireSafetyInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 1);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == id) {
            if (enterprise != null) {
                // Looks up the index by the enterprise's credit code, and only when a record is
                // loaded.
                IndexActivity.startActivity(this, enterprise.getUniscid());
            }
        }
    }

    @Override
    protected void holdTempData() {
        // Saves the current form values into tempParams so submit can merge them back, and only
        // then calls changeMode(true).
        tempParams = mFactory.getRequestParams();
        changeMode(true);
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_firesafetyinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "FireSafe";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> dataBinder) {
        dataBinder.put(R.id.safe_placeType, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("消防安全重点类别"));
        dataBinder.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }

    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();
            // Validation sees only the form map. tempParams are merged afterwards, so held values
            // are not checked, and they overwrite form values that share a key.
            if (!mFactory.validateRequestParams(params) || !mFactory.validateUnNecessaryRequestParams(params)
                    || validate(params)) {
                return;
            }
            if (tempParams != null) {
                params.putAll(tempParams);
            }

            params.put("placeTypeName", "消防安全重点");
            // keyType is written both to the shared field and to the request as
            // enterprise.keyType.
            keyType = "fireSafetyKey";
            params.put("enterprise.keyType", keyType);
            // The organization check runs only after the extra params are added. A failure returns
            // before clickOn is cleared.
            if (!organizationIsGird(false)) {
                return;
            }
            params.put("ownerOrg.id", mOrganization.getId().toString());
            clickOn = false;
            // Action 2 updates by enterprise id, action 1 adds, and any other action sends no
            // request.
            if (mAction == 2) {
                params.put("enterprise.id", enterprise.getId().toString());
                mRemote.updateEnterprise(params);
            } else if (mAction == 1) {
                mRemote.addEnterprise(params);
            }

        } catch (Exception e) {
            // Any exception, including a null organization or record, ends in a short failure
            // toast.
            PluginToastUtils.showShortToastSafe(
                    R.string.submit_data_failed);
        }
    }

    /**
     * Returns true to reject. It checks name, address and legal person in that order, and shows
     * one toast for the first value under two characters. For example, a name "A" has length 1, so
     * only the name toast appears and submit stops. A missing key makes get return null, and the
     * length call then throws; submit catches this as a failure.
     */
    private boolean validate(Map<String, String> params) {
        boolean flag = false;
        if (params.get("enterprise.name").length() < 2) {
            PluginToastUtils.showShortToastSafe(
                    R.string.place_name_no_less_than_two);
            flag = true;
        } else if (params.get("enterprise.address").length() < 2) {
            PluginToastUtils.showShortToastSafe(
                    R.string.place_address_no_less_than_two);
            flag = true;
        } else if (params.get("enterprise.legalPerson").length() < 2) {
            PluginToastUtils.showShortToastSafe(
                    R.string.principal_name_no_less_than_two);
            flag = true;
        }
        return flag;
    }

    @Override
    protected boolean viewEnable(View target) {
        // Every view except the organization picker is reported as enabled.
        return mOrg != target;
    }

}
