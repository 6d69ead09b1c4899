/*
 * Edit screen for a floating-population record, built on BasicPopulationEdit with the
 * "floatingPopulation." request prefix. The behavioral controller reads copies of the shared
 * InformationDataCache binders, so values set by the person, house and flow-info sub-pages reach
 * this form. Clicks open those sub-pages or ask for reference data. Button clicks open date
 * pickers with per-field limits. Before a save, addSpecialParams and getActualParams change the
 * request map. A reply with tag 13 is merged into mPopulation, shown in the flow-in boxes, and
 * bound back into the shared cache.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.floating;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.model.FloatingPopulation;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingPopulationEdit extends
		BasicPopulationEdit<FloatingPopulation> implements View.OnClickListener,
		BehaviorButton.OnButtonClickListener {
	/** 日期选择器 **/
	private DatePickerWidget mDatePicker;
	/**
	 * Date-only format, used both for the text of the flow-in boxes and for the request values
	 * written during the reference fill.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.population_floating_title);
		mDatePicker = new DatePickerWidget(this);
	}

	@Override
	public void initViewBehavioralController() {

		// Anonymous controller whose two data sources are built fresh from the shared cache each
		// time they are asked for.
		mFactory = new MyViewBehavioralController(getPrefix()) {

			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				// Entries are copied into a new array, so values put into the cache later do not
				// appear in this snapshot.
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// Reaches the controller through the outer mFactory field, so this only works once
				// that field has been assigned. A call made while the controller is still being
				// constructed would find it null.
				FloatingPopulationEdit.this.mFactory.putRequestParams(InformationDataCache.getInstance()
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
		mFactory.setOnButtonClickListener(this);
		// The listener is set before applyConfig. The config name "FloatingPersonEntity" is the
		// same one ReallyPopulationFlowInfo uses.
		mFactory.applyConfig(this, "FloatingPersonEntity");
	}

	@Override
	protected boolean isActualPopulation() {
		return true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.mytv_per_info) {
			startBaseInfoActivity();
		} else if (id == R.id.mytv_house_info) {
			startPageEditActivity(ReallyPopulationHouseInfo.class);
		} else if (id == R.id.more_float_info) {
			startPageEditActivity(ReallyPopulationFlowInfo.class);
		} else if (id == R.id.tv_reference_data_into) {
			Log.i("流入信息引用", "--流入信息引用--点击");
			// The reference request is skipped if the basic-info fragment is not there.
			// onResponseAccept handles tag 13 by filling the flow-in fields.
			if (peopleBasicFragment != null) {
				peopleBasicFragment.getFloatingPopulation_FlowReferenceInfo();
			}
		}
	}

	/**
	 * Clears only the displayed text of the four flow-in boxes. mPopulation and the controller's
	 * request parameters keep their values.
	 */
	public void cleanFlowIntoInfo() {
		// 清空流入信息
		((ButtonItemBox) findViewById(R.id.fp_flow_into_reason)).setText("");
		((ButtonItemBox) findViewById(R.id.fp_flow_into_date)).setText("");
		((ButtonItemBox) findViewById(R.id.fp_expected_due_date)).setText("");
		((ButtonItemBox) findViewById(R.id.fp_temporary_residence)).setText("");
	}

	@Override
	public void onButtonClick(View caller, String key_view, String request_value) {
		switch (key_view) {
		// Flow-in and registration dates cannot be later than today, and the time part is hidden.
		case "fp_flow_into_date":
			mDatePicker.notAllowAfterToday().setPickerCaller(caller)
					.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "fp_registration_date":
			mDatePicker.notAllowAfterToday().setPickerCaller(caller).hideTime();
			mDatePicker.showDatePicker();
			break;
		case "fp_expected_due_date":
			// 以现在的流入时间之后作为限定
			ButtonItemBox btninto = (ButtonItemBox) findViewById(R.id.fp_flow_into_date);
			// The flow-in box text is parsed with a date-and-time pattern. If the text does not
			// match it, date stays null and that null is passed to setAllowDate as the lower
			// bound.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			Date date = null;
			try {
				date = sdf.parse(btninto.getText());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// One picker instance serves every case, so this chain starts from noDateLimit instead
			// of the notAllowAfterToday used above.
			mDatePicker.noDateLimit().setPickerCaller(caller)
					.setAllowDate(date, null).hideTime();
			mDatePicker.showDatePicker();
			break;
		default:
			break;
		}
	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_flow_basic;
	}

	@Override
	public void bindingViewData(FloatingPopulation inf,
			FloatingPopulation changeInf, SparseArray<Object> viewDataBinder) {
		// Flow-in data is always bound. House data is bound only when mHouse is set; otherwise the
		// house entry is hidden, because there is nothing to show.
		ReallyPopulationFlowInfo.bindData(inf, viewDataBinder);
		if (mHouse != null) {
			ReallyPopulationHouseInfo.bindData(mHouse, viewDataBinder);
		} else {
			(findViewById(R.id.mytv_house_info)).setVisibility(View.GONE);
		}
	}

	@Override
	protected int getActionID() {
		// 1: 新增, 2: 更新
		if (mAction == 1) {
			return R.string.population_action_fp_add;
		} else if (mAction == 2) {
			return R.string.population_action_fp_update;
		}
		return super.getActionID();
	}

	@Override
	protected PeopleType getPeopleType() {
		return PeopleType.FloatingPopulation;
	}

	@Override
	public String getPrefix() {
		// Ends with a dot so that keys join as, for example, "floatingPopulation.createDate".
		return "floatingPopulation.";
	}

	/**
	 * house信息的前缀
	 */
	@Override
	protected String getPrefix_House() {
		return "houseInfo.";
	}

	@Override
	protected boolean getShowHousehold() {
		// 流管不需要显示户籍模块
		return false;
	}

	@Override
	protected void addSpecialParams(Map<String, String> params) {
		// Create date and user are removed from the submitted map. The population type is then set
		// both in the parameters and on the fragment's basic record, so the two match.
		params.remove(getPrefix() + "createDate");
		params.remove(getPrefix() + "createUser");
		params.put("population.actualPopulationType", "floatingPopulation");
		peopleBasicFragment.basicPopulation
				.setActualPopulationType("floatingPopulation");
	}

	/**
	 * onResponseAccept 重写 处理流入信息引用
	 */
	@Override
	public void onResponseAccept(String response, int HttpTag) {
		super.onResponseAccept(response, HttpTag);
		// The base class handles the reply first. Only tag 13 leads on to the reference fill.
		if (HttpTag == 13) {
			Log.i("--result--", "--" + response + "--");
			fillFloatingPopulation_flowinformation(response);
		}
	}

	/**
	 * 填充view数据 流入信息引用
	 * 
	 * @param result
	 */
	private void fillFloatingPopulation_flowinformation(String result) {

		String actualPopulationType = "floatingPopulation";
		// A malformed result is dropped silently. A failed result shows the server's message as a
		// toast, but only if it is not empty.
		if (!isResultStringOk(result)) {
			return;
		}

		if (!isResultSuccess(result)) {
			String errorMsg = getErrorMessage(result);

			if (!TextUtils.isEmpty(errorMsg)) {
				PluginToastUtils.showShortToastSafe(errorMsg);
			}
			return;
		}
		try {
			JSONObject root = new JSONObject(result);

			// The expected shape is {"data":{"floatingPopulation":{...}}}. A missing level at any
			// point shows the "no reusable data" toast.
			if (root.has("data")) {

				JSONObject data = root.getJSONObject("data");

				if (data.has(actualPopulationType)) {
					// Gson reads dates with yyyy-MM-dd. A parse failure is caught below and only
					// printed.
					FloatingPopulation floatingPopulation = new GsonBuilder()
							.setDateFormat("yyyy-MM-dd").create()
							.fromJson(data.getString(actualPopulationType),
									FloatingPopulation.class);

					if (floatingPopulation != null) {
						/******************** 自动填入-流入信息界面内容 控件复用 *****************************/
						/** 服务端返回的数据整合到本地数据(本地数据之后用于填入界面) **/
						mPopulation.setInflowingReason(floatingPopulation
								.getInflowingReason());
						// Option fields show their display name but send their id as the request
						// value. When the server value is null, mPopulation is still overwritten
						// with null, but the box and the parameter are left as they were.
						if (floatingPopulation.getInflowingReason() != null) {
						((ButtonItemBox) findViewById(R.id.fp_flow_into_reason))
								.setText(floatingPopulation
										.getInflowingReason().getDisplayName());
						mFactory.addRequestParameter(
								R.id.fp_flow_into_reason,
								floatingPopulation.getInflowingReason().getId()
										.toString());
						}

						// Unlike the option fields, the flow-in date is copied and formatted
						// without a null check.
						mPopulation.setInflowingDate(floatingPopulation
								.getInflowingDate());
						((ButtonItemBox) findViewById(R.id.fp_flow_into_date))
								.setText(simpleDateFormat
										.format(floatingPopulation
												.getInflowingDate()));
						mFactory.addRequestParameter(
								R.id.fp_flow_into_date,
								simpleDateFormat.format(floatingPopulation
										.getInflowingDate()));

						mPopulation.setExpectedDatedue(floatingPopulation
								.getExpectedDatedue());
						if (floatingPopulation.getExpectedDatedue() != null) {
						((ButtonItemBox) findViewById(R.id.fp_expected_due_date))
								.setText(simpleDateFormat
										.format(floatingPopulation
												.getExpectedDatedue()));
						mFactory.addRequestParameter(
								R.id.fp_expected_due_date,
								simpleDateFormat.format(floatingPopulation
										.getExpectedDatedue()));
						}

						mPopulation.setStayLocationType(floatingPopulation
								.getStayLocationType());
						if (floatingPopulation.getStayLocationType() != null) {
						((ButtonItemBox) findViewById(R.id.fp_temporary_residence))
								.setText(floatingPopulation
										.getStayLocationType().getDisplayName());
						mFactory.addRequestParameter(
								R.id.fp_temporary_residence,
								floatingPopulation.getStayLocationType()
										.getId().toString());
						}

						/** 填充数据显示到界面 **/
						ReallyPopulationFlowInfo.bindData(mPopulation,
								InformationDataCache.getInstance()
										.getViewDataBinder());
						PluginToastUtils.showShortToastSafe("成功引用数据中心数据");

					} else {
						PluginToastUtils.showShortToastSafe("数据中心无可复用数据");
					}
				} else {

					PluginToastUtils.showShortToastSafe("数据中心无可复用数据");
				}

			} else {
				PluginToastUtils.showShortToastSafe("数据中心无可复用数据");
			}

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (JsonSyntaxException jas) {
			jas.printStackTrace();
		}

	}

	@Override
	protected void getActualParams(HashMap<String, String> params) {
		// currentAddress is copied from the house address key. If that key is missing, HashMap
		// stores null under the new key.
		params.put(getPrefix() + "currentAddress",
				params.get("houseInfo.address"));
		params.put(getPrefix() + "isHaveHouse", "true");
	}

}
