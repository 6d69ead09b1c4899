/*
 * Edit screen for a dangerous-goods practitioner record, built on BasicPopulationEdit.
 * initViewBehavioralController sets up a MyViewBehavioralController that takes its field values
 * and dictionary labels from InformationDataCache and applies the "DangerWorkerEntity" view
 * config. bindingViewData fills that cache's binder through DangerPopulationInfo.bindData. onClick
 * opens the base-info page, the extra danger-info page or the house-info page, chosen by view id.
 */
package com.aldelin.ecommunity.plugin.population.population.important.danger_worker;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.DangerousGoodsPractitioner;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

public class DangerPeopleEdit extends BasicPopulationEdit<DangerousGoodsPractitioner> implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewBehavioralController() {
		// The anonymous controller reads the mFactory field when its callbacks run, so they depend
		// on this assignment having completed, which is why applyConfig is called only afterwards.
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				// The cache's binder entries are copied into a new array, and that copy, not the
				// cache's own array, is what is handed to putRequestParams together with the
				// cache's request map.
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
				// Dictionary labels are copied the same way, with no request parameters added.
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache.getInstance()
						.getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}
		};
		// This is the same config name that DangerPopulationInfo returns from getViewConfigName,
		// so both pages are driven by one field configuration.
		mFactory.applyConfig(this, "DangerWorkerEntity");

		// Only the danger-info entry is registered here; the other ids handled in onClick need
		// their listeners set elsewhere to ever reach it.
		findViewById(R.id.more_danger_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.mytv_per_info) {
			startBaseInfoActivity();
		} else if (id == R.id.more_danger_info) {
			startPageEditActivity(DangerPopulationInfo.class);
		} else if (id == R.id.mytv_house_info) {
			startPageEditActivity(ReallyPopulationHouseInfo.class);
		}
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_danger_basic;
	}

	@Override
	public void bindingViewData(DangerousGoodsPractitioner population,
			DangerousGoodsPractitioner busspopulation,
			SparseArray<Object> viewDataBinder) {
		// Only busspopulation is bound; the population argument is ignored.
		DangerPopulationInfo.bindData(busspopulation, viewDataBinder);
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_dangerous_goods_employees;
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
	protected int getActionID() {
		// 1 = add, 2 = edit
		return mAction == 1 ? R.string.population_action_dw_add
				: mAction == 2 ? R.string.population_action_dw_edit : -1;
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
