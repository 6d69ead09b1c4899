/*
 * Shows the read-only detail page of a pyramid-schemes record. The title comes from
 * getTitleResourceID, and the controller works on copies of the cached view-data and property
 * arrays from InformationDataCache, configured under the fixed name "PyramidSchemes".
 * bindingViewData delegates field binding to the static bindData of PyramidSchemesPopulationInfo
 * using the business record, binds the section map built by DetailViewBinder, and then loads the
 * custom fields of the base population record.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.PyramidSchemes;
import com.aldelin.ecommunity.plugin.population.population.important.import_pyramidschemes.PyramidSchemesPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class ImportPyramidSchemesPopulationDetail extends
        BasicPopulationEdit<PyramidSchemes> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate; the title comes from getTitleResourceID below.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_pyramid_schemes_title;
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
        // The config name is a fixed string while the controller prefix is "population.".
        mFactory.applyConfig(this, "PyramidSchemes");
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
        return R.layout.population_include_pyramid_schemes_detail;
    }

    @Override
    public void bindingViewData(PyramidSchemes population, PyramidSchemes busspopulation, SparseArray<Object> viewDataBinder) {
        // The binder is filled from the business record before the section map is bound, and the
        // custom fields come last from the base record.
        PyramidSchemesPopulationInfo.bindData(busspopulation,viewDataBinder);
        initViewDataMap(DetailViewBinder.initImportantPyramidSchemesInfo(busspopulation), R.id.include_pyramid_schemes_info);
        initSelfInfoDetail(population);
    }
}
