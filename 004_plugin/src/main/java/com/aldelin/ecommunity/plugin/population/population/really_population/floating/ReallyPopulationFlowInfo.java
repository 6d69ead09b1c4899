/*
 * Edit page for the flow-in details of a floating-population record, configured by
 * "FloatingPersonEntity". The static bindData formats a FloatingPopulation into the shared view
 * binder: dates as yyyy-MM-dd, option fields with labels, and the source area joined into one
 * string. Button clicks open a reused date picker with per-field limits, or a new area picker. A
 * picked area is written to both the request map and the view binder in InformationDataCache. The
 * registration-certificate number row is shown, and bound, only for the GuangXi publish area.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.floating;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.AreaPickerForServer;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.FloatingPopulation;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 流入信息
 */
public class ReallyPopulationFlowInfo extends BasicEditPageActivity {
	AreaPickerForServer mAreaPicker;
	DatePickerWidget mDatePicker;
	/**
	 * Region values from the last area pick, given back to the area selector as its starting
	 * selection. It starts as three nulls.
	 */
	private String[] mRegions = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.population_floating_title);
		mDatePicker = new DatePickerWidget(this);
		// 仅广西显示登记证编号
		if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
			findViewById(R.id.fp_registration_certificate_no).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.fp_registration_certificate_no).setVisibility(
					View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Integer getContentLayoutResId() {
		return R.layout.population_activity_flow_info;
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> data) {
	}

	public static void bindData(FloatingPopulation inf,
			SparseArray<Object> viewDataBinder) {
		// DateUtil formats every date field with this single pattern.
		String formatter = "yyyy-MM-dd";
		viewDataBinder.put(R.id.mytv_personName, inf.getName());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_flow_into_reason, "流入原因", inf.getInflowingReason());
		viewDataBinder.put(R.id.fp_flow_into_date,
				DateUtil.getDateAsString(inf.getInflowingDate(), formatter));
		viewDataBinder.put(R.id.fp_expected_due_date, DateUtil
				.getDateAsString(inf.getExpectedDatedue(), formatter));
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_temporary_residence, "流动人口_暂住处所", inf.getStayLocationType());
		// Null parts become empty strings and are joined with no separator. A record with only a
		// province gives just the province text.
		String provice = (inf.getInflowingProvince() != null) ? inf
				.getInflowingProvince() : "";
		String city = (inf.getInflowingCity() != null) ? inf.getInflowingCity()
				: "";
		String address = (inf.getInflowingDistrict() != null) ? inf
				.getInflowingDistrict() : "";
		viewDataBinder.put(R.id.fp_flow_from, provice + city + address);
		viewDataBinder.put(R.id.fp_registration_date,
				DateUtil.getDateAsString(inf.getRegisterDate(), formatter));
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_registration_certificate, "登记证情况",
				inf.getRegistrationType());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_income_source, "流动人口_经济来源", inf.getEconomySource());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_to_live_date, "流动人口_预居住时限",
				inf.getPreparedStayTimeLimit());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
				R.id.fp_lived_date, "流动人口_已居住时限", inf.getStayTimeLimit());
		// A boolean is stored here, not text like most other entries.
		viewDataBinder.put(R.id.fp_have_married_prove, inf.isHasMarriedProve());
		if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
			viewDataBinder.put(R.id.fp_registration_certificate_no,
					inf.getCertificateNumber());
		}
	}

	@Override
	protected String getViewConfigName() {
		return "FloatingPersonEntity";
	}

	@Override
	public void onOptionClick(String key, int position, String id, String name) {
		super.onOptionClick(key, position, id, name);
	}

	@Override
	public void onButtonClick(View caller, String key_view, String request_value) {
		// The base class handles the click first, then the cases below add the date and area
		// pickers.
		super.onButtonClick(caller, key_view, request_value);
		switch (key_view) {
		case "fp_flow_into_date":
			// These limits are the same as those set for the same keys in FloatingPopulationEdit.
			mDatePicker.notAllowAfterToday().setPickerCaller(caller)
					.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "fp_registration_date":
			mDatePicker.notAllowAfterToday().setPickerCaller(caller)
					.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "fp_expected_due_date":
			ButtonItemBox btninto = (ButtonItemBox) findViewById(R.id.fp_flow_into_date);
			// The flow-in date is parsed as a plain date; if parsing fails, date stays null
			// and the picker has no lower limit.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());
			Date date = null;
			try {
				date = sdf.parse(btninto.getText());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mDatePicker.noDateLimit().setPickerCaller(caller)
					.setAllowDate(date, null).hideTime();
			mDatePicker.showDatePicker();
			break;
		case "fp_flow_from":
			// A new picker is made on each click, with the inflow-source string as its title.
			mAreaPicker = new AreaPickerForServer(ReallyPopulationFlowInfo.this,
					getString(R.string.population_inflow_source)) {
				@Override
				public void onAreaSelected(String selectedArea,
						String[] regionsId, View callerTag) {
					// 缓存所选地区（省、市、区）
					ReallyPopulationFlowInfo.this.mRegions = regionsId;
					InformationDataCache.getInstance().getRequestMap()
							.put(ReallyPopulationFlowInfo.prefix + "inflowingProvince",
									ReallyPopulationFlowInfo.this.mRegions[0]);
					InformationDataCache.getInstance().getRequestMap()
							.put(ReallyPopulationFlowInfo.prefix + "inflowingCity",
									ReallyPopulationFlowInfo.this.mRegions[1]);
					InformationDataCache.getInstance().getRequestMap()
							.put(ReallyPopulationFlowInfo.prefix + "inflowingDistrict",
									ReallyPopulationFlowInfo.this.mRegions[2]);
					// The display entry is the three region values joined without a separator;
					// selectedArea is not used.
					InformationDataCache
							.getInstance()
							.getViewDataBinder()
							.put(R.id.fp_flow_from,
									ReallyPopulationFlowInfo.this.mRegions[0]
											+ ReallyPopulationFlowInfo.this.mRegions[1]
											+ ReallyPopulationFlowInfo.this.mRegions[2]);
				}
			};
			// The previous pick is passed in, so the selector opens on it.
			mAreaPicker.setCaller(caller).showAreaSelector(mRegions);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only delegates to the base class.
		return super.onOptionsItemSelected(item);
	}

}
