/*
 * Registers the community-correction module. It sets the display name, CorrectionPeopleEdit as the
 * target class and CorrectionPeopleDetail as the detail class, and returns the string resources
 * used for the module key, service-record tag, view, delete and list actions. Search parameters
 * are grouped under the "searchRectificativePersonVo" prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.important.community_correction;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.CorrectionPeopleDetail;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_correction_object_title);
        setTargetClass(CorrectionPeopleEdit.class);
        setDetailClass(CorrectionPeopleDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_corrections_object_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_corrections_object_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_ccp_view;
    }

    @Override
    public Integer getDeleteRes() {
        return R.string.population_action_ccp_delete;
    }

    @Override
    public String getSearchPrefix() {
        return "searchRectificativePersonVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_correction_population;
    }

    @Override
    public String getGenderSearchKey() {

        // Built from the search prefix, so the key is "searchRectificativePersonVo.genderId".
        return getSearchPrefix() + ".genderId";
    }

}
