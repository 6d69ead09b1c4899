/*
 * Registers the key-petitioner category as an InformationTypeModule. The constructor sets the
 * title, PetitionPeopleEdit as the edit screen and PetitionPeopleDetail as the detail screen, and
 * the overrides return the string resources and search prefix that the base module reads.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_petitioner;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.PetitionPeopleDetail;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context applicationContext) {
        super(applicationContext);
        setModuleNameRes(R.string.population_key_petitioners_title);
        setTargetClass(PetitionPeopleEdit.class);
        setDetailClass(PetitionPeopleDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_key_petitioners_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_key_petitioners_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_sv_view;
    }

    @Override
    public Integer getDeleteRes() {
        return R.string.population_action_sv_delete;
    }

    @Override
    public String getSearchPrefix() {
        // Prefix for this category's search fields; getGenderSearchKey appends to it.
        return "searchSuperiorVisitVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_import_petitioner;
    }

    @Override
    public String getGenderSearchKey() {
        // Gives "searchSuperiorVisitVo.gender.id".
        return getSearchPrefix() + ".gender.id";
    }
}
