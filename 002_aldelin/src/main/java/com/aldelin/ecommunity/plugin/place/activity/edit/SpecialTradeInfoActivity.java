/*
 * Edit screen for a special-trade place. It shares the send-delivery flow: read-only binding of an
 * existing specialTrade for mAction 2 or 4, an add-mode split in bindData, and a submit that
 * merges tempParams before validating. onCreate first restricts the principal's phone box to a
 * phone keypad and an input filter. submit also sends a mode value of edit or add, chosen by
 * whether mAction is 2, next to the matching mRemote call.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.SpecialTrade;
import com.aldelin.ecommunity.plugin.place.fragment.SpecialTradeInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecialTradeInfoActivity extends PlaceBasicEditActivity {
    TextView tv_check_index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone box gets a phone keypad plus a filter that runs on every edit.
        EditItemBox border = (EditItemBox) findViewById(R.id.comprehensive_head_tel);
        border.getExpansionView().setInputType(InputType.TYPE_CLASS_PHONE);
        // Drop typed text unless it is all digits or all hyphens
        border.getExpansionView().setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter sees only the inserted text. Typing 0, 1 and - one key at a time
                // passes each piece, and a deletion (empty source) also matches. Pasting 010-123
                // in one go is rejected whole because it mixes digits and hyphens.
                String speChat = "^[0-9]*|-*$";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                boolean m = matcher.matches();
                // Returning an empty string discards the insertion; returning null keeps it
                // unchanged.
                if (m == false) {
                    return "";
                }
                return null;
            }
        }
        });
        // mOrganization is copied before binding so submit can read its id; a null specialTrade
        // skips binding but still locks the form.
        if (mAction == 4 || mAction == 2) {
            if (specialTrade != null) {
                mOrganization = specialTrade.getOrganization();
                bindData(specialTrade, InformationDataCache.getInstance().getViewDataBinder());
            }
            changeMode(false);
            mOrg.setEnabled(false);
        } else {
            changeMode(true);
        }
        setTitle(importantTitles[8]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        // After the base handling, update mode hides the index link again.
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
        // A null info leaves specialTrade null and data untouched.
        specialTrade = (SpecialTrade) info;
        if (specialTrade != null) {
            data.put(R.id.icon_org, specialTrade.getOrganization().getOrgName());
            data.put(R.id.unified_social_credit_code, specialTrade.getUniscid());
            data.put(R.id.enterpriseName, specialTrade.getName());
            data.put(R.id.enterpriseAddress, specialTrade.getAddress());
            data.put(R.id.personInCharge, specialTrade.getPersonLiable());
            data.put(R.id.comprehensive_head_tel , specialTrade.getPersonLiableTelephone());
            // The type goes through the optional helper with the same property domain name that
            // makeDataSouce loads for this view id.
            InformationDataCache.ViewBinder.putRequestDataForOptional(data, R.id.specific_industry, "特种行业类型",
                    specialTrade.getType());
            data.put(R.id.comprehensive_head_mobile, specialTrade.getPersonLiableMobileNumber());
            data.put(R.id.work_legal, specialTrade.getLegalPerson());
            // When mAction is 1 the license, contact and hidden-danger fields go to
            // SpecialTradeInfoFragment's binder instead of data.
            if (mAction == 1) {
                SpecialTradeInfoFragment.bindData(specialTrade, InformationDataCache
                        .getInstance().getViewDataBinder());
            } else {
                data.put(R.id.work_legalmobile, specialTrade.getMobileNumber());
                data.put(R.id.legal_person_contact_tel , specialTrade.getTelephone());
                data.put(R.id.also_license, specialTrade.getSpecialTradeLicense());
                data.put(R.id.businessLicenseNo, specialTrade.getBusinessLicense());
                // The availability date is stored as year-month-day text rather than as a date
                // object.
                data.put(R.id.also_license_valid, DateUtil.getDateAsString(specialTrade.getAvailableDate(), "yyyy-MM-dd"));
                data.put(R.id.business_phone, specialTrade.getSpecialTradeTelephone());
                data.put(R.id.enterpriseFax, specialTrade.getFax());
                data.put(R.id.hiddenDanger, specialTrade.getHiddenCases());
                data.put(R.id.hidden_dangers_rectification, specialTrade.getHiddenRectification());
                data.put(R.id.remark, specialTrade.getRemark());
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.more == id) {
            // tempData is staged before InnerDetailActivity opens with detail mode 9 under request
            // code 1000.
            SpecialTradeInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 9);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);

        } else if (R.id.tv_check_index == id && specialTrade != null) {
            IndexActivity.startActivity(this, specialTrade.getUniscid());
        }
    }
    @Override
    protected void makeDataSouce(SparseArray<Object> map) {
        map.put(R.id.specific_industry, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("特种行业类型"));
    }
    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_specialtradeinfo;
    }
    @Override
    protected String getViewConfigName() {
        return "SpecialTrade";
    }
    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();
            // Merged before validation, so tempParams values are checked along with the form's.
            if (tempParams != null) {
                params.putAll(tempParams);
            }

            boolean validate = mFactory.validateRequestParams(params)
                    && mFactory.validateUnNecessaryRequestParams(params)
                    && !validate(params);
            if (validate) {
                if (organizationIsGird(false)) {
                    // Runs only once organizationIsGird passes; the organization id is sent as
                    // specialTrade.organization.id.
                    keyType = "specialTrade";
                    params.put("specialTrade.organization.id", mOrganization.getId().toString());
                    clickOn = false;
                    // mAction 2 sends the record id with mode edit. Every other value sends mode
                    // add without an id.
                    if (mAction == 2) {
                        params.put("specialTrade.id", specialTrade.getId().toString());
                        params.put("mode", "edit");
                        mRemote.editSpecialTrade(params);
                    } else {
                        params.put("mode", "add");
                        mRemote.addSpecialTrade(params);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or sending shows the shared submit-failed tip.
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
