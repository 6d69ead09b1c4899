/*
 * Shows the extra key-youth fields (staff type, attention level, work condition, in-school flag,
 * school name) as a BasicEditPageActivity driven by the ImportantTeenagersPeaple view config. The
 * static bindData fills a SparseArray binder from an IdleYouth record, and
 * TeenagerPeopleEdit.bindingViewData calls it to fill its binder. onCheckedChanged shows the
 * school name field only while the in-school switch is on and hides it otherwise.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_teenager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.IdleYouth;
import com.aldelin.mobile.library.util.DataCache;

public class TeengerPopulationInfo extends BasicEditPageActivity {
    DatePickerWidget mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePickerWidget(this);
        findViewById(R.id.stayInSchool).setVisibility(View.GONE);
        findViewById(R.id.lyteenter).setVisibility(View.GONE);
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_itp;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_teenager_info;
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
    }

    @Override
    protected String getViewConfigName() {
        return "ImportantTeenagersPeaple";
    }

    public static void bindData(IdleYouth population,SparseArray<Object> viewDataBinder){
        // The staff-type option list comes from the property domain named 闲散青少年人员类型 (idle-youth
        // staff type) and is stored under the positive view id.
        viewDataBinder.put(R.id.staffType, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("闲散青少年人员类型"));

        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder,
                R.id.staffType,
                "闲散青少年人员类型"
        );
        // The record's current staff type goes under the negated id, keeping it apart from the
        // option list stored under the positive id.
        viewDataBinder.put(-R.id.staffType,population.getStaffType());


        // Attention level uses the overload that also takes the record's current value, so no
        // separate negated-id entry is written for it here.
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder,
                R.id.attentionExtent,
                "关注程度",
                population.getAttentionExtent());
        // Work condition, in-school flag and school name are stored as raw record values under
        // their view ids, with no option list.
        viewDataBinder.put(R.id.workCondition, population.getWorkCondition());
        viewDataBinder.put(R.id.stayInSchool, population.isStayInSchool());
        viewDataBinder.put(R.id.schoolName, population.getSchoolName());
    }



    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        super.onButtonClick(view, key_view, requestKey);
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {
        super.onCheckedChanged(switchItemBox, key, isChecked);
        // Only the stayInSchool switch affects visibility; other keys pass through to the base
        // handling alone.
        if (key.equals("stayInSchool")) {
            if (isChecked) {
                findViewById(R.id.schoolName).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.schoolName).setVisibility(View.GONE);
            }
        }
    }
}
