/*
 * A filter screen for issue searches that turns a keyword, a date range, checked issue types,
 * checked statuses and chosen organizations into a map of string request parameters. It hands that
 * map back to the calling screen as its result and then finishes. The category read from the
 * intent decides which status dictionary entries are offered, whether the same-year date check
 * runs, and whether checking "办理中" also sends the "待受理" id. The confirm button runs the prepare
 * steps in order into one HashMap, while the search icon returns the keyword alone.
 */
package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.FlowLayout;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.home.adapter.EventStatusSelectAdapter;
import com.aldelin.ecommunity.plugin.home.adapter.EventTypeSelectAdapter;
import com.aldelin.ecommunity.plugin.home.adapter.OrgSelectedAdapter;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.pop.MutiOrgPop;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.ecommunity.plugin.issue.util.TimeUtils;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventSelectionActivity extends BaseNewActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {

    private DatePickerWidget startDatePicker, endDatePicker;
    private TextView startTime;
    private TextView endTime;
    private RadioGroup timeGroup;
    private FlowLayout flowLayout;
    private EventTypeSelectAdapter eventTypeSelectAdapter;
    private GridView eventTypeView;
    private EventStatusSelectAdapter eventStatusAdapter;
    private GridView eventStatusView;
    private CheckBox selectOrg;
    private MutiOrgPop pop;
    private OrgSelectedAdapter selectedAdapter;
    /**
     * Parses the yyyy-MM-dd text of the two date views in checkDate and getDate; it matches the
     * format set on both pickers in initPicker.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private TextView lineIssueStatus;
    private EditText   edt_search;
    /**
     * Stays null when the intent has no "key_category" entry; getActions then returns an empty
     * array, so every status item is filtered out, and judgeSameYear applies its year check.
     */
    private EventActionCategory category;
    /**
     * Last selection confirmed in the organization popup. It is passed back through pop.setStatus
     * so reopening shows the same choices, and reset sets it to null.
     */
    private LongSparseArray<Map<Organization, Boolean>> map;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category is read before initView because the status dictionary callback filters
        // through switchCategory, which depends on it.
        Serializable serializable = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(getIntent(), "key_category", EventActionCategory.class);
        if (serializable != null) {
            category = (EventActionCategory) serializable;
        }
        setContentView(R.layout.event_activity_event_selection);
        initView();
    }

    private void initView() {
        initPicker();
        edt_search = (EditText) findViewById(R.id.edt_search);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        timeGroup = (RadioGroup) findViewById(R.id.time_group);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        lineIssueStatus = (TextView) findViewById(R.id.line_issue_status);
        eventTypeView = (GridView) findViewById(R.id.gridview);
        eventTypeSelectAdapter = new EventTypeSelectAdapter(this);
        // Uses the cached issue types when present. Otherwise it loads them on a worker thread and
        // posts setList back with runOnUiThread so the adapter is only touched on the UI thread.
        // If that load is also empty the type grid stays empty.
        List<MobileIssueTypeVo> types = DataCache.LoginUser.issueTypes;
        if (StringUtil.isEmptyList(types)) {
            ThreadUtil.executThread(new Runnable() {
                @Override
                public void run() {
                    final List<MobileIssueTypeVo> issueType = DataCache.LoginUser.getCurrentIssueType();
                    if (!StringUtil.isEmptyList(issueType)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eventTypeSelectAdapter.setList((ArrayList<MobileIssueTypeVo>) issueType);
                            }
                        });

                    }
                }
            });
        } else {
            eventTypeSelectAdapter.setList((ArrayList<MobileIssueTypeVo>) types);
        }
        eventTypeView.setAdapter(eventTypeSelectAdapter);
        eventStatusView = (GridView) findViewById(R.id.gridview2);
        eventStatusAdapter = new EventStatusSelectAdapter(this);
        final String display = "事件状态";
        // Requests the "事件状态" dictionary domain and reads the cached entries in the callback. An
        // empty dictionary shows a failure toast; if filtering by category removes every entry,
        // the whole status row is hidden instead.
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(new String[]{display}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
            @Override
            public void callback() {
                List<PropertyDict> list = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName(display);
                if (StringUtil.isEmptyList(list)) {
                    PluginToastUtils.showShortToastSafe("获取字典项失败");
                } else {
                    list = switchCategory(list);
                    if (!StringUtil.isEmptyList(list)) {
                        eventStatusAdapter.setList((ArrayList<PropertyDict>) list);
                    } else {
                        // 字典项都被剔除掉了
                        lineIssueStatus.setVisibility(View.GONE);
                    }

                }
            }
        });
        eventStatusView.setAdapter(eventStatusAdapter);
        GridView resultView = (GridView) findViewById(R.id.gridview3);
        selectedAdapter = new OrgSelectedAdapter(this);
        resultView.setAdapter(selectedAdapter);
        selectOrg = (CheckBox) findViewById(R.id.select_org);
        // Makes the checkbox mirror whether any organization is selected, so a tap cannot change
        // its state on its own. setChecked with an unchanged value does not notify again, so this
        // listener does not loop.
        selectOrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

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
        // The same checkbox also gets a click listener, which opens the organization popup in
        // onClick.
        selectOrg.setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
    }

    /**
     * 根据分类，剔除掉 一些字典项（事件状态的剔除）
     */
    private List<PropertyDict> switchCategory(List<PropertyDict> list) {
        // Keeps only entries whose display name appears in the category's action array, in
        // dictionary order. An empty action array yields an empty list, which initView treats as
        // "hide the status row".
        List<PropertyDict> result = new ArrayList<>();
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
     * Only the two to-do categories return a non-empty array (event_todo_array). The two done
     * categories also hide the status row as a side effect, and any other or null category returns
     * an empty array.
     */
    private String[] getActions() {
        if (category != null) {

            if (EventActionCategory.ToDo.equals(category) || EventActionCategory.Jurisdictions_ToDo.equals(category)) {
                return getResources().getStringArray(R.array.event_todo_array);
            } else if (EventActionCategory.Done.equals(category) || EventActionCategory.Jurisdictions_Done.equals(category)) {

                if (lineIssueStatus != null) {
                    lineIssueStatus.setVisibility(View.GONE);
                }

                return new String[]{};
            }

        }
        return new String[]{};
    }

    private void initPicker() {
        // After a start date is picked, checkDate reports a clash with the current end date; the
        // picker then shows a toast and blanks the caller's text.
        startDatePicker = new DatePickerWidget(this) {
            @Override
            public void onDatePicked(String chooseTime, View caller) {
                if (checkDate(chooseTime, true)) {
                    PluginToastUtils.showShortToastSafe(R.string.event_tip_start_end_time);
                    if (caller instanceof TextView) {
                        ((TextView) caller).setText("");
                    }
                }

            }
        }.setTimeFormat("yyyy-MM-dd");
        startDatePicker.hideTime();
        // The end picker mirrors the start picker but checks the chosen date against the current
        // start date.
        endDatePicker = new DatePickerWidget(this) {
            @Override
            public void onDatePicked(String chooseTime, View caller) {
                if (checkDate(chooseTime, false)) {
                    PluginToastUtils.showShortToastSafe(R.string.event_tip_start_end_time);
                    if (caller instanceof TextView) {
                        ((TextView) caller).setText("");
                    }
                }
            }
        }.setTimeFormat("yyyy-MM-dd");
        endDatePicker.hideTime();
    }

    @Override
    public int getTitleResourceID() {
        return R.string.event_selection;
    }

    @Override
    public void onClick(View v) {
        // All buttons and the date views share this handler and are told apart by view id.
        int id = v.getId();

        if (R.id.reset == id) {
            clearViewStatus();
        } else if (R.id.start_time == id) {
            startDatePicker.setPickerCaller(v).showDatePicker();
        } else if (R.id.end_time == id) {
            endDatePicker.setPickerCaller(v).showDatePicker();
        } else if (R.id.confirm == id) {
            submit();
        } else if (R.id.select_org == id) {
            // The popup is built lazily once and reused; its confirm callback feeds formatResult.
            // setStatus restores the previous selection, or none after a reset.
            if (pop == null) {
                pop = new MutiOrgPop(this) {
                    @Override
                    protected void confirm(LongSparseArray<Map<Organization, Boolean>> map) {
                        formatResult(map);
                    }
                };
            }
            pop.setStatus(map);
            pop.show(v);
        } else if (R.id.img_search == id) {
            submitName();
        }
    }

    /**
     * 提交名称
     */

    private void submitName() {
        // Returns only the trimmed keyword as "searchIssueVo.subject" and ignores the other
        // filters. An empty keyword shows a toast and the screen stays open.
        String search = edt_search.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(edt_search.getText())) {
                params.put("searchIssueVo.subject", edt_search.getText().toString().trim());
            }
            gotoSearch(params);
        }

    }

    /**
     * 格式话 组织展示
     */
    private void formatResult(LongSparseArray<Map<Organization, Boolean>> map) {
        // Flattens every inner map into one list of its keys, ignoring the Boolean values. Order
        // follows the LongSparseArray key order, then each map's iteration order. The raw map is
        // kept for the next popup opening.
        ArrayList<Organization> list = new ArrayList<>();
        this.map = map;
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                Map<Organization, Boolean> map1 = map.valueAt(i);
                if (map1 != null) {
                    for (Map.Entry<Organization, Boolean> entity : map1.entrySet()) {
                        list.add(entity.getKey());
                    }
                }
            }
        }
        selectedAdapter.setList(list);
        refreshResultView(list);
    }

    private void refreshResultView(List<Organization> list) {
        // Rebuilds the chip row from scratch on every call. A null or empty list clears it and
        // unchecks the checkbox; otherwise it inflates one text item per organization.
        if (StringUtil.isEmptyList(list)) {
            flowLayout.removeAllViews();
            selectOrg.setChecked(false);
        } else {
            selectOrg.setChecked(true);
            flowLayout.removeAllViews();
            for (Organization org : list) {
                View view = getLayoutInflater().inflate(R.layout.event_list_item_text_with_delete, null);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                // Margins are set on the same params object already attached to the view, so they
                // still take effect; the values are raw pixels.
                layoutParams.setMargins(10, 10, 10, 0);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(org.getOrgName());
                flowLayout.addView(view);
            }
        }
    }



    /**
     * 判断查询的起止时间是否在同一年
     */
    private boolean judgeSameYear(){
        // To-do categories skip the check. Otherwise the first four characters of both texts are
        // compared when each is longer than four. For example, "2023-12-20" and "2024-01-05" give
        // "2023" against "2024", which shows a toast and returns false. If either text is empty or
        // four characters or shorter, the check passes.
        boolean flag = false;

        if(EventActionCategory.ToDo.equals(category) || EventActionCategory.Jurisdictions_ToDo.equals(category)){
            flag = true;
        }else {

            String time1 = startTime.getText().toString();
            String time2 = endTime.getText().toString();
            if(!TextUtils.isEmpty(time1) && time1.length() > 4 && !TextUtils.isEmpty(time2) && time2.length() > 4){
                String year1 = time1.substring(0, 4);
                String year2 = time2.substring(0, 4);
                if(!year1.equals(year2)){
                    flag = false;
                    ToastUtils.showShortToast("查询起止时间须在同一年!");
                }else {
                    flag = true;
                }
            }else {
                flag = true;
            }
        }
        return flag;
    }


    private void submit() {

        // The keyword is added before the year check. If the check fails, nothing is returned and
        // the screen stays open for correction.
        HashMap<String, String> params = new HashMap<>();

        prepareName(params); //名称

        boolean flag = judgeSameYear(); // 判断查询起始时间是否同一年
        if(flag){
            prepareDate(params);
            prepareIssueType(params);
            prepareIssueStatus(params);
            prepareOrg(params);
            gotoSearch(params);
        }
    }

    // 名称准备
    private void prepareName(HashMap<String, String> params) {
        String search = edt_search.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {
            params.put("searchIssueVo.subject", search);
        }

    }

    /**
     * The parameter map is carried under the "search_params" tag through the transmitter. The
     * result is set to RESULT_OK before finish so the caller receives it.
     */
    private void gotoSearch(HashMap<String, String> params) {

        Intent data = new Intent();
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(data, params, "search_params");
        setResult(RESULT_OK, data);
        finish();
    }

    // 填日期准备
    private void prepareDate(HashMap<String, String> params) {

        // Each bound is added only when it holds a real date rather than the placeholder, so
        // either "inputFrom" or "inputEnd" can be sent alone.
        try {
            String time1 = startTime.getText().toString();
            String time2 = endTime.getText().toString();
            if (validateTime(time1)) {
                params.put("searchIssueVo.inputFrom", time1);
            }

            if (validateTime(time2)) {
                params.put("searchIssueVo.inputEnd", time2);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }

    }

    // 事件类型准备
    private void prepareIssueType(HashMap<String, String> params) {
        // The array returned by getCheckedItemPositions can keep positions that were unchecked,
        // with a false value, so valueAt filters them. Keys index the adapter's list. For example,
        // checked ids 3 and 7 build "3,7," and the trailing comma is cut to "3,7". Any exception
        // is logged and "selfParentIds" is then left out.
        SparseBooleanArray checkedArrays = eventTypeView.getCheckedItemPositions();
        if (checkedArrays != null && checkedArrays.size() != 0) {
            ArrayList<MobileIssueTypeVo> list = eventTypeSelectAdapter.getList();
            StringBuilder sb = new StringBuilder();
            try {


                for (int i = 0; i < checkedArrays.size(); i++) {
                    if (checkedArrays.valueAt(i)) {
                        MobileIssueTypeVo issueTypeVo = list.get(checkedArrays.keyAt(i));
                        sb.append(issueTypeVo.getId()).append(",");
                    }
                }
                if (sb.length() > 0) {
                    params.put("selfParentIds", sb.substring(0, sb.length() - 1));
                }
            }catch (Exception e){

                Logger.Log(e);
            }
        }
    }

    // 事件状态准备
    private void prepareIssueStatus(HashMap<String, String> params) {
        // The same position-to-id join as for types, sent as "stateCodes". In the two done
        // categories, a checked "办理中" first appends the id looked up for "待受理". With ids 10 and 12
        // that gives "10,12".
        SparseBooleanArray checkedArrays = eventStatusView.getCheckedItemPositions();
        if (checkedArrays != null && checkedArrays.size() != 0) {

            ArrayList<PropertyDict> list = eventStatusAdapter.getList();
            StringBuilder sb = new StringBuilder();
            try {


                for (int i = 0; i < checkedArrays.size(); i++) {
                    if (checkedArrays.valueAt(i)) {
                        // 已办 && 办理中
                        PropertyDict issueTypeVo = list.get(checkedArrays.keyAt(i));
                        if ((EventActionCategory.Done.equals(category) || EventActionCategory.Jurisdictions_Done.equals(category)) && "办理中".equals(issueTypeVo.getDisplayName())) {
                            // 则默认带一个 “待受理“的事件状态
                            long id = DataCache.PropertyMap.getDictDispalyIdByName("待受理", "事件状态");
                            sb.append(id).append(",");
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
    }

    // 组织准备
    private void prepareOrg(HashMap<String, String> params) {

        // "createOrgIds" and "searchIssueVo.createOrgType" = "-1" are only ever added together,
        // and only when at least one organization is selected.
        ArrayList<Organization> list = selectedAdapter.getList();
        if (StringUtil.isEmptyList(list)) {
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                for (Organization org : list) {
                    sb.append(org.getId()).append(",");
                }
                if (sb.length() > 0) {

                    params.put("searchIssueVo.createOrgType","-1");
                    params.put("createOrgIds", sb.substring(0, sb.length() - 1));
                }
            }catch (Exception e){
                Logger.Log(e);
            }
        }
    }

    private boolean validateTime(String time) {
        // The placeholder compared here is the same string clearViewStatus writes into the date
        // views, so a reset range counts as unset.
        return !TextUtils.isEmpty(time) && !PluginInnerUtils.getString(R.string.event_click_choose).equals(time);
    }

    private void clearViewStatus() {
        // clearCheck fires onCheckedChanged with an id that matches none of its branches, so the
        // placeholders written next are not overwritten. The keyword text is left as it is.
        timeGroup.clearCheck();
        startTime.setText(R.string.event_click_choose);
        endTime.setText(R.string.event_click_choose);
        eventStatusView.clearChoices();
        // requestLayout after clearChoices makes the grids redraw their items without the old
        // check marks.
        eventStatusView.requestLayout();
        eventTypeView.clearChoices();
        eventTypeView.requestLayout();
        selectedAdapter.setList(new ArrayList<Organization>());
        refreshResultView(null);
        map = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1: 本周, 2: 本月, 4: 本年
        if (checkedId == R.id.this_week) {

            // The codes 1, 2 and 4 are what TimeUtils.getHeadEndDate takes for the current week,
            // month and year.
            getDate2Refresh(1);
        } else if (checkedId == R.id.this_month) {
            getDate2Refresh(2);
        } else if (checkedId == R.id.this_year) {

            getDate2Refresh(4);
        }
    }

    private void getDate2Refresh(int timeType) {
        // Anything other than a two-element array is ignored, leaving the date views unchanged.
        String[] dates = TimeUtils.getHeadEndDate(timeType, "yyyy-MM-dd");
        if (dates != null) {
            if (dates.length == 2) {
                String startDate = dates[0];
                String endDate = dates[1];
                refreshDateView(startDate, endDate);
            }
        }
    }

    private void refreshDateView(String startDate, String endDate) {
        if (startTime != null) {
            // Writing the range here bypasses checkDate, so preset ranges are never checked for
            // start after end.
            startTime.setText(startDate);

        }
        if (endTime != null) {
            endTime.setText(endDate);
        }

    }

    /**
     * Returns true when the picked date clashes with the opposite bound. For a start, that means
     * the end date is before it; for an end, the start date is after it. With end 2024-03-01 and a
     * picked start of 2024-03-05, end.before(start) is true. Equal dates pass. If the other bound
     * is unset, there is no clash. A parse failure of the picked date returns true, so the pick is
     * rejected.
     */
    private boolean checkDate(String date, boolean isStart) {
        try {
            Date mDate = getDate(!isStart);
            boolean result = false;
            if (mDate != null) {
                Date compare = simpleDateFormat.parse(date);
                if (isStart) {
                    result = mDate.before(compare);

                } else {
                    result = mDate.after(compare);
                }
            }
            return result;
        } catch (Exception e) {
            Logger.Log(e);
            return true;
        }
    }

    /**
     * true reads the start view and false the end view. Placeholder or other unparsable text is
     * logged and yields null, which checkDate treats as an unset bound.
     */
    private Date getDate(boolean flag) {
        Date date = null;
        String compareDate;
        if (flag) {
            compareDate = startTime.getText().toString();
        } else {
            compareDate = endTime.getText().toString();
        }
        if (!TextUtils.isEmpty(compareDate)) {
            try {
                date = simpleDateFormat.parse(compareDate);
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
        return date;
    }
}
