/*
 * Edit screen for a childbearing-age woman's household-registration record, built on the shared
 * population editor and typed to MHouseholdRegister. Clicking one of three entries opens the
 * basic-info, register-info or house-info sub-page. bindingViewData fills the register-info and
 * house-info fields through their static bindData methods. The prefixes "householdStaff." and
 * "houseInfo." name the request keys, which matches the "householdStaff.addressInfoId" key written
 * by the register-info binder.
 */
package com.aldelin.ecommunity.plugin.population.population.other.women_of_childbearing_age;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.util.Map;

public class WomenOfChildbearingAgeRegisterEdit extends
		BasicPopulationEdit<MHouseholdRegister> implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("户籍人口");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.mytv_per_info) {
			startBaseInfoActivity();
		} else if (id == R.id.mytv_register_info) {
			startPageEditActivity(WomenOfChildbearingAgeRegisterInfo.class);
			// Puts the person's basic data into the shared cache. The register-info page reads it
			// when the relationship is household head and the account lookup returns no head.
			MyDataCach.sHouseholdMCountrymen = peopleBasicFragment
					.getPopulationData();
		} else if (id == R.id.mytv_house_info) {
			startPageEditActivity(ReallyPopulationHouseInfo.class);
		}
	}

	@Override
	protected int getActionID() {
		// 1: add, 2: update
		return (mAction == 1) ? R.string.population_action_hr_add
				: ((mAction == 2) ? R.string.population_action_hr_update
						: -1);
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_really_basic;
	}

	@Override
	public void bindingViewData(MHouseholdRegister mChildbearingAge,
			MHouseholdRegister busspopulation,
			SparseArray<Object> viewDataBinder) {
		// A null record leaves the register-info fields unbound, but the house fields are still
		// bound below.
		if (mChildbearingAge != null) {
			WomenOfChildbearingAgeRegisterInfo.bindData(mChildbearingAge,
					viewDataBinder);
		}
		// The house is created empty when it is missing, so the house binder never receives null.
		if (mHouse == null) {
			mHouse = new RentalHouse();
		}
		ReallyPopulationHouseInfo.bindData(mHouse, viewDataBinder);
	}

	@Override
	protected PeopleType getPeopleType() {
		return PeopleType.Household_Register;
	}

	@Override
	public String getPrefix() {
		return "householdStaff.";
	}

	@Override
	protected void addSpecialParams(Map<String, String> des) {
		// Adds nothing beyond the base parameters.
		super.addSpecialParams(des);
	}

	@Override
	protected boolean getShowHousehold() {
		return false;
	}

	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

}
