/*
 * Edit screen for a pyramid-scheme population record, built on BasicPopulationEdit.
 * initViewBehavioralController builds the view controller from the "PyramidSchemes" config and
 * feeds it values and dictionary text copied from InformationDataCache. It also registers this
 * activity for the controller's callbacks. The field pyramidSchemesLevelYear is shared state:
 * bindingViewData and level option clicks set it from the level's display name, and setEndTime
 * reads it to derive endDate from a start date. That happens when a start date is picked, or when
 * the level changes while a start date is already filled in.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_pyramidschemes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.model.PyramidSchemes;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;
import com.aldelin.mobile.library.util.DataCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class PyramidSchemesPopulationEdit extends BasicPopulationEdit<PyramidSchemes> implements
        View.OnClickListener, PopulationKeySet, ViewBehavioralController.OnViewFoundListener,
        BehaviorOptional.OnOptionClickListener, BehaviorCheckBox.OnCheckStatusChanged, BehaviorButton.OnButtonClickListener,
        BehaviorMultiOptional.MultiOptionalClickListener {

    /**
     * Serves the startDate button; every pick is passed on to setEndTime, so endDate is recomputed
     * each time.
     */
    private DatePickerWidget mDatePicker;
    /**
     * Years added to the start date to get the end date. A value of 0 makes endDate a plain copy
     * of the start date. Only switchPyramidSchemesLevelYear assigns it.
     */
    int pyramidSchemesLevelYear = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePickerWidget(this) {
            public void onDatePicked(String date, View caller) {
                // The super call runs first so the picker's own handling of the pick still happens
                // before the end date is derived.
                super.onDatePicked(date, caller);
                PyramidSchemesPopulationEdit.this.setEndTime(date);
            }
        };
    }

    @Override
    public void submit() {
        super.submit();
    }

    @Override
    public void initViewBehavioralController() {
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache.getInstance()
                        .getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(),
                        dataSrc);
                return dataSrc;
            };

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }

        };
        // The listeners are registered before applyConfig loads the "PyramidSchemes" config, so
        // the config's views report their callbacks to this activity.
        mFactory.setOnOptionClickListener(this);
        mFactory.setOnViewFoundListener(this);
        mFactory.setOnCheckBoxStateListener(this);
        mFactory.setOnButtonClickListener(this);
        mFactory.setOnMultiOptionalClickListener(this);
        mFactory.applyConfig(this, "PyramidSchemes");
        // The "more info" button is handled in onClick and opens PyramidSchemesPopulationInfo.
        findViewById(R.id.btn_more_info).setOnClickListener(this);
    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        // Only the startDate button opens the picker, with future dates blocked and the time
        // hidden. Other button keys are ignored here.
        if (key_view.equals("startDate")) {
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_pyramid_schemes_title;
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {

    }

    @Override
    public void onMultiOptionalClick(String key, String id, String name, boolean select) {

    }

    @Override
    public void onOptionClick(String key, int position, String id, String name) {
        // Recomputes the year offset from the chosen option's name. It re-derives endDate only if
        // a start date is already filled in; with an empty start date, endDate is left as it is.
        if (key.equals("pyramidSchemesLevel")) {
            switchPyramidSchemesLevelYear(name);

            ButtonItemBox startDate = (ButtonItemBox) findViewById(R.id.startDate);
            String content = startDate.getContent();
            if (!TextUtils.isEmpty(content)) {
                setEndTime(content);
            }
        }
    }
    /**
     * Maps the level display name to a number of years: A is 5, B is 3 and C is 1. Any other name,
     * including null (equals on a constant is null-tolerant), gives 0.
     */
    private void switchPyramidSchemesLevelYear(String pyramidSchemesLevel){
        if ("A".equals(pyramidSchemesLevel)) {
            pyramidSchemesLevelYear = 5;
        } else if ("B".equals(pyramidSchemesLevel)) {
            pyramidSchemesLevelYear = 3;
        } else if ("C".equals(pyramidSchemesLevel)) {
            pyramidSchemesLevelYear = 1;
        } else {
            pyramidSchemesLevelYear = 0;
        }
    }

    /**
     * Parsing and formatting both use yyyy-MM-dd, so the result has the same shape as the picked
     * text. For example, with level B the year goes up by 3 while the month and day stay the same.
     */
    private void setEndTime(String date) {
        if (pyramidSchemesLevelYear > 0) {
            SimpleDateFormat simpleDateFormat = DateUtil
                    .getSimpleDateFormat("yyyy-MM-dd");
            try {
                // If parsing fails, the stack trace is printed and endDate keeps whatever it held
                // before.
                Date parse = simpleDateFormat.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                calendar.add(Calendar.YEAR, pyramidSchemesLevelYear);

                ((ButtonItemBox) findViewById(R.id.endDate))
                        .setContent(simpleDateFormat.format(calendar.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Anything else thrown in the block is handled the same way and leaves endDate
                // unchanged.
                e.printStackTrace();
            }
        } else {
            ((ButtonItemBox) findViewById(R.id.endDate))
                    .setContent(date);
        }

    }

    @Override
    public void onFound(View view, ControllerCore.ViewAttribute config) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the personal-info view opens the base info activity, while
        // more-info and house-info open their page edit activities.
        int id = v.getId();
        if (id == R.id.mytv_per_info) {// 基本信息
            startBaseInfoActivity();
        } else if (id == R.id.btn_more_info) {
            startPageEditActivity(PyramidSchemesPopulationInfo.class);
        } else if (id == R.id.mytv_house_info) {// 房屋信息
            startPageEditActivity(ReallyPopulationHouseInfo.class);
        }
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_pyramid_schemes_basic;
    }

    @Override
    public void bindingViewData(PyramidSchemes population, PyramidSchemes busspopulation,
                                SparseArray<Object> viewDataBinder) {
        // busspopulation fills the binder through the shared static bindData. population is used
        // only to restore the year offset, from its level's display name looked up in the same
        // dictionary that bindData uses for pyramidSchemesLevel. A null population leaves the
        // offset unchanged.
        PyramidSchemesPopulationInfo.bindData(busspopulation, viewDataBinder);

        if (null != population){
            String pyramidSchemesLevel = DataCache.PropertyMap.getDictDispalyNameByInstance(population.getPyramidSchemesLevel(),"传销等级");
            switchPyramidSchemesLevelYear(pyramidSchemesLevel);
        }
    }

    @Override
    protected String getPrefix_House() {
        // Prefix for the house fields' request keys; getPrefix gives the person fields theirs and
        // also keys the view controller.
        return "houseInfo.";
    }

    @Override
    public String getPrefix() {
        return "population.";
    }

    @Override
    protected int getActionID() {
        // mAction 1 means add and 2 means edit; any other value yields -1 instead of a string
        // resource.
        return mAction == 1 ? R.string.population_action_add_pyramid_schemes : mAction == 2 ? R.string.population_action_edit_pyramid_schemes
                : -1;
    }

    @Override
    protected boolean ifIdCardVadaeElder() {
        // Answers false to the base class's ifIdCardVadaeElder check.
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
}
