/*
 * Edit screen for a household-registered person, built on BasicPopulationEdit. onClick opens the
 * basic, register and house sub-pages. Opening the register page also stores the person's basic
 * data in MyDataCach.sHouseholdMCountrymen, which ReallyPopulationRegisterInfo reads when it
 * checks the head of household. bindingViewData and filleHouse fill the register and house fields
 * into a view binder. addSpecialParams and getActualParams add the household-specific request
 * fields before submission.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.household_register;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.util.HashMap;
import java.util.Map;

public class HouseholdRegisterEdit extends BasicPopulationEdit<MHouseholdRegister>
    implements View.OnClickListener {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("户籍人口");
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.mytv_per_info) {
      startBaseInfoActivity();
    } else if (v.getId() == R.id.mytv_register_info) {
      startPageEditActivity(ReallyPopulationRegisterInfo.class);
      // The register page reads this cached person when the account-number check returns, to fill
      // in the head-of-household id and name if this person is the head.
      MyDataCach.sHouseholdMCountrymen = peopleBasicFragment.getPopulationData();
    } else if (v.getId() == R.id.mytv_house_info) {
      startPageEditActivity(ReallyPopulationHouseInfo.class);
    }
  }

  @Override protected int getActionID() {
    // An mAction of 1 selects the add action and 2 selects the update action. Any other value
    // gives -1.
    return mAction == 1 ? R.string.population_action_hr_add
        : mAction == 2 ? R.string.population_action_hr_update : -1;
  }

  @Override protected boolean isActualPopulation() {
    return true;
  }

  @Override public Integer getExpansionfoViewLayoutResId() {
    return R.layout.population_include_really_basic;
  }

  @Override public void bindingViewData(MHouseholdRegister population,
      MHouseholdRegister busspopulation, SparseArray<Object> viewDataBinder) {
    if (population != null) {
      ReallyPopulationRegisterInfo.bindData(population, viewDataBinder);
    }
    // Defaults to an empty RentalHouse so the house fields are always bound, even when no house
    // was loaded. The object is kept in mHouse for later use.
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

  @Override protected void addSpecialParams(Map<String, String> params) {
    super.addSpecialParams(params);
    // Sets the type both in the request and on the basic population model, so the two stay
    // consistent.
    params.put("population.actualPopulationType", "householdStaff");
    peopleBasicFragment.basicPopulation.setActualPopulationType("householdStaff");
  }

  @Override protected boolean getShowHousehold() {
    return false;
  }

  @Override protected String getPrefix_House() {
    return "houseInfo.";
  }

  @Override protected void visiableHouse(boolean has) {
    findViewById(R.id.mytv_house_info).setVisibility(has ? View.VISIBLE : View.GONE);
  }

  @Override protected void filleHouse() {
    // Rebinds the house fields only in update mode (mAction 2) and only when a house exists. The
    // binding goes into the shared InformationDataCache binder.
    if (mAction == 2) {
      if (mHouse != null) {
        ReallyPopulationHouseInfo.bindData(mHouse, InformationDataCache.getInstance().getViewDataBinder());
      }
    }
  }

  // 修改提交数据
  @Override protected void getActualParams(HashMap<String, String> params) {
    // Copies the house address into "householdStaff.currentAddress". If "houseInfo.address" is
    // absent, the value put is null.
    params.put(getPrefix() + "currentAddress", params.get("houseInfo.address"));
    params.put(getPrefix() + "isHaveHouse", "true");//实有人口录入 isHaveHouse是true
  }
}
