/*
 * Provides the add/edit screen for a community-correction person, built on BasicPopulationEdit and
 * driven by the "CCPEntity" view configuration. initViewBehavioralController builds a controller
 * whose data sources are copies of the data held in InformationDataCache. The "more" button opens
 * CorrectionPopulationInfo for the extra correction fields. bindingViewData hands the business
 * record to CorrectionPopulationInfo.bindData, which also keeps it in that class's static field
 * for its dialog. The two correction-date buttons open a shared date picker with different date
 * limits.
 */
package com.aldelin.ecommunity.plugin.population.population.important.community_correction;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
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
import com.aldelin.ecommunity.plugin.population.model.RectificativePerson;

public class CorrectionPeopleEdit extends BasicPopulationEdit<RectificativePerson> implements
        View.OnClickListener, PopulationKeySet, ViewBehavioralController.OnViewFoundListener,
        BehaviorOptional.OnOptionClickListener, BehaviorCheckBox.OnCheckStatusChanged,
        BehaviorButton.OnButtonClickListener, BehaviorMultiOptional.MultiOptionalClickListener {

    /**
     * Created in onCreate after the base setup, and reused for both date buttons, so each click
     * reconfigures it before showing it.
     */
    private DatePickerWidget mDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePickerWidget(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The personal-info label opens the base-info page, and the more-info button opens the
        // correction detail editor; any other view does nothing.
        if (id == R.id.mytv_per_info) {
            startBaseInfoActivity();
        } else if (id == R.id.more_correcion_info) {
            startPageEditActivity(CorrectionPopulationInfo.class);
        }

    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_correction_object_title;
    }

    @Override
    public void initViewBehavioralController() {
        // The controller is built with getPrefix(), so its request keys start with "population.".
        mFactory = new MyViewBehavioralController(getPrefix()) {

            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // The cached view data is copied into a new array, so the cached binder is not the
                // object passed to putRequestParams together with the cached request map.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache.getInstance()
                        .getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(),
                        dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // Returns a copy of the cached property-dictionary binder, entry by entry.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();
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

        // Uses the same "CCPEntity" configuration name that CorrectionPopulationInfo reports from
        // getViewConfigName.
        mFactory.applyConfig(this, "CCPEntity");

        Button more_correcion_info = (Button) findViewById(R.id.more_correcion_info);
        more_correcion_info.setOnClickListener(this);
    }

    /**
     * The view-found, option, multi-option and check-state callbacks are all empty; onButtonClick
     * is the only controller callback that acts.
     */
    @Override
    public void onFound(View view, ControllerCore.ViewAttribute config) {

    }

    @Override
    public void onOptionClick(String key, int position, String code, String name) {

    }

    @Override
    public void onMultiOptionalClick(String key, String code, String name, boolean selected) {

    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {

    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        // The start date may be today or earlier, and the picker shows no time.
        if (key_view.equals("ccp_correction_start_date")) {
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        } else if (key_view.equals("ccp_correction_end_date")) {
            // The end date must be after today, so today and earlier days are not allowed.
            mDatePicker.notAllowTodayAndBeforeToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_correcion_basic;
    }

    @Override
    public void bindingViewData(RectificativePerson population, RectificativePerson busspopulation,
            SparseArray<Object> viewDataBinder) {
        // Only busspopulation is bound; the population argument is not used here.
        CorrectionPopulationInfo.bindData(busspopulation, viewDataBinder);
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
        // mAction: 1 = add, 2 = edit
        if (mAction == 1) {
            return R.string.population_action_ccp_add;
        } else if (mAction == 2) {
            return R.string.population_action_ccp_edit;
        }
        // Any action other than 1 or 2 gives -1.
        return -1;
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
