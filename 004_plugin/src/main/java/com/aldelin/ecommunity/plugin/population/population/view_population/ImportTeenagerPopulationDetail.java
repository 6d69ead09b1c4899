/*
 * Shows a youth population record read-only, reusing the BasicPopulationEdit screen with IdleYouth
 * as the model. The controller built here copies the view data and property dictionary from the
 * shared InformationDataCache into new arrays, and it is configured under the key
 * "ImportantTeenagersPeaple". bindingViewData fills the teenager section from the business record
 * and then the person's own details from the population record.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.IdleYouth;
import com.aldelin.ecommunity.plugin.population.population.important.import_teenager.TeengerPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

/**
 * 重点青少人口详细页面
 */
public class ImportTeenagerPopulationDetail extends
		BasicPopulationEdit<IdleYouth> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_itp;
	}

	@Override
	public void initViewBehavioralController() {
		// The data-source callbacks build new SparseArrays on each call, so entries added to the
		// result do not go into the cache's own arrays.
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// mFactory is the activity field, not a local. This callback may run only after
				// the assignment above has finished, or the field is still unset.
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
		// The key is used exactly as written. Renaming it breaks the lookup unless the
		// configuration it refers to is renamed too.
		mFactory.applyConfig(this, "ImportantTeenagersPeaple");
		// 实有人口关注的字段
		mFactory.setJustLookWithAllView();
		mFactory.setJustLookWhichHasData();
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
	protected boolean ifIdCardVadaeElder() {
		return false;
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_teenager_detail;
	}
	
	@Override
	public void bindingViewData(IdleYouth population,IdleYouth busspopulation,
			SparseArray<Object> viewDataBinder) {
		// The business record goes into the binder that the caller passed in, which is separate
		// from the map built for the include section below.
		TeengerPopulationInfo.bindData(busspopulation,viewDataBinder);
		// The map comes from the business record and applies to the views inside the
		// include_teenager_info layout.
		initViewDataMap(DetailViewBinder.initImportantTeenagerInfo(busspopulation),
				R.id.include_teenage_info);
		// The person's own details are taken from the population record, not the business record.
		initSelfInfoDetail(population);
	}

}
