package com.aldelin.ecommunity.plugin.population.population.important.mental_patient;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.MentalPatient;

/**
 * 精神障碍患者的信息页：病名、类型、危险程度、治疗情况、发病和康复时间。
 * 两个日期都不能晚于今天，康复时间不能早于发病时间。
 */
public class MentalPopulationInfo extends BasicEditPageActivity {

    private DatePickerWidget mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePickerWidget(this);
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_mental_disease_title;
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_mental_info;
    }

    @Override
    protected String getViewConfigName() {
        return "MentalPatientEntity";
    }

    /**
     * 把精神障碍患者的信息写入视图数据，日期为 yyyy-MM-dd。
     */
    public static void bindData(MentalPatient population, SparseArray<Object> viewDataBinder) {
        String format = "yyyy-MM-dd";
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.ips_psychosisType, "精神病类型", population.getPsychosisType());
        viewDataBinder.put(R.id.ips_psychosisName, population.getPsychosisName());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.ips_dangerLevel, "危险程度", population.getDangerLevel());
        viewDataBinder.put(R.id.ips_isTreat, population.isTreat());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.ips_treatmentState, "治疗状态", population.getTreatmentState());
        viewDataBinder.put(R.id.ips_cureDepartment, population.getCureDepartment());
        viewDataBinder.put(R.id.ips_distime, DateUtil.getDateAsString(population.getDiseaseTime(), format));
        viewDataBinder.put(R.id.ips_recoveryTime,
                DateUtil.getDateAsString(population.getRecoveryTime(), format));
    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        super.onButtonClick(view, key_view, requestKey);
        if (key_view.equals("ips_distime") || key_view.equals("ips_recoveryTime")) {
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_submit) {
            String diseaseTime = ((ButtonItemBox) findViewById(R.id.ips_distime)).getText();
            String recoveryTime = ((ButtonItemBox) findViewById(R.id.ips_recoveryTime)).getText();
            if (timeJudgment(diseaseTime, recoveryTime,
                    getString(R.string.pop_recovery_after_disease))) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
