/*
 * Shows a childbearing-age woman's MHouseholdRegister record read-only under the title "育龄妇女". The
 * controller's data sources are copies of the view binders in the InformationDataCache singleton.
 * bindingViewData takes most personal fields from the inherited mPopulation and resolves coded
 * values to names through property-domain lookups. The population argument supplies the self info,
 * outing visibility and census section. The house section is filled or hidden depending on the
 * inherited mHouse.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class WomenOfChildbearingAgeDetail extends BasicPopulationEdit<MHouseholdRegister> implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The title is a literal string applied after super.onCreate, not a resource id.
        setTitle("育龄妇女");
	}
	
	@Override
	public void initViewBehavioralController() {
		// A new SparseArray is built on every call, and putRequestParams gets the cache's request
		// map with that copy; since mFactory is read inside, the assignment must be complete
		// first.
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
				return dataSrc;
			}
			@Override
			protected SparseArray<String> getPropertyDomainSource() {
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache.getInstance().getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}
		};
		// The config key is the "householdStaff." prefix itself, not a separate entity name.
		mFactory.applyConfig(this,getPrefix());
		mFactory.setJustLookWithAllView();
        mFactory.setJustLookWhichHasData();
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}
	  
	@Override
	protected void bindAllViewData() {
		super.bindAllViewData();
	}
	
	@Override
	protected PeopleType getPeopleType() {
		return PeopleType.Household_Register;
	}
	
	@Override
	public String getPrefix() {
		return "householdStaff.";
	}
	
	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_household_detail;
	}
	
	@Override
	protected boolean getShowHousehold() {
		return true;
	}
	
	@Override
	public void bindingViewData(MHouseholdRegister population, MHouseholdRegister businessPopulation,
			SparseArray<Object> viewDataBinder) {
		// If mPopulation is null, the personal block, outing fields and census section are all
		// skipped, yet the house section below is still handled.
		if (null != mPopulation) {
				// Marital state is resolved only when non-null; otherwise null is written to the
				// field directly.
				if (mPopulation.getMaritalState() != null) {
					String marital = InformationDataCache.ViewBinder.getPropertyName("婚姻状况", mPopulation.getMaritalState());
					initViewData(R.id.pe_maritalState, marital);
				} else {
					initViewData(R.id.pe_maritalState, null);
				}

				// Schooling, political background, nation, career, blood type and faith are passed
				// to getPropertyName with their domain name even when null, leaving that method to
				// decide what an absent code displays.
				String schooling = InformationDataCache.ViewBinder.getPropertyName("文化程度", mPopulation.getSchooling());
				initViewData(R.id.pe_schooling, schooling);

				String politicalBackground = InformationDataCache.ViewBinder.getPropertyName("政治面貌", mPopulation.getPoliticalBackground());
				initViewData(R.id.pe_political, politicalBackground);

				String pe_nation = InformationDataCache.ViewBinder.getPropertyName("民族", mPopulation.getNation());
				initViewData(R.id.pe_nation, pe_nation);

				initViewData(R.id.pe_houseAddress, mPopulation.getDetailNativeAddress());

				initViewData(R.id.pe_usedName, mPopulation.getUsedName());

				initViewData(R.id.pe_nativePlaceAddress, mPopulation.getNativePlaceAddress());

				initViewData(R.id.pe_otherAddress, mPopulation.getOtherAddress());

				initViewData(R.id.pe_mobileNumber, mPopulation.getMobileNumber());

				initViewData(R.id.pe_homePhone, mPopulation.getTelephone());

				initViewData(R.id.pe_email, mPopulation.getEmail());

				// isHaveAddr is a switch box driven by getIsHaveHouse.
				initSwitchbox(R.id.isHaveAddr, mPopulation.getIsHaveHouse());
				
				String career = InformationDataCache.ViewBinder.getPropertyName("职业", mPopulation.getCareer());
				initViewData(R.id.pe_occupation, career);

				initViewData(R.id.pe_email, mPopulation.getEmail());

				initViewData(R.id.pe_workUnit, mPopulation.getWorkUnit());

				initViewData(R.id.pe_policeStation, mPopulation.getNativePoliceStation());

				// toString on stature is why a null check is needed here; a null stature clears
				// the field.
				if (mPopulation.getStature() != null) {
					initViewData(R.id.pe_stature, mPopulation.getStature().toString());
				} else {
					initViewData(R.id.pe_stature, null);
				}
				String bloodtype = InformationDataCache.ViewBinder.getPropertyName("血型", mPopulation.getBloodType());
				initViewData(R.id.pe_bloodType, bloodtype);

				String faithStr = InformationDataCache.ViewBinder.getPropertyName("宗教信仰", mPopulation.getFaith());
				initViewData(R.id.pe_faith, faithStr);

				initViewData(R.id.pe_remark, mPopulation.getRemark());
				
				initSelfInfoDetail(population);
				
				//初始化外出信息视图
				initOutGoneVisiable(population.getOutGone());
				// The census section is filled from DetailViewBinder.reallyPopulationRegist using
				// the population argument.
				initViewDataMap(DetailViewBinder.reallyPopulationRegist(population), R.id.include_census_detail_layout);
		}
		// With no mHouse, the house layout is hidden rather than filled.
		if(mHouse != null){
			initViewDataMap(DetailViewBinder.initHouseInfo(mHouse), R.id.include_house_detail_layout);
		} else {
			findViewById(R.id.include_house_detail_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化外出视图
	 */
	private void initOutGoneVisiable(boolean outGone){
		// initViewVisible receives the same outGone flag for all four outing fields, so they
		// always share one visibility.
		initViewVisible(R.id.hs_out_reason, outGone);
		initViewVisible(R.id.hs_out_date, outGone);
		initViewVisible(R.id.hs_out_destination, outGone);
		initViewVisible(R.id.hs_out_detail_address, outGone);
	}
}
