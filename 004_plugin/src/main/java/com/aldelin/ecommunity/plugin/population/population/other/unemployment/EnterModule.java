/*
 * Registers the unemployment information type with the module framework. The constructor sets the
 * title, the editor screen (UnemploymentRegisterEdit) and the detail screen. The getters supply
 * the module, service-record, detail and list action resource keys. getDeleteRes returns null, and
 * searches use the "householdStaffVo" prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.other.unemployment;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.UnemploymentDetail;

public class EnterModule extends InformationTypeModule {
  public EnterModule(Context context) {
    super(context);
    setModuleNameRes(R.string.population_unemployment_title);
    setTargetClass(UnemploymentRegisterEdit.class);
    setDetailClass(UnemploymentDetail.class);
  }

  @Override public Integer getModuleKeyRes() {
    return R.string.population_unemployment_key_module;
  }

  @Override public Integer getSerciceRecordTagKeyRes() {
    return R.string.population_unemployment_key_sr;
  }

  @Override public Integer getDetailActionRes() {
    // The detail action reuses the household-register (hr) action resource, like the list action
    // below.
    return R.string.population_action_get_detail_hr;
  }

  @Override public Integer getDeleteRes() {
    return null;
  }

  @Override public String getSearchPrefix() {
    return "householdStaffVo";
  }

  @Override public Integer getListActionRes() {
    return R.string.population_action_list_household_population;
  }
}
