/*
 * Secondary edit page for the pyramid-scheme record's detailed fields, built on
 * BasicEditPageActivity with the "PyramidSchemes" view config and its own layout. The static
 * bindData fills a view-data binder, keyed by view id, from a PyramidSchemes model;
 * PyramidSchemesPopulationEdit calls it to load the shared data. A date picker created in onCreate
 * serves the startDate button through onButtonClick.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_pyramidschemes;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.PyramidSchemes;

public class PyramidSchemesPopulationInfo extends BasicEditPageActivity {

    /**
     * Assigned in onCreate and used in onButtonClick; it is null before onCreate runs.
     */
    DatePickerWidget mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picked end date goes straight into endDate with no level-based offset, unlike the edit
        // screen; a picked start date leaves the end date as it is.
        mDatePicker = new DatePickerWidget(this) {
            public void onDatePicked(String date, View caller) {
                super.onDatePicked(date, caller);
                if (caller.getId() == R.id.endDate) {
                    ((ButtonItemBox) PyramidSchemesPopulationInfo.this.findViewById(R.id.endDate)).setContent(date);
                }
            }
        };
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_pyramid_schemes_title;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_pyramid_schemes_info;
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
    }

    @Override
    protected String getViewConfigName() {
        return "PyramidSchemes";
    }

    /**
     * Dictionary-backed fields go through putRequestDataForOptional with their dictionary name,
     * while both dates are stored directly as yyyy-MM-dd strings. population must be non-null,
     * since its getters are called without a check.
     */
    public static void bindData(PyramidSchemes population, SparseArray<Object> viewDataBinder) {
        String format = "yyyy-MM-dd";
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.illegalActivities, "违法行为", population.getIllegalActivities());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.punishmentType, "处罚类别", population.getPunishmentType());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.pyramidSchemesType, "传销类别", population.getPyramidSchemesType());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.pyramidSchemesLevel, "传销等级", population.getPyramidSchemesLevel());
        viewDataBinder.put(R.id.startDate, DateUtil.getDateAsString(population.getStartDate(), format));
        viewDataBinder.put(R.id.endDate, DateUtil.getDateAsString(population.getEndDate(), format));
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.attentionExtent, "关注程度", population.getAttentionExtent());
    }

    public void onButtonClick(View view, String key_view, String requestKey) {
        // The base handling runs before the picker is considered.
        super.onButtonClick(view, key_view, requestKey);
        // Only startDate opens the picker here, with future dates blocked and the time hidden; the
        // end date stays as it is.
        if (key_view.equals("startDate")) {
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {
        // Passes the change to the base class unchanged.
        super.onCheckedChanged(switchItemBox, key, isChecked);
    }
}
