/*
 * Detail screen for a RectificativePerson built on BasicPopulationEdit. onCreate hides the
 * important-release section if the layout has it and sets the title. initViewBehavioralController
 * builds a controller fed from InformationDataCache and configures it with "CCPEntity".
 * bindingViewData fills the person's own details and the correction fields of the business record.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.RectificativePerson;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class CorrectionPeopleDetail extends
		BasicPopulationEdit<RectificativePerson> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById returns null when the id is not in the inflated layout, so the check avoids
		// a NullPointerException.
		if (findViewById(R.id.important_release_layout) != null) {
			findViewById(R.id.important_release_layout).setVisibility(View.GONE);
		}
		setTitle(R.string.population_ccp);
	}
	@Override
	public String getPrefix() {
		return "population.";
	}

	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

	@Override
	public void initViewBehavioralController() {
		// The callbacks below use mFactory, which is only assigned after this constructor returns,
		// so they work only when invoked later, as from applyConfig.
		mFactory = new MyViewBehavioralController(getPrefix()) {

			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				// Copies the cache's binder entries into a fresh array, for example keys 5 and 9,
				// so whatever putRequestParams writes into dataSrc lands in this copy, not in the
				// cache's own array.
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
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
		mFactory.applyConfig(this, "CCPEntity");
		mFactory.setJustLookWithAllView();
		mFactory.setJustLookWhichHasData();
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_correction_people_detail;
	}

	@Override
	public void bindingViewData(RectificativePerson population,
			RectificativePerson businessPopulation,
			SparseArray<Object> viewDataBinder) {
		initSelfInfoDetail(population);
		initViewDataMap(
				DetailViewBinder.initCorrectionPopulationInfo(businessPopulation),
				R.id.include_correction_info);
	}
}
