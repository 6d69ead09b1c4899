/*
 * Edit screen for a released person that adds a release-type radio group and date checks to the
 * basic population form. initViewBehavioralController builds the view controller from the shared
 * InformationDataCache. It then sets the radio group from the loaded record and registers a
 * listener that writes the type id into the request parameters. On submit, validateChildExtraInfo
 * copies the type id into both the controller's params and the cache's request map. It then
 * compares the crime date against the release date. Release details are edited in
 * ReleasePopulationInfo, which shares the same view config name and binding routine.
 */
package com.aldelin.ecommunity.plugin.population.population.important.release_people;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.PositiveInfo;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class ReleasePeopleEdit extends BasicPopulationEdit<PositiveInfo>
		implements View.OnClickListener, BehaviorButton.OnButtonClickListener {
	/**
	 * Read once in onCreate; when true, getActionID returns -1 for the edit case instead of the
	 * edit action.
	 */
	protected boolean isCorrectionToRelease;


	DatePickerWidget mDatePicker;
	private RadioGroup radioType_rp_people;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves the flag false.
		isCorrectionToRelease = getIntent().getBooleanExtra("correction_to_release ",
				false);
		 
	}

	@Override
	public void initViewBehavioralController() {
		// The anonymous controller reads the outer mFactory field, so that field must be assigned
		// here before applyConfig triggers the data-source callbacks.
		mFactory = new MyViewBehavioralController(getPrefix()) {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				// Cached binder entries are copied into a new array, and putRequestParams is given
				// that copy together with the cached request map.
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				ReleasePeopleEdit.this.mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
				return dataSrc;
			}

			@Override
			protected SparseArray<String> getPropertyDomainSource() {
				SparseArray<String> dataSrc = new SparseArray<String>();
				SparseArray<String> viewData_P = InformationDataCache.getInstance().getViewDataBinder_PropertyDict();
				for (int i = 0; i < viewData_P.size(); i++) {
					dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
				}
				return dataSrc;
			}
		};
		mFactory.setOnButtonClickListener(this);
		mFactory.applyConfig(this, "ReleasePeopleEntity");
		radioType_rp_people=(RadioGroup) findViewById(R.id.radioType_rp_people);		
		mDatePicker = new DatePickerWidget(this);
		// This default check runs before the listener is registered at the end of this method, so
		// it writes no request parameter; validateChildExtraInfo sets the value at submit time.
		radioType_rp_people.check(R.id.radiohouse_xs);//默认为教育释放
		if (mBusinessPopulation != null) {
			// For any action other than 1 with a loaded record, type id 663 selects radiohouse_xs.
			// Any other non-null id selects radio_jj, and a null type leaves the default.
			if(mAction!=1){
				if (mBusinessPopulation.getPositiveInfoType()!=null) {					
					if (mBusinessPopulation.getPositiveInfoType().getId().longValue()==663L) {					
						radioType_rp_people.check(R.id.radiohouse_xs);
						} else {
							radioType_rp_people.check(R.id.radio_jj);
						}
				}
					
			}
			// 如果是查看页面则禁止修改
			setChildViewsEnable(mAction != 4);
		}
		//根据选择的《释放类型》，给相应的请求参数赋值...
		radioType_rp_people.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				final String s;
				// Any checked id other than radiohouse_xs, including radio_jj, maps to "664".
				if (checkedId == R.id.radiohouse_xs) {
					s = "663";
				} else {
					s = "664";
				}
				mFactory.getRequestParams().put("population.positiveInfoType.id", s);
			}
		});
		findViewById(R.id.more_release_info).setOnClickListener(this);
		
	}

	@Override
	public void onButtonClick(View view, String key_view, String requestKey) {
		// All three date fields open the same picker, with dates after today blocked and the time
		// part hidden. Any other key does nothing here.
		switch (key_view) {
		case "rp_ipRemoveDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
					.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "rp_repeatCrimeDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
			.hideTime();
			mDatePicker.showDatePicker();
			break;
		case "rp_placedDate":
			mDatePicker.notAllowAfterToday().setPickerCaller(view)
			.hideTime();
			mDatePicker.showDatePicker();
			 break;
		}

	}

	/** 设置释放类型单选组是否可操作 */
	private void setChildViewsEnable(boolean enabled) {
		// Both the group and each child button are switched, so no radio button can be toggled
		// individually.
		radioType_rp_people.setClickable(enabled);
		radioType_rp_people.setEnabled(enabled);
		for (int i=0;i<radioType_rp_people.getChildCount(); i++) {
			radioType_rp_people.getChildAt(i).setEnabled(enabled);
			radioType_rp_people.getChildAt(i).setClickable(enabled);	
		}
		
	}
	/**给相关的请求参数赋值*/
	@Override
	public boolean validateChildExtraInfo() {
		
		
		// With nothing checked (-1), no type id is written and any earlier value stays in the
		// maps.
		if (radioType_rp_people.getCheckedRadioButtonId()!=-1) {
			final String s;
			if(radioType_rp_people.getCheckedRadioButtonId()==R.id.radiohouse_xs)
			{
				s="663";
			}else
			{
				s="664";
			}
			mFactory.getRequestParams().put("population.positiveInfoType.id", s);
			InformationDataCache.getInstance().getRequestMap().put("population.positiveInfoType.id",s);
		}
		
		/**进行时间控制*/
		Map<String, String> requestMap = InformationDataCache.getInstance()
				.getRequestMap();
		Map<String, String> requestParams = mFactory.getRequestParams();
		// The two dates come from different maps: the crime date from the shared cache, and the
		// release date from this controller's params.
		final String rp_repeatCrimeDate = requestMap.get("population.crimeDate");
		final String rp_ipRemoveDate = requestParams.get("population.releaseOrBackDate");
		// Validation passes whenever either date is empty; only when both are present does
		// timeJudgment decide.
		return TextUtils.isEmpty(rp_repeatCrimeDate) || TextUtils.isEmpty(rp_ipRemoveDate) ? true
				: timeJudgment(rp_repeatCrimeDate, rp_ipRemoveDate);
	}
		/**时间的控制*/
	private boolean timeJudgment(String rp_repeatCrimeDate,
			String rp_ipRemoveDate) {
		// Uses the same yyyy-MM-dd pattern that ReleasePopulationInfo.bindData writes. For a
		// release date of 2020-05-10 and a crime date of 2020-05-01, the crime date is earlier, so
		// a toast is shown and false is returned. Equal dates pass.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar repeatCrimeDate = Calendar.getInstance();
		Calendar ipRemoveDate = Calendar.getInstance();
		if (!TextUtils.isEmpty(rp_repeatCrimeDate)
				&& !TextUtils.isEmpty(rp_ipRemoveDate)) {
			// If parsing throws, the Calendar that was not set keeps the current time from
			// getInstance, and the comparison still runs.
			try {
				repeatCrimeDate.setTime(sdf.parse(rp_repeatCrimeDate));
				ipRemoveDate.setTime(sdf.parse(rp_ipRemoveDate));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (repeatCrimeDate.getTimeInMillis() < ipRemoveDate
					.getTimeInMillis()) {
				PluginToastUtils.showShortToastSafe("解教(刑释)日期不能大于重犯日期");
				return false;
			}
		}
		return true;
	}
	
	
	@Override
	public void onClick(View v) {
		// Both ap_rp_info and more_release_info open the same release-info page.
		int id = v.getId();
		if (id == R.id.mytv_per_info) {
			startBaseInfoActivity();
		} else if (id == R.id.ap_rp_info) {
			startPageEditActivity(ReleasePopulationInfo.class);
		} else if (id == R.id.more_release_info) {
			startPageEditActivity(ReleasePopulationInfo.class);
		} else if (id == R.id.mytv_house_info) {
			startPageEditActivity(ReallyPopulationHouseInfo.class);
		}
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_positive_title_zj;

	}

	@Override
	public Integer getExpansionfoViewLayoutResId() {
		return R.layout.population_include_release_basic;
	}

	@Override
	public void bindingViewData(PositiveInfo population,
			PositiveInfo busspopulation, SparseArray<Object> viewDataBinder) {
		// Only the business record is bound; the first argument is not read.
		ReleasePopulationInfo.bindData(busspopulation, viewDataBinder);
	}

	/** 若当前页面为查看状态，则在提交时需要先把释放类型单选组的enable状态设为true */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_id_submit) {
			if (mAction == 4) {
				setChildViewsEnable(true);
			}
		}
		return super.onOptionsItemSelected(item);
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
		// Action 1 maps to add, and action 2 maps to edit unless the correction flag is set. Every
		// other action, and the flagged case, returns -1.
		int action = -1;
		switch (mAction) {
		case 1:
			action = R.string.population_action_pi_add;
			break;
		case 2:
			if(!isCorrectionToRelease)
			{
				action = R.string.population_action_pi_edit;
			}
			
			break;
		}
		return action;
	}

	@Override
	protected boolean ifIdCardVadaeElder() {
		return false;
	}

	@Override
	protected boolean getShowHousehold() {
		return true;
	}


}
