/*
 * Shows and edits one complex-place record in a form driven by the base edit activity. onCreate
 * either opens an editable form with nothing bound, or binds the inherited commonComplexPlace and
 * locks it. bindData turns the record into view-id keyed entries of a SparseArray for the form
 * factory; with mAction 1 the extended fields go to CommonComplexPlaceInfoFragment instead. The
 * "more" button feeds that fragment through static setters before launching InnerDetailActivity.
 * submit reads the factory's request parameters, merges tempParams, runs the checks and sends an
 * add or an edit through mRemote, chosen by mAction.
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
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.IndexActivity;
import com.aldelin.ecommunity.plugin.place.activity.InnerDetailActivity;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.entity.CommonComplexPlace;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.fragment.CommonComplexPlaceInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;
import java.util.Map;

/**
 * 复杂场所活动页面
 */
public class CommonComplexPlaceInfoActivity extends PlaceBasicEditActivity {

    /**
     * Link to IndexActivity; made visible only when mAction is 4, and hidden again when a menu
     * action leaves mAction at 2.
     */
    TextView tv_check_index;

    private List<PropertyDict> childPropertyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any action other than 2 or 4 gets an editable, unbound form. Actions 2 and 4 bind the
        // existing record first, start read-only and disable the organization picker.
        if (mAction != 4 && mAction != 2) {
            changeMode(true);
        } else {
            if (commonComplexPlace != null) {
                // mOrganization is set here because submit reads its id for the organization
                // parameter.
                mOrganization = commonComplexPlace.getOrganization();
                bindData(commonComplexPlace, InformationDataCache.getInstance().getViewDataBinder());
            }
            changeMode(false);
            mOrg.setEnabled(false);
        }

        setTitle(importantTitles[7]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first, so the mAction tested below is the value it leaves behind.
        boolean baseActivityResult = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return baseActivityResult;
    }

    @Override
    protected void fillData(SocialData d) {
        // A null SocialData leaves the form untouched; otherwise only the name and the
        // registration address are overwritten.
        if (d != null) {
            mFactory.setDataAndRefresh(R.id.institution_name, d.getName());
            mFactory.setDataAndRefresh(R.id.sw_registration_address, d.getAddress());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo locationBaseInfo, SparseArray<Object> datas) {
        // The cast assumes a CommonComplexPlace; any other subtype throws ClassCastException. The
        // record is also kept in the field for onClick and submit.
        commonComplexPlace = (CommonComplexPlace) locationBaseInfo;
        if (commonComplexPlace != null) {
            datas.put(R.id.icon_org, commonComplexPlace.getOrganization().getOrgName());
            datas.put(R.id.unified_social_credit_code, commonComplexPlace.getUniscid());
            datas.put(R.id.sw_place_name, commonComplexPlace.getName());
            datas.put(R.id.personInCharge, commonComplexPlace.getLegalPerson());
            // With mAction 1 only the summary fields stay in datas and the rest go to the
            // fragment's binder; other actions put every field into datas directly.
            if (mAction == 1) {
                CommonComplexPlaceInfoFragment.bindData(commonComplexPlace,
                        InformationDataCache.getInstance().getViewDataBinder());
            } else {
                datas.put(R.id.personInChargecall, commonComplexPlace.getLegalPersonTelephone());
                datas.put(R.id.personInChargephone, commonComplexPlace.getLegalPersonMobileNumber());
                InformationDataCache.ViewBinder.putRequestDataForOptional(datas, R.id.placeCategory,
                        "复杂场所类别", commonComplexPlace.getPlaceType());// 复杂场所类别

                // The small-category list depends on the category's display name. The first of the
                // three substring checks that matches picks the dictionary domain. The positive id
                // key gets that option list and the negated id key gets the record's current
                // subclass. An empty display name, or one that matches none of the checks, adds no
                // small-category entry.
                PropertyDict propertyDict = commonComplexPlace.getPlaceType();
                if (propertyDict != null) {
                    // 通过复杂场所类别获取名称
                    String displayName = DataCache.PropertyMap.getDictDispalyNameByInstance(
                            propertyDict, "复杂场所类别");
                    // 小类
                    if (!TextUtils.isEmpty(displayName)) {
                        if (displayName.contains("公共娱乐场所")) {
                            datas.put(R.id.placeSmallCategory,
                                    DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("公共娱乐场所类"));
                            datas.put(-R.id.placeSmallCategory, commonComplexPlace.getPlaceSubclass());
                        }
                        else if (displayName.contains("市场")) {
                            datas.put(R.id.placeSmallCategory,
                                    DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("市场类"));
                            datas.put(-R.id.placeSmallCategory, commonComplexPlace.getPlaceSubclass());
                        }
                        else if (displayName.contains("其他")) {
                            datas.put(R.id.placeSmallCategory,
                                    DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("其他"));
                            datas.put(-R.id.placeSmallCategory, commonComplexPlace.getPlaceSubclass());
                        }
                    }
                }

                datas.put(R.id.police_station, commonComplexPlace.getPoliceStation());
                datas.put(R.id.address, commonComplexPlace.getAddress());
                datas.put(R.id.existence_hidden_danger, commonComplexPlace.getHiddenCases());
                datas.put(R.id.hidden_dangers_rectification, commonComplexPlace.getHiddenRectification());
                datas.put(R.id.remark, commonComplexPlace.getRemark());
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        // 更多信息
        if (R.id.more == vid) {
            // Both values are handed over through static setters before the launch so
            // InnerDetailActivity, opened in mode 8 with this action and prefix, can use them; its
            // result returns under request code 1000.
            CommonComplexPlaceInfoFragment.bindData(tempData);
            CommonComplexPlaceInfoFragment.bindDataSource(commonComplexPlace);
            Intent i = new Intent(this, InnerDetailActivity.class);
            i.putExtra("key_inner_detail_mode",
                    8);
            i.putExtra("key_inner_detail_action",
                    mAction);
            i.putExtra(
                    "params_prefix",
                    prefix);
            startActivityForResult(i, 1000);
        } else if (R.id.tv_check_index == vid) {
            // Without a bound record there is no credit code to look up, so the click does
            // nothing.
            if (commonComplexPlace != null) {
                IndexActivity.startActivity(this, commonComplexPlace.getUniscid());
            }
        }
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> datas) {
        // Only the category box gets its option list up front; the small-category list is supplied
        // per record in bindData.
        datas.put(R.id.placeCategory, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("复杂场所类别"));
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_commoncomplexplaceinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "CommonComplexPlace";
    }

    @Override
    protected void submit() {
        try {
            // tempParams is merged after the form values, so a key present in both takes the
            // tempParams value.
            Map<String, String> params = mFactory.getRequestParams();
            if (tempParams != null) {
                params.putAll(tempParams);
            }
            // A failed check ends submission here without any message from this method.
            // organizationIsGird is called with false, and only a true result lets submission
            // continue.
            if (!mFactory.validateRequestParams(params)
                    || !mFactory.validateUnNecessaryRequestParams(params) || validate(params)
                    || !organizationIsGird(false)) {
                return;
            }
            keyType = "commonComplexPlace";
            // mOrganization, and for edits commonComplexPlace, must be non-null here; a null
            // throws inside the try and ends in the failure tip.
            params.put("commonComplexPlace.organization.id", mOrganization.getId().toString());
            // clickOn is cleared before the remote call. mAction 2 edits the record by its id;
            // every other value adds a new record.
            clickOn = false;
            if (mAction == 2) {
                params.put("commonComplexPlace.id", commonComplexPlace.getId().toString());
                mRemote.editCommonComplexPlace(params);
            } else {
                mRemote.addCommonComplexPlace(params);
            }
        } catch (Exception e) {
            PluginInnerUtils.showTip(R.string.submit_data_failed, false);
        }
    }

    private boolean validate(Map<String, String> params) {
        return false;
    }

    @Override
    protected boolean viewEnable(View v) {
        // Returns false only for the organization picker.
        return mOrg != v;
    }

    @Override
    public void onOptionClick(final String key, int position, final String id, String name) {
        super.onOptionClick(key, position, id, name);
        if (key.equals("placeCategory")) {
            ButtonItemBox placeCategory = (ButtonItemBox) findViewById(R.id.placeCategory);
        }

    }
}
