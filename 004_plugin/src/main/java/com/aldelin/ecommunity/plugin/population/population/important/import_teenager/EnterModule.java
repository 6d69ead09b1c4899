/*
 * Registers the key-youth entry as an InformationTypeModule. The constructor sets its title
 * string, the TeenagerPeopleEdit class opened for add or edit, and the
 * ImportTeenagerPopulationDetail class opened for viewing. The overrides hand back string resource
 * ids for the module key, service-record tag, view, delete and list actions, plus the search
 * parameter prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_teenager;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.ImportTeenagerPopulationDetail;

public class EnterModule extends InformationTypeModule {
    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_key_youth_title);
        setTargetClass(TeenagerPeopleEdit.class);
        setDetailClass(ImportTeenagerPopulationDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_key_youth_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_key_youth_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_iy_view;
    }

    @Override
    public Integer getDeleteRes() {
        return R.string.population_action_iy_delete;
    }

    @Override
    public String getSearchPrefix() {
        return "searchIdleYouthVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_import_teenager;
    }

    @Override
    public String getGenderSearchKey() {
        // Builds the nested key searchIdleYouthVo.gender.id, unlike the mental-patient module's
        // flat genderId form.
        return getSearchPrefix() + ".gender.id";
    }
}
