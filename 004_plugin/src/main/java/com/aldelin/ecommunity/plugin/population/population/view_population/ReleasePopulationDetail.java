/*
 * Shows a PositiveInfo record on a read-only screen. The controller's data sources copy the view
 * binders held by the InformationDataCache singleton. bindingViewData fills the release section
 * from busspopulation through DetailViewBinder and picks one of two radio buttons from the
 * record's type id. It then hides the repeat-crime date when the record is not a crime and locks
 * both buttons.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.PositiveInfo;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class ReleasePopulationDetail extends BasicPopulationEdit<PositiveInfo> {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public void initViewBehavioralController() {
        // Each source copies the cache's binder into a new SparseArray; the object source also
        // passes the cache's request map and the copy to putRequestParams, which needs mFactory to
        // be assigned already.
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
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
        // Only applyConfig is called here, keyed by "ReleasePeopleEntity"; no setJustLook option
        // is set on this controller.
        mFactory.applyConfig(this, "ReleasePeopleEntity");
    }
    
    @Override
    public int getTitleResourceID() {
        return R.string.population_positive_title_zj;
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
    protected String getPrefix_House() {
        return "houseInfo.";
    }
    
    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_release_population_detail;
    }
    
    @Override
    protected void bindAllViewData() {
        super.bindAllViewData();
    }
    
    @Override
    public void bindingViewData(PositiveInfo population,
            PositiveInfo busspopulation, SparseArray<Object> viewDataBinder) {
        
        initViewDataMap(DetailViewBinder.initReleasePopulation(busspopulation), R.id.include_release_part);
        RadioButton radiohouse_xs = (RadioButton) findViewById(R.id.radiohouse_xs);
        RadioButton radio_jj = (RadioButton) findViewById(R.id.radio_jj);
        
        // A missing type or missing id falls back to radio_jj, and only id 663 checks
        // radiohouse_xs: 663 gives radiohouse_xs, while 664 or null gives radio_jj.
        if (busspopulation.getPositiveInfoType() != null
                && busspopulation.getPositiveInfoType().getId() != null) {
            if (busspopulation.getPositiveInfoType().getId().longValue() == 663) {
                radiohouse_xs.setChecked(true);
            } else {
                radio_jj.setChecked(true);
            }
        } else {
            radio_jj.setChecked(true);
        }
        
        ButtonItemBox rp_repeatCrimeDate = (ButtonItemBox) findViewById(R.id.rp_repeatCrimeDate);
        // When getIsCrime is false, the repeat-crime date box is removed from the layout; when
        // true, it keeps the visibility the layout gives it.
        if(!busspopulation.getIsCrime()){
        	rp_repeatCrimeDate.setVisibility(View.GONE);
        }
        
        // Disabling both buttons after the check keeps the chosen type from being changed on this
        // screen.
        radio_jj.setEnabled(false);
        radio_jj.setClickable(false);
        radiohouse_xs.setEnabled(false);
        radiohouse_xs.setClickable(false);
        // The personal details come from population, not from busspopulation, which fed the
        // sections above.
        initSelfInfoDetail(population);
    }
}
