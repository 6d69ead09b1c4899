/*
 * Secondary edit page for a practitioner's dangerous-goods details, driven by the
 * "DangerWorkerEntity" view config. Its static bindData is called by DangerPeopleEdit to copy a
 * record into the shared view-data binder. After the config is applied, two date pickers are
 * built, one for the validity start and one for the end. onButtonClick shows the matching picker.
 * Each picked date is checked against the other field by checkDate; a date outside the range
 * clears the tapped field and shows a tip.
 */
package com.aldelin.ecommunity.plugin.population.population.important.danger_worker;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.IButtonItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.DangerousGoodsPractitioner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DangerPopulationInfo extends BasicEditPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatePicker = new DatePickerWidget(this);
	}

	@Override
	public void onClick(View v) {}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.population_activity_danger_info;
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> data) {}

	@Override
	public int getTitleResourceID() {
		return R.string.population_dangerous_goods_employees;
	}

	@Override
	protected String getViewConfigName() {
		return "DangerWorkerEntity";
	}

	public static void bindData(DangerousGoodsPractitioner population, SparseArray<Object> viewDataBinder) {
		// Dictionary-backed fields, the dangerous work category and the attention level, go
		// through putRequestDataForOptional with their display labels. Plain text fields are put
		// straight into the binder under their view id.
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.dangerousWorkingType, "危险从业类别", population.getDangerousWorkingType());

		viewDataBinder.put(R.id.legalPerson, population.getLegalPerson());
		viewDataBinder.put(R.id.legalPersonTelephone, population.getLegalPersonTelephone());
		viewDataBinder.put(R.id.legalPersonMobileNumber, population.getLegalPersonMobileNumber());
		viewDataBinder.put(R.id.workUnit, population.getWorkUnit());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent,
				"关注程度", population.getAttentionExtent());
		viewDataBinder.put(R.id.workingCertificate, population.getWorkingCertificate());
		viewDataBinder.put(R.id.workingCertificateNo, population.getWorkingCertificateNo());
		// Validity dates are stored as DATE_FORMAT_SS strings, the same pattern the pickers use
		// and that getDate parses back.
		viewDataBinder.put(R.id.periodOfValidityStart,
				DateUtil.getDateAsString(population.getPeriodOfValidityStart(), DATE_FORMAT_SS));
		viewDataBinder.put(R.id.periodOfValidityEnd,
				DateUtil.getDateAsString(population.getPeriodOfValidityEnd(), DATE_FORMAT_SS));
	}

	@Override
	protected void onApplyConfigComplete() {

		// getDate reads these two fields, so they must be assigned before any picked date is
		// checked.
		btnStartDate = (ButtonItemBox) findViewById(R.id.periodOfValidityStart);
		btnEndDate = (ButtonItemBox) findViewById(R.id.periodOfValidityEnd);

		startDatePicker = new DatePickerWidget(this) {
			@Override
			public void onDatePicked(String date, View caller) {
				// When the check fails, the caller's content is set to an empty string, so the
				// out-of-range date is not left in the field.
				if (!checkDate(date, true)) {
					PluginInnerUtils.showTip(R.string.population_tip_start_end_time, false);
					if (caller instanceof IButtonItemBox) {
						((IButtonItemBox) caller).setContent("");
					}
				}
			}
		}.setTimeFormat(DATE_FORMAT_SS).notAllowTodayAndAfterToday();

		endDatePicker = new DatePickerWidget(this) {
			@Override
			public void onDatePicked(String date, View caller) {
				if (!checkDate(date, false)) {
					PluginInnerUtils.showTip(R.string.population_tip_start_end_time, false);
					if (caller instanceof IButtonItemBox) {
						((IButtonItemBox) caller).setContent("");
					}
				}
			}
		}.setTimeFormat(DATE_FORMAT_SS).notAllowBeforeToday();

		// Both pickers show only the date part, which matches the day-only DATE_FORMAT_SS.
		startDatePicker.hideTime();
		endDatePicker.hideTime();
	}

	@Override
	public void onButtonClick(View view, String key_view, String requestKey) {
		super.onButtonClick(view, key_view, requestKey);

		// Each picker is given the tapped view as its caller, which is the view its onDatePicked
		// clears when the range check fails.
		if (key_view.equals("periodOfValidityStart")) {
			startDatePicker.setPickerCaller(view);
			startDatePicker.showDatePicker();
		} else if (key_view.equals("periodOfValidityEnd")) {
			endDatePicker.setPickerCaller(view);
			endDatePicker.showDatePicker();
		}
	}

	/**
	 * A start date must be strictly before the current end, and an end date strictly after the
	 * current start, so the same day on both sides fails. If the other field is empty, getDate
	 * returns null and the comparison throws. The exception is logged and result stays true, so
	 * the pick is accepted. An unparsable picked date is accepted the same way.
	 */
	private boolean checkDate(String date, boolean isStart) {
		boolean result = true;
		try {
			// The argument is inverted to fetch the opposite field: the end date when checking a
			// start, the start date when checking an end.
			Date compareDate = getDate(!isStart);
			Date pickedDate = new SimpleDateFormat(DATE_FORMAT_SS, Locale.getDefault()).parse(date);

			if (isStart) {
				result = compareDate.after(pickedDate);
			} else {
				result = compareDate.before(pickedDate);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return result;
	}

	/**
	 * Returns null when the chosen field is empty or its text does not parse as DATE_FORMAT_SS.
	 * Parse errors are logged rather than thrown.
	 */
	private Date getDate(boolean isStart) {
		Date date = null;
		String result;
		if (isStart)
			result = btnStartDate.getText();
		else
			result = btnEndDate.getText();

		if (!TextUtils.isEmpty(result)) {
			try {
				date = new SimpleDateFormat(DATE_FORMAT_SS, Locale.getDefault()).parse(result);
			} catch (Exception e) {
				Logger.Log(e);
			}
		}
		return date;
	}

	private static final String DATE_FORMAT_SS = "yyyy-MM-dd";

	private DatePickerWidget startDatePicker;
	private DatePickerWidget endDatePicker;

	private ButtonItemBox btnStartDate;
	private ButtonItemBox btnEndDate;
	DatePickerWidget mDatePicker;
}
