/*
 * Registers the mental-patient entry as an InformationTypeModule. The constructor sets its title
 * string, the MentalPeopleEdit class opened for add or edit, and the MetalPopulationDetail class
 * opened for viewing. The overrides hand back string resource ids for the module key,
 * service-record tag, view, delete and list actions, plus the search parameter prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.important.mental_patient;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.MetalPopulationDetail;

public class EnterModule extends InformationTypeModule {
    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_mental_disease_title);
        setTargetClass(MentalPeopleEdit.class);
        setDetailClass(MetalPopulationDetail.class);
    }



    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_mental_disease_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_mental_disease_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_mp_view;
    }

    @Override
    public Integer getDeleteRes() {
        return R.string.population_action_mp_delete;
    }


    @Override
    public String getSearchPrefix() {
        return "searchMentalPatientVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_mental_patient;
    }

    @Override
    public String getGenderSearchKey() {
        // Produces searchMentalPatientVo.genderId, a flat key unlike the youth module's nested
        // gender.id.
        return getSearchPrefix()+".genderId";
    }
}
