/*
 * Registers the pyramid-scheme population information type with the InformationTypeModule base.
 * The constructor sets the title, the edit screen (PyramidSchemesPopulationEdit) and the detail
 * screen. The overrides supply the string resource ids for the module key, the service-record tag
 * key and the detail and list actions, plus the "searchPyramidSchemesVo" search prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_pyramidschemes;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.ImportPyramidSchemesPopulationDetail;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_pyramid_schemes_title);
        setTargetClass(PyramidSchemesPopulationEdit.class);
        setDetailClass(ImportPyramidSchemesPopulationDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_pyramid_schemes_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_pyramid_schemes_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_view_pyramid_schemes;
    }

    /**
     * Returns 0 rather than a string resource id, unlike the other resource getters in this class.
     */
    @Override
    public Integer getDeleteRes() {
        return 0;
    }

    @Override
    public String getSearchPrefix() {
        return "searchPyramidSchemesVo";
    }

    @Override
    public Integer getListActionRes() {
        return R.string.population_action_search_pyramid_schemes;
    }

}
