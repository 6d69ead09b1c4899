/*
 * Shows or edits a hospital place record on top of PlaceBasicEditActivity. onCreate chooses
 * changeMode from mAction and, for actions 4 and 2, loads the existing hospital into the shared
 * view binder through bindData. makeDataSouce supplies dictionaries for hospital level, nature and
 * type, which bindData fills under the same domain names. submit merges tempParams into the form
 * params, validates, adds the organization id and sends an edit or an add through mRemote.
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
import com.aldelin.ecommunity.plugin.place.entity.Hospital;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.HospitalInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class HospitalInfoActivity extends PlaceBasicEditActivity {

    TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Actions 4 and 2 bind the loaded hospital before changeMode(false) and disable the
        // organization picker. Any other action goes straight to changeMode(true).
        if (mAction != 4 && mAction != 2) {
            changeMode(true);
        } else {
            // Guards getOrganization() on the next line. mOrganization is later needed by submit.
            if (hospital != null) {
                mOrganization = hospital.getOrganization();
                bindData(hospital, InformationDataCache.getInstance().getViewDataBinder());
            }
            changeMode(false);
            mOrg.setEnabled(false);
        }
        setTitle(importantTitles[9]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        // The index button is made visible only for action 4, although it is always wired for
        // clicks.
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        // This runs after the base handler, so it sees the mAction the base leaves. Action 2 hides
        // the index button.
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    protected void fillData(SocialData newData) {
        if (newData != null) {
            // fillData writes to the hospital_name and hospital_address ids that bindData uses.
            mFactory.setDataAndRefresh(R.id.hospital_name, newData.getName());
            mFactory.setDataAndRefresh(R.id.hospital_address,
                    newData.getAddress());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo data, SparseArray<Object> dataBinder) {
        // The cast keeps the record in the shared field used by onClick and submit. A non-null
        // value of another type throws ClassCastException.
        hospital = (Hospital) data;
        if (hospital != null) {
            // getOrganization() must be non-null, otherwise binding throws here.
            dataBinder.put(R.id.icon_org, hospital.getOrganization().getOrgName());
            dataBinder.put(R.id.hospital_name, hospital.getHospitalName());
            dataBinder.put(R.id.hospital_address, hospital.getAddress());
            dataBinder.put(R.id.hospital_personLiable, hospital.getPersonLiable());
            dataBinder.put(R.id.tel_number, hospital.getPersonLiableTelephone());
            dataBinder.put(R.id.personLiableMobileNumber, hospital.getPersonLiableMobileNumber());
            // With action 1, only the contact fields above go into dataBinder, and the fragment
            // helper binds the rest on the cache's shared binder. Other actions bind everything
            // here.
            if (mAction == 1) {
                HospitalInfoFragment.bindData(hospital, InformationDataCache.getInstance().getViewDataBinder());
            } else {
                // Level, nature and type are bound under the domain names that makeDataSouce loads
                // for these view ids.
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.hospital_level, "医院等级",
                        hospital.getLevel());
                dataBinder.put(R.id.hospital_anotherName, hospital.getAnotherName());
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.hospital_nature, "医院性质",
                        hospital.getKind());
                InformationDataCache.ViewBinder.putRequestDataForOptional(dataBinder, R.id.hospital_type, "医院类型",
                        hospital.getType());
                dataBinder.put(R.id.hospital_unit, hospital.getAffiliatedUnit());
                dataBinder.put(R.id.hospital_dean, hospital.getDirector());
                dataBinder.put(R.id.linkman, hospital.getContactName());
                dataBinder.put(R.id.hospital_call, hospital.getTelephone());
                dataBinder.put(R.id.hospital_phone, hospital.getMobileNumber());
                dataBinder.put(R.id.hospital_email, hospital.getEmail());
                dataBinder.put(R.id.hospital_contact_fax, hospital.getFax());
                dataBinder.put(R.id.medical_insurance, hospital.isMedicalInsurance());
                dataBinder.put(R.id.hascertificate, hospital.isHaveCredentials());
                dataBinder.put(R.id.remark, hospital.getRemark());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.more == id) {
            // Hands the in-progress tempData to the fragment, then opens the detail screen in mode
            // 10 with the action, the prefix and request code 1000.
            HospitalInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 10);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == id) {
            // Opens the index screen by the hospital's credit code, and only when a record is
            // loaded.
            if (hospital != null) {
                IndexActivity.startActivity(this, hospital.getUniscid());
            }
        }
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> dataBinder) {
        dataBinder.put(R.id.hospital_level, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院等级"));
        dataBinder.put(R.id.hospital_nature, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院性质"));
        dataBinder.put(R.id.hospital_type, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院类型"));
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_hospitalinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "Hospital";
    }

    @Override
    protected boolean viewEnable(View target) {
        return mOrg != target;
    }

    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();

            // putAll overwrites existing keys, so held values replace form values and are included
            // in the validation below.
            if (tempParams != null) {
                params.putAll(tempParams);
            }

            // The checks stop at the first failure: required fields, optional fields, validate
            // (where true means reject), then the organization check. Any failure returns before
            // clickOn is cleared.
            if (!mFactory.validateRequestParams(params) || !mFactory.validateUnNecessaryRequestParams(params)
                    || validate(params) || !organizationIsGird(false)) {
                return;
            }
            keyType = "hospital";
            // A null mOrganization throws here, and the catch below reports it as a submit
            // failure.
            params.put("hospital.organization.id", mOrganization.getId().toString());
            clickOn = false;
            // Action 2 edits the loaded hospital by id, so hospital must be non-null. Every other
            // action adds a new hospital.
            if (mAction == 2) {
                params.put("hospital.id", hospital.getId().toString());
                mRemote.editHospita(params);
            } else {
                mRemote.addHospital(params);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request shows the failure tip and is not
            // rethrown.
            PluginInnerUtils.showTip(
                    R.string.submit_data_failed, false);
        }
    }

    /**
     * Returns true to reject. No checks are made, so this never blocks a submit.
     */
    private boolean validate(Map<String, String> params) {
        return false;
    }

}
