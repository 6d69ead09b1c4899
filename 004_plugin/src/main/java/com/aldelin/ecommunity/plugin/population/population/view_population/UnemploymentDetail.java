/*
 * Shows an unemployed resident's MHouseholdRegister record read-only under the title "失业人口". The
 * controller's data sources copy the view binders held by the InformationDataCache singleton.
 * bindingViewData reads most personal fields from the inherited mPopulation and turns coded values
 * into names through property-domain lookups. The self info, outing fields and census section come
 * from the population argument instead. The house section depends on the inherited mHouse.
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

public class UnemploymentDetail extends BasicPopulationEdit<MHouseholdRegister> implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, from a literal string rather than a resource id.
        setTitle("失业人口");
	}
	
	@Override
	public void initViewBehavioralController() {
		// Each source builds a new SparseArray per call, and putRequestParams receives the cache's
		// request map along with the copy; reading mFactory inside needs the assignment to have
		// finished.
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
		// applyConfig is keyed by the "householdStaff." prefix itself rather than by a separate
		// entity name.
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
		// With no mPopulation, the whole personal block, the outing fields and the census section
		// are skipped, but the house section below still runs.
		if (null != mPopulation) {
				// Marital state is looked up only when present; a null value writes null to the
				// field explicitly.
				if (mPopulation.getMaritalState() != null) {
					String marital = InformationDataCache.ViewBinder.getPropertyName("婚姻状况", mPopulation.getMaritalState());
					initViewData(R.id.pe_maritalState, marital);
				} else {
					initViewData(R.id.pe_maritalState, null);
				}

				// Schooling, political background, nation, career, blood type and faith go to
				// getPropertyName with their domain name even when the value is null, so that
				// method decides what an absent code shows.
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

				// isHaveAddr is a switch box, set from getIsHaveHouse.
				initSwitchbox(R.id.isHaveAddr, mPopulation.getIsHaveHouse());
				
				String career = InformationDataCache.ViewBinder.getPropertyName("职业", mPopulation.getCareer());
				initViewData(R.id.pe_occupation, career);

				initViewData(R.id.pe_email, mPopulation.getEmail());

				initViewData(R.id.pe_workUnit, mPopulation.getWorkUnit());

				initViewData(R.id.pe_policeStation, mPopulation.getNativePoliceStation());

				// Stature needs a null check because toString is called on it; null clears the
				// field.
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
				// The census section's fields come from DetailViewBinder.reallyPopulationRegist
				// applied to the population argument.
				initViewDataMap(DetailViewBinder.reallyPopulationRegist(population), R.id.include_census_detail_layout);
		}
		
		// Without an mHouse, the house layout is hidden instead of filled.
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
		// All four outing fields get the same outGone flag through initViewVisible, so they are
		// shown or hidden together.
		initViewVisible(R.id.hs_out_reason, outGone);
		initViewVisible(R.id.hs_out_date, outGone);
		initViewVisible(R.id.hs_out_destination, outGone);
		initViewVisible(R.id.hs_out_detail_address, outGone);
	}
}
