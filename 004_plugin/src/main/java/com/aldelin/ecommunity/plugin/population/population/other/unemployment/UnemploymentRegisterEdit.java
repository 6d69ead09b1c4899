/*
 * Editor screen for an unemployment entry, built on the household-register model through
 * BasicPopulationEdit. Clicks route to three sub-pages: basic info, register info and house info.
 * bindingViewData fills the shared SparseArray through the static bindData of
 * UnemploymentRegisterInfo and ReallyPopulationHouseInfo, so those pages open prefilled. Request
 * keys use "householdStaff." for the person and "houseInfo." for the house.
 */
package com.aldelin.ecommunity.plugin.population.population.other.unemployment;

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

public class UnemploymentRegisterEdit
    extends BasicPopulationEdit<MHouseholdRegister>
    implements View.OnClickListener {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("户籍人口");
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.mytv_per_info) {
      startBaseInfoActivity();
    } else if (id == R.id.mytv_register_info) {
      startPageEditActivity(UnemploymentRegisterInfo.class);
      // Caches the current basic-person data in the static MyDataCach field.
      // UnemploymentRegisterInfo reads it in onResponseAccept when the lookup returns no household
      // name.
      MyDataCach.sHouseholdMCountrymen = peopleBasicFragment.getPopulationData();
    } else if (id == R.id.mytv_house_info) {
      startPageEditActivity(ReallyPopulationHouseInfo.class);
    }
  }

  /**
   * Maps mAction 1 to add and 2 to update; any other mode yields -1.
   */
  @Override protected int getActionID() {
    return mAction == 1 ? R.string.population_action_hr_add
        : mAction == 2 ? R.string.population_action_hr_update : -1;
  }

  @Override public Integer getExpansionfoViewLayoutResId() {
    return R.layout.population_include_really_basic;
  }

  @Override
  public void bindingViewData(MHouseholdRegister population, MHouseholdRegister busspopulation,
      SparseArray<Object> viewDataBinder) {
    // population may be null, and then the register fields stay unbound.
    if (population != null) {
      UnemploymentRegisterInfo.bindData(population, viewDataBinder);
    }
    // An empty RentalHouse is created lazily so the house binder always gets a non-null object,
    // even when no house is loaded.
    if (mHouse == null) {
      mHouse = new RentalHouse();
    }
    ReallyPopulationHouseInfo.bindData(mHouse, viewDataBinder);
  }

  @Override protected PeopleType getPeopleType() {
    return PeopleType.Household_Register;
  }

  @Override public String getPrefix() {
    return "householdStaff.";
  }

  /**
   * Adds no parameters of its own and defers entirely to the base class.
   */
  @Override protected void addSpecialParams(Map<String, String> requestValues) {

    super.addSpecialParams(requestValues);
  }

  @Override protected boolean getShowHousehold() {
    return false;
  }

  @Override protected String getPrefix_House() {
    return "houseInfo.";
  }
}
