/*
 * Describes the floating-population information module to the shared module framework: its name,
 * key, service-record tag, detail and list actions, and the edit and detail screens it opens. It
 * has no delete action and adds no extra request parameters.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.floating;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.FloatPopulationDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 流动人口模块
 */
public class EnterModule extends InformationTypeModule {

	public EnterModule(Context context) {
		super(context);
		setModuleNameRes(R.string.population_floating_title);
		setTargetClass(FloatingPopulationEdit.class);
		setDetailClass(FloatPopulationDetail.class);
	}

	@Override
	public Integer getModuleKeyRes() {
		return R.string.population_information_module_floating_key_module;
	}

	@Override
	public Integer getSerciceRecordTagKeyRes() {
		return R.string.population_floating_key_sr;
	}

	@Override
	public Integer getDetailActionRes() {
		return R.string.population_action_get_detail_fp;
	}

	@Override
	public Integer getDeleteRes() {
		// A null delete resource is returned here, unlike the other action resources.
		return null;
	}

	@Override
	public String getSearchPrefix() {
		return "searchFloatingPopulationVo";
	}

	@Override
	public Integer getListActionRes() {
		return R.string.population_action_list_float_population;
	}

	@Override
	public Map<String, String> getPreParams() {
		// A new empty map is returned on each call, so callers get no preset parameters from this
		// module.
		Map<String, String> rt = new HashMap<String, String>();
		return rt;
	}

	@Override
	public String getGenderSearchKey() {
		// Built from the search prefix, this gives "searchFloatingPopulationVo.gender".
		return getSearchPrefix() + ".gender";
	}

}
