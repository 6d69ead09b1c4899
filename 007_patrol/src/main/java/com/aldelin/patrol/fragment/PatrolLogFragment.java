package com.aldelin.patrol.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.utils.SoftKey;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.R;
import com.aldelin.patrol.common.CommonData;
import com.aldelin.patrol.entity.PatrolRecordLogEntity;
import com.aldelin.patrol.remote.RemoteRecord;
import com.aldelin.ecommunity.plugin.place.view.CustomGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡查日志（街道及以上层级）：辖区内所有人的巡查日志，可按部门、巡查人姓名和时间段筛选。
 * The filter header is the same as the patrol record list's, so it shares its layout.
 */
public class PatrolLogFragment extends Fragment implements View.OnClickListener {
    private static final int LOAD_NEXT_PAGE = 4; // 继续加载
    private static final int REFRESH = 5; // 重新查询的模式

    private TextView tv_time;
    private LinearLayout ll_time;
    private TextView tv_address;
    private EditText edt_search;
    private AutoLoadPullToRefreshListView<PatrolRecordLogEntity> mListView;
    protected AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity> mAdapter = null;
    protected int totalCount;   // 数据库中总共记录的条数
    protected int mAction = LOAD_NEXT_PAGE;
    protected int internalId;

    // 保存查询相关参数
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    /**
     * Org chosen in the department picker; until one is chosen the login user's org is queried.
     */
    public String mOrgId;
    /**
     * Name typed in the search box, sent as mobileInspectlog.name; empty means everyone.
     */
    String currentSearchName = "";

    protected String[] listTimes;
    protected ArrayList<Integer> listTimeIds;
    int currentTimeId = CommonData.SEARCHTIME_WEEK;
    int lastChoose = 0;
    private PopupWindow overWindow = null;

    protected SelectDepartmentLayout selectDepartmentLayout;
    protected PopupWindow selectDepartmentPop;

    public static PatrolLogFragment newInstance() {
        Bundle args = new Bundle();
        PatrolLogFragment fragment = new PatrolLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_record, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        mListView = (AutoLoadPullToRefreshListView<PatrolRecordLogEntity>) view.findViewById(R.id.autoLoadPullToRefreshListView);

        listTimes = getResources().getStringArray(R.array.patrol_list_time);
        tv_time.setText(listTimes[0]);
        // Same order as the patrol_list_time array: the popup row position picks the id.
        listTimeIds = new ArrayList<>();
        listTimeIds.add(CommonData.SEARCHTIME_WEEK);
        listTimeIds.add(CommonData.SEARCHTIME_MONTH);
        listTimeIds.add(CommonData.SEARCHTIME_SEASON);
        listTimeIds.add(CommonData.SEARCHTIME_YEAR);

        Organization userOrg = DataCache.LoginUser.getUserBelongOrg();
        if (userOrg.getOrgType() != null) {
            try {
                JSONObject json = new JSONObject(userOrg.getOrgType().toString());
                if (!json.isNull("internalId")) {
                    internalId = json.getInt("internalId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As in the record list: for internalId 1 the header names the parent org.
        if (internalId == 1 && userOrg.getParentOrg() != null) {
            tv_address.setText(userOrg.getParentOrg().getOrgName());
        } else {
            tv_address.setText(userOrg.getOrgName());
        }

        // 设置列表不要自动加载数据
        mListView.notLoadPageWhileSetAdapter();
        View emView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        mListView.setEmptyView(emView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        // 下拉刷新从第一页重新查询（并清掉姓名条件）, 上拉加载下一页
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(edt_search.getText())) {
                    edt_search.setText("");
                    currentSearchName = "";
                }
                String label = "上次刷新：" + DateUtil.getSimpleDate(new Date());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mListView.refresh();
                }
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    mListView.callLoadNextPage(false);
                }
            }
        });

        refresh();

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentSearchName = edt_search.getText().toString();
                    showList();
                    SoftKey.hideSoftKeyPad(getActivity(), v);
                    return true;
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box lists everyone's logs again.
                if (TextUtils.isEmpty(edt_search.getText()) && !TextUtils.isEmpty(currentSearchName)) {
                    currentSearchName = "";
                    showList();
                    SoftKey.hideSoftKeyPad(getActivity(), edt_search);
                }
            }
        });
    }

    private AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity> initAdapter() {
        return new AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity>(mListView) {

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(PatrolLogFragment.this.getContext());
            }

            @Override
            public View buildView(List<PatrolRecordLogEntity> dataSource, int position, View convertView,
                                  ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<PatrolRecordLogEntity> getNextPage(int page) {
                return getPatrolLogList(page);
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onExecuteCompletelyFinally(GridPage result, List dataSet) {
                super.onExecuteCompletely(dataSet);
                totalCount = (int) (result != null ? result.getRecords() : 0);
            }
        };
    }

    /**
     * Builds the query for one page of patrol logs: org (picked or the user's own), time range,
     * and the name filter when one is typed.
     */
    private GridPage<PatrolRecordLogEntity> getPatrolLogList(int page) {
        if (mAction != REFRESH && page == 1) {
            mSearchParams.clear();
        }
        if (TextUtils.isEmpty(currentSearchName)) {
            mSearchParams.remove("mobileInspectlog.name");
        } else {
            mSearchParams.put("mobileInspectlog.name", currentSearchName);
        }
        mSearchParams.put("page", "" + page);
        mSearchParams.put("mobileInspectlog.org.id", mOrgId == null ? String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId()) : mOrgId);
        mSearchParams.put("rows", "20");
        mSearchParams.put("mobileInspectlog.inspectTimeType", "" + currentTimeId);
        mSearchParams.put("sidx", "a.id");
        mSearchParams.put("sord", "desc");
        return RemoteRecord.getPatrolRecordLogList(mSearchParams);
    }

    private View initAdapterView(List<PatrolRecordLogEntity> dataSource, int position, View convertView) {
        final PatrolRecordLogEntity box = dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_patrol_log, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Logs of several people are listed, so the writer's name goes before the title.
        String name = TextUtils.isEmpty(box.getName()) ? "" : box.getName();
        String title = TextUtils.isEmpty(box.getTitle()) ? "" : box.getTitle();
        viewHolder.tv_title.setText((name + " " + title).trim());
        // Only the last level of a full org name "A->B->C" is shown.
        String orgName = box.getOrg() == null || box.getOrg().getOrgName() == null ? "" : box.getOrg().getOrgName();
        int index = orgName.lastIndexOf("->");
        viewHolder.tv_address.setText(index >= 0 ? orgName.substring(index + 2) : orgName);
        viewHolder.tv_content.setText(box.getLogContent());

        List<AttachFile> photos = new ArrayList<>();
        if (box.getMobileInspectlogAttachfile() != null) {
            photos.addAll(box.getMobileInspectlogAttachfile());
        }
        // Read-only grid of at most 9 pictures; an empty list clears a recycled row's pictures.
        ViewAddSafeCheck viewAddSafeCheck = new ViewAddSafeCheck(getActivity(), photos, viewHolder.gridView);
        viewAddSafeCheck.setMaxCount(9);
        viewAddSafeCheck.setShowDelete(false);
        viewAddSafeCheck.resetPhotoList();
        viewAddSafeCheck.refresh();

        return convertView;
    }

    /**
     * The department picker is built once and reused.
     */
    protected void showSelectDepartmentDialog(View view) {
        if (selectDepartmentLayout == null) {
            selectDepartmentLayout = new SelectDepartmentLayout(getActivity(), false, null) {
                @Override
                public void confirm(Organization selectedOrg) {
                    tv_address.setText(selectedOrg.getOrgName());
                    mOrgId = String.valueOf(selectedOrg.getId());
                    showList();
                    mAction = REFRESH;
                    selectDepartmentPop.dismiss();
                }
            };
        }
        if (selectDepartmentPop == null) {
            selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), selectDepartmentLayout.getLayout(), null);
        }
        selectDepartmentPop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    private void showList() {
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Clears all saved query keys, then reloads from the first page.
     */
    public void refresh() {
        mSearchParams.clear();
        mAdapter.resetAdapterAndRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showTimePop();
                break;
            case R.id.tv_address:
                showSelectDepartmentDialog(v);
                break;
        }
    }

    private void showTimePop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview_up, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout) contentView.findViewById(R.id.none);
        popListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolders vh;
                if (convertView == null) {
                    vh = new ViewHolders();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_state_item, null);
                    vh.state = (TextView) convertView.findViewById(R.id.state);
                    vh.choose = (ImageView) convertView.findViewById(R.id.is_choose);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolders) convertView.getTag();
                }
                vh.state.setText(listTimes[position]);
                if (position == lastChoose) {
                    vh.state.setTextColor(getResources().getColor(R.color.primary));
                    vh.choose.setVisibility(View.VISIBLE);
                } else {
                    vh.state.setTextColor(getResources().getColor(R.color.black));
                    vh.choose.setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
                return listTimes.length;
            }
        });
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_time.setText(listTimes[position]);
                lastChoose = position;
                currentTimeId = listTimeIds.get(position);
                popupDismiss(overWindow);
                showList();
            }
        });

        ColorDrawable dw = new ColorDrawable(0x80000000);
        overWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        overWindow.setBackgroundDrawable(dw);
        overWindow.setTouchable(true);
        overWindow.setFocusable(true);
        overWindow.setOutsideTouchable(true);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss(overWindow);
            }
        });
        overWindow.setAnimationStyle(R.style.AnimTop);
        overWindow.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    private void popupDismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private class ViewHolders {
        TextView state;
        ImageView choose;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_address;
        TextView tv_content;
        CustomGridView gridView;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            gridView = (CustomGridView) view.findViewById(R.id.gridView);
        }
    }
}
