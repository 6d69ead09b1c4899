/*
 * Registers the drug-user category as an InformationTypeModule. The constructor sets its title,
 * its edit screen and its detail screen. The overrides supply the string resources for the module
 * key, service-record tag, view, delete and list actions, plus the search prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.important.drug_users;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.DrugPeopleDetail;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context applicationContext) {
        super(applicationContext);
        setModuleNameRes(R.string.population_drug_users_title);
        setTargetClass(DrugPeopleEdit.class);
        setDetailClass(DrugPeopleDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_drug_users_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_drug_users_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_du_view;
    }

    @Override
    public Integer getDeleteRes() {
        return R.string.population_action_du_delete;
    }

    @Override
    public String getSearchPrefix() {
        return "searchDruggyVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_drug_users;
    }

    @Override
    public String getGenderSearchKey() {
        // Built from getSearchPrefix, so changing the prefix also changes this key, giving
        // "searchDruggyVo.gender.id".
        return getSearchPrefix() + ".gender.id";
    }
}
