/*
 * Shows an "other people" record read-only, using BasicPopulationEdit with OtherPeople as the
 * model. After the inherited set-up, it replaces the controller with one that copies the shared
 * cache's view data and property dictionary, configured under "OtherPeopleEntity". Binding copies
 * the record into the view binder, shows the actual-population type as one of two radio buttons
 * that cannot be changed, and fills in the personal details.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RadioButton;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.OtherPeople;
import com.aldelin.ecommunity.plugin.population.population.important.other_people.OtherPeopleInfoActivity;

public class OtherPopulationDetail extends
		BasicPopulationEdit<OtherPeople> {
	
	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

	@Override
	public String getPrefix() {
		return "population.";
	}

	@Override
	protected void initViewBehavioralController() {
		// The inherited set-up runs first. Whatever controller it leaves in mFactory is then
		// replaced by the one built on the next line.
		super.initViewBehavioralController();
		mFactory=new MyViewBehavioralController(getPrefix()){

			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache.getInstance()
						.getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {// copy InformationDataCache
															// 的viewData
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// mFactory here is the outer field, so this callback depends on the assignment
				// above having finished.
				mFactory.putRequestParams(InformationDataCache.getInstance()
						.getRequestMap(), dataSrc);
				return dataSrc;
			}

			@Override
			protected SparseArray<String> getPropertyDomainSource() {
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache.getInstance()
						.getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}
			
		};
		// The key "OtherPeopleEntity" selects which configuration is applied to this screen's
		// views.
		mFactory.applyConfig(this, "OtherPeopleEntity");
		mFactory.setJustLookWithAllView();//设置需要关注全部视图
		mFactory.setJustLookWhichHasData();//设置只关注有数据的
	}

	@Override
	public void bindingViewData(OtherPeople population,OtherPeople busspopulation,
			SparseArray<Object> viewDataBinder) {
		
		// The binder is filled from the population record, not from busspopulation.
		OtherPeopleInfoActivity.bindData(population,viewDataBinder);
		
		RadioButton radiohouseholdstaff = (RadioButton)findViewById(R.id.radiohouseholdstaff);
		RadioButton radiofloating = (RadioButton)findViewById(R.id.radiofloating);
		// The match is exact and case-sensitive. "householdStaff" checks the first button and
		// "floatingPopulation" checks the second. An empty string, null or any other value leaves
		// both unchecked.
		if(!TextUtils.isEmpty(population.getActualPopulationType())){
			if(population.getActualPopulationType().equals("householdStaff")){
				radiohouseholdstaff.setChecked(true);
			}
			else if(population.getActualPopulationType().equals("floatingPopulation")){
				radiofloating.setChecked(true);
			}
		}
		// Both buttons are made non-clickable and disabled whatever the record holds, so the user
		// cannot change the type on this screen.
		radiohouseholdstaff.setClickable(false);
		radiofloating.setClickable(false);
		radiofloating.setEnabled(false);
		radiohouseholdstaff.setEnabled(false);
		initSelfInfoDetail(population);
	}
	


	@Override
	public int getTitleResourceID() {
		return R.string.population_other_people;
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_other_population_detail;
	}

	@Override
	protected boolean ifIdCardVadaeElder() {
		return false;
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}

}
