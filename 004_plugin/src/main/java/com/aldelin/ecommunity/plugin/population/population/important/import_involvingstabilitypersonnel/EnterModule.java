/*
 * Registers the involving-stability-personnel category as an InformationTypeModule, with
 * InvolvingStabilityPersonnelPopulationEdit for editing and its detail class for viewing, and
 * supplies the resource ids and search prefix that the base module reads.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_involvingstabilitypersonnel;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.ImportInvolvingStabilityPersonnelPopulationDetail;

public class EnterModule extends InformationTypeModule {

  public EnterModule(Context applicationContext) {
    super(applicationContext);
    setModuleNameRes(R.string.population_involving_stability_personnel_title);
    setTargetClass(InvolvingStabilityPersonnelPopulationEdit.class);
    setDetailClass(ImportInvolvingStabilityPersonnelPopulationDetail.class);
  }

  @Override
  public Integer getModuleKeyRes() {
    return R.string.population_involving_stability_personnel_key_module;
  }

  @Override
  public Integer getSerciceRecordTagKeyRes() {
    return R.string.population_involving_stability_personnel_sr;
  }

  @Override
  public Integer getDetailActionRes() {
    return R.string.population_action_viewInvolving_stability_personnel;
  }

  @Override
  public Integer getDeleteRes() {
    // Returns 0 rather than a string resource id for the delete action; this module also gives no
    // getGenderSearchKey override, unlike the other two shown here.
    return 0;
  }

  @Override
  public String getSearchPrefix() {
    return "searchInvolvingStabilityPersonnelVo";
  }

  @Override
  public Integer getListActionRes() {
    return R.string.population_action_search_involving_stability_personnel;
  }
}
