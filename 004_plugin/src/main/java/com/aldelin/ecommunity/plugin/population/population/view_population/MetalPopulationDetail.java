/*
 * Shows a mental-patient record read-only, reusing the BasicPopulationEdit screen with
 * MentalPatient as the model. Its controller copies the shared cache's view data and property
 * dictionary and is configured under "MentalPatientEntity". When the screen binds,
 * initMentalPeopleInfo builds a map from view IDs to display values for the patient section, and
 * then the person's own details are filled in.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.MentalPatient;

import java.util.HashMap;

public class MetalPopulationDetail extends BasicPopulationEdit<MentalPatient> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewBehavioralController() {
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// mFactory here reads the outer field, so this works only once the anonymous
				// controller has been assigned to it.
				mFactory.putRequestParams(InformationDataCache.getInstance()
						.getRequestMap(), dataSrc);
				return dataSrc;
			}

			@Override
			protected SparseArray<String> getPropertyDomainSource() {
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache
						.getInstance().getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}

		};
		mFactory.applyConfig(this, "MentalPatientEntity");
		// 实有人口关注的字段
		mFactory.setJustLookWithAllView();
		mFactory.setJustLookWhichHasData();
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_mental_disease_title;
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
	public void bindingViewData(MentalPatient population,
			MentalPatient businessPopulation,
			SparseArray<Object> viewDataBinder) {
		// The section values come from the business record. The plain population record is used
		// only for the personal details.
		initViewDataMap(initMentalPeopleInfo(businessPopulation),
				R.id.include_metal_part);
		initSelfInfoDetail(population);
	}

	/**
	 * Each field is written twice. It is put into the returned map, and it is also sent straight
	 * to initViewData, except for isTreat and the two dates, which go to initViewData only when
	 * they are false or null. The caller applies the map to the include_metal_part views.
	 */
	public HashMap<Integer, Object> initMentalPeopleInfo(
			MentalPatient population) {
		HashMap<Integer, Object> viewDataBinder = new HashMap<Integer, Object>();
		// This pattern gives a four-digit year and a two-digit month and day, joined by hyphens.
		String format = "yyyy-MM-dd";
		// Coded values are turned into display names by looking them up in the named property
		// dictionary. Plain text fields such as psychosisName are stored as they are.
		viewDataBinder.put(
				R.id.ips_dangerLevel,
				InformationDataCache.ViewBinder
						.getPropertyName("危险程度",
								population.getDangerLevel()));
		initViewData(
				R.id.ips_dangerLevel,
				InformationDataCache.ViewBinder
						.getPropertyName("危险程度",
								population.getDangerLevel()));

		viewDataBinder.put(
				R.id.ips_psychosisType,
				InformationDataCache.ViewBinder
						.getPropertyName("精神病类型",
								population.getPsychosisType()));
		initViewData(
				R.id.ips_psychosisType,
				InformationDataCache.ViewBinder
						.getPropertyName("精神病类型",
								population.getPsychosisType()));
		viewDataBinder
				.put(R.id.ips_psychosisName, population.getPsychosisName());
		initViewData(R.id.ips_psychosisName, population.getPsychosisName());
		// The map holds the raw boolean. initViewData receives null only when it is false, which
		// clears that view.
		viewDataBinder.put(R.id.ips_isTreat, population.isTreat());
		if (!population.isTreat()) {
			initViewData(R.id.ips_isTreat, null);
		}
		viewDataBinder
				.put(R.id.ips_cureDepartment, population.getCureDepartment());
		initViewData(R.id.ips_cureDepartment, population.getCureDepartment());
		// The map always receives the result of getDateAsString, even when the date is null.
		viewDataBinder.put(R.id.ips_distime, DateUtil
				.getDateAsString(population.getDiseaseTime(), format));
		// A missing disease time is pushed to the view as null. When the time is present, the view
		// is filled only from the map.
		if (population.getDiseaseTime() == null) {
			initViewData(R.id.ips_distime, null);
		}
		viewDataBinder.put(
				R.id.ips_treatmentState,
				InformationDataCache.ViewBinder
						.getPropertyName("治疗状态",
								population.getTreatmentState()));
		initViewData(
				R.id.ips_treatmentState,
				InformationDataCache.ViewBinder
						.getPropertyName("治疗状态",
								population.getTreatmentState()));
		viewDataBinder.put(R.id.ips_recoveryTime, DateUtil
				.getDateAsString(population.getRecoveryTime(), format));
		// Recovery time follows the same rule: initViewData is called only when the date is null.
		if (population.getRecoveryTime() == null) {
			initViewData(R.id.ips_recoveryTime, null);
		}
		return viewDataBinder;
	}

	@Override
	protected boolean ifIdCardVadaeElder() {
		return false;
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_metal_population_detail;
	}

}
