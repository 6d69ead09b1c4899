/*
 * Shows a two-level checklist. Groups are the top-level Details from CheckListTypesResult's first
 * list, and each group's children are the second-map entry stored under the group's id. Each child
 * row has a checkbox, and ticking or unticking it adds or removes that Details in checkResult, a
 * map from group id to ticked items. Each change is then reported, together with the whole map, to
 * the ChooseBlowStandardListener. Callers read the selection with getCheckResult and can untick an
 * item from outside with removeCheckDetail.
 */
package com.aldelin.ecommunity.plugin.place.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.bean.CheckListTypesResult;
import com.aldelin.ecommunity.plugin.place.bean.CheckListTypesResult.Details;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandCheckReasonListAdapter extends BaseExpandableListAdapter {
	private Context context;
	CheckListTypesResult checkListTypesResult;
	/**
	 * Ticks are stored under the group id but looked up again by details.getParentId(), so a
	 * child's parentId must equal its group's id for its tick to be restored or removed.
	 */
	private HashMap<Long, ArrayList<CheckListTypesResult.Details>> checkResult;
	private ChooseBlowStandardListener chooseBlowStandardListener;

	/**
	 * Called after each checkbox change with the new state, the item, and the adapter's own
	 * selection map, not a copy.
	 */
	public interface ChooseBlowStandardListener {
		public void checkChanged(boolean chk, Details de,
				HashMap<Long, ArrayList<CheckListTypesResult.Details>> checkResult);
	}

	public ExpandCheckReasonListAdapter(Context context,
	 CheckListTypesResult checkListTypesResult,
	 ChooseBlowStandardListener chooseBlowStandardListener) {
		super();
		this.context = context;
		this.checkResult = new HashMap<Long, ArrayList<Details>>();
		this.checkListTypesResult = checkListTypesResult;
		this.chooseBlowStandardListener = chooseBlowStandardListener;
	
	}

	/**
	 * Removal uses equals, which Details does not override, so only the same instance is removed.
	 * The refresh then rebinds the rows, and the box appears unticked without the listener firing.
	 */
	public void removeCheckDetail(CheckListTypesResult.Details details) {
		if(checkResult.containsKey(details.getParentId())){
		checkResult.get(details.getParentId()).remove(details);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return checkListTypesResult.getFirstList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return checkListTypesResult.getFirstList().get(groupPosition).getId();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group id must have a list in the second map, otherwise this lookup returns null
		// and size() throws.
		return checkListTypesResult.getSecondMap()
				.get(getGroupId(groupPosition)).size();
	}

	@Override
	public Details getGroup(int groupPosition) {
		return checkListTypesResult.getFirstList().get(groupPosition);
	}

	@Override
	public Object getChild(final int groupPosition, int childPosition) {
		return checkListTypesResult.getSecondMap().get(getGroupId(groupPosition)).get(childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 返回被选中的数据
	 */
	public HashMap<Long, ArrayList<Details>> getCheckResult() {
		// Returns the live map, so changes the caller makes are seen by the adapter's rows and
		// listener.
		return checkResult;
	}

	protected class ChildHolder {
		CheckBox chk_chosetype;
		TextView tv_secd_title;
	}

	protected class GroupHolder {
		ImageView imgv_arrow;
		TextView tv_title;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.checktype_child_item, null);
			childHolder = new ChildHolder();
			childHolder.chk_chosetype = (CheckBox) convertView
					.findViewById(R.id.chk_chosetype);
			childHolder.tv_secd_title = (TextView) convertView
					.findViewById(R.id.tv_secd_title);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		final Details details = checkListTypesResult.getSecondMap().get(getGroupId(groupPosition)).get(childPosition);
		childHolder.tv_secd_title.setText(details.getDisplayName());
		// A child learns its group's display name only when it is bound, so parentName is set only
		// on rows that have been shown.
		details.setParentName(getGroup(groupPosition).getDisplayName());
		// The listener is attached after setChecked below, so restoring the state of a recycled
		// row does not run it.
		final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton chose_btn,
							boolean arg1) {
						if (arg1) {
							// A group's list is created on its first tick.
							if (checkResult.get(getGroupId(groupPosition)) == null) {
								checkResult.put(getGroupId(groupPosition),
										new ArrayList<CheckListTypesResult.Details>());
							}
							// This check stops the same instance from being added twice if it is
							// ticked again.
							if (!checkResult.get(getGroupId(groupPosition))
									.contains(details)) {
								checkResult.get(getGroupId(groupPosition))
										.add(details);
							}
						} else {
							if (checkResult.get(getGroupId(groupPosition)) != null
									&& checkResult.get(
											getGroupId(groupPosition))
											.contains(details)) {
								checkResult.get(getGroupId(groupPosition))
										.remove(details);
							}
						}
						// Reports every change made after the row has been bound.
						chooseBlowStandardListener.checkChanged(arg1, details,
								checkResult);
					}
				};
		// Unlike the add and remove paths, this restore check compares by id. A different Details
		// object with the same id, for example id 7 under parent 2, still shows as ticked.
		boolean isChecked = false;
		if(checkResult.containsKey(details.getParentId())){
			ArrayList<CheckListTypesResult.Details> arrDetails = checkResult.get(details.getParentId());
			for(CheckListTypesResult.Details de:arrDetails){
				if(de.getId()==details.getId()){
					isChecked = true;
					break;
				}
			}
		}
		
		// A recycled checkbox still holds the previous row's listener, which would fire for that
		// old item when setChecked changes the state.
		childHolder.chk_chosetype.setOnCheckedChangeListener(null);
		childHolder.chk_chosetype.setChecked(isChecked);
		childHolder.chk_chosetype.setOnCheckedChangeListener(checkListener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; the interaction goes through the checkbox.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return checkListTypesResult.getSecondMap()
				.get(getGroupId(groupPosition)).get(childPosition).getId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.checktype_group_item, null);
			groupHolder.imgv_arrow = (ImageView) convertView
					.findViewById(R.id.imgv_arrow);
			groupHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.tv_title.setText(getGroup(groupPosition).getDisplayName());
		// The arrow image follows the group's expanded state each time the group row is bound.
		if (isExpanded) {
			groupHolder.imgv_arrow.setImageResource(R.drawable.btn_ck_pullup);
		} else {
			groupHolder.imgv_arrow.setImageResource(R.drawable.btn_ck_pulldown);
		}
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when there are no groups.
		return false;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}
}
