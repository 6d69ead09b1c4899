/*
 * Edit screen for a send-delivery place. When mAction is 2 or 4 and sendDelivery is already set,
 * onCreate copies its organization into mOrganization and binds it into the shared view-data
 * binder before switching to read-only mode. bindData maps a SendDelivery onto view ids, and
 * onClick opens the detail screen or IndexActivity. submit merges tempParams into the form
 * parameters and sends them to mRemote, as an edit when mAction is 2 and as an add otherwise.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.SendDelivery;
import com.aldelin.ecommunity.plugin.place.fragment.SendDeliveryInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class SendDeliveryInfoActivity extends PlaceBasicEditActivity {
    TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAction == 4 || mAction == 2) {
            // mOrganization is assigned before binding because submit later reads its id. A null
            // sendDelivery skips binding but still enters read-only mode.
            if (sendDelivery != null) {
                mOrganization = sendDelivery.getOrganization();
                bindData(sendDelivery, InformationDataCache.getInstance().getViewDataBinder());
            }
            changeMode(false);
            mOrg.setEnabled(false);
        } else {
            changeMode(true);
        }
        setTitle(importantTitles[6]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        // Checked after the base handling, so update mode never keeps the index link visible.
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return result;
    }
    @Override
    protected void fillData(SocialData data) {
        if (data != null) {
            mFactory.setDataAndRefresh(R.id.institution_name, data.getName());
            mFactory.setDataAndRefresh(R.id.sw_registration_address, data.getAddress());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo info, SparseArray<Object> data) {
        // A null info is accepted here: the field becomes null and nothing is put into data.
        sendDelivery = (SendDelivery) info;
        if (sendDelivery != null) {
            data.put(R.id.icon_org,sendDelivery.getOrganization().getOrgName());
            data.put(R.id.unified_social_credit_code, sendDelivery.getUniscid());

            data.put(R.id.institution_name, sendDelivery.getDeliveryName());
            data.put(R.id.enterpriseAddress, sendDelivery.getDeliveryAddress());

            // When mAction is 1 the detail fields go to SendDeliveryInfoFragment's binder; other
            // modes write them into data.
            if (mAction == 1) {
                SendDeliveryInfoFragment.bindData(sendDelivery, InformationDataCache
                        .getInstance().getViewDataBinder());
            } else {
                data.put(R.id.business_area, sendDelivery.getDeliveryArea());
                // A business count of 0 or less is shown as an empty string, so 0 displays blank
                // while 5 displays as 5.
                data.put(R.id.years_of_business, sendDelivery.getBusinessNum() > 0
                        ? sendDelivery.getBusinessNum() : "");
                data.put(R.id.personInCharge, sendDelivery.getManager());
                data.put(R.id.work_legalmobile, sendDelivery
                        .getMobilephone());
                data.put(R.id.tel_number, sendDelivery.getTelephone());
                data.put(R.id.number_of_employees, sendDelivery.getEmployeeNum());

                data.put(R.id.remark, sendDelivery.getRemark());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.more == id) {
            // Same handoff as the more button elsewhere: tempData is staged, then
            // InnerDetailActivity opens with detail mode 7 under request code 1000.
            SendDeliveryInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 7);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == id && sendDelivery != null) {
            IndexActivity.startActivity(this, sendDelivery.getUniscid());
        }
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> map) {
        map.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_senddeliveryinfo;
    }
    @Override
    protected String getViewConfigName() {
        return "SendDelivery";
    }
    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();
            // Merged before validation, so tempParams values reach the factory checks together
            // with the form's own values.
            if (tempParams != null) {
                params.putAll(tempParams);
            }

            // The local validate returns false, so only the two factory checks decide.
            boolean validate = mFactory.validateRequestParams(params)
                    && mFactory.validateUnNecessaryRequestParams(params)
                    && !validate(params);
            if (validate) {
                if (organizationIsGird(false)) {
                    // keyType and the organization id are set only after organizationIsGird
                    // passes. The id is sent as location.organization.id.
                    keyType = "location";
                    params.put("location.organization.id", mOrganization.getId().toString());
                    clickOn = false;
                    // Any mAction other than 2, including 1 and 4, calls addSendDelivery.
                    if (mAction == 2) {
                        params.put("location.id", sendDelivery.getId().toString());
                        mRemote.editSendDelivery(params);
                    } else {
                        mRemote.addSendDelivery(params);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in building or sending ends in the shared submit-failed tip.
            PluginInnerUtils.showTip(R.string.submit_data_failed, false);
        }
    }
    private boolean validate(Map<String, String> params) {
        return false;
    }

    @Override
    protected boolean viewEnable(View view) {
        // Only the organization picker is reported as disabled.
        return mOrg != view;
    }
}
