/*
 * Edit page for the details of an aid recipient. The static bindData copies an MAssistPopulation
 * into a SparseArray keyed by view id: optional lookups go through InformationDataCache.ViewBinder
 * with a display label, and the two subsidy dates become "yyyy-MM-dd" strings. While the page is
 * open, one shared date picker serves both date fields and allows no day after today. The
 * low-household switch shows or hides the aid block and turns the required checks of three fields
 * on or off with it.
 */
package com.aldelin.ecommunity.plugin.population.population.need_help;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.MAssistPopulation;

public class CarePopulationNeedHelpInfo extends BasicEditPageActivity {

    /**
     * Built once in onCreate and reused for both date fields. Each click sets it up again before
     * it is shown, so its caller is always the field that was just clicked.
     */
    DatePickerWidget mDatePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("救助对象");
        // The picker needs the activity as its context, so it is created here and not at the field
        // declaration. onButtonClick depends on it being non-null.
        mDatePicker = new DatePickerWidget(this);

    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {

    }

    @Override
    protected String getViewConfigName() {
        // NeedHelpEdit passes the same config name to applyConfig, so this page and the main edit
        // screen read their field definitions from one configuration.
        return "NeedHelpPopulationBusiness";
    }

    /**
     * Static, so NeedHelpEdit.bindingViewData can fill the binder without an instance of this
     * page. Attention extent, aid reason and difficult type are stored with a label through
     * putRequestDataForOptional. Card number, the low-household flag and the subsidy amount,
     * population and area are stored as raw values under their view ids. A later put to the same
     * id replaces the earlier value.
     */
    public static void bindData(MAssistPopulation population,
                                SparseArray<Object> viewDataBinder) {
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.as_attentionExtent,"关注程度",population.getAttentionExtent());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.as_attentionExtent,"关注程度",population.getAttentionExtent());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.assist_reason,"救助原因",population.getAidReason());
        viewDataBinder.put(R.id.assist_number,population.getDifficultCardNo());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.assist_difficult_type,"困难类型",population.getDifficultType());
        viewDataBinder.put(R.id.assist_is_sa,population.isLowHouseholds());
        viewDataBinder.put(R.id.assist_subsidies_amount,population.getSubsidiesAmount());
        viewDataBinder.put(R.id.assist_subsidies_nop,population.getSubsidiesPopulation());
        viewDataBinder.put(R.id.assist_subsidies_area,population.getSubsidiesArea());
        // Both dates use this day-only pattern and carry no time part, which matches the picker's
        // hideTime setting.
        String format = "yyyy-MM-dd";
        viewDataBinder.put(R.id.assist_receive_date, DateUtil.getDateAsString(population.getSubsidiesGetTime(), format));
        viewDataBinder.put(R.id.assist_subsidies_date, DateUtil.getDateAsString(population.getSubsidiesStartTime(), format));
    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        // The parent handling runs first, then the key picks the date field. Because the key is
        // compared with equals on key_view, a null key_view throws.
        super.onButtonClick(view, key_view, requestKey);
        // Both date keys set up the picker the same way: no date after today, time hidden, and the
        // result goes back to the clicked view.
        if(key_view.equals("assist_receive_date")){
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
        if(key_view.equals("assist_subsidies_date")){
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key,
                                 boolean isChecked) {
        super.onCheckedChanged(switchItemBox, key, isChecked);
        // Checking assist_is_sa shows the aid block and restores the required rule for card
        // number, difficult type and subsidy area. Unchecking hides the block and lifts those
        // rules, so fields inside a hidden block are not held to them.
        if (key.equals("assist_is_sa")) {
            LinearLayout ly_is_assist = (LinearLayout) findViewById(R.id.ly_is_assist);
            if (isChecked) {
                ly_is_assist.setVisibility(View.VISIBLE);
                mFactory.restoreRequired(R.id.assist_number);
                mFactory.restoreRequired(R.id.assist_difficult_type);
                mFactory.restoreRequired(R.id.assist_subsidies_area);
            } else {
                ly_is_assist.setVisibility(View.GONE);
                mFactory.ignoreRequired(R.id.assist_number);
                mFactory.ignoreRequired(R.id.assist_difficult_type);
                mFactory.ignoreRequired(R.id.assist_subsidies_area);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Integer getContentLayoutResId() {
        // This layout must contain ly_is_assist. Otherwise findViewById in onCheckedChanged
        // returns null and the setVisibility call throws.
        return R.layout.population_activity_rescue_info;
    }


}
