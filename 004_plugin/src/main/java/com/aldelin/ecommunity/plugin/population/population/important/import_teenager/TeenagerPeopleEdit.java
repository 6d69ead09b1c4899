/*
 * Edits a key-youth (IdleYouth) record on top of BasicPopulationEdit, adding a 25-year age cap and
 * a required staff-type check. initViewBehavioralController builds a MyViewBehavioralController
 * whose data sources are copied from the shared InformationDataCache. It registers this activity
 * as every listener, then applies the ImportantTeenagersPeaple view config. Record values reach
 * that cache through bindingViewData, which delegates to TeengerPopulationInfo.bindData, and the
 * extra-info page uses the same config name. onClick routes to the personal-info, extra-info and
 * house-info pages, while submit and validateChildExtraInfo gate saving.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_teenager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.model.IdleYouth;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.Map;

public class TeenagerPeopleEdit extends BasicPopulationEdit<IdleYouth> implements View.OnClickListener,
        PopulationKeySet, ViewBehavioralController.OnViewFoundListener, BehaviorOptional.OnOptionClickListener,
        BehaviorCheckBox.OnCheckStatusChanged, BehaviorButton.OnButtonClickListener,
        BehaviorMultiOptional.MultiOptionalClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void submit() {
        // The null checks come first so getText is only read when the fragment and its ID card
        // field exist. An empty ID card skips the age rule and falls through to the normal submit,
        // while an age above 25 from MyUtils.getAge shows the toast and stops the submit.
        if (peopleBasicFragment != null && peopleBasicFragment.apFixIdCard != null
                && !TextUtils.isEmpty(peopleBasicFragment.apFixIdCard.getText())
                && MyUtils.getAge(peopleBasicFragment.apFixIdCard.getText()) > 25) {
            PluginToastUtils.showShortToastSafe("青少年年龄不能大于25岁");
        } else {
            super.submit();
        }
    }

    ////////////// begin view behavioral controller group

    @Override
    public void initViewBehavioralController() {

        // The anonymous subclass feeds the controller from InformationDataCache. Both sources
        // build fresh SparseArrays, so the controller never holds the cache's own containers,
        // though the value objects inside are shared.
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                SparseArray<Object> dataSrc = new SparseArray<>();
                //copy instances
                SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                // Reads the outer mFactory field, which points at this controller only once the
                // assignment above has completed. It passes the cached request map together with
                // the copy to putRequestParams.
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                SparseArray<String> dataSrc = new SparseArray<>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance().getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        mFactory.setOnOptionClickListener(this);
        mFactory.setOnViewFoundListener(this);
        mFactory.setOnCheckBoxStateListener(this);
        mFactory.setOnButtonClickListener(this);
        mFactory.setOnMultiOptionalClickListener(this);

        // The config name is the same one TeengerPopulationInfo.getViewConfigName returns, so both
        // pages apply the same view config.
        mFactory.applyConfig(this, "ImportantTeenagersPeaple");
        findViewById(R.id.more_teenager_info).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {

    }

    @Override
    public void onOptionClick(String key, int position, String id, String name) {

    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {

    }

    @Override
    public void onFound(View view, ControllerCore.ViewAttribute config) {

    }

    //////////// end view behavioral controller group


    @Override
    public void onClick(View v) {
        // Every click is blocked while the stored population age is above 25, including the
        // personal-info button. Here the age comes from getPopulationData rather than from the ID
        // card text that submit checks.
        if (peopleBasicFragment.getPopulationData().getAge() > 25) {
            PluginToastUtils.showShortToastSafe("青少年年龄不能大于25岁");
        } else {
            int id = v.getId();
            if (id == R.id.mytv_per_info) {
                startBaseInfoActivity();
            } else if (id == R.id.more_teenager_info) {
                startPageEditActivity(TeengerPopulationInfo.class);
            } else if (id == R.id.mytv_house_info) {
                startPageEditActivity(ReallyPopulationHouseInfo.class);
            }
        }
    }


    @Override
    public int getTitleResourceID() {
        return R.string.population_itp;
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_teenager_basic;
    }

    @Override
    public void bindingViewData(IdleYouth population,
                                IdleYouth busspopulation, SparseArray<Object> viewDataBinder) {
        // Only the business record is bound; the first IdleYouth argument is ignored.
        TeengerPopulationInfo.bindData(busspopulation, viewDataBinder);
    }

    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

    @Override
    public String getPrefix() {
        return "population.";
    }

    @Override
    protected int getActionID() {
        // 1 = add, 2 = edit
        return mAction == 1 ? R.string.population_action_iy_add
                : (mAction == 2 ? R.string.population_action_iy_edit : -1);
    }

    @Override
    protected boolean ifIdCardVadaeElder() {
        return false;
    }

    @Override
    protected void addSpecialParams(Map<String, String> params) {
        super.addSpecialParams(params);
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }

    @Override
    protected boolean validateChildExtraInfo() {
        // Merges the controller's request params into the map returned by the cache, then passes
        // as soon as any key containing staffType has a non-empty value. For example, an entry
        // population.staffType -> 3 returns true. An empty string, or no such key, shows the
        // incomplete-info toast and returns false.
        Map<String, String> map = InformationDataCache.getInstance().getRequestMap();
        map.putAll(mFactory.getRequestParams());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key.contains("staffType") && !val.equals("")) {
                return true;
            }
        }
        PluginToastUtils.showShortToastSafe("请检查重点青少年信息是否填写完整");
        return false;
    }

    @Override
    public void onMultiOptionalClick(String key, String id, String name, boolean select) {

    }
}
