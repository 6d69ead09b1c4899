/*
 * Shows a needs-assistance population record read-only, using the BasicPopulationEdit screen with
 * MAssistPopulation as the model. The controller copies the shared cache's view data and property
 * dictionary and is configured under "NeedHelpPopulationBusiness". Binding fills the need-help
 * section from the business record through DetailViewBinder and then adds the person's own
 * details.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.MAssistPopulation;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class NeedhelpPopulationDetail extends
		BasicPopulationEdit<MAssistPopulation> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewBehavioralController() {
		// Each call copies the cache's arrays into new ones, so changes to the returned arrays
		// stay out of the cache.
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// This uses the outer mFactory field, which must already hold this controller when
				// the callback runs.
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
		// The configuration key has to match the entry used for this record type.
		mFactory.applyConfig(this, "NeedHelpPopulationBusiness");
		// 实有人口关注的字段
		mFactory.setJustLookWhichHasData();
		mFactory.setJustLookWithAllView();
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_aid_recipient_title_zj;
	}

	@Override
	public void bindingViewData(MAssistPopulation population,
			MAssistPopulation busspopulation,
			SparseArray<Object> viewDataBinder) {
		// The map built from the business record is applied to the views under
		// include_need_help_part.
		initViewDataMap(
				DetailViewBinder.initNeedHelpInfo(busspopulation),
				R.id.include_need_help_part);
		// The personal details come from the plain population record.
		initSelfInfoDetail(population);
	}
	
	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_need_help_detail;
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
	protected boolean getShowHousehold() {
		return true;
	}
}
