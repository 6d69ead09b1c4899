/*
 * Runs a popup that picks handling departments or people for one role (sponsor, co-organizer or
 * copy-to), with departments in one list and the users of the department in view in the other. The
 * constructor first drops departments already taken by the other two roles, then builds the views;
 * users are fetched from the server page by page for each department and cached in userMap.
 * Selection lives in shared state: departmentAllChoice holds departments picked whole,
 * checkUserMap holds picked user ids per department, and currentShowHandleDepartmentId says which
 * department clicks and the user list act on. When multi-department selection is off, picks are
 * held to one department, and a dialog can wipe them and restart from the clicked row. Confirm
 * turns the selection into id and name strings and hands them to the subclass through
 * selectorHandlerPeople.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.User;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses receive the result through selectorHandlerPeople; the popup exists from construction,
 * and callers show it with showAtLocation and may set its title.
 */
public abstract class EventSelectorHandlerPeoplePop implements View.OnClickListener {
	private SelectorPopupWindow popwindow;
	private AutoLoadPullToRefreshAdapter<Organization> mAdapter;
	private AutoLoadPullToRefreshListView<Organization> mListView;
	private AutoLoadPullToRefreshAdapter<User> mSubAdapter;
	private AutoLoadPullToRefreshListView<User> mSubListView;
	/**
	 * All departments passed in; mShowOrganizations is the subset left after removing those chosen
	 * for the other roles, and its positions match the department list rows.
	 */
	private ArrayList<Organization> mOrganizations;
	private ArrayList<Organization> mShowOrganizations;
	/**
	 * 各部门的人员 以及各部门选中的人
	 **/
	private HashMap<String, List<User>> userMap;
	/**
	 * Department id to ids of users checked there, in click order; initdata gives every shown
	 * department an empty list, so lookups by a shown id find a list.
	 */
	private HashMap<String, LinkedList<String>> checkUserMap;
	/**
	 * Ids of departments chosen as a whole; on confirm such a department is written by its id
	 * alone, not by its users.
	 */
	private ArrayList<String> departmentAllChoice;
	private Activity mContext;
	private boolean isSponsor;
	private boolean isCopyTo;
	private TextView title;
	/**
	 * Department whose users fill the user list; it keys both maps during clicks and rendering and
	 * is sent as the organization id when users are loaded.
	 */
	private String currentShowHandleDepartmentId = null;
	/**
	 * These strings hold comma-separated entries that are either a department id or
	 * departmentId-userId, as read by getSelectedDepartmentIds.
	 */
	private String mSponsorIds;
	private String mCoRganizerIds;
	private String copyToId;
	/**
	 * 是否支持多科室多选
	 */
	private boolean isMultiselectDepartment;

	/**
	 * initdata must run before init, because the views and adapters built there use the filtered
	 * departments and the current department id.
	 */
	protected EventSelectorHandlerPeoplePop(Activity context,
			ArrayList<Organization> organizations, String mSponsorId,
			String mCoRganizerId, String mCinId, boolean isMultiselectDepartment, boolean isSponsor, boolean isCopyTo) {
		this.mContext = context;
		this.mOrganizations = organizations;
		this.isMultiselectDepartment = isMultiselectDepartment;
		this.mSponsorIds = mSponsorId;
		this.mCoRganizerIds = mCoRganizerId;
		this.isSponsor = isSponsor;
		this.copyToId = mCinId;
		this.isCopyTo = isCopyTo;
		initdata();
		init();
	}

	/**
	 * Works out which departments to offer: ids already used by the other two roles are excluded,
	 * e.g. when choosing copy-to with sponsor "3-10" and co-organizer "4", departments 3 and 4 are
	 * hidden. Each remaining department then gets an empty check list, and the first one is shown.
	 */
	private void initdata() {
		mShowOrganizations = new ArrayList<Organization>();
		userMap = new HashMap<String, List<User>>();
		checkUserMap = new HashMap<String, LinkedList<String>>();
		departmentAllChoice = new ArrayList<String>();
		List<String> departmentIds = new ArrayList<String>();
		List<String> copy = getSelectedDepartmentIds(copyToId);
		List<String> coOrganizer = getSelectedDepartmentIds(mCoRganizerIds);
		List<String> sponsor = getSelectedDepartmentIds(mSponsorIds);
		if(isCopyTo){//以抄送来选择，已选为主办和协办的科室不可以选
			departmentIds.addAll(sponsor);
			departmentIds.addAll(coOrganizer);
		}else if (isSponsor) {//以主办选择，已选为抄送和协办的科室不可以选
			departmentIds.addAll(copy);
			departmentIds.addAll(coOrganizer);
		} else {//协办选择中，已选为主办和抄送的科室不可以选
			departmentIds.addAll(sponsor);
			departmentIds.addAll(copy);
		}

		for (int i = 0; i < mOrganizations.size(); i++) {
			// Ids are compared as strings because the excluded ids come from parsing text.
			if (!departmentIds.contains(""
					+ String.valueOf(mOrganizations.get(i).getId()))) {
				mShowOrganizations.add(mOrganizations.get(i));
			}
		}

		for (int i = 0; i < mShowOrganizations.size(); i++) {
			String departmentId = mShowOrganizations.get(i).getId().toString();
			LinkedList<String> checkUserIds = new LinkedList<String>();
			checkUserMap.put(departmentId, checkUserIds);
		}
		// With no department left after filtering, no department is shown at first.
		if (!mShowOrganizations.isEmpty()) {
			currentShowHandleDepartmentId = String.valueOf(mShowOrganizations
					.get(0).getId());
		}
	}

	/**
	 * Builds the popup content: a department list and a user list, both pull-to-refresh at both
	 * ends, sharing one item listener that tells them apart by the clicked list view. The popup
	 * height is 70% of the screen, e.g. 1344 px for a 1920 px screen.
	 */
	@SuppressLint("InflateParams")
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.event_dialog_selector_handle_people, null);
		title = (TextView) view.findViewById(R.id.title);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		mListView = (AutoLoadPullToRefreshListView<Organization>) view
				.findViewById(R.id.listview);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mSubListView = (AutoLoadPullToRefreshListView<User>) view
				.findViewById(R.id.sub_listview);
		mSubListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = initAdapter();
		mSubAdapter = initSubAdapter();
		mListView.setAdapter(mAdapter);
		mSubListView.setAdapter(mSubAdapter);

		mListView.setOnItemClickListener(mItemClickListener);
		mSubListView.setOnItemClickListener(mItemClickListener);

		popwindow = PopWindowSelectorUtils.popHandleTypeSelector(mContext,
				view);
		popwindow.setPopLayoutHeight((int)(GlobalVariable.SCREEN_HEIGHT* 0.7));
	}

	/**
	 * Null or empty text is ignored, leaving the title from the layout.
	 */
	public void setTitle(String str) {
		if (!TextUtils.isEmpty(str)) {
			title.setText(str);
		}
	}

	/**
	 * A department row click switches the shown department and toggles its whole-department
	 * choice, clearing its user checks when it is unchosen; a user row click toggles that user in
	 * the shown department. In single-department mode, a click outside the one chosen department
	 * opens the reset dialog instead.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long arg3) {
			try {
				// Read before the shown department may change below, so in the user-list branch
				// these belong to the department on display.
				LinkedList<String> checkUserIds = checkUserMap
						.get(currentShowHandleDepartmentId);
				List<User> users = userMap.get(currentShowHandleDepartmentId);
				if (listView == mListView.getListView()) {
					currentShowHandleDepartmentId = mShowOrganizations.get(
							position).getId().toString();
					// The shown department has already moved to the clicked row here, so resetting
					// the user list loads that department's users even when the dialog is shown.
					if (!isMultiselectDepartment && departmentAllChoice.size() >= 1
							&& !departmentAllChoice.contains(currentShowHandleDepartmentId)) {
						showTipsDialog(position, true);
						mSubAdapter.resetAdapterAndRefresh(0);
						return;
					} else if (departmentAllChoice
							.contains(currentShowHandleDepartmentId)) {
						departmentAllChoice
								.remove(currentShowHandleDepartmentId);
						LinkedList<String> linkedList = checkUserMap
								.get(currentShowHandleDepartmentId);
						linkedList.clear();
					} else {
						departmentAllChoice
								.add(currentShowHandleDepartmentId);
					}
					mSubAdapter.resetAdapterAndRefresh(0);
				} else if (listView == mSubListView.getListView()) {
					if (!isMultiselectDepartment && 
							departmentAllChoice.size() >= 1
							&& !departmentAllChoice
									.contains(currentShowHandleDepartmentId)) {
						showTipsDialog(position, false);
						return;
					}
					// Stays null when no users are cached, so no id is toggled.
					String userId = null;
					if (users != null && users.size() > 0) {
						userId = users.get(position).getId().toString();
					}
					if (!TextUtils.isEmpty(userId)) {
						if (checkUserIds.contains(userId)) {
							checkUserIds.remove(userId);
						} else {
							checkUserIds.add(userId);
						}
					}
					// After the toggle, the department is marked as chosen whole when all its
					// loaded users are checked or when none are; otherwise it is unmarked and only
					// the checked users count. E.g. with 3 users loaded, checking all 3 marks it
					// and checking 2 unmarks it.
					if (users == null || users.size() == checkUserIds.size()
							|| checkUserIds.size() == 0) {
						// The id is added only once, so a later remove() takes it out fully.
						if (!departmentAllChoice.contains(currentShowHandleDepartmentId)) {
							departmentAllChoice.add(currentShowHandleDepartmentId);
						}
					} else {
						departmentAllChoice
								.remove(currentShowHandleDepartmentId);
					}
				}
				// Both lists are redrawn so checkboxes and highlight colours follow the new state.
				mSubAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Any failure is only logged; changes made before it stay in place.
				Logger.Log(e);
			}
		}
	};

	/**
	 * Department list adapter with no server paging: every page request returns the whole filtered
	 * list, with the record count equal to its size.
	 */
	public AutoLoadPullToRefreshAdapter<Organization> initAdapter() {
		return new AutoLoadPullToRefreshAdapter<Organization>(mListView) {

			@Override
			public View buildView(List<Organization> dataSource, int position,
					View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = RelativeLayout.inflate(mContext,
							R.layout.event_list_item_event_selector_people,
							null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.child_text);
					holder.checkBox = (CheckBox) convertView
							.findViewById(R.id.ck_box);
					holder.department_layout = (RelativeLayout) convertView
							.findViewById(R.id.department_layout);
					// 强制子控件不能获取焦点
					holder.department_layout
							.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					holder.checkBox.setEnabled(true);
					holder.checkBox.setFocusable(true);
					// The checkbox has its own listener, so ticking it toggles the department
					// without going through the row click.
					holder.checkBox.setOnClickListener(mOnClickListener);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(dataSource.get(position).getOrgName());
				// Checkbox and text colour follow departmentAllChoice, so each redraw shows
				// whole-department picks.
				boolean isSelector = departmentAllChoice.contains(String
						.valueOf(dataSource.get(position).getId()));
				if (isSelector) {
					holder.checkBox.setChecked(true);
					holder.textView.setTextColor(mContext.getResources()
							.getColor(R.color.primary));
				} else {
					holder.checkBox.setChecked(false);
					holder.textView.setTextColor(mContext.getResources()
							.getColor(R.color.text_black));
				}
				// The row position is stored on the checkbox so mOnClickListener can find the
				// department.
				holder.checkBox.setTag(Integer.valueOf(position));
				return convertView;
			}

			@Override
			public GridPage<Organization> getNextPage(int page) {
				GridPage<Organization> mGridPage = new GridPage<Organization>();
				mGridPage.setRows(mShowOrganizations);
				mGridPage.setRecords(mShowOrganizations.size());
				return mGridPage;
			}

			@Override
			public void cancelLoading() {
				// Cancels requests registered under this popup's tag.
				OkHttpClientManager.cancelTag(EventSelectorHandlerPeoplePop.this);
			}

		};
	}

	/**
	 * Toggles a department as a whole from its checkbox. In single-department mode ticking is
	 * refused, with the reset dialog shown, when a department is already chosen whole, or when the
	 * ticked department is not the one shown and any department has checked users.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			int position = (Integer) v.getTag();
			String orgId = String.valueOf(mShowOrganizations.get(position)
					.getId());
			if (!isMultiselectDepartment && cb.isChecked()) {
				if (departmentAllChoice.size() >= 1) {
					// The checkbox has already flipped when this listener runs, so it is set back
					// to unchecked before the dialog.
					cb.setChecked(false);
					showTipsDialog(position, true);
					return;
				} else if (!orgId.equals(currentShowHandleDepartmentId)) {
					for (Map.Entry<String, LinkedList<String>> entry : checkUserMap
							.entrySet()) {
						if (entry.getValue().size() > 0) {
							cb.setChecked(false);
							showTipsDialog(position, true);
							return;
						}
					}
				} 
			}
			
			// Unchoosing a department also drops its individual user checks, so it adds nothing on
			// confirm.
			if (departmentAllChoice.contains(orgId)) {
				departmentAllChoice.remove(orgId);
				LinkedList<String> linkedList = checkUserMap.get(orgId);
				linkedList.clear();
			} else {
				departmentAllChoice.add(orgId);
			}
			
			// Only the shown department's user rows depend on this change.
			if (orgId.equals(currentShowHandleDepartmentId)) {
				mSubAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * User list adapter for the shown department; pages come from the server and are also added to
	 * userMap so clicks can map positions to users.
	 */
	private AutoLoadPullToRefreshAdapter<User> initSubAdapter() {
		return new AutoLoadPullToRefreshAdapter<User>(mSubListView) {

			@Override
			public void onExecuteCompletelyFinally(GridPage<User> result,
					List<User> dataSet) {
				super.onExecuteCompletelyFinally(result, dataSet);
			}

			@Override
			public View buildView(List<User> dataSource, int position,
					View convertView, ViewGroup parent) {
				User user = dataSource.get(position);
				ViewHolder holder;
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = RelativeLayout.inflate(mContext,
							R.layout.event_list_item_event_selector_people,
							null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.child_text);
					holder.checkBox = (CheckBox) convertView
							.findViewById(R.id.ck_box);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(user.getName());
				LinkedList<String> checkUserIds = checkUserMap
						.get(currentShowHandleDepartmentId);

				if (checkUserIds.contains(user.getId().toString())) {
					holder.checkBox.setChecked(true);
					holder.textView.setTextColor(mContext.getResources()
							.getColor(R.color.primary));
				} else {
					holder.checkBox.setChecked(false);
					holder.textView.setTextColor(mContext.getResources()
							.getColor(R.color.text_black));
				}
				// Rendering also marks the department chosen whole once every loaded user is
				// checked, then refreshes the department list to show it.
				if (checkUserIds.size() == dataSource.size()
						&& !departmentAllChoice
								.contains(currentShowHandleDepartmentId)) {
					departmentAllChoice.add(currentShowHandleDepartmentId);
					mAdapter.notifyDataSetChanged();
				}
				return convertView;
			}

			@Override
			public GridPage<User> getNextPage(int page) {
				String action = "/mobile/userMobileManage/searchUsersByOrgId.action";
				GridPage<User> mGridPage = new GridPage<User>();
				
				// Without a network an empty page is returned and nothing is cached.
				if (!NetworkUtil.isAvailable(
						ActivityManager.getInstance().foregroundActivity(),
						true)) {
					return mGridPage;
				}
				HashMap<String, String> mparams = new HashMap<String, String>();
				mparams.put("user.organization.id",
						currentShowHandleDepartmentId);
				mparams.put("page", "" + page);
				// Up to 100 users per page, ordered by id descending.
				mparams.put("rows", "100");
				mparams.put("exceptIds", "");
				mparams.put("sord", "desc");
				mparams.put("sidx", "id");
				
				String result = OkHttpExecutor.access(action, mparams);
				String err = HttpErrorProcessor.process4ErrMsg(result);
				// A server error is shown as a toast and the empty page is returned.
				if (!StringUtils.isEmpty(err)) {
					PluginToastUtils.showLongToast(err);
				} else {
					// Dates in the response are parsed with the yyyy-MM-dd pattern.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
							.create();
					Type gridPageType = new TypeToken<GridPage<User>>() {
					}.getType();
					mGridPage = gson.fromJson(result, gridPageType);
				}

				List<User> dataSet = mGridPage.getRows();
				if (dataSet != null && dataSet.size() > 0) {
					List<User> oldUsers = userMap
							.get(currentShowHandleDepartmentId);
					// If the department has nothing cached, the page becomes its entry; otherwise
					// the page is appended to the cached list.
					if (StringUtil.isEmptyList(oldUsers)) {
						userMap.put(currentShowHandleDepartmentId, dataSet);
					} else {
						oldUsers.addAll(dataSet);
						userMap.put(currentShowHandleDepartmentId, oldUsers);
					}
				}
				return mGridPage;
			}

			@Override
			public void cancelLoading() {
				OkHttpClientManager.cancelTag(EventSelectorHandlerPeoplePop.this);
			}

		};
	}

	/**
	 * Asks whether to drop the current picks and start in another department. Confirming clears
	 * every user check and every whole-department choice, then applies the refused click: a
	 * department click chooses that department whole, a user click checks that user in the shown
	 * department.
	 */
	private void showTipsDialog(final int position,
			final boolean isChoiceDepartment) {
		new BaseDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("协同交办时，主办单位(人)只能选择一个部门下的人，你确定要取消刚才选择的人吗?")
				.addNegativeButton("取消", null)
				.addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
					@Override
					public boolean onDialogButtonClick(View button) {
						for (Map.Entry<String, LinkedList<String>> entry : checkUserMap
								.entrySet()) {
							LinkedList<String> linkedList = entry.getValue();
							linkedList.clear();
						}
						departmentAllChoice.clear();

						if (isChoiceDepartment) {
							String orgId = String
									.valueOf(mShowOrganizations.get(position)
											.getId());
							// After the clear above the id is absent, so the department is added.
							if (departmentAllChoice.contains(orgId)) {
								departmentAllChoice.remove(orgId);
							} else {
								departmentAllChoice.add(orgId);
							}
							mAdapter.notifyDataSetChanged();
							mSubAdapter.notifyDataSetChanged();
						} else {
							LinkedList<String> checkUserIds = checkUserMap
									.get(currentShowHandleDepartmentId);
							List<User> users = userMap
									.get(currentShowHandleDepartmentId);
							User user = users.get(position);
							// With all checks cleared above, the list is empty here and the
							// clicked user becomes the only pick.
							if (checkUserIds.size() == 0) {
								checkUserIds.add(user.getId().toString());
							}
							mAdapter.notifyDataSetChanged();
							mSubAdapter.notifyDataSetChanged();
						}
						return false;
					}
				}).create().show();
	}

	/**
	 * Confirm walks the shown departments in list order. Ids: a whole department gives "orgId", a
	 * picked user gives "orgId-userId". Names: a whole department gives its name, a department
	 * with picked users gives "name：user/user", and one with neither is left out. E.g. department
	 * 5 (A) whole plus users 12 (X) and 13 (Y) of department 7 (B) give ids "5,7-12,7-13" and
	 * names "A，B：X/Y".
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.confirm) {
			StringBuilder handleDepartmentOrPeopleId = new StringBuilder();
			StringBuilder showOrgPeopleName = new StringBuilder();
			try {
				for (int i = 0; i < mShowOrganizations.size(); i++) {
					StringBuilder handleDepartmentOrPeopleName = new StringBuilder();
					String orgId = String.valueOf(mShowOrganizations.get(i)
							.getId());
					String orgName = mShowOrganizations.get(i).getOrgName();
					LinkedList<String> checkUesrIds = checkUserMap.get(orgId);
					List<User> users = userMap.get(orgId);
					if (departmentAllChoice.contains(orgId)) {
						handleDepartmentOrPeopleId.append(",").append(orgId);
						handleDepartmentOrPeopleName.append(mShowOrganizations
								.get(i).getOrgName());
					} else {
						handleDepartmentOrPeopleName.append(orgName).append(
								"：");
						// Each checked id is matched against the cached users to get its name; ids
						// with no cached user add nothing.
						if (checkUesrIds != null && checkUesrIds.size() > 0) {
							for (int j = 0; j < checkUesrIds.size(); j++) {
								String checkUesrId = checkUesrIds.get(j);
								for (int k = 0; k < users.size(); k++) {
									User user = users.get(k);
									if (checkUesrId.equals(user.getId()
											.toString())) {
										handleDepartmentOrPeopleId.append(",")
												.append(orgId).append("-")
												.append(user.getId());
										handleDepartmentOrPeopleName.append(
												user.getName()).append("/");
										break;
									}
								}
							}
						}
					}
					String tempName = handleDepartmentOrPeopleName.toString();
					// No "：" means the department was chosen whole; a "：" without "/" means no
					// user matched, so nothing is added; otherwise the trailing "/" is cut.
					if (!tempName.contains("：")) {
						showOrgPeopleName.append("，").append(tempName);
					} else if (tempName.contains("/")) {
						showOrgPeopleName.append("，").append(tempName.substring(0, tempName.length() - 1));
					}
				}
			} catch (Exception e) {
				// A failure is only logged; the parts built so far are still delivered.
				Logger.Log(e);
			}
			// The leading separator is dropped from each string; with nothing picked both are
			// empty.
			selectorHandlerPeople(handleDepartmentOrPeopleId
					.length() == 0 ? ""
							: handleDepartmentOrPeopleId.substring(1),
					showOrgPeopleName.length() == 0 ? ""
							: showOrgPeopleName.substring(1));
			popwindow.dismiss();
		}
	}

	/**
	 * The popup is built in the constructor, so it can be shown at once.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popwindow.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Reduces an id string to department ids: "5,7-12,7-13" gives [5, 7], each departmentId-userId
	 * entry cut to its department and listed once. A null string gives an empty list.
	 */
	private List<String> getSelectedDepartmentIds(
			String handleDepartmentOrPeopleId) {
		List<String> departmentIds = new ArrayList<String>();
		if (handleDepartmentOrPeopleId != null) {
			String[] handleDepartmentOrPeopleIds = handleDepartmentOrPeopleId
					.split(",");
			for (String id : handleDepartmentOrPeopleIds) {
				if (id.contains("-")) {
					if (!departmentIds.contains(id.split("-")[0])) {
						departmentIds.add(id.split("-")[0]);
					}
				} else {
					departmentIds.add(id);
				}
			}
		}
		return departmentIds;
	}

	/**
	 * Receives the id and name strings built on confirm, just before the popup closes.
	 */
	public abstract void selectorHandlerPeople(String handleIds,
			String showNames);

	/**
	 * Caches row views; department_layout is set only for department rows.
	 */
	class ViewHolder {
		private TextView textView;
		private CheckBox checkBox;
		private RelativeLayout department_layout;

	}
}
