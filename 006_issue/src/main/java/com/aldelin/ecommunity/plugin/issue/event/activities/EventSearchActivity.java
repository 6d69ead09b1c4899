/*
 * Search form for events. It collects a subject, a main party, an optional organization chosen
 * from a bottom popup, and two date ranges picked with a shared date picker. On search it checks
 * that neither range is reversed, writes the filters into the request-parameter map from the
 * behavioral controller, posts that map in a RefreshViewDataMapEvent and closes. selectOrg is the
 * single path by which a popup choice reaches both the grid field and the search parameters.
 */
package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshViewDataMapEvent;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class EventSearchActivity extends BaseNewActivity implements View.OnClickListener {
  private TextView issue_name;
  // 主要当事人
  private TextView main_party;
  private TextView happen_grid;
  private TextView happen_time_begin;
  private TextView happen_time_end;
  private TextView entering_time_begin;
  private TextView entering_time_end;
  private ViewBehavioralController mFactory;
  private DatePickerWidget mDatePicker;
  public EventActionCategory mEventCategory;
  private SelectDepartmentLayout selectDepartmentLayout;
  protected Organization selectOrg;
  protected SelectorPopupWindow selectDepartmentPop;
  /**
   * Stays false within this class, so the popup's dismiss listener never clears the department
   * layout's data.
   */
  private boolean isLoadFunctionOrg = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.event_activity_search);
    setTitle(R.string.event_query);
    mFactory = new MyViewBehavioralController();
    mEventCategory = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(
        getIntent(), "mEventCategory", EventActionCategory.class);
    mDatePicker = new DatePickerWidget(this.getActivity());
    issue_name = (TextView) findViewById(R.id.issue_name);
    main_party = (TextView) findViewById(R.id.main_party);
    happen_grid = (TextView) findViewById(R.id.happen_grid);
    happen_time_begin = (TextView) findViewById(R.id.happen_time_begin);
    happen_time_end = (TextView) findViewById(R.id.happen_time_end);
    entering_time_begin = (TextView) findViewById(R.id.entering_time_begin);
    entering_time_end = (TextView) findViewById(R.id.entering_time_end);
    TextView search = (TextView) findViewById(R.id.search);
    happen_grid.setOnClickListener(this);
    happen_time_begin.setOnClickListener(this);
    happen_time_end.setOnClickListener(this);
    entering_time_begin.setOnClickListener(this);
    entering_time_end.setOnClickListener(this);
    search.setOnClickListener(this);
    // 发生网格
    initDepartmentPop();
    // Must follow initDepartmentPop, which creates selectDepartmentLayout; this builds a second
    // popup over that same layout and keeps it in selectDepartmentPop.
    selectDepartmentPop =
        PopWindowSelectorUtils.popDepartmentSelector(this, selectDepartmentLayout.getLayout(),
            null);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.happen_grid) {
      selectDepartmentPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    } else if (id == R.id.happen_time_begin) {
      // Occurrence dates hide the time part, while the entry-date pickers below keep it, so the
      // two ranges can reach search in different text formats.
      mDatePicker.notAllowAfterToday().setPickerCaller(v).hideTime();
      mDatePicker.showDatePicker();
    } else if (id == R.id.happen_time_end) {
      mDatePicker.notAllowAfterToday().setPickerCaller(v).hideTime();
      mDatePicker.showDatePicker();
    } else if (id == R.id.entering_time_begin) {
      mDatePicker.notAllowAfterToday().setPickerCaller(v).showDatePicker();
    } else if (id == R.id.entering_time_end) {
      mDatePicker.notAllowAfterToday().setPickerCaller(v).showDatePicker();
    } else if (id == R.id.search) {
      search();
    }
  }

  /**
   * Shared by search and parseDate: the first holds full date-and-time text, the second date-only
   * text.
   */
  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  SimpleDateFormat simpleDateFormatYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

  private void search() {
    // The controller's map is filled in place and then carried by the posted event, so entries it
    // already holds go out alongside these filters.
    Map<String, String> map = mFactory.getRequestParams();
    String happen_begin = happen_time_begin.getText().toString().trim();
    String happen_end = happen_time_end.getText().toString().trim();
    try {
      // Cuts each occurrence time down to yyyy-MM-dd. Empty or date-only text fails the full
      // pattern and stays as it was; if begin converts but end fails, only begin is cut down.
      happen_begin = simpleDateFormatYMD.format(simpleDateFormat.parse(happen_begin));
      happen_end = simpleDateFormatYMD.format(simpleDateFormat.parse(happen_end));
    } catch (ParseException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    String entering_begin = entering_time_begin.getText().toString().trim();
    String entering_end = entering_time_end.getText().toString().trim();
    // Each range is checked only when both ends are filled, so a range with one open end always
    // passes. The entry range is checked only if the occurrence range passed, so at most one toast
    // shows.
    if (!TextUtils.isEmpty(happen_begin) && !TextUtils.isEmpty(happen_end)
        && timeJudgment(happen_begin, happen_end)) {
      PluginToastUtils.showShortToastSafe("开始时间应该在结束时间之前");
    } else if (!TextUtils.isEmpty(entering_begin) && !TextUtils.isEmpty(entering_end)
        && timeJudgment(entering_begin, entering_end)) {
      PluginToastUtils.showShortToastSafe("开始时间应该在结束时间之前");
    } else {
      // The organization key is added only after a choice in the popup; the text keys below are
      // always put, even as empty strings.
      if (selectOrg != null) {
        map.put("searchIssueVo.occurOrg.id", selectOrg.getId().toString().trim());
      }
      map.put("searchIssueVo.subject", issue_name.getText().toString().trim());
      map.put("searchIssueVo.mainCharacters", main_party.getText().toString().trim());
      map.put("searchIssueVo.occurFrom", happen_begin);
      map.put("searchIssueVo.occurEnd", happen_end);
      map.put("searchIssueVo.inputFrom", entering_begin);
      map.put("searchIssueVo.inputEnd", entering_end);
      map.put("search", "true"); // 设置为搜索状态
      EventDispatchManager.instance().postEvent(new RefreshViewDataMapEvent(map));
      // Closes right after posting, so the search takes effect only through whoever handles the
      // event.
      finish();
    }
  }

  /**
   * 检查开始时间和结束时间是否正确合法
   * 
   * @param startDateStr
   * @param endDateStr
   * @return：true开始大于结束，false开始小于结束
   */
  private boolean timeJudgment(String startDateStr, String endDateStr) {
    // Both calendars start at the current time. If parsing throws, the side not yet set keeps that
    // time; for example, an unparseable end is compared as "now", so a past start returns false.
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();

    if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {

      try {
        // Each side is parsed with the full date-and-time pattern, or as a date alone.
        Date start = parseDate(startDateStr);
        Date end = parseDate(endDateStr);
        startDate.setTime(start);
        endDate.setTime(end);
      } catch (ParseException e) {
        e.printStackTrace();
      }

      long startTime = startDate.getTimeInMillis();
      long endTime = endDate.getTimeInMillis();
      // Only a strictly later start counts as reversed; equal instants are accepted.
      return startTime > endTime ? true : false;

    }
    return false;
  }

  /**
   * Tries the date-and-time pattern first and falls back to date only, which gives midnight. A
   * ParseException escapes only when both patterns fail.
   */
  private Date parseDate(String text) throws ParseException {
    try {
      return simpleDateFormat.parse(text);
    } catch (ParseException e) {
      return simpleDateFormatYMD.parse(text);
    }
  }

  private void initDepartmentPop() {
    // The anonymous subclass routes the layout's confirm to selectOrg; selectOrg is still null
    // when this runs from onCreate.
    selectDepartmentLayout =
        new SelectDepartmentLayout(getActivity(), isLoadFunctionOrg, selectOrg) {
          @Override
          public void confirm(Organization selectedOrg) {
            EventSearchActivity.this.selectOrg(selectedOrg);
          }
        };
    selectDepartmentLayout.setOnChangeGridListener(new SelectDepartmentLayout.OnChangeGridListener() {

      @Override
      public void onChangeGrid(String text) {

      }
    });
    selectDepartmentPop =
        PopWindowSelectorUtils.popDepartmentSelector(getActivity(),
            selectDepartmentLayout.getLayout(), null);

    // On each dismiss the layout's loaded data is cleared only when isLoadFunctionOrg is true.
    selectDepartmentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        if (isLoadFunctionOrg) {
          selectDepartmentLayout.clearData();
        }
      }
    });
  }

  protected void selectOrg(Organization selectedOrg) {
    // A null choice keeps the earlier organization and its text, but the popup still closes below.
    if (selectedOrg != null) {
      selectOrg = selectedOrg;
      happen_grid.setText(selectOrg.getOrgName());
    }
    selectDepartmentPop.dismiss();
  }
}
