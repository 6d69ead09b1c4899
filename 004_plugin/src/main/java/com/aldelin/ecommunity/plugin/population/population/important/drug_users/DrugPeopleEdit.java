/*
 * Edit screen for a drug-user record on BasicPopulationEdit. It is set up like DangerPeopleEdit,
 * but uses the "DrugUsersEntity" config and DrugPopulationInfo as its detail page. It can also
 * reuse data held by a data center: a click on the business-reference view asks
 * peopleBasicFragment for the druggy business info. A response tagged 14 is parsed by
 * fillDruggyPopulation_businessInformation, which copies the detoxification case into mPopulation,
 * the button and the request parameters, and then rebinds the view data. cleanBusinessInformation
 * reverses those same steps, and getBaseInfoReference chooses the household or floating-population
 * lookup from the fragment's radio button.
 */
package com.aldelin.ecommunity.plugin.population.population.important.drug_users;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.Druggy;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugPeopleEdit extends BasicPopulationEdit<Druggy> implements
		View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.ap_ipd_info);
	}

	@Override
	public void initViewBehavioralController() {
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				// Same as DangerPeopleEdit: the binder is copied into a new array, and
				// putRequestParams is given that copy together with the cache's request map.
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				mFactory.putRequestParams(InformationDataCache.getInstance()
						.getRequestMap(), dataSrc);
				return dataSrc;
			}

			@Override
			protected SparseArray<String> getPropertyDomainSource() {
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache
						.getInstance().getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}
		};
		mFactory.applyConfig(this, "DrugUsersEntity");
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_drug_users_title;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mytv_per_info) {

			startBaseInfoActivity();
		} else if (id == R.id.ap_ipd_info) {
			startPageEditActivity(DrugPopulationInfo.class);
		} else if (id == R.id.mytv_house_info) {
			startPageEditActivity(ReallyPopulationHouseInfo.class);
		} else if (id == R.id.tv_reference_data_business) {
			Log.i("业务信息引用", "--业务信息引用--点击");
			// No reference request is made while there is no fragment.
			if (peopleBasicFragment != null) {
				peopleBasicFragment.getDruggyPopulation_businessInfo();// 业务信息
			}
		}
	}

	// 根据是否属于户籍人员获取相关的协同基础信息
	public void getBaseInfoReference() {
		// Both the fragment and its radio button must exist; otherwise nothing is requested.
		if (peopleBasicFragment != null
				&& peopleBasicFragment.radiohouseholdstaff != null) {
			if (peopleBasicFragment.radiohouseholdstaff.isChecked()) { // 户籍人员
				peopleBasicFragment
						.getDruggyReuseHouseHoldStaffReferenceInfo();// 获取户籍人员信息
			} else { // 流动人员
				peopleBasicFragment.getDruggyReuseFloatingReferenceInfo();// 获取流动人员信息
			}
		}
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_drug_basic;
	}

	@Override
	public void bindingViewData(Druggy population, Druggy busspopulation,
			SparseArray<Object> viewDataBinder) {
		// Only busspopulation is bound; the population argument is ignored.
		DrugPopulationInfo.bindData(busspopulation, viewDataBinder);
	}

	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

	@Override
	public String getPrefix() {
		return "population.";
	}

	@Override
	protected int getActionID() {
		// 1 = add, 2 = edit
		return mAction == 1 ? R.string.population_action_du_add
				: mAction == 2 ? R.string.population_action_du_edit
						: -1;
	}

	@Override
	protected boolean ifIdCardVadaeElder() {
		return false;
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}

	@Override
	public void onResponseAccept(String result, int tags) {
		super.onResponseAccept(result, tags);
		// 14: response to the business-information reference request
		if (tags == 14) {
			Log.i("--result--", "--" + result + "--");
			fillDruggyPopulation_businessInformation(result);
		}
	}

	private void fillDruggyPopulation_businessInformation(String result) {
		// The key under "data" that holds the druggy record as a JSON string.
		String actualPopulationType = "druggy";

		// If the result string is not OK, nothing at all is shown. If it is OK but not a success,
		// the server's error message is shown, but only when it is non-empty.
		if (isResultStringOk(result)) {
			if (isResultSuccess(result)) {

				try {
					JSONObject root = new JSONObject(result);
					if (root.has("data")) {
						JSONObject data = root.getJSONObject("data");
						if (data.has(actualPopulationType)) {
							// Gson is set to yyyy-MM-dd so the record's dates parse into Date
							// fields. A malformed payload raises JsonSyntaxException, which is
							// caught below and only printed.
							Druggy druggy = new GsonBuilder()
									.setDateFormat("yyyy-MM-dd").create()
									.fromJson(
											data.getString(actualPopulationType),
											Druggy.class);
							if (druggy != null) {
								// 戒毒情况
								if (druggy.getDetoxicateCase() != null) {
									mPopulation.setDetoxicateCase(druggy
											.getDetoxicateCase());
									((ButtonItemBox) findViewById(R.id.detoxicateCase))
											.setText(druggy
													.getDetoxicateCase()
													.getDisplayName());
									// The dictionary id, not its display name, is what is stored
									// as the request value for this field.
									mFactory.addRequestParameter(
											R.id.detoxicateCase, druggy
													.getDetoxicateCase().getId()
													.toString());

									// 重新设置显示数据
									bindingViewData(
											this.mPopulation,
											this.mBusinessPopulation,
											InformationDataCache.getInstance()
													.getViewDataBinder());
									DrugPopulationInfo
											.bindData(
													this.mPopulation,
													InformationDataCache
															.getInstance()
															.getViewDataBinder());

									PluginToastUtils
											.showShortToastSafe("成功引用数据中心数据");
								} else {
									PluginToastUtils
											.showShortToastSafe("数据中心无可复用数据");
								}
							} else {
								PluginToastUtils
										.showShortToastSafe("数据中心无可复用数据");
							}
						} else {
							PluginToastUtils.showShortToastSafe("数据中心无可复用数据");
						}
					} else {
						PluginToastUtils.showShortToastSafe("数据中心无可复用数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			} else {
				String message = getErrorMessage(result);
				if (!TextUtils.isEmpty(message)) {
					PluginToastUtils.showShortToastSafe(message);
				}
			}
		}
	}

	public void cleanBusinessInformation() {
		// Reverses the reference fill: the model field is nulled, the button text is cleared and
		// the request value is set to an empty string. It then rebinds in the same order as the
		// fill, so mPopulation's cleared case is bound last.
		this.mPopulation.setDetoxicateCase(null);
		((ButtonItemBox) findViewById(R.id.detoxicateCase)).setText("");
		mFactory.addRequestParameter(R.id.detoxicateCase, "");
		
		bindingViewData(
				this.mPopulation,
				this.mBusinessPopulation,
				InformationDataCache.getInstance()
						.getViewDataBinder());
		DrugPopulationInfo.bindData(this.mPopulation, InformationDataCache
				.getInstance().getViewDataBinder());
	}
}
