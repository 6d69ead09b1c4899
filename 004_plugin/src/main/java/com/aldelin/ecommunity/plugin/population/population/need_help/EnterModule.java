/*
 * Describes the aid-recipient information type. The constructor sets the display name,
 * NeedHelpEdit as the edit screen and the detail screen. The overrides return resource ids for the
 * module key, the service-record tag, and the detail, delete and list actions, which
 * InformationTypeModule callers read.
 */
package com.aldelin.ecommunity.plugin.population.population.need_help;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.NeedhelpPopulationDetail;

public class EnterModule extends InformationTypeModule {

	public EnterModule(Context context) {
		super(context);
		setModuleNameRes(R.string.population_aid_recipient_title_zj);
		setTargetClass(NeedHelpEdit.class);
		setDetailClass(NeedhelpPopulationDetail.class);
	}

	@Override
	public Integer getModuleKeyRes() {
		return R.string.population_aid_recipient_key_module;
	}

	@Override
	public Integer getSerciceRecordTagKeyRes() {
		return R.string.population_aid_recipient_key_sr;
	}

	@Override
	public Integer getDetailActionRes() {
		return R.string.population_action_ap_detail;
	}

	@Override
	public Integer getDeleteRes() {
		return R.string.population_action_nh_delete;
	}

	@Override
	public String getSearchPrefix() {
		// Root for search parameter names. getGenderSearchKey builds on it and yields
		// "searchAidNeedPopulationVo.gender.id".
		return "searchAidNeedPopulationVo";
	}

	@Override
	public Integer getListActionRes() {
		return R.string.population_action_list_need_help;
	}

	@Override
	public String getGenderSearchKey() {
		return getSearchPrefix() + ".gender.id";
	}

}
