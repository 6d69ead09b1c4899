/*
 * Shows the read-only detail page of a floating-population record. Its controller copies the
 * cached view-data and property arrays from InformationDataCache as the other detail pages do, but
 * is configured under its own prefix. bindingViewData binds the float-info section from the
 * population argument and the house section from mHouse, hiding that section when no house is
 * loaded, then loads the custom fields. The click and bind overrides only delegate to the base
 * class.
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
import com.aldelin.ecommunity.plugin.population.model.FloatingPopulation;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class FloatPopulationDetail extends BasicPopulationEdit<FloatingPopulation> implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal string here rather than a resource.
        setTitle("流动人口");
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
        // Configured under getPrefix(), the same value given to the controller constructor.
        mFactory.applyConfig(this, this.getPrefix());
        mFactory.setJustLookWhichHasData();
        mFactory.setJustLookWithAllView();
    }

    @Override
    public void onClick(View view) {
        // Delegates to the base handler unchanged.
        super.onClick(view);
    }

    @Override
    protected void bindAllViewData() {
        super.bindAllViewData();
    }

    @Override
    protected PeopleType getPeopleType() {
        // Floating people type, reported below as actual population with no household part shown.
        return PeopleType.FloatingPopulation;
    }

    @Override
    public String getPrefix() {
        return "floatingPopulation.";
    }

    @Override
    protected boolean isActualPopulation() {
        return true;
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_float_population_info;
    }

    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

    @Override
    protected boolean getShowHousehold() {
        return false;
    }

    @Override
    public void bindingViewData(FloatingPopulation population,
            FloatingPopulation businessPopulation, SparseArray<Object> viewDataBinder) {
        // The float section is built from population; businessPopulation and viewDataBinder are
        // not used on this page.
        initViewDataMap(DetailViewBinder.initFloatInfo(population), R.id.include_float_info_detail);
        // With no house loaded the whole house include is set to GONE, so it takes no layout space
        // and shows no empty fields.
        if (mHouse != null) {
            initViewDataMap(DetailViewBinder.initHouseInfo(mHouse), R.id.include_house_detail_layout);
        } else {
            findViewById(R.id.include_house_detail_layout).setVisibility(View.GONE);
        }
        //获取自定义数据
        initSelfInfoDetail(population);
    }
}
