/*
 * Edit screen for a school record, built on PlaceBasicEditActivity. It locks the organisation
 * selector in actions 2 and 4 and shows a link to IndexActivity in action 4. It fills form fields
 * from an existing School or from a SocialData lookup. On submit it validates, merges extra
 * parameters and calls updateSchool in action 2 or addSchool in any other action. Extra fields are
 * edited on InnerDetailActivity through SchoolInfoFragment.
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
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.ecommunity.plugin.place.fragment.SchoolInfoFragment;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class SchoolInfoActivity extends PlaceBasicEditActivity {
    /**
     * Link to the school's index screen, visible only in action 4 and hidden after a menu action
     * in action 2.
     */
    TextView tv_check_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (4 == mAction || 2 == mAction) {
            mOrg.setEnabled(false);
            changeMode(false);
        } else {
            changeMode(true);
        }
        setTitle(importantTitles[3]);
        tv_check_index = (TextView) findViewById(R.id.tv_check_index);
        tv_check_index.setOnClickListener(this);
        if (mAction == 4) {
            tv_check_index.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super handles the menu item first; the link is hidden only afterwards and only in action
        // 2.
        boolean boo = super.onOptionsItemSelected(item);
        if (mAction == 2) {
            tv_check_index.setVisibility(View.GONE);
        }
        return boo;
    }

    @Override
    protected void fillData(SocialData socialData) {
        // Only the name and address are taken from the lookup result; null leaves the form
        // unchanged.
        if (socialData != null) {
            mFactory.setDataAndRefresh(R.id.sch_chineseName, socialData.getName());
            mFactory.setDataAndRefresh(R.id.sch_address, socialData.getAddress());
        }
    }

    @Override
    protected void bindData(LocationBaseInfo info, SparseArray<Object> viewDataBinder) {
        // Precondition: info must be a non-null School, because its organisation is read at once.
        school = (School) info;
        viewDataBinder.put(R.id.icon_org, school.getOrganization().getOrgName());
        viewDataBinder.put(R.id.sch_chineseName, school.getChineseName());
        viewDataBinder.put(R.id.sch_address, school.getAddress());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.sch_kind, "学校性质", school.getKind());
        viewDataBinder.put(R.id.sch_president, school.getPresident());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.sch_type, "学校类型", school.getType());
        // In action 1 the remaining fields go through SchoolInfoFragment into the shared cache
        // binder. Otherwise they go into the binder passed in, with the attention level resolved
        // against the dictionary loaded in makeDataSouce.
        if (mAction == 1) {
            SchoolInfoFragment.bindData(school, InformationDataCache.getInstance().getViewDataBinder());
        } else{
            InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent, "关注程度", school.getAttentionExtent());
            viewDataBinder.put(R.id.sch_englishName, school.getEnglishName());
            viewDataBinder.put(R.id.sch_webSite, school.getWebSite());
            viewDataBinder.put(R.id.sch_atSchoolHeadcount, school.getAtSchoolHeadcount());
            viewDataBinder.put(R.id.sch_fax, school.getFax());
            viewDataBinder.put(R.id.sch_email, school.getEmail());
            viewDataBinder.put(R.id.sch_personLiable, school.getPersonLiable());
            viewDataBinder.put(R.id.sch_personLiableTelephone, school.getPersonLiableTelephone());
            viewDataBinder.put(R.id.sch_personLiableMobileNumber, school.getPersonLiableMobileNumber());
            viewDataBinder.put(R.id.sch_remark, school.getRemark());
            viewDataBinder.put(R.id.sch_hascertificate, school.isHasCertificate());
            viewDataBinder.put(R.id.unified_social_credit_code, school.getUniscid());
        }
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> viewDataBinder) {
        // Each dropdown gets the option list from the property dictionary with the same domain
        // name that bindData uses.
        viewDataBinder.put(R.id.sch_kind, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("学校性质"));
        viewDataBinder.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
        viewDataBinder.put(R.id.sch_type, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("学校类型"));
    }

    @Override
    protected void submit() {
        try {
            Map<String, String> params = mFactory.getRequestParams();
            // validate returns true on failure, and the base checks run first. tempParams are
            // merged afterwards and replace form values with the same key.
            if (mFactory.validateRequestParams(params) && mFactory.validateUnNecessaryRequestParams(params) && !validate(params)) {
                if (tempParams != null)
                    params.putAll(tempParams);
                // Submission needs organizationIsGird(false) to hold; clickOn is cleared and
                // keyType is set before the request.
                if (organizationIsGird(false)) {
                    params.put("orgId", mOrganization.getId().toString());
                    keyType = "schools";
                    clickOn = false;
                    // Only action 2 updates, using the existing school's id; every other action,
                    // including 4, adds.
                    if (mAction == 2) {
                        params.put("school.id", school.getId().toString());
                        mRemote.updateSchool(params);
                    } else {
                        mRemote.addSchool(params);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends with the generic failure toast and no request, such as a key that
            // validate reads but that is missing from params.
            PluginToastUtils.showShortToastSafe(R.string.submit_data_failed);
        }
    }

    /**
     * Checks the name, address and president in that order and stops at the first failure,
     * returning true after its toast; for example, an address of one character shows only the
     * address toast.
     */
    private boolean validate(Map<String, String> params) {
        if (params.get("school.chineseName").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.school_name_no_less_than_two);
            return true;
        } else if (params.get("school.address").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.school_address_no_less_than_two);
            return true;
        } else if (params.get("school.president").length() < 2) {
            PluginToastUtils.showShortToastSafe(R.string.president_name_no_less_than_two);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.more == viewId) {
            //第三个
            SchoolInfoFragment.bindData(tempData);
            Intent intent = new Intent(this, InnerDetailActivity.class);
            intent.putExtra("key_inner_detail_mode", 3);
            intent.putExtra("key_inner_detail_action", mAction);
            intent.putExtra("params_prefix", prefix);
            startActivityForResult(intent, 1000);
        } else if (R.id.tv_check_index == viewId) {
            if (school != null) {
                IndexActivity.startActivity(this, school.getUniscid());
            }
        }
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.place_custom_schoolinfo;
    }

    @Override
    protected String getViewConfigName() {
        return "School";
    }

    @Override
    protected boolean viewEnable(View view) {
        // Every view except the organisation selector is reported as enableable.
        return mOrg != view;
    }

}
