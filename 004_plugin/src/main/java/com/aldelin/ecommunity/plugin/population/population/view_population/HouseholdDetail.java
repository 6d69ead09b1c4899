/*
 * Shows the read-only detail page of a household-register record. The controller setup matches the
 * other detail pages: it copies the cached view-data and property arrays from InformationDataCache
 * and applies the config under the householdStaff prefix. bindingViewData reads most fields from
 * the mPopulation field, turning coded values into names through dictionary lookups, then binds
 * the custom fields, out-gone rows and census section from the population argument, and finally
 * the house section from mHouse. None of the person block runs when mPopulation is null; the house
 * section is handled either way.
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
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

/**
 * 户籍人口界面
 */
public class HouseholdDetail extends BasicPopulationEdit<MHouseholdRegister> implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("户籍人口");
    }

    @Override
    public void initViewBehavioralController() {
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {

                // Each cached entry is copied into a fresh array, so request parameters added by
                // putRequestParams land in the copy and not in the shared cache array.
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
        mFactory.applyConfig(this, getPrefix());
        // Here the all-view mode is set before the has-data mode, the reverse of the drug and
        // floating pages.
        mFactory.setJustLookWithAllView();
        mFactory.setJustLookWhichHasData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void bindAllViewData() {
        super.bindAllViewData();
    }

    @Override
    protected PeopleType getPeopleType() {
        // Household-register people type, reported as actual population with no household part
        // shown.
        return PeopleType.Household_Register;
    }

    @Override
    public String getPrefix() {
        return "householdStaff.";
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_household_detail;
    }

    @Override
    protected boolean getShowHousehold() {
        return false;
    }

    @Override
    protected boolean isActualPopulation() {
        return true;
    }

    @Override
    public void bindingViewData(MHouseholdRegister population,
            MHouseholdRegister businessPopulation, SparseArray<Object> viewDataBinder) {
        // When mPopulation is null none of the person views are set here.
        if (mPopulation != null) {
            // Marital state is the one lookup guarded for null: a missing code clears the view
            // instead of calling getPropertyName.
            if (mPopulation.getMaritalState() != null) {
                String marital = InformationDataCache.ViewBinder.getPropertyName("婚姻状况",
                                                                                 mPopulation
                                                                                         .getMaritalState());
                initViewData(R.id.pe_maritalState, marital);
            } else {

                initViewData(R.id.pe_maritalState, null);
            }
            // Each coded field goes through getPropertyName with its dictionary name, e.g. "民族"
            // for nation, and the resolved name is shown; these lookups run without a null check
            // on the code.
            String schooling = InformationDataCache.ViewBinder.getPropertyName("文化程度",
                                                                               mPopulation
                                                                                       .getSchooling());
            initViewData(R.id.pe_schooling, schooling);
            String politicalBackground = InformationDataCache.ViewBinder.getPropertyName("政治面貌",
                                                                                         mPopulation
                                                                                                 .getPoliticalBackground());
            initViewData(R.id.pe_political, politicalBackground);

            String pe_nation = InformationDataCache.ViewBinder.getPropertyName("民族",
                                                                               mPopulation
                                                                                       .getNation());
            initViewData(R.id.pe_nation, pe_nation);
            // Plain text fields are shown as stored.
            initViewData(R.id.pe_houseAddress, mPopulation.getDetailNativeAddress());
            initViewData(R.id.pe_usedName, mPopulation.getUsedName());
            initViewData(R.id.pe_nativePlaceAddress, mPopulation.getNativePlaceAddress());
            initViewData(R.id.pe_otherAddress, mPopulation.getOtherAddress());
            initViewData(R.id.pe_mobileNumber, mPopulation.getMobileNumber());
            initViewData(R.id.pe_homePhone, mPopulation.getTelephone());
            initViewData(R.id.pe_email, mPopulation.getEmail());
            // isHaveAddr is a switch, so it is set through initSwitchbox rather than initViewData.
            initSwitchbox(R.id.isHaveAddr, mPopulation.getIsHaveHouse());
            String career = InformationDataCache.ViewBinder.getPropertyName("职业",
                                                                            mPopulation
                                                                                    .getCareer());
            initViewData(R.id.pe_occupation, career);
            initViewData(R.id.pe_email, mPopulation.getEmail());
            initViewData(R.id.pe_workUnit, mPopulation.getWorkUnit());
            initViewData(R.id.pe_policeStation, mPopulation.getNativePoliceStation());
            // Stature becomes text by string concatenation, e.g. 172 becomes "172"; a null value
            // clears the view instead of showing the text "null".
            if (mPopulation.getStature() != null) {
                initViewData(R.id.pe_stature, mPopulation.getStature() + "");
            } else {
                initViewData(R.id.pe_stature, null);
            }

            String bloodtype = InformationDataCache.ViewBinder.getPropertyName("血型",
                                                                               mPopulation
                                                                                       .getBloodType());
            initViewData(R.id.pe_bloodType, bloodtype);

            String faithStr = InformationDataCache.ViewBinder.getPropertyName("宗教信仰",
                                                                              mPopulation
                                                                                      .getFaith());
            initViewData(R.id.pe_faith, faithStr);
            initViewData(R.id.pe_remark, mPopulation.getRemark());
            //获取自定义数据
            initSelfInfoDetail(population);
            // The out-gone rows follow the flag of the population argument, while the fields above
            // come from mPopulation.
            initOutGoneVisiable(population.getOutGone());
            // The census section map is built from the population argument.
            initViewDataMap(DetailViewBinder.reallyPopulationRegist(population),
                            R.id.include_census_detail_layout);

        }
        // The house section is bound from mHouse, or hidden with GONE when no house is loaded;
        // this runs even when mPopulation is null.
        if (mHouse != null) {
            initViewDataMap(DetailViewBinder.initHouseInfo(mHouse), R.id.include_house_detail_layout);
        } else {
            findViewById(R.id.include_house_detail_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the four out-gone rows together, reason, date, destination and detail
     * address, all driven by the same flag.
     */
    private void initOutGoneVisiable(boolean outGone) {
        initViewVisible(R.id.hs_out_reason, outGone);
        initViewVisible(R.id.hs_out_date, outGone);
        initViewVisible(R.id.hs_out_destination, outGone);
        initViewVisible(R.id.hs_out_detail_address, outGone);
    }

}
