/*
 * Shows the logged-in user's patrol records as a paged, pull-to-refresh list, filtered by a chosen
 * time window and, optionally, an organization. The adapter built in initAdapter asks
 * getPatrolRecordList for each page. That method fills the shared mSearchParams map from the
 * current user name, mOrgId and currentTimeId, then queries RemoteRecord. The time popup and the
 * department popup each change one of those filters and call showList to reload from the first
 * page. Tapping a row opens PatrolRecordDetialActivity for that record.
 */
package com.aldelin.patrol.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.PatrolRecordDetialActivity;
import com.aldelin.patrol.R;
import com.aldelin.patrol.entity.PatrolRecordEntity;
import com.aldelin.patrol.remote.RemoteRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolMyRecordListFragment extends Fragment implements View.OnClickListener {
    /**
     * Labels for the time-window popup; listTimeIds holds the matching request code at the same
     * index, so both lists must stay the same length and order.
     */
    protected String[] listTimes;
    protected ArrayList<Integer> listTimeIds;
    /**
     * Read from the login organization's type JSON in initView; stays 0 when the type is null,
     * lacks the key or fails to parse.
     */
    protected int internalId;
    protected SelectDepartmentLayout selectDepartmentLayout;
    protected PopupWindow selectDepartmentPop;
    /**
     * 默认显示为最近二小时
     */
    int currentTimeId = 20;
    /**
     * Index into listTimes of the highlighted option in the time popup, starting at the first
     * entry to match the label set in initView.
     */
    int lastChoose = 0;
    private TextView tv_time;
    private LinearLayout ll_time;
    String currentSearchName = "";
    /**
     * Organization filter chosen in the department popup; while null, requests use the login
     * user's own organization id.
     */
    public String mOrgId;

    public String mLogout, qrcodeStr;
    private AutoLoadPullToRefreshListView<PatrolRecordEntity> mListView;
    protected int totalCount;
    /**
     * Created in initView; refresh and showList dereference it, so they must not run before the
     * view is built.
     */
    protected AutoLoadPullToRefreshAdapter<PatrolRecordEntity> mAdapter = null;


    /**
     * Load mode: 5 is set after a department is confirmed and keeps page-1 loads from clearing
     * mSearchParams; 4 is restored when a row is tapped.
     */
    protected int mAction = 4;

    /**
     * Reused across page requests, so any key not overwritten in getPatrolRecordList carries over
     * from the previous request.
     */
    protected HashMap<String, String> mSearchParams = new HashMap();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    int currentTime = 20;
    /**
     * 选择查询时间
     */
    private PopupWindow overWindow = null;


    /**
     * Attaches an empty argument bundle; the fragment reads all its state from DataCache and user
     * choices.
     */
    public static PatrolMyRecordListFragment newInstance() {
        Bundle args = new Bundle();
        PatrolMyRecordListFragment fragment = new PatrolMyRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_patrol_record_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);

        // Time options are matched by position: choosing listTimes[2] sends listTimeIds.get(2),
        // which is 60.
        mListView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.autoLoadPullToRefreshListView);
         /* key(20、30、60、40)
        选项（最近两小时、最近三小时、最近六小时、 最近二十四小时）*/
        listTimes = getResources().getStringArray(R.array.patrol_list_time);
        // The label starts on the first option, which matches the default currentTimeId of 20 and
        // lastChoose of 0.
        tv_time.setText(listTimes[0]);
        listTimeIds = new ArrayList<>();
        listTimeIds.add(20);
        listTimeIds.add(30);
        listTimeIds.add(60);
        listTimeIds.add(40);

        if (DataCache.LoginUser.getUserBelongOrg().getOrgType() != null) {
            try {
                // The organization type's toString() is parsed as JSON; a parse failure is only
                // logged, so the screen still loads.
                JSONObject json = new JSONObject(DataCache.LoginUser.getUserBelongOrg().getOrgType().toString());
                if (!json.isNull("internalId")) {
                    internalId = json.getInt("internalId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stops setAdapter from loading a page by itself, so the single first load comes from
        // refresh() at the end of this method.
        mListView.notLoadPageWhileSetAdapter();
        View emView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        mListView.setEmptyView(emView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(onItemClickListener);
        refresh();

    }

    /**
     * Wraps the list in an adapter whose hooks call back into this fragment: page loading, row
     * building and request cancelling.
     */
    private AutoLoadPullToRefreshAdapter<PatrolRecordEntity> initAdapter() {
        AutoLoadPullToRefreshAdapter<PatrolRecordEntity> mAdapter = new AutoLoadPullToRefreshAdapter<PatrolRecordEntity>(mListView) {
            @Override
            public void cancelLoading() {
                // Cancels the pending OkHttp requests tagged with this fragment's context.
                OkHttpClientManager.cancelTag(PatrolMyRecordListFragment.this.getContext());
            }

            @Override
            public View buildView(List<PatrolRecordEntity> dataSource, int position,
                                  View convertView, ViewGroup parent) {

                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<PatrolRecordEntity> getNextPage(int page) {
                return getPatrolRecordList(page);
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage result, List dataSet) {
                super.onExecuteCompletely(dataSet);
                // Keeps the server's total record count, or 0 when the page result is null.
                totalCount = result != null ? (int) result.getRecords() : 0;
            }
        };
        return mAdapter;
    }

    /**
     * Builds the query for one page and fetches it synchronously from RemoteRecord. Example: page
     * 2 with mAction 4, a non-empty user name and no mOrgId keeps the old map and then sets name,
     * page "2", the login org id, rows "20", the chosen time code, and sorts by id in descending
     * order.
     */
    private GridPage<PatrolRecordEntity> getPatrolRecordList(int page) {
        // A fresh first page drops stale keys, unless a department was just confirmed (mAction 5).
        if (mAction != 5 && page == 1) {
            mSearchParams.clear();
        }
        currentSearchName = DataCache.LoginUser.getCurrentUser().getName();
        // With no user name the whole map is cleared, so no name filter is sent; the keys below
        // are then added again.
        if (TextUtils.isEmpty(currentSearchName)) {
            mSearchParams.clear();
        } else {
            mSearchParams.put("mobilePositionInspect.user.name", currentSearchName);
        }
        mSearchParams.put("page", "" + page);


        mSearchParams.put("mobilePositionInspect.org.id",
                mOrgId == null ? (DataCache.LoginUser.getUserBelongOrg().getId() + "") : mOrgId);
        mSearchParams.put("rows", "20");
        mSearchParams.put("mobilePositionInspect.inspectTimeType", currentTimeId + "");
        mSearchParams.put("sidx", "id");
        mSearchParams.put("sord", "desc");
        GridPage<PatrolRecordEntity> patrolRecordEntityGridPage = RemoteRecord.getPatrolRecordList(mSearchParams);


        return patrolRecordEntityGridPage;
    }

    /**
     * Reuses convertView when it carries a ViewHolder tag, otherwise inflates a new row, then
     * fills every displayed field with a fallback for empty data.
     */
    private View initAdapterView(List<PatrolRecordEntity> dataSource, int position, View convertView) {

        PatrolRecordEntity box = dataSource.get(position);

        ViewHolder viewHolder;


        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_my_patrol_record_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String result_title = "";
        // The title is shown only when the record has a user as well as a non-empty title;
        // otherwise the row shows an empty title.
        if (box.getUser() != null && !TextUtils.isEmpty(box.getTitle())) {

            result_title = box.getTitle();
        }
        viewHolder.tv_title.setText(result_title);


        String duration = "";
        if (!TextUtils.isEmpty(box.getInspectTimeStr())) {
            duration = box.getInspectTimeStr();
        }
        viewHolder.tv_duration.setText("时    长：" + duration);

        String startTime = "";
        if (!TextUtils.isEmpty(box.getStartTime())) {
            startTime = box.getStartTime();
        }
        String endTime = "";
        if (!TextUtils.isEmpty(box.getEndTime())) {
            endTime = box.getEndTime();
        }
        // Drops the first 11 characters so a value laid out as yyyy-MM-dd HH:mm:ss shows only
        // HH:mm:ss; strings of 11 characters or fewer are shown unchanged.
        if(!TextUtils.isEmpty(startTime)&&startTime.length()>11){
            startTime = startTime.substring(11);
        }
        if(!TextUtils.isEmpty(endTime)&&endTime.length()>11){
            endTime = endTime.substring(11);
        }

        String timeFrame = startTime+" - "+endTime;
        viewHolder.tv_timeFrame.setText("时间段："+ timeFrame);

        // A missing distance is shown as "0" so the row still reads as a number of meters.
        String distance = "0";
        if (!TextUtils.isEmpty(box.getDistance())) {
            distance = box.getDistance();
        }
        viewHolder.tv_distance.setText("里    程：" + distance+"米" );

        return convertView;
    }



    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns to normal mode so the next first-page load clears the search map again.
            mAction = 4;
            PatrolRecordEntity item = mAdapter.getItemByIndex(position);
            if (item != null) {
                PatrolRecordDetialActivity.startActivity(getContext(), item);
            }
        }
    };


    /**
     * Creates the department selector and its popup only once and shows the same instances on
     * later calls.
     */
    protected void showSelectDepartmentDialog(View view) {
        //选择机构的PopupWindow
        if (selectDepartmentLayout == null) {
            selectDepartmentLayout = new SelectDepartmentLayout(getActivity(), false, null) {

                @Override
                public void confirm(Organization selectedOrg) {

                    // Confirming an organization replaces the org filter and restarts the list
                    // from the first page.
                    mOrgId = String.valueOf(selectedOrg.getId());

                    showList();
                    // Set after showList, so later first-page loads keep the map instead of
                    // clearing it, until a row tap resets mAction.
                    mAction = 5;
                    selectDepartmentPop.dismiss();
                }
            };

        }
        if (selectDepartmentPop == null) {
            selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), selectDepartmentLayout.getLayout(), null);
        }
        selectDepartmentPop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reloads from the first page without clearing mSearchParams, unlike refresh().
     */
    private void showList() {
        mAdapter.resetAdapterAndRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showTimePop();
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载数据
     */
    public void refresh() {
        // Clears all query keys before the reload, so the next page-1 request rebuilds its filters
        // from scratch.
        mSearchParams.clear();
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * 选择查询时间
     */
    private void showTimePop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_listview_up, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout) contentView.findViewById(R.id.none);
        popListView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolders viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolders();
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.choose_state_item, null);

                    viewHolder.state = (TextView) convertView
                            .findViewById(R.id.state);
                    viewHolder.choose = (ImageView) convertView
                            .findViewById(R.id.is_choose);
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolders) convertView.getTag();
                }

                viewHolder.state.setText(listTimes[position]);

                // Only the row at lastChoose gets the primary color and a visible check mark;
                // other rows are reset because views are recycled.
                if (position == lastChoose) {
                    viewHolder.state.setTextColor(getResources().getColor(R.color.primary));
                    viewHolder.choose.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.state.setTextColor(getResources().getColor(R.color.black));
                    viewHolder.choose.setVisibility(View.GONE);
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tv_time.setText(listTimes[position]);
                lastChoose = position;
                // Looks up the request code at the same index as the tapped label, then reloads
                // the list with it.
                currentTimeId = listTimeIds.get(position);
                popupDismiss(overWindow);
                showList();
            }
        });

        // A background drawable is set so the outside-touch setting below can dismiss the popup;
        // the "none" area dismisses it as well.
        ColorDrawable dw1 = new ColorDrawable(0x80000000);
        overWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        overWindow.setBackgroundDrawable(dw1);
        overWindow.setTouchable(true);
        overWindow.setFocusable(true);
        overWindow.setOutsideTouchable(true);
        none.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupDismiss(overWindow);
            }
        });


        overWindow.setBackgroundDrawable(dw1);
        overWindow.setAnimationStyle(R.style.AnimTop);
        overWindow.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Dismisses only a popup that exists and is showing, so it can be called from more than one
     * path.
     */
    private void popupDismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }

    }

    /**
     * Holds the views of one time-option row so recycled rows skip findViewById.
     */
    private class ViewHolders {
        TextView state;
        ImageView choose;
    }

    /**
     * Holds the views of one record row, looked up once and stored as the row's tag.
     */
    public final class ViewHolder {
        //标题
        TextView tv_title;
        //地址
        TextView tv_address;
        //时长
        TextView tv_duration;
        //时间段
        TextView tv_timeFrame;
        //里程
        TextView tv_distance;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_timeFrame = (TextView) view.findViewById(R.id.tv_timeFrame);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }


    }
}
