/*
 * Describes the released-people information type to the shared module framework. The constructor
 * sets its title and wires ReleasePeopleEdit as the edit screen and ReleasePopulationDetail as the
 * detail screen. The overrides supply the resource keys, action names and search prefix that the
 * framework reads.
 */
package com.aldelin.ecommunity.plugin.population.population.important.release_people;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.ReleasePopulationDetail;

public class EnterModule extends InformationTypeModule {

	public EnterModule(Context context) {
		super(context);
		setModuleNameRes(R.string.population_positive_title_zj);
		setTargetClass(ReleasePeopleEdit.class);
		setDetailClass(ReleasePopulationDetail.class);
	}

	@Override
	public Integer getModuleKeyRes() {
		return R.string.population_positive_key_module;
	}

	@Override
	public Integer getSerciceRecordTagKeyRes() {
		return R.string.population_positive_key_sr;
	}

	@Override
	public Integer getDetailActionRes() {
		return R.string.population_action_pi_view;
	}

	@Override
	public Integer getDeleteRes() {
		return R.string.population_action_pi_delete;
	}

	@Override
	public String getSearchPrefix() {
		return "searchPositiveInfoVo";
	}

	@Override
	public Integer getListActionRes() {
		return R.string.population_action_list_release_population;
	}

	/**
	 * Built from getSearchPrefix, giving "searchPositiveInfoVo.gender.id", so changing the prefix
	 * also changes this key.
	 */
	@Override
	public String getGenderSearchKey() {
		return getSearchPrefix() + ".gender.id";
	}

}
