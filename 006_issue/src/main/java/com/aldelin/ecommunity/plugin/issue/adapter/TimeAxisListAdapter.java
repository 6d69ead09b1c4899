/*
 * Adapts a list of issue log entries into a vertical timeline, showing each entry's organisation,
 * user, status text, time, unit lines, attachments and emergency-handling details. The constructor
 * sorts the entries newest first, and getView binds one row at a time through a recycled
 * ViewHolder. Tapping a row's modify view calls the server for that log's step data and then opens
 * EventOperationActivity. The adapter remembers which log was opened, so a later refreshData call
 * can update that log's content and attachments and redraw the list.
 */
package com.aldelin.ecommunity.plugin.issue.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.adapter.GridImageAdapter;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.EmergencyIssue;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventOperationActivity;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.mobile.library.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimeAxisListAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    /**
     * Sorted in place by the constructor, so the caller's list is reordered as well; rows are
     * indexed by position into this list.
     */
    private ArrayList<IssueLog> mIssueProcedure;
    /**
     * Used only by DealDateComparator to parse deal times, which must match this seconds-precision
     * pattern for sorting to work.
     */
    private final SimpleDateFormat sdf;

    private IssueLog currentIssueLog; // 当前在编辑的事件日志记录

    /**
     * Display format for the row's date, which is coarser than the parse format held in sdf.
     */
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Markers searched for inside a log's deal description; the text after each one becomes a
     * separate unit line.
     */
    private static final String MAIN_SPILT = "主办单位：";
    private static final String ASSIST_SPILT = "协办单位：";
    private static final String COPY_TO_SPILT = "并抄告给";
    private static final int DEAL_STATUS_COMPLETE = 31; // 处理完毕
    private static final int DEAL_STATUS_ASSIGN = 21; // 指派处置
    private static final int CONTENT_TYPE_COUNT = 2;
    /**
     * Attachments keyed by the log id as a string. getView reads it and refreshData rewrites the
     * entry for the edited log.
     */
    private HashMap<String, List<IssueAttachFile>> mAttach;

    public TimeAxisListAdapter(Activity c, ArrayList<IssueLog> issueProcedure, HashMap<String, List<IssueAttachFile>> attach) {
        this.mContext = c;
        this.mIssueProcedure = issueProcedure;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Sorting here, before any row is bound, keeps position 0 as the newest entry, which
        // getView draws with the large head point.
        Collections.sort(mIssueProcedure, new DealDateComparator());
        mAttach = attach;
    }

    @Override
    public int getViewTypeCount() {
        return CONTENT_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mIssueProcedure.size();
    }

    /**
     * Falls back to an empty IssueLog when the position is past the end, so callers never receive
     * null.
     */
    @Override
    public IssueLog getItem(int i) {
        if (mIssueProcedure != null && mIssueProcedure.size() > i) {
            return mIssueProcedure.get(i);
        }
        return new IssueLog();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one timeline row: it picks the head point and line, fills attachments, splits the
     * description into unit lines, adds emergency fields and shows the modify control only to the
     * log's own author.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IssueLog issueLog = getItem(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as a tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_list_item_first_state_bill, parent, false);
            holder = new ViewHolder();
            holder.orgName = (TextView) convertView.findViewById(R.id.org_name);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.modify = (TextView) convertView.findViewById(R.id.modify);
            holder.dealStatus = (TextView) convertView.findViewById(R.id.deal_status);
            holder.dealDate = (TextView) convertView.findViewById(R.id.deal_date);
            holder.mainUnit = (TextView) convertView.findViewById(R.id.main_unit);
            holder.assistUnit = (TextView) convertView.findViewById(R.id.assist_unit);
            holder.copyToUnit = (TextView) convertView.findViewById(R.id.copy_to_unit);
            holder.dealMessage = (TextView) convertView.findViewById(R.id.deal_message);
            holder.timeLine = convertView.findViewById(R.id.time_line_bottom);
            holder.is_present = (TextView) convertView.findViewById(R.id.is_present);
            holder.deal_type = (TextView) convertView.findViewById(R.id.deal_type);
            holder.reason_no_present = (TextView) convertView.findViewById(R.id.reason_no_present);
            holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
            holder.headPoint = (ImageView) convertView.findViewById(R.id.head_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //时间轴头部圆点，第一条用大圆点
        if (position == 0) {
            holder.headPoint.setImageResource(R.drawable.sentiment_green_point_iv_large);
        } else {
            holder.headPoint.setImageResource(R.drawable.sentiment_green_point_iv_small);
        }

        // The last row hides the line segment below its point, so the timeline ends at the oldest
        // entry.
        if (getCount() - 1 == position) {
            holder.timeLine.setVisibility(View.GONE);
        } else {
            holder.timeLine.setVisibility(View.VISIBLE);
        }

        holder.modify.setOnClickListener(this);
        // The position stored as a tag is how onClick finds which log was tapped, because this
        // adapter is the single listener for every row.
        holder.modify.setTag(position);
        //处理附件问题
        if(mAttach != null && mAttach.size() > 0){
            String id = issueLog.getId().toString();
            if(mAttach.containsKey(id)){
                List<IssueAttachFile> attachList = mAttach.get(id);
                if(attachList != null && attachList.size() > 0){
                    ArrayList<PhotoItem> attach = new ArrayList<PhotoItem>();
                    for (IssueAttachFile item: attachList){
                        String path = item.getFileActualUrl();
                        // Remote paths are turned into full URLs through URLManager, while local
                        // files keep their path as given.
                        if (!GridImageAdapter.isLocalFile(path)) {
                            path = URLManager.getRealUrl(path);
                        }
                        PhotoItem photoItem = new PhotoItem(position, path);
                        photoItem.setFileName(item.getFileName());
                        attach.add(photoItem);
                    }
                    holder.gridview.setVisibility(View.VISIBLE);
                    // Feeds the built photo list into the row's grid view so the attachments are
                    // shown.
                    new ViewAddSafeCheck(mContext,attach,null,holder.gridview);
                }else{
                    holder.gridview.setVisibility(View.GONE);
                }
            }else{
                holder.gridview.setVisibility(View.GONE);
            }
        }
        //处理主办单位、协办单位、抄告单位
        String dealDescription = issueLog.getDealDescription();
        String mainUnit = "";
        String assistUnit = "";
        String copyToUnit = "";
        // split drops trailing empty strings, so a marker with nothing after it gives a
        // one-element array. The length check then leaves both the unit line and the description
        // unchanged.
        if (dealDescription.contains(COPY_TO_SPILT)) {
            String[] str = dealDescription.split(COPY_TO_SPILT);
            if (str.length > 1 && !TextUtils.isEmpty(str[1])) {
                copyToUnit = "抄告单位:" + str[1];
                dealDescription = str[0];
            }
        }
        if (dealDescription.contains(ASSIST_SPILT)) {
            String[] str = dealDescription.split(ASSIST_SPILT);
            if (str.length > 1 && !TextUtils.isEmpty(str[1])) {
                assistUnit = "协办单位:" + str[1];
                dealDescription = str[0];
            }
        }
        if (dealDescription.contains(MAIN_SPILT)) {
            String[] str = dealDescription.split(MAIN_SPILT);
            if (str.length > 1 && !TextUtils.isEmpty(str[1])) {
                mainUnit = "主办单位:" + str[1];
                dealDescription = str[0];
            }
        }

        // Empty values hide their TextView through setTextVisiable, so rows only show the fields
        // that have text.
        setTextVisiable(holder.orgName, issueLog.getDealOrg().getOrgName());
        setTextVisiable(holder.username, issueLog.getUpdateUser());
        setTextVisiable(holder.dealStatus, dealDescription);
        setTextVisiable(holder.dealDate, DateUtil.getDateAsString(issueLog.getDealTime(), LOG_DATE_FORMAT));
        setTextVisiable(holder.mainUnit, mainUnit);
        setTextVisiable(holder.assistUnit, assistUnit);
        setTextVisiable(holder.copyToUnit, copyToUnit);
        setTextVisiable(holder.dealMessage, issueLog.getContent());

        //处理当前处置方式、是否到场处理、未到场原因
        EmergencyIssue emergencyIssue = EventDataHandler.getInstance().getEmergencyIssue();
        if (EventHolder.isEmergency() && emergencyIssue != null) {// 有紧急事件信息
            holder.deal_type.setVisibility(View.VISIBLE);
            holder.reason_no_present.setVisibility(View.VISIBLE);
            holder.is_present.setVisibility(View.VISIBLE);
            Long dealType = issueLog.getDealType();// 处理过后产生的日志记录包含该字段信息
            // Assignment logs show only whether the handler attended on site at assignment time.
            if (dealType != null && DEAL_STATUS_ASSIGN == dealType.longValue()) {// 指派处置日志
                setTextVisiable(holder.is_present,
                        emergencyIssue.getLocaleDeal() ? "是否到场处理：是" : "是否到场处理：否");
                holder.reason_no_present.setVisibility(View.GONE);
                holder.deal_type.setVisibility(View.GONE);
            } else if (dealType != null && DEAL_STATUS_COMPLETE == dealType.longValue()) {// 完成处置日志
                setTextVisiable(
                        holder.reason_no_present,
                        TextUtils.isEmpty(emergencyIssue.getNonLocaleReason()) ? null : new StringBuilder("未到场原因：")
                                .append(emergencyIssue.getNonLocaleReason()).toString());
                setTextVisiable(holder.deal_type, getDealType(emergencyIssue.getDealType()));
                setTextVisiable(holder.is_present,
                        emergencyIssue.getLocaleDealEnd() ? "是否到场处理：是" : "是否到场处理：否");
            } else {
                holder.reason_no_present.setVisibility(View.GONE);
                holder.is_present.setVisibility(View.GONE);
                holder.deal_type.setVisibility(View.GONE);
            }
        } else {// 没有紧急事件信息
            holder.deal_type.setVisibility(View.GONE);
            holder.reason_no_present.setVisibility(View.GONE);
            holder.is_present.setVisibility(View.GONE);
        }

        //处理是否可以编辑
        if (!TextUtils.isEmpty(issueLog.getUpdateUser())) {
            if (issueLog.getUpdateUser().equals(DataCache.LoginUser.getCurrentUser().getUserName()) &&
                    !TextUtils.isEmpty(holder.dealMessage.getText())) {
                holder.modify.setVisibility(View.VISIBLE);
            } else {
                holder.modify.setVisibility(View.GONE);
            }
        } else {
            holder.modify.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps a disposal-mode code to its display label. Any code other than 10, 20 or 30 gives an
     * empty string, and setTextVisiable then hides the field.
     */
    private String getDealType(int dealType) {
        String dealTypeStr = "";
        if (dealType == 10) {
            dealTypeStr = "处置方式：直接联动";
        } else if (dealType == 20) {
            dealTypeStr = "处置方式：协同联动";
        } else if (dealType == 30) {
            dealTypeStr = "处置方式：公安机关处置";
        }
        return dealTypeStr;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        TextView orgName;
        TextView dealStatus;
        TextView mainUnit;
        TextView assistUnit;
        TextView copyToUnit;
        TextView dealMessage;
        TextView username;
        TextView modify;
        TextView dealDate;
        TextView is_present;
        TextView deal_type;
        TextView reason_no_present;
        View timeLine;
        GridView gridview;
        ImageView headPoint;
    }

    /**
     * Orders logs by deal time with the later time first. If either time fails to parse, the pair
     * compares as equal and the error is logged.
     */
    private class DealDateComparator implements Comparator<IssueLog> {
        @Override
        public int compare(IssueLog lhs, IssueLog rhs) {
            try {
                Date lhsDate = sdf.parse(lhs.getDealTime());
                Date rhsDate = sdf.parse(rhs.getDealTime());
                return rhsDate.compareTo(lhsDate);
            } catch (Exception e) {
                Logger.Log(e);
                return 0;
            }
        }
    }

    /**
     * Hides the view and clears its text for null or empty input, and otherwise shows the text.
     * Any exception is logged, not thrown.
     */
    private void setTextVisiable(TextView dealStatus, String dealDescription) {
        try {
            if (TextUtils.isEmpty(dealDescription)) {
                dealStatus.setText("");
                dealStatus.setVisibility(View.GONE);
            } else {
                dealStatus.setVisibility(View.VISIBLE);
                dealStatus.setText(dealDescription);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the modify view is handled; its tag holds the row position set in getView.
        if (view.getId() == R.id.modify) {
            if (view.getTag() != null) {
                int position = Integer.valueOf(view.getTag().toString());
                // Reads the list directly rather than through getItem, so the position must still
                // be valid when the click arrives.
                doHandleIssue(mIssueProcedure.get(position));
            }
        }
    }

    /**
     * Asks the server for the preparatory data of the log's step and opens the operation screen
     * only when the reply contains canDoList. Parse failures and error responses both end in a
     * toast.
     */
    private void doHandleIssue(final IssueLog issueLog) {
        //加载当前步骤的办理信息
        String currentStepId = issueLog.getIssueStep().getId().toString();
        String logID = issueLog.getId().toString();
        // An empty step id stops the request and shows a toast instead.
        if (currentStepId == null || currentStepId.length() == 0) {
            PluginToastUtils.showShortToastSafe("很抱歉，这条数据无法进行下一步操作！");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The same step id is sent under both stepId and issueStepId, together with the log id.
        params.put("stepId", currentStepId);
        params.put("issueStepId", currentStepId);
        params.put("issueLogId", logID);

        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_sa_get_preparatory_data),
                params, "请稍后", new HttpExecutor.Callback() {
                    @Override
                    public void onResultAccept(String result, int id) {
                        try {
                            JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                            if (object.has("canDoList")) {
                                // The raw response string is passed on unchanged, so the operation
                                // screen parses it itself.
                                getOperationDialog(result, issueLog);
                            } else {
                                PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
                            }
                        } catch (Exception e) {
                            Logger.Log(e);
                            PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
                        }
                    }

                    @Override
                    public void onErrorResponseAccept(String errorMessage, int id) {
                        PluginToastUtils.showShortToastSafe("错误信息:" + errorMessage);
                    }
                },
                false, TimeAxisListAdapter.this, 104
        );
    }

    /**
     * Stores the log being opened so refreshData knows which entry to update, then starts the
     * operation activity with the issue id, the raw handling data and can_edit set to false.
     */
    private void getOperationDialog(String result, IssueLog issueLog) {
        currentIssueLog = issueLog; // 记录当前在编辑的issue log
        Intent intent = new Intent(mContext, EventOperationActivity.class);
        intent.putExtra("issue_id", "" + issueLog.getIssue().getId());
        intent.putExtra("data_for_handle", result);
        intent.putExtra("can_edit", false);
        mContext.startActivity(intent);
    }

    /**
     * Applies edited content and attachments to the log last opened through getOperationDialog,
     * and does nothing if none has been opened. It clears the cached detail and log data for that
     * issue, rebuilds the log's attachment list from the photo items, and redraws every row.
     */
    public void refreshData(String content, ArrayList<PhotoItem> attach) {
        if (currentIssueLog != null) {
            // 更新当前编辑的日志信息内容以重新显示
            currentIssueLog.setContent(content);
            // 清除与该事件相关的详情、日志缓存
            EventDataHandler.getInstance().removeTargetCache(currentIssueLog.getIssue().getId().intValue());
            // An existing list for this log is cleared and refilled in place, so any other holder
            // of that list sees the new attachments too.
            List<IssueAttachFile> attachList = mAttach.get(currentIssueLog.getId().toString());
            if (attachList == null) {
                attachList = new ArrayList<IssueAttachFile>();
            } else {
                attachList.clear();
            }

            if(attach != null && attach.size() > 0){
                for (PhotoItem item : attach) {
                    IssueAttachFile fileItem = new IssueAttachFile();
                    fileItem.setFileActualUrl(item.getPhotoPath());
                    fileItem.setFileName(item.getFileName());
                    attachList.add(fileItem);
                }
            }
            // Putting the list back covers the case where a new list was created because the log
            // had no entry yet.
            mAttach.put(currentIssueLog.getId().toString(),attachList);
            notifyDataSetChanged();
        }
    }
}
