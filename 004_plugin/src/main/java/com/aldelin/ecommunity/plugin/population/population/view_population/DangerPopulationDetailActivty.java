/*
 * Detail screen for a DangerousGoodsPractitioner built on BasicPopulationEdit, with household info
 * shown. The controller is fed copies of the view data and property dictionary held in
 * InformationDataCache and is configured with "DangerWorkerEntity"; the legal-person phone field
 * then gets a phone keypad. bindingViewData passes the business record to
 * DangerPopulationInfo.bindData and fills the danger section. It then marks the actual population
 * type radio buttons, locks them, and fills the person's own details.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RadioButton;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.DangerousGoodsPractitioner;
import com.aldelin.ecommunity.plugin.population.population.important.danger_worker.DangerPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class DangerPopulationDetailActivty extends BasicPopulationEdit<DangerousGoodsPractitioner> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.population_dangerous_goods_employees_title);

    }


    @Override
    public void initViewBehavioralController() {

            mFactory = new MyViewBehavioralController(
                    getPrefix()) {

                @Override
                protected SparseArray<Object> getConvenientDataSource() {
                    // Built fresh on each call, so request parameters added by putRequestParams go
                    // into this copy rather than into the cache's binder.
                    SparseArray<Object> dataSrc = new SparseArray<Object>();
                    SparseArray<Object> viewData = InformationDataCache
                            .getInstance().getViewDataBinder();
                    for(int i=0;i<viewData.size();i++){
                        dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                    }
                    mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
                    return dataSrc;
                }

                @Override
                protected SparseArray<String> getPropertyDomainSource() {
                    SparseArray<String> dataSrc = new SparseArray<String>();
                    SparseArray<String> viewData_P = InformationDataCache
                            .getInstance().getViewDataBinder_PropertyDict();
                    for(int i=0;i< viewData_P.size();i++){
                        dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                    }
                    return dataSrc;
                }


            };

            // applyConfig runs only after mFactory is assigned, since the callbacks above read
            // mFactory.
            mFactory.applyConfig(this,"DangerWorkerEntity");

        // The cast needs the legalPersonTelephone view to be an EditItemBox in the inflated
        // layout; a missing view gives a NullPointerException here and another view type a
        // ClassCastException.
        EditItemBox editItemBox = (EditItemBox) findViewById(R.id.legalPersonTelephone);
        editItemBox.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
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
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_dangerpopulation_detail;
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }

    @Override
    public void bindingViewData(DangerousGoodsPractitioner
                                        population, DangerousGoodsPractitioner businessPopulation, SparseArray<Object> viewDataBinder) {
        // The business record, not the person record, is passed to bindData together with the
        // viewDataBinder given to this method.
        DangerPopulationInfo.bindData(businessPopulation,viewDataBinder);
        initViewDataMap(
                DetailViewBinder.initDangerInfo(businessPopulation),
                R.id.include_danger_detail_layout);
        RadioButton radiohouseholdstaff = (RadioButton)findViewById(R.id.radiohouseholdstaff);
        RadioButton radiofloating = (RadioButton)findViewById(R.id.radiofloating);

        // Only the exact, case-sensitive values "householdStaff" and "floatingPopulation" check a
        // button; an empty, null or other value, such as "HouseholdStaff", leaves both as they
        // were.
        if (!TextUtils.isEmpty(population.getActualPopulationType())){
            if (population.getActualPopulationType().equals("householdStaff")){
                radiohouseholdstaff.setChecked(true);
            }else if (population.getActualPopulationType().equals("floatingPopulation")){
                radiofloating.setChecked(true);
            }
        }
        // Both buttons are made unclickable and disabled whatever the type, so the selection is
        // for display only.
        radiohouseholdstaff.setClickable(false);
        radiofloating.setClickable(false);
        radiofloating.setEnabled(false);
        radiohouseholdstaff.setEnabled(false);
        // Own details are filled last, after the danger section and the radio buttons.
        initSelfInfoDetail(population);
    }
}
