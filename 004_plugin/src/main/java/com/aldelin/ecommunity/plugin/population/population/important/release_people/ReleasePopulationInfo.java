/*
 * Secondary edit page for release details of a released person. It shares the
 * "ReleasePeopleEntity" view config with ReleasePeopleEdit. onCreate labels the attention/control
 * button and hides the lyrelease section. The three date fields open a picker that blocks dates
 * after today. The static bindData fills a view-data array from a PositiveInfo record, and
 * ReleasePeopleEdit uses it as well. Toggling the re-offence switch shows or hides the re-offence
 * date and related field.
 */
package com.aldelin.ecommunity.plugin.population.population.important.release_people;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.PositiveInfo;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

public class ReleasePopulationInfo  extends BasicEditPageActivity {

	DatePickerWidget mDatePicker;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatePicker = new DatePickerWidget(this);
		// The button's title gets a trailing colon, while its mText keeps the plain label string.
		ButtonItemBox bt =(ButtonItemBox) findViewById(R.id.rp_attentionExtent);
		bt.setTitle(getString(R.string.population_rp_level)+":");
		bt.mText=getString(R.string.population_rp_level);
		findViewById(R.id.lyrelease).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {


	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_positive_title_gx;
	}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.population_activity_release_info;
	}

	
	@Override
	protected void makeDataSouce(SparseArray<Object> data) {

	}

	@Override
	protected String getViewConfigName() {
		return "ReleasePeopleEntity";
	}

	@Override
	public void onButtonClick(View view, String key_view, String requestKey) {
		// The base handler runs first, and the date picker is shown afterwards only for the three
		// known date keys.
		super.onButtonClick(view, key_view, requestKey);
		switch (key_view) {
		case "rp_ipRemoveDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
					.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "rp_repeatCrimeDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
			.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "rp_placedDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
			.hideTime();
			mDatePicker.showDatePicker();
			 break;
		}

	}

	
	/**
	 * Dates are formatted as yyyy-MM-dd, the pattern that ReleasePeopleEdit.timeJudgment parses
	 * back. Optional fields go through putRequestDataForOptional with a display label; plain
	 * fields are put directly by view id.
	 */
	public static void bindData(PositiveInfo population,
			SparseArray<Object> viewDataBinder) {

		/** 刑罚 */
		viewDataBinder.put(R.id.rp_originalSinName, population.getCaseReason());
		/** 刑期 */
		viewDataBinder.put(R.id.rp_originallySentence,
				population.getImprisonmentDate());
		/** 矫治地 */
		viewDataBinder.put(R.id.rp_jail, population.getLaborEduAddress());
		/** 解教(刑释)日期 */
		 viewDataBinder.put(R.id.rp_ipRemoveDate,
		 DateUtil.getDateAsString(population.getReleaseOrBackDate(),
		 "yyyy-MM-dd"));
		/** 犯罪情形 */
		viewDataBinder.put(R.id.rp_crimeAction, population.getCriminalBehavior());
		// Both branches write to the same rp_attentionExtent view id and differ only in label and
		// source field.
		if (PublishArea.isTargetArea(new PublishArea[]{PublishArea.ZheJiang})) {// 浙江显示管控等级，其他地区显示关注程度
			InformationDataCache.ViewBinder.putRequestDataForOptional(
					viewDataBinder, R.id.rp_attentionExtent, "管控等级",
					population.getControlledStandards());

		} else {
			InformationDataCache.ViewBinder.putRequestDataForOptional(
					viewDataBinder, R.id.rp_attentionExtent, "关注程度",
					population.getAttentionExtent());
		}
		/** 职业 */
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.rp_formerProfessional, "职业",
				population.getAgoProfession());
		/** 是否重复犯罪 */
		viewDataBinder.put(R.id.rp_isRepeat, population.getIsRepeat());
		/** 再犯罪 */
		viewDataBinder.put(R.id.rp_thisYearIsRepeat, population.getIsCrime());
		/** 重犯日期 */
		viewDataBinder.put(R.id.rp_repeatCrimeDate,
				DateUtil.getDateAsString(population.getCrimeDate(),
						"yyyy-MM-dd"));
		/** 安置日期 */
		viewDataBinder.put(R.id.rp_placedDate,
				DateUtil.getDateAsString(
						population.getResettlementDate(), "yyyy-MM-dd"));
		/** 未安置原因 */
		viewDataBinder.put(R.id.rp_notPlacedReason,
				population.getNoResettlementReason());
	}

	
	
	@Override
	public void onCheckedChanged(ISwitchItemBox switchItemBox, String key,
			boolean isChecked) {
		// The base handler runs first for every switch; only the rp_thisYearIsRepeat key also
		// changes visibility here.
		super.onCheckedChanged(switchItemBox, key, isChecked);
		if(key.equals("rp_thisYearIsRepeat"))
		{
			// Switching off hides both the re-offence date and formerreCrimeName, and switching on
			// shows both.
			if(!isChecked)
			{
				findViewById(R.id.rp_repeatCrimeDate).setVisibility(View.GONE);
				 findViewById(R.id.formerreCrimeName).setVisibility(View.GONE);
			}else
			{
				findViewById(R.id.rp_repeatCrimeDate).setVisibility(View.VISIBLE);
				 findViewById(R.id.formerreCrimeName).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}



}
