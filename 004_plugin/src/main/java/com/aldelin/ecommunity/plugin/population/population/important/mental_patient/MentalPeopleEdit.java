/*
 * Edits a mental-patient record on top of BasicPopulationEdit, following the same controller setup
 * as the key-youth edit page; this class adds no age cap or staff-type check.
 * initViewBehavioralController feeds a MyViewBehavioralController from copies of the
 * InformationDataCache data, registers this activity as each listener, and applies the
 * MentalPatientEntity view config. bindingViewData delegates to MentalPopulationInfo.bindData, and
 * onClick routes to the personal-info, extra mental-health info and house-info pages.
 */
package com.aldelin.ecommunity.plugin.population.population.important.mental_patient;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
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
import com.aldelin.ecommunity.plugin.population.model.MentalPatient;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

public class MentalPeopleEdit extends BasicPopulationEdit<MentalPatient> implements View.OnClickListener,
        PopulationKeySet,
        ViewBehavioralController.OnViewFoundListener,
        BehaviorOptional.OnOptionClickListener,
        BehaviorCheckBox.OnCheckStatusChanged,
        BehaviorButton.OnButtonClickListener,
        BehaviorMultiOptional.MultiOptionalClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    ////////////// begin view behavioral controller group

    @Override
    public void initViewBehavioralController() {

        // Each call builds new SparseArrays from the cache, so the controller never works on the
        // cache's own containers; the values inside are the same objects.
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                SparseArray<Object> dataSrc = new SparseArray<>();
                //copy instances
                SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                // Uses the outer mFactory field, which points at this controller only after the
                // assignment finishes. It hands the cached request map together with the copy to
                // putRequestParams.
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

        // MentalPatientEntity selects which view config the controller applies. The more-info
        // button is the only click listener this method registers.
        mFactory.applyConfig(this, "MentalPatientEntity");
        findViewById(R.id.btn_more_mental_info).setOnClickListener(this);
    }

    @Override
    public void onMultiOptionalClick(String key, String id, String name, boolean select) {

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
        // Ids not matched here do nothing; unlike the youth page, no age check runs before
        // navigating.
        int id = v.getId();
        if (id == R.id.mytv_per_info) {
            startBaseInfoActivity();
        } else if (id == R.id.btn_more_mental_info) {
            startPageEditActivity(MentalPopulationInfo.class);
        } else if (id == R.id.mytv_house_info) {
            startPageEditActivity(ReallyPopulationHouseInfo.class);
        }
    }


    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_mental_basic;
    }

    @Override
    public void bindingViewData(MentalPatient population, MentalPatient busspopulation, SparseArray<Object> viewDataBinder) {
        // Only the business record is bound; the first MentalPatient argument is unused.
        MentalPopulationInfo.bindData(busspopulation,viewDataBinder);
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_mental_disease_title;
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
        return mAction == 1 ? R.string.population_action_mp_add
                : (mAction == 2 ? R.string.population_action_mp_edit : -1);
    }

    @Override
    protected boolean ifIdCardVadaeElder() {
        return false;
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }
}
