/*
 * Edit screen for household-register records, typed on MHouseholdRegister. Clicks open base info,
 * the register details page or the house page. bindingViewData binds register fields only when a
 * record exists but always binds house fields. Keys use the "householdStaff." and "houseInfo."
 * prefixes, the household section is hidden, and the people type is Household_Register.
 */
package com.aldelin.ecommunity.plugin.population.population.other.delivering_the_employees;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.util.Map;

public class DeliveringTheEmployeesRegisterEdit extends
        BasicPopulationEdit<MHouseholdRegister> implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("户籍人口");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mytv_per_info) {
            startBaseInfoActivity();
        } else if (id == R.id.mytv_register_info) {
            startPageEditActivity(DeliveringTheEmployeesRegisterInfo.class);
            // After the register page is started, the basic fragment's current data is stored in
            // the static MyDataCach field.
            MyDataCach.sHouseholdMCountrymen = peopleBasicFragment
                    .getPopulationData();
        } else if (id == R.id.mytv_house_info) {
            startPageEditActivity(ReallyPopulationHouseInfo.class);
        }
    }

    @Override
    protected int getActionID() {
        // 1 = add, 2 = update
        return mAction == 1 ? R.string.population_action_hr_add
                : (mAction == 2 ? R.string.population_action_hr_update
                        : -1);
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_really_basic;
    }

    @Override
    public void bindingViewData(MHouseholdRegister population, MHouseholdRegister busspopulation, SparseArray<Object> viewDataBinder) {
        // With no record, for example when adding, the register fields are left unbound.
        if (population != null) {
            DeliveringTheEmployeesRegisterInfo.bindData(population, viewDataBinder);
        }
        // Creates an empty house so the house page always has an object to bind. It is kept in
        // mHouse for later calls.
        if (mHouse == null) {
            mHouse = new RentalHouse();
        }
        ReallyPopulationHouseInfo.bindData(mHouse, viewDataBinder);
    }

    @Override
    protected PeopleType getPeopleType() {
        return PeopleType.Household_Register;
    }

    @Override
    public String getPrefix() {
        return "householdStaff.";
    }

    @Override
    protected void addSpecialParams(Map<String, String> params) {
        super.addSpecialParams(params);
    }

    @Override
    protected boolean getShowHousehold() {
        // Hides the household section, unlike the aid-recipient edit screen, which returns true.
        return false;
    }

    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

}
