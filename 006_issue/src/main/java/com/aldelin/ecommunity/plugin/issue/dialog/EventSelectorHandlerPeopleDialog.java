/*
 * Shows a two-pane picker. The left list holds departments, leaving out any already chosen for the
 * other role. The right list holds the users of the highlighted department, fetched from the
 * server page by page. Both adapters, both click listeners and the prompt dialog share the same
 * selection state: checkUserMap holds the user IDs checked in each department, and
 * departmentAllChoice holds the departments chosen whole. The constructor fills this state before
 * building views. When the user confirms in show(), the selection becomes a comma-separated ID
 * string and a matching name string, handed to the abstract selectorHandlerPeople; without
 * multi-select, choices are kept within one department.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.R;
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
 * Subclasses supply selectorHandlerPeople to receive the confirmed selection; instances are built
 * only through the protected constructor and displayed with show().
 */
public abstract class EventSelectorHandlerPeopleDialog {
  private Context mContext;
  private BaseDialogWindow mDialog;
  private View view;
  private AutoLoadPullToRefreshListView<Organization> mListView;
  private AutoLoadPullToRefreshListView<User> mSubListView;
  private AutoLoadPullToRefreshAdapter<Organization> mAdapter;
  private AutoLoadPullToRefreshAdapter<User> mSubAdapter;
  /** 传进来的所有部门信息 */
  private ArrayList<Organization> mOrganizations;
  /** 对话框中显示的部门信息 */
  private ArrayList<Organization> mShowOrganizations;
  /** mAdapter监听事件中会根据部门的position来获取到当前的部门ID */
  private String currentShowHandleDepartmentId = null;
  /**
   * Index into mShowOrganizations of the highlighted department row; it starts at 0 to match the
   * first shown department, which initData makes current.
   */
  private int currentChoiceDepartmentPosition = 0;
  /** 模拟key-value 存储数据，key为每个部门的ID，value为用户列表信息 */
  private HashMap<String, List<User>> userMap;
  /**
   * 选中人信息 key为部门ID，value为当前部门选中的人的ID（当存储的人数跟部门人员列表信息相等时，
   * 会自动将该部门添加到departmentAllChoice列表中）
   */
  private HashMap<String, LinkedList<String>> checkUserMap;
  /** 是否可以多选部门 */
  private boolean isMultiSelectDepartment;
  /** 整个部门被选中的部门ID列表 */
  private ArrayList<String> departmentAllChoice;
  private String mSponsorIds;
  private String mCoRganizerIds;
  /**
   * When true, department IDs found in mCoRganizerIds are hidden; otherwise those in mSponsorIds
   * are. Both strings use the format parsed by getSelectedDepartmentIds.
   */
  private boolean isSponsor;

  /**
   * initData runs first so that the filtered list, the maps and the current department ID exist
   * before init builds the adapters that read them.
   */
  protected EventSelectorHandlerPeopleDialog(Context context, ArrayList<Organization> organizations,
      String mSponsorId, String mCoOrganizerId, boolean isMultiSelectDepartment, boolean isSponsor) {
    this.mContext = context;
    this.mOrganizations = organizations;
    this.isMultiSelectDepartment = isMultiSelectDepartment;
    this.mSponsorIds = mSponsorId;
    this.mCoRganizerIds = mCoOrganizerId;
    this.isSponsor = isSponsor;
    initData();
    init();
  }

  /**
   * getSelectedDepartmentIds never returns null, so the filter loop can call contains directly.
   * Example: isSponsor true and mCoRganizerIds "3,5-12" gives excluded IDs [3, 5], so departments
   * 3 and 5 are not shown.
   */
  private void initData() {
    mShowOrganizations = new ArrayList<Organization>();
    userMap = new HashMap<String, List<User>>();
    checkUserMap = new HashMap<String, LinkedList<String>>();
    departmentAllChoice = new ArrayList<String>();
    List<String> departmentIds = null;
    // 选择主办部门时，排除已经传进来的协同部门
    if (isSponsor) {
      departmentIds = getSelectedDepartmentIds(mCoRganizerIds);
    }
    // 选择协同部门时，排除已经传进来的主办部门
    else {
      departmentIds = getSelectedDepartmentIds(mSponsorIds);
    }
    for (int i = 0; i < mOrganizations.size(); i++) {
      // 去掉已经被选过的部门
      if (!departmentIds.contains("" + mOrganizations.get(i).getId())) {
        mShowOrganizations.add(mOrganizations.get(i));
      }
    }
    // Every shown department gets an empty checked-user list, so checkUserMap.get on any shown
    // department ID returns a list, never null.
    for (int i = 0; i < mShowOrganizations.size(); i++) {
      String departmentId = mShowOrganizations.get(i).getId().toString();
      checkUserMap.put(departmentId, new LinkedList<String>());
    }
    // With no shown departments, the current department ID stays null. The first shown department
    // is the one whose users load first.
    if (!mShowOrganizations.isEmpty()) {
      currentShowHandleDepartmentId = String.valueOf(mShowOrganizations.get(0).getId());
    }
  }

  /**
   * The list fields are assigned before the adapters are built because each adapter constructor
   * takes its list view. The same item listener serves both lists and tells them apart by the
   * source view.
   */
  @SuppressLint("InflateParams")
  private void init() {
    view =
        LayoutInflater.from(mContext).inflate(R.layout.event_dialog_selector_handle_people, null);
    mListView = (AutoLoadPullToRefreshListView<Organization>) view.findViewById(R.id.listview);
    mListView.setMode(PullToRefreshBase.Mode.BOTH);
    mSubListView = (AutoLoadPullToRefreshListView<User>) view.findViewById(R.id.sub_listview);
    mSubListView.setMode(PullToRefreshBase.Mode.BOTH);
    mAdapter = initAdapter();
    mSubAdapter = initSubAdapter();
    mListView.setAdapter(mAdapter);
    mSubListView.setAdapter(mSubAdapter);

    mListView.setOnItemClickListener(mItemClickListener);
    mSubListView.setOnItemClickListener(mItemClickListener);
  }

  /**
   * Department adapter: it makes no network call, and getNextPage returns the whole filtered
   * department list as a single page whatever page number is asked for.
   */
  public AutoLoadPullToRefreshAdapter<Organization> initAdapter() {
    AutoLoadPullToRefreshAdapter<Organization> mPullToRefreshAdapter =
        new AutoLoadPullToRefreshAdapter<Organization>(mListView) {

          @Override
          public void cancelLoading() {
            // Cancels the HTTP requests registered under this dialog instance as their tag.
            OkHttpClientManager.cancelTag(EventSelectorHandlerPeopleDialog.this);
          }

          @Override
          public View buildView(List<Organization> dataSource, int position, View convertView,
              ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null || convertView.getTag() == null) {
              holder = new ViewHolder();
              convertView =
                  RelativeLayout.inflate(mContext,
                      R.layout.event_list_item_event_selector_people, null);
              holder.textView = (TextView) convertView.findViewById(R.id.child_text);
              holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_box);
              holder.department_layout =
                  (RelativeLayout) convertView.findViewById(R.id.department_layout);
              // Blocking descendant focus keeps the checkbox from taking focus, so a tap on the
              // row still reaches mItemClickListener while the checkbox keeps its own click
              // listener.
              holder.department_layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
              holder.checkBox.setEnabled(true);
              holder.checkBox.setFocusable(true);
              holder.checkBox.setOnClickListener(mOnClickListener);
              convertView.setTag(holder);
            } else {
              holder = (ViewHolder) convertView.getTag();
            }
            // Only the row at currentChoiceDepartmentPosition is shaded, marking the department
            // whose users the right list shows.
            if (currentChoiceDepartmentPosition == position) {
              holder.department_layout.setBackgroundColor(Color.LTGRAY);
            } else {
              holder.department_layout.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.textView.setText(dataSource.get(position).getOrgName());
            // The department checkbox shows only a whole-department choice; a department with only
            // some users checked stays unchecked.
            if (departmentAllChoice.contains(String.valueOf(dataSource.get(position).getId()))) {
              holder.checkBox.setChecked(true);
            } else {
              holder.checkBox.setChecked(false);
            }
            // mOnClickListener reads this position back to find which department was toggled.
            holder.checkBox.setTag(position);
            return convertView;

          }

          @Override
          public GridPage<Organization> getNextPage(int page) {
            GridPage<Organization> mGridPage = new GridPage<Organization>();
            mGridPage.setRows(mShowOrganizations);
            mGridPage.setRecords(mShowOrganizations.size());
            return mGridPage;
          }

        };
    return mPullToRefreshAdapter;
  }

  /**
   * User adapter for the current department. Its buildView also keeps the selection state in step
   * with what is rendered.
   */
  private AutoLoadPullToRefreshAdapter<User> initSubAdapter() {
    AutoLoadPullToRefreshAdapter<User> mPullToRefreshAdapter =
        new AutoLoadPullToRefreshAdapter<User>(mSubListView) {
          @Override
          public void cancelLoading() {
            OkHttpClientManager.cancelTag(EventSelectorHandlerPeopleDialog.this);
          }

          @Override
          public View buildView(List<User> dataSource, int position, View convertView,
              ViewGroup parent) {
            ViewHolder holder = null;
            // Records the rendered list for the current department, so item clicks, the prompt and
            // the confirm step can turn a row position or stored ID back into a User.
            userMap.put(currentShowHandleDepartmentId, dataSource);
            User user = dataSource.get(position);
            if (convertView == null || convertView.getTag() == null) {
              holder = new ViewHolder();
              convertView =
                  RelativeLayout.inflate(mContext,
                      R.layout.event_list_item_event_selector_people, null);
              holder.textView = (TextView) convertView.findViewById(R.id.child_text);
              holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_box);
              convertView.setTag(holder);
            } else {
              holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(user.getName());
            LinkedList<String> checkUserIds = checkUserMap.get(currentShowHandleDepartmentId);
            // For a whole-chosen department, each rendered user is checked and its ID added.
            // Unchecking one user later therefore removes only that user and drops the
            // whole-department choice, while the other users stay checked.
            if (departmentAllChoice.contains(currentShowHandleDepartmentId)) {
              holder.checkBox.setChecked(true);
              String userId = user.getId().toString();
              if (holder.checkBox.isChecked() && !checkUserIds.contains(userId)) {
                checkUserIds.add(userId);
              }
            } else {
              if (checkUserIds.contains(user.getId().toString())) {
                holder.checkBox.setChecked(true);
              } else {
                holder.checkBox.setChecked(false);
              }
            }
            // 判断当前部门的人员是不是都被选上，选上则添加到departmentAllChoice列表中
            if (checkUserIds != null
                && checkUserIds.size() == dataSource.size()
                && !departmentAllChoice.contains(currentShowHandleDepartmentId)) {
              departmentAllChoice.add(currentShowHandleDepartmentId);
              mAdapter.notifyDataSetChanged();
            }
            return convertView;
          }

          @Override
          public GridPage<User> getNextPage(int page) {
            // Requests up to 100 users of the current department for the given page, sorted by id
            // descending. An empty GridPage is returned when the network is unavailable or the
            // server reports an error.
            String action = "/mobile/userMobileManage/searchUsersByOrgId.action";
            GridPage<User> mGridPage = new GridPage<User>();
            if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
              return mGridPage;
            }
            HashMap<String, String> mparams = new HashMap<String, String>();
            mparams.put("user.organization.id", currentShowHandleDepartmentId);
            mparams.put("page", page + "");
            mparams.put("rows", 100 + "");
            mparams.put("exceptIds", "");
            mparams.put("sord", "desc");
            mparams.put("sidx", "id");
            String result = OkHttpExecutor.access(action, mparams);
            // A non-empty message means the request failed; it is shown as a toast and the empty
            // page is returned.
            String err = HttpErrorProcessor.process4ErrMsg(result);
            if (!StringUtils.isEmpty(err)) {
              PluginToastUtils.showLongToast(err, false);
            } else {
              // Dates in the user JSON are parsed in yyyy-MM-dd form.
              Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
              Type detailType = new TypeToken<GridPage<User>>() {
              }.getType();
              mGridPage = gson.fromJson(result, detailType);
            }
            return mGridPage;
          }
        };
    return mPullToRefreshAdapter;
  }

  /** 选择部门，点击复选框，多选开启时可以多选，单选则在任意未被选上的部门中做一次选择 */
  private OnClickListener mOnClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      CheckBox checkBox = (CheckBox) view;
      int position = (int) view.getTag();
      String orgId = String.valueOf(mShowOrganizations.get(position).getId());
      if (isMultiSelectDepartment || !checkBox.isChecked()) {
        // 多选或取消选择时不做限制
      }
      // 如果是主办单位，不能多选，选择请先取消之前选择的部门
      else if (departmentAllChoice.size() >= 1) {
        // In single-select mode, another whole department is already chosen: the toggle is undone
        // and the user is asked whether to clear the earlier choice.
        checkBox.setChecked(false);
        showTipsDialog(position, true);
        return;
      }
      // 如果已经有人被选中了，需要先清空已选的人再选该部门
      else if (!orgId.equals(currentShowHandleDepartmentId)) {
        // In single-select mode, when checking a department other than the one shown, any checked
        // user in any department blocks the change until the prompt clears it.
        for (Map.Entry<String, LinkedList<String>> stringLinkedListEntry : checkUserMap.entrySet()) {
          if (stringLinkedListEntry.getValue().size() > 0) {
            checkBox.setChecked(false);
            showTipsDialog(position, true);
            return;
          }
        }
      }
      // Unchecking a department also clears its checked user IDs, so its users show unchecked when
      // rendered again.
      if (departmentAllChoice.contains(orgId)) {
        departmentAllChoice.remove(orgId);
        checkUserMap.get(orgId).clear();
      } else {
        departmentAllChoice.add(orgId);
      }
      // The user list is redrawn only if it currently shows this department; other departments
      // pick up the change when next loaded.
      if (orgId.equals(currentShowHandleDepartmentId)) {
        mSubAdapter.notifyDataSetChanged();
      }
    }
  };
  /** 选择部门人员信息Item点击 */
  private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long arg3) {
      if (listView == mListView.getListView()) {
        currentChoiceDepartmentPosition = position;
        currentShowHandleDepartmentId =
            String.valueOf(mShowOrganizations.get(position).getId().toString());
        mAdapter.notifyDataSetChanged();
        mSubAdapter.resetAdapterAndRefresh(0);
      }
      else if (listView == mSubListView.getListView()) {
        // In single-select mode, picking a user outside the one whole-chosen department goes
        // through the prompt instead.
        if (!isMultiSelectDepartment && departmentAllChoice.size() == 1
            && !departmentAllChoice.get(0).equals(currentShowHandleDepartmentId)) {
          showTipsDialog(position, false);
        }
        else {
          LinkedList<String> checkUserIds = checkUserMap.get(currentShowHandleDepartmentId);
          // The row position indexes the list that the user adapter last stored for this
          // department.
          List<User> users = userMap.get(currentShowHandleDepartmentId);
          String userId = users.get(position).getId().toString();
          if (checkUserIds.contains(userId)) {
            checkUserIds.remove(userId);
            // Dropping any user from a whole-chosen department demotes it to a partial choice, and
            // the department row is redrawn unchecked.
            if (departmentAllChoice.contains(currentShowHandleDepartmentId)) {
              departmentAllChoice.remove(currentShowHandleDepartmentId);
              mAdapter.notifyDataSetChanged();
            }
          } else {
            checkUserIds.add(userId);
          }
          mSubAdapter.notifyDataSetChanged();
        }
      }

    }
  };

  /**
   * On confirm, all checked users and whole choices are cleared, and then the pending action is
   * applied: either choosing the department at position, or checking the user at position in the
   * current department.
   */
  private void showTipsDialog(int position, final boolean isChoiceDepartment) {
    new BaseDialog.Builder(mContext).setTitle("提示")
        .setMessage("协同交办时，主办单位(人)只能选择一个部门下的人，你确定要取消刚才选择的人吗?").addNegativeButton("取消", null)
        .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
          @Override
          public boolean onDialogButtonClick(View view) {
            for (Map.Entry<String, LinkedList<String>> stringLinkedListEntry : checkUserMap
                .entrySet()) {
              stringLinkedListEntry.getValue().clear();
            }
            departmentAllChoice.clear();
            if (isChoiceDepartment) {
              String orgId = String.valueOf(mShowOrganizations.get(position).getId());
              // The list was cleared just above, so this branch always adds orgId.
              if (departmentAllChoice.contains(orgId)) {
                departmentAllChoice.remove(orgId);
              } else {
                departmentAllChoice.add(orgId);
              }
              mAdapter.notifyDataSetChanged();
              mSubAdapter.notifyDataSetChanged();
            } else {
              LinkedList<String> checkUserIds = checkUserMap.get(currentShowHandleDepartmentId);
              List<User> users = userMap.get(currentShowHandleDepartmentId);
              User user = users.get(position);
              // The current department's list was also just cleared, so the tapped user becomes
              // its only checked ID.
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
   * The dialog is built once and reused, so selections survive between showings. Its height is 80%
   * of the screen height.
   */
  public void show() {
    if (mDialog == null) {
      mDialog =
          new BaseDialog.Builder(mContext).setTitle("请选择办理部门(人)").setDialogContentView(view)
              .addNegativeButton("取消", null)
              .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
                @Override
                public boolean onDialogButtonClick(View view) {
                  StringBuilder handleDepartmentOrPeopleId = new StringBuilder();
                  StringBuilder handleDepartmentOrPeopleName = new StringBuilder();
                  // Walks the shown departments in display order. A whole-chosen department
                  // contributes "orgId"; otherwise each checked user contributes "orgId-userId"
                  // with that user's name. For example, department 4 whole plus user 21 of
                  // department 7 gives "4,7-21".
                  for (int i = 0; i < mShowOrganizations.size(); i++) {
                    String orgId = String.valueOf(mShowOrganizations.get(i).getId());
                    if (departmentAllChoice.contains(orgId)) {
                      handleDepartmentOrPeopleId.append(",").append(orgId);
                      handleDepartmentOrPeopleName.append(",").append(
                          mShowOrganizations.get(i).getOrgName());
                    } else {
                      LinkedList<String> checkUesrIds = checkUserMap.get(orgId);
                      if (checkUesrIds != null && checkUesrIds.size() > 0) {
                        for (int j = 0; j < checkUesrIds.size(); j++) {
                          String checkUserId = checkUesrIds.get(j);
                          List<User> users = userMap.get(orgId);
                          for (int k = 0; k < users.size(); k++) {
                            User user = users.get(k);
                            // A checked ID is written only if it matches a user in the stored list
                            // for that department; the break stops after the first match.
                            if (checkUserId.equals(user.getId().toString())) {
                              handleDepartmentOrPeopleId.append(",").append(orgId).append("-")
                                  .append(user.getId());
                              handleDepartmentOrPeopleName.append(",").append(user.getName());
                              break;
                            }
                          }
                        }
                      }
                    }
                  }
                  // Each entry was written with a leading comma, so substring(1) drops the first
                  // one. An empty selection yields two empty strings.
                  selectorHandlerPeople(
                      handleDepartmentOrPeopleId.length() == 0 ? ""
                          : handleDepartmentOrPeopleId.substring(1),
                      handleDepartmentOrPeopleName.length() == 0 ? ""
                          : handleDepartmentOrPeopleName.substring(1));
                  return false;
                }
              })
              .setDialogHeight((int) (GlobalVariable.SCREEN_HEIGHT * 0.8)).create();
    }
    mDialog.show();
  }

  /**
   * @param handleDepartmentOrPeopleId 逗号分隔，每项为 部门ID 或 部门ID-人员ID
   * @return 其中包含的部门ID列表
   */
  private List<String> getSelectedDepartmentIds(String handleDepartmentOrPeopleId) {
    List<String> departmentIds = new ArrayList<String>();
    /** 找出包含的部门列表 */
    if (handleDepartmentOrPeopleId != null) {
      String[] handleDepartmentOrPeopleIds = handleDepartmentOrPeopleId.split(",");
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
   * Receives the confirmed ID string, whose items are department IDs or department-user pairs as
   * built in show(), together with the names in the same order.
   */
  public abstract void selectorHandlerPeople(String pepopleIds, String pepopleNames);

  /**
   * Reused row views for both lists. department_layout is set only for department rows; user rows
   * leave it null.
   */
  class ViewHolder {
    private TextView textView;
    private CheckBox checkBox;
    private RelativeLayout department_layout;
  }

}
