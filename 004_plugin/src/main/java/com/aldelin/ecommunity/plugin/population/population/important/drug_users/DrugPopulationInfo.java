/*
 * Secondary edit page for drug-use details, driven by the "DrugUsersEntity" view config that
 * DrugPeopleEdit also applies. Its static bindData writes a Druggy's fields into the view-data
 * binder. One DatePickerWidget, created in onCreate, serves both date buttons. Submit is stopped
 * when the seizure date and the first-use date fail the picker's vildTime check.
 */
package com.aldelin.ecommunity.plugin.population.population.important.drug_users;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.Druggy;

public class DrugPopulationInfo extends BasicEditPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatePicker = new DatePickerWidget(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_drug_users_title;
	}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.population_activity_drug_info;
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> data) {


	}

	@Override
	protected String getViewConfigName() {
		return "DrugUsersEntity";
	}

	public static void bindData(Druggy population,
			SparseArray<Object> viewDataBinder) {
		// Five dictionary fields go through putRequestDataForOptional with their labels:
		// detoxification case, attention level, drug-use state, drug source and reason. The
		// remaining values are put directly, with the two dates as yyyy-MM-dd strings.
		InformationDataCache.ViewBinder.putRequestDataForOptional(
				viewDataBinder, R.id.detoxicateCase, "戒毒情况",
				population.getDetoxicateCase());// 戒毒情况
		InformationDataCache.ViewBinder.putRequestDataForOptional(
				viewDataBinder, R.id.attentionExtent, "关注程度",
				population.getAttentionExtent());// 关注程度
		InformationDataCache.ViewBinder.putRequestDataForOptional(
				viewDataBinder, R.id.detoxicateCondition, "吸毒状态",
				population.getDetoxicateCondition());// 吸毒状态
		InformationDataCache.ViewBinder.putRequestDataForOptional(
				viewDataBinder, R.id.drugSource, "毒品来源",
				population.getDrugSource());// 毒品来源
		InformationDataCache.ViewBinder.putRequestDataForOptional(
				viewDataBinder, R.id.drugReason, "吸毒原因",
				population.getDrugReason());// 吸毒原因
		viewDataBinder.put(R.id.ferretOutDate,
				DateUtil.getDateAsString(population.getFerretOutDate(),"yyyy-MM-dd"));// 查获时间
		viewDataBinder.put(R.id.drugFristDate,
				DateUtil.getDateAsString(population.getDrugFristDate(),"yyyy-MM-dd"));// 首吸时间
		viewDataBinder.put(R.id.controlActuality,
				population.getControlActuality());// 管控实效
		viewDataBinder.put(R.id.drugType, population.getDrugType());// 毒品种类
		viewDataBinder.put(R.id.isAdanon, population.isAdanon());// 是否曾采取戒毒措施
	}

	@Override
	public void onButtonClick(View view, String key_view, String requestKey) {
		super.onButtonClick(view, key_view, requestKey);
		// The single shared picker is reconfigured on every tap and given the tapped button as its
		// caller. Both date fields get the same limit on later dates and the same hidden time
		// part.
		if (key_view.equals("ferretOutDate")) {
			mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
			mDatePicker.showDatePicker();
		} else if (key_view.equals("drugFristDate")) {
			mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
			mDatePicker.showDatePicker();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_id_submit) {
			ButtonItemBox btnferretOutDate = (ButtonItemBox) findViewById(R.id.ferretOutDate);
			ButtonItemBox btndrugFristDate = (ButtonItemBox) findViewById(R.id.drugFristDate);
			// The order check runs only when both dates are filled. If either one is empty, the
			// event goes straight to the base class.
			if (!btnferretOutDate.getText().equals("")
					&& !btndrugFristDate.getText().equals("")) {
				boolean timeisTrue = mDatePicker.vildTime(null,
						btnferretOutDate.getText(), btndrugFristDate.getText());
				// When the check fails, a toast says the seizure date cannot be earlier than the
				// first-use date. The method then returns false without reaching
				// super.onOptionsItemSelected.
				if (!timeisTrue) {
					PluginToastUtils.showShortToastSafe("查获日期不能小于首吸时间");
					return false;
				}
			}

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Created in onCreate and shared by onButtonClick and the submit check in
	 * onOptionsItemSelected.
	 */
	DatePickerWidget mDatePicker;
}
