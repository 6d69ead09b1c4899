/*
 * Describes the dangerous-goods practitioner module to the population framework. The constructor
 * sets its display name, DangerPeopleEdit as the edit target and the detail activity. The
 * overrides supply the string resources for the module key, service-record tag and the view,
 * delete and list actions, plus the search prefix used to build query keys.
 */
package com.aldelin.ecommunity.plugin.population.population.important.danger_worker;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.DangerPopulationDetailActivty;

public class EnterModule extends InformationTypeModule {
	public EnterModule(Context context) {
		super(context);
		setModuleNameRes(R.string.population_dangerous_goods_employees_title);
		setTargetClass(DangerPeopleEdit.class);
		setDetailClass(DangerPopulationDetailActivty.class);
	}

	@Override
	public Integer getModuleKeyRes() {
		return R.string.population_dangerous_practitioners_key_module;
	}

	@Override
	public Integer getSerciceRecordTagKeyRes() {
		return R.string.population_dangerous_practitioners_key_sr;
	}

	@Override
	public Integer getDetailActionRes() {
		return R.string.population_action_dw_view;
	}

	@Override
	public Integer getDeleteRes() {
		return R.string.population_action_dw_delete;
	}

	@Override
	public String getSearchPrefix() {
		return "searchDangerousGoodsPractitionerVo";
	}

	@Override
	public Integer getListActionRes() {
		return R.string.population_action_list_danger_worker;
	}

	@Override
	public String getGenderSearchKey() {
		// Built from the search prefix, giving "searchDangerousGoodsPractitionerVo.gender.id".
		return getSearchPrefix() + ".gender.id";
	}
}
