/*
 * Shows an overseas-personnel record read-only, using BasicPopulationEdit with OverseaPersonnel as
 * the model. It sets a fixed title and marks the record as an actual population of type Overseas,
 * with the household hidden. Its controller copies the shared cache's data and is configured with
 * the "overseaPersonnel." prefix. It also shows the sex, certificate and English-name fields and
 * hides the fixed person-name view. Binding fills the overseas section when a record is present
 * and otherwise hides the house-detail layout.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.model.OverseaPersonnel;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class OverseaPopulationDetail extends BasicPopulationEdit<OverseaPersonnel>
		implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set here as a literal string. getTitleResourceID is not overridden in this
		// class.
		setTitle("境外人员");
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
				// This reads the outer mFactory field, so the controller must already be assigned
				// to it before this callback is used.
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
		// Unlike the other detail screens, the configuration key here is the field prefix
		// "overseaPersonnel." rather than a separate entity name.
		mFactory.applyConfig(this, getPrefix());
		// 实有人口关注的字段
		mFactory.setJustLookWithAllView();
		mFactory.setJustLookWhichHasData();
		// findViewById needs these views to be in the layout that is already inflated when this
		// method runs. A missing ID would give null, and the next line would fail.
		ButtonItemBox pe_sex = (ButtonItemBox) findViewById(R.id.pe_sex);
		ButtonItemBox pe_certificateType = (ButtonItemBox) findViewById(R.id.pe_certificateType);
		EditItemBox pe_certificateNo = (EditItemBox) findViewById(R.id.pe_certificateNo);
		pe_sex.setVisibility(View.VISIBLE);
		pe_certificateType.setVisibility(View.VISIBLE);
		pe_certificateNo.setVisibility(View.VISIBLE);
		// The English-name view is shown and ap_fix_personName is hidden, presumably because the
		// English-name view takes its place for overseas records.
		findViewById(R.id.pe_english_name).setVisibility(View.VISIBLE);
		findViewById(R.id.ap_fix_personName).setVisibility(View.GONE);
	}

	@Override
	protected boolean isActualPopulation() {
		return true;
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are passed straight to the base class, which does the actual handling.
		super.onClick(arg0);
	}

	@Override
	protected PeopleType getPeopleType() {
		return PeopleType.Overseas;
	}

	@Override
	public String getPrefix() {
		return "overseaPersonnel.";
	}

	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_overseas_population;
	}

	@Override
	protected boolean getShowHousehold() {
		return false;
	}

	@Override
	public void bindingViewData(OverseaPersonnel population,OverseaPersonnel busspopulation,
			SparseArray<Object> viewDataBinder) {
		// When the record is present, the overseas section is filled from the population record
		// itself, not from busspopulation.
		if(population != null){
			initViewDataMap(DetailViewBinder
					.initOverseaInfo(population),R.id.ll_oversea_detail);
			// The certificate type is then set separately, as a display name looked up in the 证件种类
			// property dictionary.
			initViewData(
					R.id.pe_certificateType,
					InformationDataCache.ViewBinder
							.getPropertyName("证件种类",
									population.getCertificateType()));
		}else{
			// When the record is null, the section is left unfilled and the house-detail block is
			// hidden.
			findViewById(R.id.include_house_detail_layout).setVisibility(View.GONE);
		}
	}
}
