/*
 * Describes the overseas-personnel information module to its base class. The constructor registers
 * the title, the edit screen (OverseasEdit) and the detail screen. The overrides supply resource
 * keys, request-parameter prefixes and preset parameters. The gender search key is built from the
 * search prefix, so changing that prefix changes both.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.overseas;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.OverseaPopulationDetail;

import java.util.HashMap;
import java.util.Map;

public class EnterModule extends InformationTypeModule {
    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_oversea_title);
        setTargetClass(OverseasEdit.class);
        setDetailClass(OverseaPopulationDetail.class);
    }
    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_oversea_key_module;
    }
    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_oversea_key_sr;
    }
    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_op_detail;
    }
    /**
     * No delete action resource is supplied; null is returned here instead of a string id.
     */
    @Override
    public Integer getDeleteRes() {
        return null;
    }
    public static String getModuleTypeKey() {
        return "OVERSEAPERSONNEL";
    }
    @Override
    public String getSearchPrefix() {
        String searchPrefix = "searchOverseaPersonnelVo";
        return searchPrefix;
    }
    @Override
    public Integer getListActionRes() {
        return R.string.population_action_list_overseas_population;
    }
    @Override
    public String getOrgPrefix() {
        return "orgId";
    }
    /**
     * A new empty map is built on every call, so a caller that adds entries does not affect later
     * calls.
     */
    @Override
    public Map<String, String> getPreParams() {
        return new HashMap<>();
    }
    /**
     * With the prefix above, this yields "searchOverseaPersonnelVo.gender".
     */
    @Override
    public String getGenderSearchKey() {
        return getSearchPrefix() + ".gender";
    }
}
