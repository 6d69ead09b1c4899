/*
 * Binds issue records to reusable card views in an auto-loading pull-to-refresh list, and lets
 * callers insert at the top, remove rows and switch category. The base adapter calls buildView for
 * each row, and the card is filled through a ViewHolder cached in the card's tag. Binding sets
 * subject, HTML content and dates, then shows action buttons by the current category, with draft
 * records overriding that choice. The category field is shared state read on every bind. Every
 * button and the card body get the row position as a tag and this adapter as their click listener.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.SentimentsLogListActivity;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueViewObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class SentimentAutoLoadPullToRefreshAdapter extends
		AutoLoadPullToRefreshAdapter<IssueViewObject> implements
		View.OnClickListener
{
	/**
	 * New items go to index 0, so they appear at the top of the list.
	 */
	private static final int position_whenInsertNewItem = 0;
	private EventActionCategory					mEventCategory;

	/**
	 * Shared formatter for both dates on a card; the pattern puts Chinese year, month and day
	 * units after the numbers.
	 */
	private SimpleDateFormat					simpleDateFormat	= new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

	private int									color_primary_text;

	private int									color_secondary_text;

	/**
	 * The requestor must be a SentimentsLogListActivity, or the cast below throws
	 * ClassCastException. The two text colours are read once here and reused on every bind.
	 */
	protected SentimentAutoLoadPullToRefreshAdapter(AutoLoadPullToRefreshListView<IssueViewObject> adapterView,
			FragmentActivity requestor, EventActionCategory eventCategory)
	{
		super(adapterView);
		SentimentsLogListActivity eventListActivity = (SentimentsLogListActivity) requestor;
		mEventCategory = eventCategory;
		HashMap<String, Integer> mSupervisionDrawable = new HashMap<String, Integer>();
		// Fills a map created on the line above with three string keys, each mapped to a
		// supervision button drawable.
		getDrawablesOfSupervision(mSupervisionDrawable);

		color_primary_text = eventListActivity.getResources().getColor(R.color.event_text_primary);
		color_secondary_text = eventListActivity.getResources().getColor(R.color.event_text_secondary);
	}

	/**
	 * Prepends the item and notifies the list so it redraws with the new row first.
	 */
	public void insertNewItem(IssueViewObject viewObject)
	{
		getDataSet().add(position_whenInsertNewItem, viewObject);
		getCount();
		notifyDataSetChanged();
	}

	public void removeItem(int position)
	{
		getDataSet().remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes the given object from the data set rather than going by index, then notifies the
	 * list to redraw.
	 */
	public void removeItem(IssueViewObject viewObject)
	{
		getDataSet().remove(viewObject);
		notifyDataSetChanged();
	}

	/**
	 * Hook the base adapter calls for each visible row; all binding happens in initAdapterView.
	 */
	@Override
	public View buildView(List<IssueViewObject> list, int position, View convertView,
			ViewGroup parent)
	{
		return initAdapterView(list, position, convertView, parent);
	}

	private View initAdapterView(List<IssueViewObject> list, int position, View convertView,
			ViewGroup parent)
	{
		try
		{
			ViewHolder listItemView = null;
			// A recycled view without a tag has no holder, so it is inflated fresh like a null
			// one. Inflating with attachToRoot false lets the list attach the card itself.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = LayoutInflater.from(IssueApplication.getInstance()).inflate(
						R.layout.sentiment_list_item_card, parent, false);
				listItemView = new ViewHolder(convertView);
				convertView.setTag(listItemView);
			}
			else
			{
				listItemView = (ViewHolder) convertView.getTag();
			}

			IssueViewObject model = list.get(position);

			listItemView.txt_sentiment_subject.setText(model.getSubject());
			listItemView.txt_sentiment_contens.setText(Html.fromHtml(model.getIssueContent()));

			// Clears any draft mark left on a recycled card. The draft check below sets it again
			// when needed.
			listItemView.image_event_state_ex.setImageResource(0);

			StringBuilder dateStr = new StringBuilder("新增时间：");
			// A missing occur date falls back to the current time, so the first line is never
			// empty.
			dateStr.append(simpleDateFormat.format(model.getOccurDate() == null ? new Date() :model.getOccurDate())).append("\n");
			if (model.getDealTime() != null) {
				String dealTime = simpleDateFormat.format(model.getDealTime());
				String date = "<font color='red'>处理时间："+dealTime+"</font>";
				dateStr.append(Html.fromHtml(date));
			}
			listItemView.txt_sentiment_date.setText(dateStr.toString());

			// The row position is stored on the card body and each button so the click listener
			// can tell which row was tapped.
			listItemView.linearLayout.setTag(position);

			// Each known category picks which of the four buttons show; for example Done hides
			// only the handle button. For any other category, including null, the buttons keep the
			// visibility the inflated or recycled card already had.
			if (getEventCategory() == EventActionCategory.ToDo)
			{
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);
			}
			else if (getEventCategory() == EventActionCategory.Done)
			{
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);
			}
			else if (getEventCategory() == EventActionCategory.MyReviews)
			{
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);

			}
			else if (getEventCategory() == EventActionCategory.Jurisdictions_ToDo)
			{
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);
			}
			else if (getEventCategory() == EventActionCategory.Jurisdictions_Done)
			{
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);
			}

			// A negative id marks a locally saved draft
			if (model.getIssueId() < 0)
			{
				listItemView.image_event_state_ex.setImageResource(R.drawable.event_mark_draft_iv_bg);
				listItemView.txt_sentiment_btn_delete.setVisibility(View.VISIBLE);
				listItemView.txt_sentiment_btn_handle.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_review.setVisibility(View.GONE);
				listItemView.txt_sentiment_btn_look.setVisibility(View.VISIBLE);
			}

			listItemView.txt_sentiment_btn_delete.setTag(position);
			listItemView.txt_sentiment_btn_handle.setTag(position);
			listItemView.txt_sentiment_btn_review.setTag(position);
			listItemView.txt_sentiment_btn_look.setTag(position);

			// Must run after the subject text is set, because the disabled branch appends to the
			// text already on the view.
			setIssueListItemClickEnableStatus(listItemView, model.isClickEnable());

			listItemView.setOnClickListener(this);
		}
		catch (Exception e)
		{
			// Any binding error is logged and the partly bound view is returned. If inflation
			// itself threw for a null convertView, null is returned.
			Logger.Log(e);
		}
		return convertView;
	}

	/**
	 * Fills the caller's map with three string keys, each mapped to a supervision button drawable
	 * resource.
	 */
	private void getDrawablesOfSupervision(HashMap<String, Integer> drawables)
	{

		drawables.put("200", R.drawable.sentiment_sv_red_btn_bg);
		drawables.put("100", R.drawable.sentiment_sv_yellow_btn_bg);
		drawables.put("1", R.drawable.sentiment_sv_blue_btn_bg);
	}

	/**
	 * Enabled items use the primary colour. Disabled items switch to the secondary colour and get
	 * a refresh notice added after the subject; for example, subject "A" becomes "A" followed by
	 * that notice in parentheses.
	 */
	private void setIssueListItemClickEnableStatus(ViewHolder listItemView, boolean clickEnable)
	{
		if (clickEnable)
		{
			listItemView.txt_sentiment_subject.setTextColor(color_primary_text);
		}
		else
		{
			listItemView.txt_sentiment_subject.setTextColor(color_secondary_text);
			listItemView.txt_sentiment_subject.setText(String.format("%s(本条事件需要刷新)",
					listItemView.txt_sentiment_subject.getText()));
		}
	}

	/**
	 * Holds the card's child views, each looked up once when the card is inflated, so binding a
	 * recycled card skips findViewById.
	 */
	public static class ViewHolder
	{
		TextView txt_sentiment_subject;
		TextView txt_sentiment_contens;
		TextView txt_sentiment_date;
		TextView txt_sentiment_state;
		public TextView txt_event_state_desc;
		public TextView line;
		ImageView btn_state_supervison;
		public TextView txt_sentiment_btn_delete;
		public TextView txt_sentiment_btn_handle;
		public TextView txt_sentiment_btn_look;
		public TextView txt_sentiment_btn_review;
		public TextView txt_remain_info;
		public LinearLayout linearLayout;
		public ImageView image_event_state_ex;
		public ImageView light_tip;

		public ViewHolder(View viewCard)
		{
			linearLayout = (LinearLayout) viewCard.findViewById(R.id.linearLayout);
			txt_sentiment_subject = (TextView) viewCard.findViewById(R.id.txt_event_title);
			txt_sentiment_contens = (TextView) viewCard.findViewById(R.id.txt_event_description);
			txt_sentiment_date = (TextView) viewCard.findViewById(R.id.txt_event_date);
			txt_sentiment_state = (TextView) viewCard.findViewById(R.id.txt_event_state);
			txt_event_state_desc = (TextView) viewCard.findViewById(R.id.txt_event_state_desc);

			txt_sentiment_btn_look = (TextView) viewCard
					.findViewById(R.id.txt_sentiment_btn_look);
			txt_sentiment_btn_review = (TextView) viewCard
					.findViewById(R.id.txt_sentiment_btn_review);
			txt_sentiment_btn_handle = (TextView) viewCard
					.findViewById(R.id.txt_sentiment_btn_handle);
			txt_sentiment_btn_delete = (TextView) viewCard
					.findViewById(R.id.txt_sentiment_btn_delete);
			txt_remain_info = (TextView) viewCard.findViewById(R.id.txt_remain_info);

			line = (TextView) viewCard.findViewById(R.id.line);
			btn_state_supervison = (ImageView) viewCard.findViewById(R.id.btn_supervison);

			image_event_state_ex = (ImageView) viewCard.findViewById(R.id.image_event_state_ex);
			light_tip = (ImageView) viewCard.findViewById(R.id.light_tip);
		}

		/**
		 * One listener serves six views: four action buttons, the supervision image and the card
		 * body.
		 */
		public void setOnClickListener(View.OnClickListener clickListener)
		{
			txt_sentiment_btn_look.setOnClickListener(clickListener);
			txt_sentiment_btn_review.setOnClickListener(clickListener);
			txt_sentiment_btn_delete.setOnClickListener(clickListener);
			btn_state_supervison.setOnClickListener(clickListener);
			txt_sentiment_btn_handle.setOnClickListener(clickListener);
			linearLayout.setOnClickListener(clickListener);
		}
	}

	private EventActionCategory getEventCategory()
	{
		return mEventCategory;
	}

	/**
	 * Only changes which buttons later binds show. Nothing is redrawn here, so visible rows keep
	 * their buttons until the list rebinds them.
	 */
	public void setEventCategory(EventActionCategory category)
	{
		mEventCategory = category;
	}
}
