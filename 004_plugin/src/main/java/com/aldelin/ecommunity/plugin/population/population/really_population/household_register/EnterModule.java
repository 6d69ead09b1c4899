/*
 * Registers household-registered population as an information type. The constructor sets the
 * display name and the edit and detail screens, HouseholdRegisterEdit and HouseholdDetail. The
 * overrides supply the resource ids and request keys that the base module uses for listing, detail
 * lookup and search.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.household_register;

import android.content.Context;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.view_population.HouseholdDetail;

import java.util.HashMap;
import java.util.Map;

public class EnterModule extends InformationTypeModule {

    public EnterModule(Context context) {
        super(context);
        setModuleNameRes(R.string.population_household_title);
        setTargetClass(HouseholdRegisterEdit.class);
        setDetailClass(HouseholdDetail.class);
    }

    @Override
    public Integer getModuleKeyRes() {
        return R.string.population_household_key_module;
    }

    @Override
    public Integer getSerciceRecordTagKeyRes() {
        return R.string.population_household_key_sr;
    }

    @Override
    public Integer getDetailActionRes() {
        return R.string.population_action_get_detail_hr;
    }

    @Override
    public Integer getDeleteRes() {
        // Returns null rather than a resource id, so callers receive no delete action resource for
        // this type.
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

    @Override public String getOrgPrefix() {
        return "orgId";
    }
    @Override
    public Map<String, String> getPreParams() {
        // Returns a new empty map on each call, so list requests get no preset parameters from
        // this module.
        return new HashMap<String, String>();
    }

    @Override public String getGenderSearchKey() {
        // Combines the search prefix with the field name to give "householdStaffVo.gender".
        return getSearchPrefix() + ".gender";
    }
}
