/*
 * Shows the read-only detail page of an involving-stability-personnel record. It supplies its
 * title through getTitleResourceID instead of setting it in onCreate, builds a controller that
 * works on copies of the cached view-data and property arrays, and configures it under the fixed
 * name "InvolvingStabilityPersonnel". Field binding is delegated: the static bindData of
 * InvolvingStabilityPersonnelPopulationInfo fills the binder from the business record,
 * DetailViewBinder builds the section map, and the custom fields come from the base population
 * record.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.InvolvingStabilityPersonnel;
import com.aldelin.ecommunity.plugin.population.population.important.import_involvingstabilitypersonnel.InvolvingStabilityPersonnelPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class ImportInvolvingStabilityPersonnelPopulationDetail extends
        BasicPopulationEdit<InvolvingStabilityPersonnel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate; the title comes from getTitleResourceID below.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_involving_stability_personnel_title;
    }

    @Override
    public void initViewBehavioralController() {
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {

                // Each cached entry is copied into a fresh array, so request parameters added next
                // land in the copy and not in the shared cache array.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache.getInstance()
                        .getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(),
                        dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // The cached property dictionary is copied the same way; an empty cache gives an
                // empty array.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        // The config name is a fixed string while the controller prefix is "population.", as on
        // the drug page.
        mFactory.applyConfig(this, "InvolvingStabilityPersonnel");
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
        // Fixed flag overrides: ifIdCardVadaeElder is off and the household part is shown.
        return false;
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_involving_stability_personnel_detail;
    }

    @Override
    public void bindingViewData(InvolvingStabilityPersonnel population, InvolvingStabilityPersonnel busspopulation, SparseArray<Object> viewDataBinder) {
        // The binder is filled first by the shared helper from the business record, then the
        // section map is bound into its include, then the custom fields are loaded from the base
        // record, in the same order as on the drug page.
        InvolvingStabilityPersonnelPopulationInfo.bindData(busspopulation,viewDataBinder);
        initViewDataMap(DetailViewBinder.initImportantInvolvingStabilityPersonnelInfo(busspopulation), R.id.include_involving_stability_personnel_info);
        initSelfInfoDetail(population);
    }
}
