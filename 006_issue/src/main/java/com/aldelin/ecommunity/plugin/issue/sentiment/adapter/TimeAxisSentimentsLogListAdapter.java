/*
 * Renders a list of IssueLog records as a vertical timeline, with one inflated row per record
 * showing its month, day, weekday, time, content, handling description, handler name and
 * organisation. Rows are drawn in list order, and each row is compared with the previous record's
 * deal time so that repeated month and day labels are hidden. The timeline's connector lines are
 * hidden above the first row and below the last. Attachment counts come from a map keyed by each
 * log's id string; clicking the count opens a picture dialog built from those attachment records.
 * A separate path sends the log's step and log ids to a server action, passes the reply to an
 * EventOperation, and on success rewrites the log's content, redraws the list, clears cached event
 * data and finishes the current activity.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.dialog.ChoosePictureDialog;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴
 */
@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
public class TimeAxisSentimentsLogListAdapter extends BaseAdapter implements View.OnClickListener {
	
	// Created on the first call to getOperationDialog with that log's issue id, then reused for
	// every later call.
	private EventOperation eventOperation;
	private static final int CONTENTTYPECOUNT = 2;
	private Activity mContext;
	// Attachment lists keyed by IssueLog id as a string; getView and onClick both look them up
	// with getId().toString().
	private HashMap<String, List<IssueAttachFile>> mAttach;
	// The caller's list is kept by reference, and its order drives the timeline, because each row
	// is compared with the entry just before it.
	private ArrayList<IssueLog> mIssueProcedure;
	// Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 must stay Sunday.
	private static String[] WeekStrs = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	public TimeAxisSentimentsLogListAdapter(Activity context, ArrayList<IssueLog> issueProcedure,
			HashMap<String, List<IssueAttachFile>> mAttach) {
		this.mContext = context;
		this.mIssueProcedure = issueProcedure;
		this.mAttach = mAttach;
	}

	@Override
	public int getViewTypeCount() {
		return CONTENTTYPECOUNT;
	}

	// Caches the views found in a row layout, so a recycled row skips repeated findViewById
	// lookups; it is stored as the row's tag.
	class BaseViewHolder {
		TextView time_line_top;
		TextView time_line_bottom;
		ImageView head_point;
		LinearLayout right_layout;
		TextView txt_hour;
		TextView tv_month;
		TextView tv_day;
		TextView tv_week;
		TextView tv_case;
		LinearLayout detailcheckhistory;
		TextView state_text;
		TextView expense_amount;
		TextView expenseTypeName;
		TextView number;
		TextView tv_attachs;
		TextView update_tv_case;
	}

	// Adds the name field; the attachment and update views of the base holder are bound only in
	// getView.
	class FirstViewHolder extends BaseViewHolder {
		TextView tv_name;
	}

	// Binds the views shared by every row layout; getView binds tv_name, tv_attachs and
	// update_tv_case separately after this call.
	private void initCommon(BaseViewHolder holder, View convertView) {
		holder.time_line_top = (TextView) convertView.findViewById(R.id.time_line_top);
		holder.time_line_bottom = (TextView) convertView.findViewById(R.id.time_line_bottom);
		holder.head_point = (ImageView) convertView.findViewById(R.id.head_point);
		holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);// 内容整体包裹布局
		holder.txt_hour = (TextView) convertView.findViewById(R.id.txt_hour);
		holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
		holder.tv_case = (TextView) convertView.findViewById(R.id.tv_case);
		holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
		holder.detailcheckhistory = (LinearLayout) convertView.findViewById(R.id.detailcheckhistory);
		holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
		holder.expense_amount = (TextView) convertView.findViewById(R.id.expense_amount);
		holder.expenseTypeName = (TextView) convertView.findViewById(R.id.expenseTypeName);
		holder.number = (TextView) convertView.findViewById(R.id.number);
	}

	/**
	 * 设置ViewHolder中的属性值
	 * @param holder
	 * @param issueLog
	 */
	private void setHolderFiledValue(BaseViewHolder holder, IssueLog issueLog) {
		// The deal time string is parsed once for each field shown, and each parse goes through
		// getDate.
		holder.tv_month.setText(dateFormat(getDate(issueLog.getDealTime()),"yyyy.MM"));
		String day = dateFormat(getDate(issueLog.getDealTime()), "dd");
		holder.tv_day.setText(day);

		String week = getWeekStr(getDate(issueLog.getDealTime()));
		holder.tv_week.setText(week);
		holder.tv_case.setText(issueLog.getContent());
		holder.expense_amount.setText(issueLog.getDealDescription());
		holder.txt_hour.setText(dateFormat(getDate(issueLog.getDealTime()), "HH:mm"));
		// This is a substring replace, so a handler name "admin2" is shown as "系统消息2".
		holder.expenseTypeName.setText(issueLog.getDealUserName().replace("admin", "系统消息"));
		// The organisation name is wrapped in full-width parentheses, so "A" becomes "（A）".
		holder.number.setText(String.format("（%s）",issueLog.getDealOrg().getOrgName()));
	}

	@Override
	public int getCount() {
		return mIssueProcedure.size();
	}

	@Override
	public IssueLog getItem(int i) {
		return mIssueProcedure.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the item id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 每个item视图的显示
		IssueLog issueLog = mIssueProcedure.get(position);// 每次显示每个item的时候将position位置的数据对象传递过来

		// Only the two-digit month is compared, and the first row has no previous month, so it
		// always takes the branch that shows the month.
		String pre; // 前一个月份
		if (position - 1 < 0) {
			pre = null;
		} else {
			pre = dateFormat(getDate(mIssueProcedure.get(position - 1).getDealTime()), "MM");
		}
		// 当前月份
		String current = dateFormat(getDate(mIssueProcedure.get(position).getDealTime()), "MM");

		FirstViewHolder firstholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sentiment_list_item_first_state, parent, false);
			firstholder = new FirstViewHolder();
			initCommon(firstholder, convertView);
			firstholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			firstholder.tv_attachs = (TextView) convertView.findViewById(R.id.attachs);
			firstholder.update_tv_case = (TextView) convertView.findViewById(R.id.update_tv_case);
			convertView.setTag(firstholder);
		} else {
			// Restores the connector lines and the head_point layout that a recycled row may have
			// changed, because the branches below only ever hide these views.
			firstholder = (FirstViewHolder) convertView.getTag();
			// 为了防止convertview复用错乱的情况再设置次数据
			firstholder.time_line_top.setVisibility(View.VISIBLE);
			firstholder.time_line_bottom.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp_first = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_first.setMargins(0, 0, 0, 0);
			firstholder.head_point.setLayoutParams(lp_first);
		}
		// The row position is stored as the tag, so onClick can find the record when the shared
		// listener fires.
		firstholder.tv_attachs.setOnClickListener(this);
		firstholder.tv_attachs.setTag(position);

		firstholder.update_tv_case.setOnClickListener(this);
		firstholder.update_tv_case.setTag(position);

		setHolderFiledValue(firstholder, issueLog);
		// For example, if the previous entry is 05-03 and this one is 05-07, the month is hidden
		// but the day is shown; if this one were also 05-03, the day would be hidden too.
		if (current.equals(pre)) {
			// 本item中顶部布局月份隐藏
			firstholder.tv_month.setVisibility(View.GONE);
			String pre_day;
			if (position - 1 < 0) {
				pre_day = null;
			} else {
				pre_day = dateFormat(getDate(mIssueProcedure.get(position - 1).getDealTime()), "dd");
			}
			// 当前日期
			String current_day = dateFormat(getDate(mIssueProcedure.get(position).getDealTime()), "dd");
			if (current_day.equals(pre_day)) {
				firstholder.tv_day.setVisibility(View.GONE);
			} else {
				firstholder.tv_day.setVisibility(View.VISIBLE);
			}
			// The top line is hidden on the first row and the bottom line on the last row; a
			// single-row list hides both.
			if (position == 0) {
				firstholder.time_line_top.setVisibility(View.INVISIBLE);
				if (position == getCount() - 1) {
					firstholder.time_line_bottom.setVisibility(View.INVISIBLE);
				}
			} else if (position == getCount() - 1) {// 如果是最后一个条目,如果是最后一个,则底部时间轴线不显示
				firstholder.time_line_bottom.setVisibility(View.INVISIBLE);
			}
		} else {// 不相等，说明是该月份的第一个条目
			// 本item中顶部布局月份显示
			firstholder.tv_month.setVisibility(View.VISIBLE);
			firstholder.tv_day.setVisibility(View.VISIBLE);
			if (position == 0) {
				// Fresh WRAP_CONTENT params with no margins are set on the first row's head point.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				firstholder.head_point.setLayoutParams(lp);
				firstholder.time_line_top.setVisibility(View.INVISIBLE);
				if (position == getCount() - 1) {
					firstholder.time_line_bottom.setVisibility(View.INVISIBLE);
				}
			} else if (position == getCount() - 1) {// 如果是最后一个条目,如果是最后一个,则底部时间轴线不显示
				firstholder.time_line_bottom.setVisibility(View.INVISIBLE);
			}
		}
		// Attachment visibility is set only when the map has entries; otherwise the row keeps
		// whatever visibility it already had.
		if(mAttach!=null && mAttach.size()>0){
			String issueId = issueLog.getId().toString();
			if(mAttach.containsKey(issueId)){
				List<IssueAttachFile> issueAttachFiles =  mAttach.get(issueId);
				firstholder.tv_attachs.setVisibility(View.VISIBLE);
				// The underline makes the count look like a link; for example, three files give
				// "3个附件".
				firstholder.tv_attachs.setText(Html.fromHtml("<u>"+issueAttachFiles.size()+"个附件</u>"));
			}else{
				firstholder.tv_attachs.setVisibility(View.GONE);
			}
		}

		//如果是浙江版, 才显示下载附件和修改按钮
		if(!PublishArea.isTargetArea(PublishArea.ZheJiang)){
			// Outside the ZheJiang publish area, both the attachment link and the update button
			// are hidden, whatever was decided above.
			firstholder.tv_attachs.setVisibility(View.GONE);
			firstholder.update_tv_case.setVisibility(View.GONE);
		}

		IssueLog issueLog1 = mIssueProcedure.get(position);
		// Offers the update button only when the log's update user matches the logged-in user and
		// the row has content to edit; the line after this block then sets the final visibility.
		if(!TextUtils.isEmpty(issueLog1.getUpdateUser())) {
			if (issueLog1.getUpdateUser().equals(DataCache.LoginUser.getCurrentUser().getUserName())
					&& !TextUtils.isEmpty(firstholder.tv_case.getText())) {
				firstholder.update_tv_case.setVisibility(View.VISIBLE);
			} else {
				firstholder.update_tv_case.setVisibility(View.GONE);
			}
		}else{
			firstholder.update_tv_case.setVisibility(View.GONE);
		}

		//修改按钮始终隐藏
		firstholder.update_tv_case.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 按指定格式格式化日期
	 * @param date
	 * @param formatStr
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private String dateFormat(Date date, String formatStr) {
		// The date pattern comes from DateUtil, so the output follows that helper's settings for
		// the given pattern.
		SimpleDateFormat sdf = DateUtil.getSimpleDateFormat(formatStr);
		return sdf.format(date);
	}

	/**
	 * 将时间字符串解析为日期，失败时返回null
	 * @param dateTime
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Date getDate(String dateTime) {
		// Parses with DateUtil's default pattern; on any parse exception it prints the stack trace
		// and returns null.
		Date date = null;
		try {
			SimpleDateFormat f = DateUtil.getSimpleDateFormat();
			date = f.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 获取日期对应的星期文字
	 * @param date
	 * @return
	 */
	private String getWeekStr(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday (4) gives index 3,
		// which is "周三".
		int number = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return WeekStrs[number];
	}

	@Override
	public void onClick(View v) {
		// Both clickable views share this listener, so the view id decides which action to run.
		if(v.getId()==R.id.attachs){
			if(v.getTag()!=null){
				// Reads back the position that getView stored as the tag.
				int position = Integer.valueOf(v.getTag().toString());
				String issueId = mIssueProcedure.get(position).getId().toString();
				if(mAttach.containsKey(issueId)) {
					List<IssueAttachFile> issueAttachFiles = mAttach.get(issueId);
					ArrayList<PhotoItem> photoItems = new ArrayList<>();
					for (int i = 0; i < issueAttachFiles.size(); i++) {
						IssueAttachFile issueAttachFile = issueAttachFiles.get(i);
						PhotoItem photoItem = new PhotoItem();
						// Each attachment becomes a PhotoItem whose path is the server-relative
						// URL resolved through URLManager, keeping the original file name.
						photoItem.setPhotoPath(URLManager.getRealUrl(issueAttachFile.getFileActualUrl()));
						photoItem.setFileName(issueAttachFile.getFileName());
						photoItems.add(photoItem);
					}
					// The dialog receives the full list and its size; the photo-count callback is
					// left empty.
					ChoosePictureDialog dialog = new ChoosePictureDialog(mContext, photoItems, photoItems.size(), false);
					dialog.setPhotoCountCallBack(new ChoosePictureDialog.PhotoCountCallBack() {
						@Override
						public void getPhotoCount(int photoCount) {

						}
					});
					dialog.show();
				}
			} else if (v.getId() == R.id.update_tv_case && v.getTag() != null) {
				//修改
				int position = Integer.valueOf(v.getTag().toString());
				IssueLog issueLog = mIssueProcedure.get(position);
				doHandleIssue(issueLog);
			}
		}
	}

	private void doHandleIssue(final IssueLog issueLog) {
		// The step id and log id are taken as strings from the log and its step.
		String stepId = issueLog.getIssueStep().getId().toString();
		String issueLogId = issueLog.getId().toString();

		if (stepId == null || stepId.length() == 0) {
			PluginToastUtils.showShortToastSafe("很抱歉，这条数据无法进行下一步操作！");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		// The same step id is sent under both the stepId and issueStepId keys, together with the
		// log id.
		map.put("stepId", stepId);
		map.put("issueStepId", stepId);
		map.put("issueLogId", issueLogId);

		// The action name comes from a string resource, and the request shows the "请稍后" text while
		// it runs.
		String action = PluginInnerUtils.getAction(R.string.event_action_sa_get_preparatory_data);
		OkHttpExecutor.getInstance().execRequest(action, map, "请稍后", new HttpExecutor.Callback() {
			@Override
			public void onResultAccept(String response, int resultCode) {
				try {
					JsonParser parser = new JsonParser();
					JsonElement el = parser.parse(response);
					// Only a JSON object reply that contains canDoList moves on to the operation
					// dialog; any other reply, or a parse failure, shows the same failure toast.
					if (el.getAsJsonObject().has("canDoList")) {
						getOperationDialog(response, issueLog);
					} else {
						PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
					}
				} catch (Exception e) {
					PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
				}
			}

			@Override
			public void onErrorResponseAccept(String error, int errorCode) {
				// The server's error text is shown to the user as-is.
				PluginToastUtils.showShortToastSafe("错误信息:" + error);
			}
		}, false, this, 107);
	}

	private void getOperationDialog(String response, final IssueLog issueLog) {
		// Because the instance is cached, its issue id stays the one from the first log that was
		// handled, even when later logs are passed in.
		if (eventOperation == null) {
			eventOperation = new EventOperation(mContext, "" + String.valueOf(issueLog.getIssue().getId()));
		}
		eventOperation.setMode(false);
		// Each call replaces the callback, so the result is always applied to the log passed in
		// the latest call.
		eventOperation.setOperationCallBack(new EventOperation.OperationCallBack() {
			@Override
			public void callBack(boolean isCanOperation, String content) {
				if(isCanOperation){
					issueLog.setContent(content);
					// Updates the in-memory log first, so the redraw shows the new content before
					// the screen closes.
					notifyDataSetChanged();
					EventDataHandler.getInstance().removeTargetCache(issueLog.getIssue().getId().intValue());
					PluginToastUtils.showShortToastSafe("修改意见成功!");
					// Closes whatever activity Utils reports as current, which is not necessarily
					// the mContext passed to this adapter.
					Utils.getCurrentActivity().finish();
				}else{
					PluginToastUtils.showShortToastSafe("修改意见失败!");
				}
			}
		});
		// Hands the raw server reply to EventOperation, which drives the rest of the handling and
		// later reports its result through the callback above.
		eventOperation.doHandle(response);
	}

}
