/*
 * Registers the childbearing-age women module with the population component, naming its edit page,
 * its detail page and the title resource. The overrides give the string resources used as keys for
 * the module, its service records and its list and detail actions, plus the "householdStaffVo"
 * search prefix.
 */
package com.aldelin.ecommunity.plugin.population.population.other.women_of_childbearing_age;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.WomenOfChildbearingAgeDetail;

public class EnterModule extends InformationTypeModule {

	public EnterModule(Context caller) {
		super(caller);
		setModuleNameRes(R.string.population_childbearing_age_title);
		setTargetClass(WomenOfChildbearingAgeRegisterEdit.class);
		setDetailClass(WomenOfChildbearingAgeDetail.class);
	}

	@Override
	public Integer getModuleKeyRes() {
		return R.string.population_women_childbearing_age_key_module;
	}

	@Override
	public Integer getSerciceRecordTagKeyRes() {
		return R.string.population_women_childbearing_age_key_sr;
	}

	@Override
	public Integer getDetailActionRes() {
		return R.string.population_action_get_detail_hr;
	}

	@Override
	public Integer getDeleteRes() {
		// Gives no resource id here, unlike every other getter in this module.
		return null;
	}

	@Override
	public String getSearchPrefix() {
		return "householdStaffVo";
	}

	@Override
	public Integer getListActionRes() {
		return R.string.population_action_list_household_population;
	}

}
