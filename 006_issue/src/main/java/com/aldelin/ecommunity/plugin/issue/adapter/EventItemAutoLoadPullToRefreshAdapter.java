/*
 * Renders issue rows for an auto-loading pull-to-refresh list. Concrete subclasses supply onClick,
 * because this abstract class registers itself as the listener. buildView passes each row to
 * initAdapterView, which reuses a ViewHolder kept in the row's tag and fills it from one
 * IssueListItem. That fill depends on the item's id sign, deal state, supervision state,
 * evaluation type and status, and on the current category. Each clickable widget gets its row
 * position as a tag, so the click handler can find the item. While the category is null, rows are
 * inflated but left unfilled.
 */
package com.aldelin.ecommunity.plugin.issue.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.util.EventUtils;
import com.aldelin.ecommunity.plugin.issue.view.RatingBar;
import com.aldelin.mobile.library.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class EventItemAutoLoadPullToRefreshAdapter extends
		AutoLoadPullToRefreshAdapter<IssueListItem> implements View.OnClickListener {
	/**
	 * Index 0 puts inserted items at the top of the list.
	 */
	private static final int position_whenInsertNewItem = 0;
	/**
	 * Chooses which buttons and status rules a row gets. While it is null, initAdapterView binds
	 * nothing. canEdit and canDelete read its name field.
	 */
	private EventActionCategory mEventCategory;
	/**
	 * Resolves the string resources that set and compare status labels.
	 */
	private FragmentActivity eventListActivity;

	/**
	 * Both colors are resolved once in the constructor. setIssueListItemClickEnableStatus switches
	 * the title between them.
	 */
	private int color_primary_text;
	private int color_secondary_text;

	protected EventItemAutoLoadPullToRefreshAdapter(
			final AutoLoadPullToRefreshListView<IssueListItem> lvEvent,
			final FragmentActivity eventListActivity,
			final EventActionCategory mEventCategory) {
		super(lvEvent);
		this.mEventCategory = mEventCategory;
		this.eventListActivity = eventListActivity;
		color_primary_text = eventListActivity.getResources().getColor(
				R.color.event_text_primary);
		color_secondary_text = eventListActivity.getResources().getColor(
				R.color.event_text_secondary);
	}

	/**
	 * Puts the item at the top, then notifies the list so all rows are rebuilt.
	 */
	public void insertNewItem(IssueListItem item) {
		// Every existing item moves down one place. For example, [A, B] becomes [item, A, B].
		this.getDataSet().add(position_whenInsertNewItem, item);
		this.getCount();
		this.notifyDataSetChanged();
	}

	/**
	 * Items after index move up one position, so the position tags on visible rows stay valid only
	 * after this notify triggers a rebind.
	 */
	public void removeItem(int index) {
		this.getDataSet().remove(index);
		this.notifyDataSetChanged();
	}

	/**
	 * Removes by object rather than by position. The list is notified in either case.
	 */
	public void removeItem(IssueListItem item) {
		this.getDataSet().remove(item);
		this.notifyDataSetChanged();
	}

	/**
	 * Every row is produced from the whole data source plus its position.
	 */
	@Override
	public View buildView(List<IssueListItem> dataSource, int position,
			View convertView, ViewGroup parent) {
		return initAdapterView(dataSource, position, convertView, parent);
	}

	@Override
	public void onExecuteCompletelyFinally(GridPage<IssueListItem> result,
			List<IssueListItem> dataSet) {
		super.onExecuteCompletelyFinally(result, dataSet);
	}

	/**
	 * Builds or reuses a card and fills it from gridPage.get(position). Any exception, including a
	 * dealTime parse failure, is printed and stops binding partway. The view is still returned.
	 */
	private View initAdapterView(List<IssueListItem> gridPage, int position,
			View convertView, ViewGroup parent) {

		ViewHolder listItemView = null;
		try {
			// A recycled view with no tag has no holder, so a fresh card is inflated in its place.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater
						.from(IssueApplication.getInstance()).inflate(
								R.layout.event_list_item_card, parent, false);
				listItemView = new ViewHolder(convertView);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ViewHolder) convertView.getTag();
			}
			// With no category set, the row is returned without data.
			if (mEventCategory != null) {
				IssueListItem item = gridPage.get(position);

				listItemView.txt_event_date_right.setText(item.getOccurDate());
				StringBuilder statusDes = new StringBuilder();
				String status = "";
				// A failed dictionary lookup is printed and leaves status empty, so the builder
				// starts with no status text.
				try {
					status = DataCache.PropertyMap.getDictDispalyNameById(
							item.getDealState(), "事件状态");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(status)) {
					statusDes.append(status);
				}

				// A negative id gets the draft image and the delete label on the handle button. It
				// also hides the badges, org, type, rating, state, more and edit widgets.
				if (item.getIssueId() < 0) {
					listItemView.image_event_state_draft
							.setImageResource(R.drawable.event_list_draft_iv_bg);
					listItemView.tv_urgent.setVisibility(View.GONE);
					listItemView.txt_event_btn_handle.setText(R.string.wechat_delete);
					listItemView.ratingBar.setVisibility(View.GONE);
					listItemView.tv_rateLabel.setVisibility(View.GONE);
					listItemView.txt_event_state.setVisibility(View.GONE);
					listItemView.tv_createOrg.setVisibility(View.GONE);
					listItemView.tv_typeName.setVisibility(View.GONE);
					listItemView.btn_more.setVisibility(View.GONE);
					listItemView.image_event_state_ex.setVisibility(View.GONE);
					listItemView.txt_event_btn_edit.setVisibility(View.GONE);

				} else {
					// Id 0 also lands here. Views are recycled, so each widget the draft branch
					// hid is shown again here, except btn_more, rating and label, which are
					// decided further down.
					listItemView.image_event_state_ex
							.setVisibility(View.VISIBLE);
					if (item.getCreateOrg() != null) {
						listItemView.tv_createOrg.setVisibility(View.VISIBLE);
						listItemView.tv_createOrg.setText(item.getCreateOrg()
								.getOrgName());
					} else {
						listItemView.tv_createOrg.setVisibility(View.GONE);
					}
					listItemView.tv_urgent.setVisibility(View.VISIBLE);
					listItemView.tv_typeName.setVisibility(View.VISIBLE);
					listItemView.tv_typeName.setText(item.getDomainName());
					listItemView.ratingBar.setVisibility(View.GONE);
					listItemView.tv_rateLabel.setVisibility(View.GONE);
					listItemView.txt_event_state.setVisibility(View.VISIBLE);
					listItemView.txt_event_btn_edit.setVisibility(View.VISIBLE);
					// The issueId > 0 test keeps id 0 from showing the urgent label. The
					// supervision check below may then overwrite or hide it.
					if (item.getUrgent() == 1 && item.getIssueId() > 0) {
						listItemView.tv_urgent.setText("加急");
						listItemView.tv_urgent.setVisibility(View.VISIBLE);
					} else {
						listItemView.tv_urgent.setVisibility(View.GONE);
					}

					// Only deal states 110, 120 and 140 set the handle button text in this branch.
					if (item.getDealState() == 110) {
						listItemView.txt_event_btn_handle.setText(R.string.event_accept);
					} else if (item.getDealState() == 120) {
						listItemView.txt_event_btn_handle.setText(eventListActivity
								.getString(R.string.event_ss_handle_issue));
					} else if (item.getDealState() == 140) {
						listItemView.txt_event_btn_handle
								.setText(eventListActivity
										.getString(R.string.event_handle_read));
					}

					// A positive supervision state outside Done relabels tv_urgent. For example,
					// 200 shows event_red_card_supervise, 100 the yellow-card string, and 1 and 51
					// two other strings. Any other positive value hides the label.
					long supervise = item.getSupervisionState();
					if (supervise > 0) {
						if (!EventActionCategory.Done.equals(mEventCategory)) {
							listItemView.tv_urgent.setVisibility(View.VISIBLE);
							if (supervise == 200) {
								listItemView.tv_urgent
										.setText(R.string.event_red_card_supervise);
							} else if (supervise == 100) {
								listItemView.tv_urgent
										.setText(R.string.event_yellow_card_supervise);
							} else if (supervise == 1) {
								listItemView.tv_urgent
										.setText(R.string.event_normal_supervise);
							}  else if (supervise == 51) {
								listItemView.tv_urgent
										.setText(R.string.event_leadership＿instructions);
							} else {
								listItemView.tv_urgent.setVisibility(View.GONE);

							}
							// Clears the draft image in this case, since a recycled row may still
							// show it.
							listItemView.image_event_state_draft
							.setImageResource(0);
						}
					} else {
						listItemView.image_event_state_draft
								.setImageResource(0);
					}
				}
				// After the text is set, the title gets a 30-character length filter, a single
				// line and an end ellipsis.
				String theTile = item.getSubject();

				listItemView.txt_event_title.setText(theTile);
				listItemView.txt_event_title
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								30) });
				listItemView.txt_event_title.setEllipsize(TextUtils.TruncateAt
						.valueOf("END"));
				listItemView.txt_event_title.setSingleLine(true);

				// Null or empty content clears the field, so a recycled row does not show older
				// text.
				if (!TextUtils.isEmpty(item.getIssueContent())) {
					listItemView.txt_event_description.setText(item
							.getIssueContent());
				} else {
					listItemView.txt_event_description.setText("");
				}
				// Adds the remaining-days and delay notes after the dictionary status. Each note
				// starts with the three-character separator " ｜ ".
				setIssueItemContent(statusDes,item);
				String str_status = statusDes.toString();
				// When the dictionary status was empty, the text begins with the separator, which
				// is cut off. For example, " ｜ X" becomes "X".
				if(str_status.indexOf(" ｜ ")==0) {
					str_status = str_status.substring(3);
				}
				// Evaluation types 1 to 5 set that many stars. A larger positive value shows the
				// bar with its star count unchanged.
				if (item.getEvaluateType() > 0) {
					listItemView.ratingBar.setVisibility(View.VISIBLE);
					listItemView.tv_rateLabel.setVisibility(View.VISIBLE);
					listItemView.ratingBar.setClickable(false);
					if (item.getEvaluateType() == 5) {
						listItemView.ratingBar.setStar(5.0f);
					} else if (item.getEvaluateType() == 4) {
						listItemView.ratingBar.setStar(4.0f);
					} else if (item.getEvaluateType() == 3) {
						listItemView.ratingBar.setStar(3.0f);
					} else if (item.getEvaluateType() == 2) {
						listItemView.ratingBar.setStar(2.0f);
					} else if (item.getEvaluateType() == 1) {
						listItemView.ratingBar.setStar(1.0f);
					}
				} else {
					listItemView.ratingBar.setVisibility(View.GONE);
					listItemView.ratingBar.setClickable(false);
				}

				// In Closed, Jurisdictions_Done and Done, the status code picks the badge and
				// label. Codes other than 1, 250, 200 and 300 clear the label but keep the badge
				// image.
				if (EventActionCategory.Closed.equals(mEventCategory)
						|| EventActionCategory.Jurisdictions_Done
								.equals(mEventCategory)
						|| EventActionCategory.Done.equals(mEventCategory)) {

					if (item.getStatus() == 1) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_carry_iv_bg);
						listItemView.txt_event_state
								.setText(R.string.event_handle_in_process);
					} else if (item.getStatus() == 250) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_upcoming_iv_bg);
						listItemView.txt_event_state
								.setText(R.string.event_handle_close);
					} else if (item.getStatus() == 200) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_finish_iv_bg);
						listItemView.txt_event_state
								.setText(R.string.event_hangle_complete);
					} else if (item.getStatus() == 300) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_finish_iv_bg);
						listItemView.txt_event_state
								.setText(R.string.event_handle_over);
					} else {
						listItemView.txt_event_state.setText("");
					}
				} else {
					// The whole composed string must equal a resource string. Any appended note,
					// such as remaining days, makes every test fail, so the badge image is left as
					// it was. The text is shown as the state either way.
					if (str_status
							.equals(eventListActivity
									.getString(R.string.event_handle_in_process))) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_carry_iv_bg);

					} else if (str_status.equals(eventListActivity
							.getString(R.string.event_handle_over))) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_finish_iv_bg);

					} else if (str_status.equals(eventListActivity
							.getString(R.string.event_handle_want_to))) {
						listItemView.image_event_state_ex
								.setImageResource(R.drawable.event_list_wait_acp_iv_bg);

					}
					listItemView.txt_event_state.setText(str_status);
				}

				// The click handler reads these tags to map a tapped widget back to its row.
				listItemView.btn_more.setTag(position);
				listItemView.txt_event_btn_edit.setTag(position);
				listItemView.txt_event_btn_handle.setTag(position);
				listItemView.txt_event_btn_evaluation.setTag(position);
				listItemView.txt_event_btn_evaluation_detail.setTag(position);
				listItemView.linear_top.setTag(position);
				if (canDelete(item)|| canEdit(item)) {
					listItemView.btn_more.setVisibility(View.VISIBLE);
				} else {
					listItemView.btn_more.setVisibility(View.GONE);
				}
				if (EventActionCategory.ToDo.equals(mEventCategory)) {
					listItemView.txt_event_btn_handle
							.setVisibility(View.VISIBLE);
				} else {
					listItemView.txt_event_btn_handle.setVisibility(View.GONE);
				}
				if (!EventActionCategory.ToDo.equals(mEventCategory)) {
					listItemView.txt_event_btn_handle.setVisibility(View.GONE);
				}
				// Only Closed shows evaluation buttons: the detail button when evaluation content
				// exists, and the evaluate button otherwise.
				if (EventActionCategory.Closed.equals(mEventCategory)) {
					Date dt = new Date();
					// 获取当前时间毫秒数
					Long time = dt.getTime();
					// 格式化
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					// The result is whole days since dealTime, parsed as yyyy-MM-dd HH:mm:ss in
					// the default locale. For example, 36 hours gives 1, because long division
					// truncates. An unparseable dealTime throws to the outer catch, which leaves
					// the image and click setup below unbound.
					long m = (time - sdf.parse(item.getDealTime())
							.getTime()) / (24 * 60 * 60 * 1000);
					if (m > 15) {
						if (!TextUtils.isEmpty(item.getEvaluateContent())) {
							listItemView.txt_event_btn_evaluation
									.setVisibility(View.GONE);

							listItemView.txt_event_btn_evaluation_detail
									.setVisibility(View.VISIBLE);
						} else {
							listItemView.txt_event_btn_evaluation
									.setVisibility(View.VISIBLE);
							listItemView.txt_event_btn_evaluation_detail
									.setVisibility(View.GONE);
						}
					} else {
						if (!TextUtils.isEmpty(item.getEvaluateContent())) {
							listItemView.txt_event_btn_evaluation
							.setVisibility(View.GONE);
							listItemView.txt_event_btn_evaluation_detail
							.setVisibility(View.VISIBLE);
						} else {
							listItemView.txt_event_btn_evaluation
									.setVisibility(View.VISIBLE);
							listItemView.txt_event_btn_evaluation_detail
									.setVisibility(View.GONE);
						}
					}
				} else {
					listItemView.txt_event_btn_evaluation
							.setVisibility(View.GONE);
					listItemView.txt_event_btn_evaluation_detail
							.setVisibility(View.GONE);
				}

				//显示事件图片
				if (item.getAttachFiles() != null
						&& item.getAttachFiles().size() > 0) {
					listItemView.imgv_att01.setVisibility(View.VISIBLE);
					String url = item.getAttachFiles().get(0).getFileActualUrl();
					ImageLoader.getInstance().displayImage(url,
							listItemView.imgv_att01);
				}else {
					listItemView.imgv_att01.setVisibility(View.GONE);
				}

				// This must run after the title text is set, because the disabled case appends a
				// suffix to the text already shown.
				setIssueListItemClickEnableStatus(listItemView, item.isClickEnable());
				// Listeners are reattached on every bind, and all of them point to this adapter.
				listItemView.setOnClickListener(EventItemAutoLoadPullToRefreshAdapter.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private boolean canEdit(IssueListItem issueListItem){
		if(mEventCategory.name.equals(EventActionCategory.ToDo.name)){
			return EventUtils.canEdit(issueListItem.getNotDealAddIssue());
		}
		return false;
	}

	private boolean canDelete(IssueListItem issueListItem){
		if(mEventCategory.name.equals(EventActionCategory.ToDo.name) && issueListItem.getNotDealAddIssue()){
			return DataCache.LoginUser.getCurrentUser().getUserName().equals(issueListItem.getCreateUser());
		}
		return false;
	}

	/**
	 * A disabled item gets the secondary color and a literal suffix after its current title. The
	 * enabled case resets the color, which recycled rows need.
	 */
	private void setIssueListItemClickEnableStatus(ViewHolder listItemView, boolean clickEnable){
		if(clickEnable){
			listItemView.txt_event_title.setTextColor(color_primary_text);
		}else {
			listItemView.txt_event_title.setTextColor(color_secondary_text);
			listItemView.txt_event_title.setText(String.format("%s(本条事件需要刷新)",listItemView.txt_event_title.getText()));
		}
	}


	/**
	 * Appends to the status builder. A positive getEaringWarn adds the days; for example, 3 adds
	 * the separator, a label, 3 and a unit. Delay state 1 adds one of two notes, chosen by whether
	 * the text so far contains a given marker. Null values add nothing.
	 */
	private void setIssueItemContent(StringBuilder textView, IssueListItem item){

		if (item.getEaringWarn()!=null&&item.getEaringWarn() > 0) {
			textView.append(" ｜ 剩余时限：").append(item.getEaringWarn()).append("天");
		}
		if (item.getDelayState()!=null&&item.getDelayState() == 1) {

			if(textView.toString().contains("督办")){
				textView.append(" ｜ 延期已失效");
			}else {
				textView.append(" ｜ 待审核");
			}
		}

	}


	/**
	 * Holds the card's child views, found once when the card is inflated, so rebinding a recycled
	 * row skips the findViewById lookups.
	 */
	public class ViewHolder {

		// 列表项
		public TextView txt_event_title;
		private TextView tv_createOrg;
		public TextView tv_typeName;
		public TextView txt_event_description;
		public TextView txt_event_date_right;
		public LinearLayout linear_top;
		private TextView tv_urgent;
		private TextView tv_rateLabel;
		public TextView txt_event_btn_edit;
		public Button btn_more;
		public TextView txt_event_state;
		public TextView txt_event_btn_handle;
		public ImageView image_event_state_ex;
		public ImageView image_event_state_draft;
		public TextView txt_event_btn_evaluation;
		public TextView txt_event_btn_evaluation_detail;
		public RatingBar ratingBar;
		public ImageView imgv_att01;
		public ViewHolder(View contentView) {

			imgv_att01 = (ImageView) contentView.findViewById(R.id.imgv_att01);
			linear_top = (LinearLayout) contentView
					.findViewById(R.id.linear_top);
			btn_more = (Button) contentView.findViewById(R.id.btn_more);
			txt_event_btn_evaluation_detail = (TextView) contentView
					.findViewById(R.id.txt_event_btn_evaluation_detail);
			tv_createOrg = (TextView) contentView
					.findViewById(R.id.tv_creatOrg);
			tv_typeName = (TextView) contentView.findViewById(R.id.tv_typeName);
			tv_urgent = (TextView) contentView.findViewById(R.id.tv_urgent);
			tv_rateLabel = (TextView) contentView.findViewById(R.id.tv_ratelabel);
			txt_event_title = (TextView) contentView
					.findViewById(R.id.txt_event_title);
			txt_event_description = (TextView) contentView
					.findViewById(R.id.txt_event_description);
			txt_event_date_right = (TextView) contentView
					.findViewById(R.id.txt_event_date_right);
			txt_event_state = (TextView) contentView
					.findViewById(R.id.txt_event_state);
			txt_event_btn_edit = (TextView) contentView
					.findViewById(R.id.txt_event_btn_edit);
			txt_event_btn_handle = (TextView) contentView
					.findViewById(R.id.txt_event_btn_handle);
			txt_event_btn_evaluation = (TextView) contentView
					.findViewById(R.id.txt_event_btn_evaluation);
			image_event_state_ex = (ImageView) contentView
					.findViewById(R.id.image_event_state_ex);
			image_event_state_draft = (ImageView) contentView
					.findViewById(R.id.image_event_state_draft);

			ratingBar = (RatingBar) contentView
					.findViewById(R.id.ratingBarNew);

		}

		/**
		 * Attaches one listener to the six widgets that also carry position tags.
		 */
		public void setOnClickListener(View.OnClickListener l) {
			txt_event_btn_edit.setOnClickListener(l);
			btn_more.setOnClickListener(l);
			txt_event_btn_evaluation_detail.setOnClickListener(l);
			this.txt_event_btn_handle.setOnClickListener(l);
			this.linear_top.setOnClickListener(l);
			this.txt_event_btn_evaluation.setOnClickListener(l);
		}
	}

	/**
	 * Rows bound after this call use the new category. Rows already on screen change only when the
	 * list is notified and rebinds them.
	 */
	public void setEventCategory(EventActionCategory mEventCategory) {
		this.mEventCategory = mEventCategory;
	}
}
