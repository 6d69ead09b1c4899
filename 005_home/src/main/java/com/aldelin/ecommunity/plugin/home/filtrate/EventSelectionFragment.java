/*
 * Builds a filter panel for an event list and turns the user's choices into a string map of search
 * parameters. The category from the arguments decides which status entries are offered, through
 * getActions and switchCategory. Type, status, date and organization selections live in the grid
 * views, the two date text views and selectedAdapter until confirm, when submit runs the prepare
 * steps in order and passes the map and the two index fields to gotoSearch. A title-only search, a
 * reset path and helpers that compute week, month and year bounds sit beside that flow.
 */
package com.aldelin.ecommunity.plugin.home.filtrate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.FlowLayout;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.MutilRadioGroup;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.adapter.EventStatusSelectAdapter;
import com.aldelin.ecommunity.plugin.home.adapter.EventTypeSelectAdapter;
import com.aldelin.ecommunity.plugin.home.adapter.OrgSelectedAdapter;
import com.aldelin.ecommunity.plugin.home.bean.EventActionCategory;
import com.aldelin.ecommunity.plugin.home.module.EventModule1;
import com.aldelin.ecommunity.plugin.home.pop.MutiOrgPop;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventSelectionFragment extends BaseLazyFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static final String KEY_CATEGORY = "key_category";
	public static final String EXTRA_FIRSTLEVEL_INDEX = "firstlevel_index";
	public static final String EXTRA_SECONDLEVEL_INDEX = "secondlevel_index";
	public static final String DATE_FORMAT_yyyy = "yyyy-MM-dd";
	public static final String KEY_SEARCH_PARAMS = "search_params";
	View root_view;
	private GridView eventTypeView;
	private GridView eventStatusView;
	private TextView startTime;
	private TextView endTime;

	private EventTypeSelectAdapter eventTypeSelectAdapter;
	private EventStatusSelectAdapter eventStatusAdapter;
	private OrgSelectedAdapter selectedAdapter;

	private TextView lineIssueStatus;
	private RadioGroup timeGroup;
	private FlowLayout flowLayout;
	private CheckBox selectOrg;
	private MutiOrgPop pop;
	/**
	 * The last selection confirmed in the organization popup, keyed by Long; it is handed back to
	 * the popup on each open so earlier ticks reappear, and reset sets it to null.
	 */
	private Map<Long, Map<Organization, Boolean>> map;

	private DatePickerWidget startDatePicker;
	private DatePickerWidget endDatePicker;
	private MutilRadioGroup mutilRadioGroup_type;
	public int firstlevel_index;//首页事件分类的一级索引
	public int secondlevel_index;//二级索引
	private EventActionCategory category;
	private EditText edt_search;
	private ProgressBar progressBar;
	/**
	 * These values match the branches of getHeadEndDate, which tests the literals 1, 2 and 3.
	 */
	public static final int TYPE_THIS_WEEK = 1;
	public static final int TYPE_THIS_MONTH = 2;
	public static final int TYPE_THIS_YEAR = 3;


	/**
	 * The arguments bundle carries the category under KEY_CATEGORY; onCreateView reads it back
	 * before the views are built, so getActions sees it when the status dictionary arrives.
	 */
	public static EventSelectionFragment newInstance() {
		Bundle args = new Bundle();
		// The category of the type ticked at first (rb_type_0): its statuses fill the status row.
		RepluginSerializableTransmitter.getInstance().putSerializableWithTag(args, EventActionCategory.ToDo, KEY_CATEGORY);
		EventSelectionFragment fragment = new EventSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The category must be set before initView, because the status callback filters entries by
		// it.
		category = RepluginSerializableTransmitter.getInstance()
				.getSerializableWithTag(getArguments(), KEY_CATEGORY,
						EventActionCategory.class);
		root_view = inflater.inflate(
				R.layout.home_event_selection_fragment, null);
		initView(root_view);
		return root_view;
	}


	private void initView(View root_view) {
		initPicker();
		edt_search = (EditText) root_view.findViewById(R.id.et_search);
		flowLayout = (FlowLayout) root_view.findViewById(R.id.flowLayout);

		timeGroup = (RadioGroup) root_view.findViewById(R.id.rg_time_group);
		startTime = (TextView) root_view.findViewById(R.id.tv_start_time);
		endTime = (TextView) root_view.findViewById(R.id.tv_end_time);
		lineIssueStatus = (TextView) root_view
				.findViewById(R.id.tv_line_issue_status);
		progressBar = (ProgressBar) root_view.findViewById(R.id.progress_bar);

		mutilRadioGroup_type = (MutilRadioGroup) root_view
				.findViewById(R.id.mutilRadioGroup_type);

		eventTypeView = (GridView) root_view
				.findViewById(R.id.gridview);

		eventTypeSelectAdapter = new EventTypeSelectAdapter(getActivity());

		// When the cached type list is empty, loading is deferred to a posted task; otherwise the
		// adapter is filled at once.
		List<MobileIssueTypeVo> types = DataCache.LoginUser.issueTypes;

		if (StringUtil.isEmptyList(types)) {
			// Posting to timeGroup delays the lookup until the view's message queue runs it, and
			// the list is only set when getCurrentIssueType returns a non-empty list.
			timeGroup.post(new Runnable() {
				@Override
				public void run() {
					final List<MobileIssueTypeVo> issueType = DataCache.LoginUser
							.getCurrentIssueType();
					if (!StringUtil.isEmptyList(issueType)) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								eventTypeSelectAdapter
										.setList((ArrayList<MobileIssueTypeVo>) issueType);
							}
						});
					}
				}
			});
		} else {
			eventTypeSelectAdapter
					.setList((ArrayList<MobileIssueTypeVo>) types);
		}

		eventTypeView.setAdapter(eventTypeSelectAdapter);

		eventStatusView = (GridView) root_view
				.findViewById(R.id.gridview2);
		eventStatusAdapter = new EventStatusSelectAdapter(getActivity());
		// The callback runs after the "事件状态" dictionary is available; an empty dictionary shows a
		// toast, and a dictionary with no entry allowed for the category hides the status label.
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				new String[]{"事件状态"},
				new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
					@Override
					public void callback() {

						List<PropertyDict> list = DataCache.PropertyMap
								.getPropertyDictsByPropertyDomainName(
										"事件状态");
						if (StringUtil.isEmptyList(list)) {
							PluginToastUtils.showShortToastSafe("获取字典项失败");
						} else {
							list = switchCategory(list);
							if (!StringUtil.isEmptyList(list)) {
								eventStatusAdapter
										.setList((ArrayList<PropertyDict>) list);
							} else {
								lineIssueStatus.setVisibility(View.GONE);
							}
						}
					}
				});
		eventStatusView.setAdapter(eventStatusAdapter);

		GridView resultView = (GridView) root_view.findViewById(R.id.gridview3);
		selectedAdapter = new OrgSelectedAdapter(getActivity());
		resultView.setAdapter(selectedAdapter);

		selectOrg = (CheckBox) root_view.findViewById(R.id.select_org);
		// The checkbox mirrors whether any organization is selected: any toggle is forced back to
		// checked when selectedAdapter holds organizations and unchecked when it is empty, so the
		// box itself only opens the popup through onClick.
		selectOrg
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
					                             boolean isChecked) {
						ArrayList<Organization> list = selectedAdapter.getList();
						if (StringUtil.isEmptyList(list)) {
							selectOrg.setChecked(false);
						} else {
							selectOrg.setChecked(true);
						}
					}
				});
		timeGroup.setOnCheckedChangeListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		selectOrg.setOnClickListener(this);
		root_view.findViewById(R.id.tv_reset).setOnClickListener(this);
		root_view.findViewById(R.id.tv_confirm).setOnClickListener(this);

		// The first type is checked before the listener is attached, so the listener does not run
		// for it and both indexes keep their default of 0, which is the same pair rb_type_0 sets.
		mutilRadioGroup_type.check(R.id.rb_type_0);
		root_view.findViewById(R.id.img_search).setOnClickListener(this);

		// Each type button maps to a pair of indexes that gotoSearch passes on; for example
		// rb_type_3 gives first level 1 and second level 0. Ids not listed leave the indexes
		// unchanged.
		mutilRadioGroup_type
				.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.rb_type_0:
								firstlevel_index = 0;
								secondlevel_index = 0;
								break;
							case R.id.rb_type_1:
								firstlevel_index = 0;
								secondlevel_index = 1;
								break;
							case R.id.rb_type_2:
								firstlevel_index = 0;
								secondlevel_index = 2;

								break;
							case R.id.rb_type_3:
								firstlevel_index = 1;
								secondlevel_index = 0;

								break;
							case R.id.rb_type_4:
								firstlevel_index = 1;
								secondlevel_index = 1;

								break;
						}
					}
				});
	}

	/**
	 * Both pickers show dates only in "yyyy-MM-dd". After a pick, the date is checked against the
	 * other end of the range, and the calling text view is cleared with a toast when the range
	 * would be inverted.
	 */
	private void initPicker() {
		startDatePicker = new DatePickerWidget(getActivity()) {
			@Override
			public void onDatePicked(String dateStr, View caller) {
				if (!checkDate(dateStr, true)) {
					PluginToastUtils.showShortToastSafe(R.string.home_tip_start_end_time);
					if (caller instanceof TextView) {
						((TextView) caller).setText("");
					}
				}
			}
		}.setTimeFormat(DATE_FORMAT_yyyy);
		startDatePicker.hideTime();

		endDatePicker = new DatePickerWidget(getActivity()) {
			@Override
			public void onDatePicked(String dateStr, View caller) {
				if (!checkDate(dateStr, false)) {
					PluginToastUtils.showShortToastSafe(R.string.home_tip_start_end_time);
					if (caller instanceof TextView) {
						((TextView) caller).setText("");
					}
				}
			}
		}.setTimeFormat(DATE_FORMAT_yyyy);
		endDatePicker.hideTime();
	}

	/**
	 * Keeps only the dictionary entries whose display name appears in the category's action array,
	 * in dictionary order. A category with no array yields an empty list, which the caller treats
	 * as "hide the status row".
	 */
	private List<PropertyDict> switchCategory(List<PropertyDict> list) {
		List<PropertyDict> result = new ArrayList<PropertyDict>();
		String[] actions = getActions();
		if (actions.length != 0) {
			List<String> actionsList = Arrays.asList(actions);
			for (PropertyDict dict : list) {
				if (actionsList.contains(dict.getDisplayName())) {
					result.add(dict);
				}
			}
		}
		return result;
	}

	/**
	 * 判断输入的日期是否已经超出了相应的时间区域
	 */
	private boolean checkDate(String timeStr, boolean flag) {
		try {
			boolean bool = false;
			Date inputDate = getDate(!flag);
			Date resultDate = new SimpleDateFormat(DATE_FORMAT_yyyy, Locale.CHINA)
					.parse(timeStr);
			if (flag) {
				if (inputDate.after(resultDate) || inputDate.equals(resultDate)) {
					bool = true;
				} else {
					bool = false;
				}
			} else {
				if (inputDate.before(resultDate) || inputDate.equals(resultDate)) {
					bool = true;
				} else {
					bool = false;
				}
			}
			return bool;
		} catch (Exception e) {
			Logger.Log(e);
			try {
				return true;
			} catch (Exception e1) {
				Logger.Log(e1);
			}
		}
		return true;
	}

	private String[] getActions() {
		if (category != null) {
			if (category.equals(EventActionCategory.ToDo)
					|| category.equals(EventActionCategory.Jurisdictions_ToDo)) {
				return getResources().getStringArray(R.array.home_todo_array);
			} else if (category.equals(EventActionCategory.Done)
					|| category.equals(EventActionCategory.Jurisdictions_Done)) {
				return getResources().getStringArray(R.array.home_done_array);
			}
		}
		return new String[0];
	}

	/**
	 * 根据flag获取已选的开始日期或结束日期
	 */
	private Date getDate(boolean flag) {
		// flag true reads the start text view and false reads the end one. Text that is empty or
		// does not parse, such as the placeholder, gives null.
		String endtime;
		if (flag) {
			endtime = startTime.getText().toString();
		} else {
			endtime = endTime.getText().toString();
		}
		Date endDate = null;

		if (!TextUtils.isEmpty(endtime)) {
			try {
				endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
						.parse(endtime);
			} catch (Exception e) {
				Logger.Log(e);
			}
		}
		return endDate;
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_reset == id) {
			clearViewStatus();

		} else if (R.id.tv_start_time == id) {
			// The caller view is stored so the picker's onDatePicked can clear that same text view
			// on an invalid pick.
			startDatePicker.setPickerCaller(v).showDatePicker();
		} else if (R.id.tv_end_time == id) {
			endDatePicker.setPickerCaller(v).showDatePicker();
		} else if (R.id.tv_confirm == id) {
			submit();

		} else if (R.id.select_org == id) {
			// The popup is created once and reused, and its confirm hands the nested selection map
			// to formatResult.
			if (pop == null) {
				pop = new MutiOrgPop(getActivity()) {
					@Override
					protected void confirm(Map<Long, Map<Organization, Boolean>> map) {

						formatResult(map);
					}
				};
			}
			pop.setStatus(map);
			pop.show(v);
		} else if (R.id.img_search == id) {//根据事件标题搜索
			submitName();
		}
	}

	/**
	 * 重置筛选条件
	 */
	private void clearViewStatus() {
		// clearCheck makes the RadioGroup report id -1, which onCheckedChanged ignores, so the
		// placeholder text set next is not overwritten.
		timeGroup.clearCheck();
		startTime.setText(R.string.home_click_choose);
		endTime.setText(R.string.home_click_choose);
		eventStatusView.clearChoices();
		// requestLayout makes the grids redraw their items so the cleared check states show.
		eventStatusView.requestLayout();

		eventTypeView.clearChoices();
		eventTypeView.requestLayout();

		selectedAdapter.setList(new ArrayList<Organization>());
		refreshResultView(null);

		map = null;

		// The type group is left with nothing checked and the indexes go back to 0, the same pair
		// rb_type_0 gives.
		mutilRadioGroup_type.clearCheck();
		firstlevel_index = 0;
		secondlevel_index = 0;
	}

	private void submit() {
		HashMap<String, String> params = new HashMap<String, String>();
		prepareName(params);//标题
		// When judgeSameYear fails, the title already added is discarded and no search runs; the
		// user only sees its toast.
		if (judgeSameYear()) {
			prepareDate(params);
			prepareIssueType(params);
			prepareIssueStatus(params);
			prepareOrg(params);
			gotoSearch(params);
		}

	}

	/**
	 * Flattens the nested map into a flat list of every inner key, whatever its Boolean value,
	 * then shows those organizations as chips. A null map or null inner maps give an empty list,
	 * which also unchecks selectOrg.
	 */
	private void formatResult(Map<Long, Map<Organization, Boolean>> map) {
		ArrayList<Organization> list = new ArrayList<Organization>();
		this.map = map;
		if (map != null) {
			for (Map.Entry<Long, Map<Organization, Boolean>> entity : map
					.entrySet()) {
				Map<Organization, Boolean> map2 = entity.getValue();
				if (map2 != null) {
					for (Map.Entry<Organization, Boolean> entry : map2
							.entrySet()) {
						list.add(entry.getKey());
					}
				}
			}
		}
		selectedAdapter.setList(list);
		refreshResultView(list);
	}

	/**
	 * 根据标题搜索
	 */
	private void submitName() {
		// Ignores every other filter: only the trimmed title goes into the map, and an empty title
		// stops with a toast before any search.
		String search = edt_search.getText().toString().trim();
		if (TextUtils.isEmpty(search)) {
			ToastUtils.showShortToast("请输入关键词");
			return;
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(edt_search.getText())) {
			params.put("searchIssueVo.subject", edt_search.getText().toString().trim());
		}
		gotoSearch(params);
	}

	/**
	 * Rebuilds the chip row from scratch each time. Margins are set after setLayoutParams, which
	 * works because the view holds the same params object.
	 */
	private void refreshResultView(List<Organization> list) {
		if (StringUtil.isEmptyList(list)) {
			flowLayout.removeAllViews();
			selectOrg.setChecked(false);
		} else {
			selectOrg.setChecked(true);
			flowLayout.removeAllViews();
			for (Organization o : list) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.home_org_selected_list_item, null);
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				);
				view.setLayoutParams(params);
				params.setMargins(10, 10, 10, 0);

				TextView tv = (TextView) view.findViewById(R.id.tv_orgName);
				tv.setText(o.getOrgName());
				flowLayout.addView(view);
			}
		}
	}

	/**
	 * Whitespace-only titles are trimmed to empty and left out of the map.
	 */
	private void prepareName(HashMap<String, String> params) {
		String search = edt_search.getText().toString().trim();
		if (!TextUtils.isEmpty(search)) {
			params.put("searchIssueVo.subject", search);//标题
		}
	}

	/**
	 * 判断查询起止时间是不是同一年
	 */
	private boolean judgeSameYear() {
		boolean bool = false;
		if (EventActionCategory.ToDo.equals(category) || EventActionCategory.Jurisdictions_ToDo.equals(category)) {
			bool = true;
		} else {
			String start_time = startTime.getText().toString();
			String end_time = endTime.getText().toString();
			if (!TextUtils.isEmpty(start_time) && start_time.length() > 4
					&&!TextUtils.isEmpty(end_time) && end_time.length() > 4) {
				String year1 = start_time.substring(0, 4);
				String year2 = end_time.substring(0, 4);
				if (year1.equals(year2)) {
					bool = true;
				} else {
					ToastUtils.showShortToast("查询起止时间须在同一年!");
				}
			} else {
				bool = true;
			}
		}
		return bool;
	}

	private void prepareDate(HashMap<String, String> params) {
		try {
			String start_time = startTime.getText().toString();
			String end_time = endTime.getText().toString();
			// validateTime drops both empty text and the "click to choose" placeholder, so each
			// bound is sent only when the user actually picked it.
			if (validateTime(start_time)) {
				params.put("searchIssueVo.inputFrom", start_time);
			}
			if (validateTime(end_time)) {
				params.put("searchIssueVo.inputEnd", end_time);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	private void prepareIssueType(HashMap<String, String> params) {
		// Checked positions are indexes into the adapter's list. For example, positions 0 and 2
		// with ids 5 and 9 build "5,9," and the trailing comma is cut before storing.
		SparseBooleanArray checkedArrays = eventTypeView.getCheckedItemPositions();

		if (checkedArrays == null
				|| checkedArrays.size() == 0) {
			return;
		}
		ArrayList<MobileIssueTypeVo> list = eventTypeSelectAdapter.getList();
		StringBuilder sb = new StringBuilder();
		try {
			// Entries with valueAt false are positions that were unchecked after being checked, so
			// they are skipped.
			for (int i = 0; i < checkedArrays.size(); i++) {
				if (checkedArrays.valueAt(i)) {
					int keyAt = checkedArrays.keyAt(i);
					MobileIssueTypeVo issueTypeVo = list.get(keyAt);
					sb.append(issueTypeVo.getId()).append(",");
				}
			}
			if (sb.length() > 0) {
				params.put("selfParentIds", sb.substring(0, sb.length() - 1));
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	private void prepareIssueStatus(HashMap<String, String> params) {
		SparseBooleanArray checkedArrays = eventStatusView.getCheckedItemPositions();
		if (checkedArrays == null
				|| checkedArrays.size() == 0) {
			return;
		}
		ArrayList<PropertyDict> list = eventStatusAdapter.getList();
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < checkedArrays.size(); i++) {
				if (checkedArrays.valueAt(i)) {
					int keyAt = checkedArrays.keyAt(i);
					PropertyDict issueTypeVo = list.get(keyAt);
					// For Done categories, picking "办理中" also adds the id of "待受理" just before its
					// own id, so the two statuses are searched together.
					if (EventActionCategory.Done.equals(category) || EventActionCategory.Jurisdictions_Done.equals(category)) {
						if ("办理中".equals(issueTypeVo.getDisplayName())) {//办理中事件状态，涵盖待受理
							long id = DataCache.PropertyMap.getDictDispalyIdByName("待受理", "事件状态");
							sb.append(id).append(",");
						}
					}
					sb.append(issueTypeVo.getId()).append(",");

				}
			}
			if (sb.length() > 0) {
				params.put("stateCodes", sb.substring(0, sb.length() - 1));
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	/**
	 * Nothing is added when no organization is selected. Otherwise createOrgType is set to "-1"
	 * next to the comma-joined organization ids.
	 */
	private void prepareOrg(HashMap<String, String> params) {
		ArrayList<Organization> list = selectedAdapter.getList();
		if (StringUtil.isEmptyList(list)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Organization organization : list) {
				sb.append(organization.getId()).append(",");
			}
			if (sb.length() > 0) {
				params.put("searchIssueVo.createOrgType", "-1");
				params.put("createOrgIds", sb.substring(0, sb.length() - 1));
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	/**
	 * The parameter map and both category indexes travel in one Bundle set as EventModule1's extra
	 * info, and its onClick is then invoked with progressBar as the view and 0 as the second
	 * argument.
	 */
	private void gotoSearch(HashMap<String, String> params) {
		Bundle b = new Bundle();
		if (params != null) {
			RepluginSerializableTransmitter.getInstance().putSerializableWithTag(
					b, params, KEY_SEARCH_PARAMS);
		}
		b.putInt(EXTRA_FIRSTLEVEL_INDEX, firstlevel_index);
		b.putInt(EXTRA_SECONDLEVEL_INDEX, secondlevel_index);
		EventModule1 eventModule = new EventModule1(getActivity());
		eventModule.setExtraInfo(b);
		eventModule.onClick(progressBar, 0);
	}

	/**
	 * Rejects both empty text and the placeholder string that reset and the layout put in the date
	 * fields.
	 */
	private boolean validateTime(String timeStr) {
		return !TextUtils.isEmpty(timeStr)
				&& !PluginInnerUtils.getString(R.string.home_click_choose).equals(timeStr);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_this_week) {
			getDate2Refresh(TYPE_THIS_WEEK);
		} else if (checkedId == R.id.rb_this_month) {
			getDate2Refresh(TYPE_THIS_MONTH);
		} else if (checkedId == R.id.rb_this_year) {
			getDate2Refresh(TYPE_THIS_YEAR);
		}
	}

	private void getDate2Refresh(int dateType) {
		String[] d = getHeadEndDate(dateType, DATE_FORMAT_yyyy);
		// A type other than 1, 2 or 3 gives null, and the date fields are then left unchanged.
		if (d != null && d.length == 2) {
			String start = d[0];
			String end = d[1];
			refreshDateView(start, end);
		}
	}

	/**
	 * Each branch returns the first and last day of the current period, formatted with format.
	 */
	public static String[] getHeadEndDate(int dateType, String format) {
		String[] d = null;
		if (dateType == 1) {
			Date date = new Date();
			Date thisWeekMonday = getThisWeekMonday(date);
			Date sunday = getSunday(date);
			String monday_s = DateUtil.getDateAsString(thisWeekMonday, format);
			String sunday_s = DateUtil.getDateAsString(sunday, format);
			d = new String[]{monday_s, sunday_s};
		} else if (dateType == 2) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// After moving to day 1, rolling DATE by -1 wraps within the same month instead of
			// going back a month, so day 1 becomes the month's last day, for example 30 in a
			// 30-day month.
			cal.set(Calendar.DATE, 1);
			String firstDayOfMonth = DateUtil.getDateAsString(cal.getTime(), format);
			cal.roll(Calendar.DATE, -1);

			String endDayOfMonth = DateUtil.getDateAsString(cal.getTime(), format);
			d = new String[]{firstDayOfMonth, endDayOfMonth};
		} else if (dateType == 3) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// The same wrap on DAY_OF_YEAR turns day 1 into day 365 or 366 of the same year.
			cal.set(Calendar.DAY_OF_YEAR, 1);
			String firstDayOfyearStr = DateUtil.getDateAsString(cal.getTime(), format);
			cal.roll(Calendar.DAY_OF_YEAR, -1);
			String endDayOfyearStr = DateUtil.getDateAsString(cal.getTime(), format);
			d = new String[]{firstDayOfyearStr, endDayOfyearStr};
		}
		return d;
	}

	private void refreshDateView(String start, String end) {
		if (startTime != null) {
			startTime.setText(start);
		}
		if (endTime != null) {
			endTime.setText(end);
		}
	}

	/**
	 * 获得该周的星期一
	 */
	public static Date getThisWeekMonday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar's DAY_OF_WEEK is 1 for Sunday, so a Sunday is first moved back one day to fall
		// into the week that starts on the Monday before it.
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天
		if (1 == dayWeek) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// With Monday as the first day (2), subtracting the current day number moves back to
		// Monday; for example Wednesday (4) moves by -2. A Sunday was already moved to Saturday
		// (7), so it moves by -5 more, six days in all. The time of day is kept.
		cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - day);// 将当前日期偏移到周一
		return cal.getTime();
	}

	/**
	 * 获得该周的星期天
	 */
	public static Date getSunday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getThisWeekMonday(date));
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return cal.getTime();
	}

}
