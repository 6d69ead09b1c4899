/*
 * Shows a paged, pull-to-refresh list of patrol records fetched from a remote service, filtered by
 * organization, a chosen time range and an optional user-name search. initView wires up the list,
 * its adapter, the refresh listener and the search box, then calls refresh to load the first page.
 * The adapter calls back into getPlaceList for every page, which rebuilds the shared mSearchParams
 * map from currentSearchName, mOrgId and currentTimeId. The time popup and the department selector
 * change those fields and then call showList, which resets the adapter so loading starts over.
 * Tapping a row opens the detail screen for that record.
 */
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
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.PatrolRecordDetialActivity;
import com.aldelin.patrol.R;
import com.aldelin.patrol.entity.PatrolRecordEntity;
import com.aldelin.patrol.entity.PatrolRecordLogEntity;
import com.aldelin.patrol.remote.RemoteRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolRecordFragment extends Fragment implements View.OnClickListener {
    /**
     * mAction only ever holds these two values; getPlaceList only checks whether it equals
     * REFRESH, and skips its page-1 clearing branch when it does.
     */
    private static final int LOAD_NEXT_PAGE = 4; // 继续加载
    private static final int REFRESH = 5; // 重新查询的模式

    private TextView tv_time;
    private LinearLayout ll_time,ll_search;
    private TextView tv_address;
    EditText edt_search;
    protected AutoLoadPullToRefreshListView<PatrolRecordEntity> mListView;
    public  String mLogout;
    public String qrcodeStr;
    public String mOrgId;
    private TextView mCountView;
    /**
     * Set after every page load from the page result's record total, narrowed to int, or 0 when
     * the result is null.
     */
    protected int totalCount;   // 数据库中总共记录的条数

    protected AutoLoadPullToRefreshAdapter<PatrolRecordEntity> mAdapter = null;
    protected int mAction = LOAD_NEXT_PAGE;

    // 保存查询相关参数
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    private PopupWindow overWindow = null;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private class ViewHolders {
        TextView state;
        ImageView choose;
    }


    /**
     * currentTimeId starts at 20, the first entry of listTimeIds, so it matches tv_time showing
     * listTimes[0] and lastChoose being 0.
     */
    int currentTime = 20;
    int currentTimeId = 20;
    /**
     * Changes only on the keyboard search action, when the box is emptied, or on a pull refresh.
     * Typing alone does not change the query.
     */
    String currentSearchName = "";
    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Putting mAction back to LOAD_NEXT_PAGE re-enables the page-1 clearing branch in
            // getPlaceList after a department selection set REFRESH.
            mAction = LOAD_NEXT_PAGE;
            PatrolRecordEntity item = mAdapter.getItemByIndex(position);
            if (item != null) {
                PatrolRecordDetialActivity.startActivity(getContext(),item);
            }
        }


    };

    /**
     * Creates the fragment with an empty arguments bundle; nothing reads the bundle back.
     */
    public static PatrolRecordFragment newInstance() {
        Bundle args = new Bundle();
        PatrolRecordFragment fragment = new PatrolRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_record, container, false);
        // initView runs while the view is created, and it ends by calling refresh(), so the first
        // network page load is started from here.
        initView(view);
        return view;
    }

    private void initView(View view){
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        mListView = (AutoLoadPullToRefreshListView<PatrolRecordEntity>) view.findViewById(R.id.autoLoadPullToRefreshListView);

        // listTimes and listTimeIds are parallel by position: the label at index i pairs with the
        // id at index i. The popup shows listTimes.length rows, so the string array must not have
        // more than the four ids added here, or a tap past index 3 would fail in listTimeIds.get.
        listTimes = getResources().getStringArray(R.array.patrol_list_time);
        tv_time.setText(listTimes[0]);
        listTimeIds = new ArrayList<>();
        listTimeIds.add(20);
        listTimeIds.add(30);
        listTimeIds.add(60);
        listTimeIds.add(40);

        // The org type is turned into a string and parsed as JSON. internalId keeps its field
        // default of 0 when the key is absent or null, or when parsing throws (the exception is
        // only printed). When it is 1, the label shows the parent organization's name instead of
        // the user's own.
        if (DataCache.LoginUser.getUserBelongOrg().getOrgType()!=null) {
            try {
                JSONObject json=new JSONObject( DataCache.LoginUser.getUserBelongOrg().getOrgType().toString());
                if(!json.isNull("internalId")){
                    internalId = json.getInt("internalId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(internalId == 1){
            tv_address.setText(DataCache.LoginUser.getUserBelongOrg().getParentOrg().getOrgName());
        }
        else{
            tv_address.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
        }
        // 设置列表不要自动加载数据
        mListView.notLoadPageWhileSetAdapter();
        View emView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        mListView.setEmptyView(emView);
        // BOTH enables pulling from the start and from the end; the refresh listener below tells
        // the two apart by getCurrentMode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);


        // 设置刷新时的操作
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 下拉刷新（PULL_DOWN_TO_REFRESH）,上拉加载（PULL_UP_TO_REFRESH）
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any pull clears the search box first. setText("") also fires afterTextChanged
                // below, which empties currentSearchName and calls showList, so a pull with text
                // in the box also resets the adapter through that path.
                if (!TextUtils.isEmpty(edt_search.getText())) {
                    edt_search.setText("");
                    currentSearchName = "";
                }
                String label = "上次刷新：" + DateUtil.getSimpleDate(new Date());

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull from the start reloads from the first page; a pull from the end asks for
                // the next page with callLoadNextPage(false).
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    mListView.refresh();
                }
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    mListView.callLoadNextPage(false);
                }
            }
        });


        // Must come after mAdapter is assigned above, because refresh() calls
        // resetAdapterAndRefresh on it.
        refresh();
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action copies the text into currentSearchName and reloads.
                // Returning true consumes the action; other actions fall through with false.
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by any means, including the pull-refresh setText(""), drops the
                // name filter and reloads the unfiltered list.
                if (TextUtils.isEmpty(edt_search.getText())) {
                    currentSearchName = "";
                    showList();
                    SoftKey.hideSoftKeyPad(getActivity(), edt_search);
                }
            }
        });

    }

    /**
     * The adapter is bound to mListView, so this must run after mListView is looked up. Each page
     * request goes through getNextPage to getPlaceList, row views come from initAdapterView, and
     * cancelLoading cancels the OkHttp requests tagged with this fragment's context.
     */
    protected AutoLoadPullToRefreshAdapter<PatrolRecordEntity> initAdapter() {
        AutoLoadPullToRefreshAdapter<PatrolRecordEntity> mAdapter = new AutoLoadPullToRefreshAdapter<PatrolRecordEntity>(mListView){

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(PatrolRecordFragment.this.getContext());
            }

            @SuppressWarnings("rawtypes")
            @Override
            public View buildView(List<PatrolRecordEntity> dataSource, int position, View convertView,
                                  ViewGroup parent) {
                return initAdapterView(dataSource, position,convertView);
            }

            @Override
            public GridPage<PatrolRecordEntity> getNextPage(int page) {
                return getPlaceList(page);
            }

            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void onExecuteCompletelyFinally(GridPage result,
                                                   List dataSet) {
                super.onExecuteCompletely(dataSet);
                // Runs the base completion handling with the loaded data set, then records the
                // total count used for paging.
                totalCount = (int) (result != null ? result.getRecords() : 0);
            }


        };
        return mAdapter;
    }

    /**
     * Example: search text "abc", mOrgId null, currentTimeId 30, page 2 gives name=abc, page=2,
     * org id = the login user's org id, rows=20, inspectTimeType=30, sidx=id, sord=desc. With an
     * empty search, the map is cleared first and the same keys except name are put back.
     */
    private GridPage<PatrolRecordEntity> getPlaceList(int page) {
        if (mAction != REFRESH) {
            if (page == 1) {
                mSearchParams.clear();
            }
        }

        if (TextUtils.isEmpty(currentSearchName)) {
            mSearchParams.clear();
        } else {
            mSearchParams.put("mobilePositionInspect.user.name", currentSearchName);
        }

        mSearchParams.put("page", "" + page);

        // mOrgId stays null until a department is confirmed in the selector; until then the login
        // user's own org id is sent.
        mSearchParams.put("mobilePositionInspect.org.id", mOrgId == null ? "" + String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId()) : mOrgId);
        // Fixed page size of 20, sorted by id in descending order.
        mSearchParams.put("rows", "20");
        mSearchParams.put("mobilePositionInspect.inspectTimeType", "" + currentTimeId);
        mSearchParams.put("sidx", "id");
        mSearchParams.put("sord", "desc");
        GridPage<PatrolRecordEntity> patrolRecordEntityGridPage = RemoteRecord.getPatrolRecordList(mSearchParams);
        return patrolRecordEntityGridPage;

    }
    /**
     * Builds a fresh local map on every call, so it shares no state with mSearchParams. The
     * organization is always the login user's and the time type is fixed at "20".
     */
    private GridPage<PatrolRecordLogEntity> getPlaceLogList(int page) {
        HashMap<String, String> mSearchParams = new HashMap<String, String>();
        if (mAction != REFRESH) {
            if (page == 1) {
                mSearchParams.clear();
            }
        }
        mSearchParams.put("page", "" + page);

        mSearchParams.put("mobileInspectlog.org.id", ""+String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId()));
        mSearchParams.put("rows", "20");
        mSearchParams.put("mobileInspectlog.inspectTimeType", "20");
        mSearchParams.put("sidx", "id");
        mSearchParams.put("sord", "desc");
        GridPage<PatrolRecordLogEntity> patrolRecordEntityGridPage = RemoteRecord.getPatrolRecordLogList(mSearchParams);
        return patrolRecordEntityGridPage;

    }

    /**
     * Reuses convertView only when it carries a ViewHolder tag; otherwise it inflates a new row
     * and tags it. dataSource must hold an entry at position, and getOrg() must be non-null for
     * the address line.
     */
    private View initAdapterView(final List<PatrolRecordEntity> dataSource, int position,View convertView) {
        final PatrolRecordEntity box = dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_patrol_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        String name="";
        String result_title ="";
        // Name and title are filled only when the record has a user. Without a user the title line
        // is a single space; with an empty name and the title "Night" it is " Night".
        if(box.getUser()!=null){
            name=   TextUtils.isEmpty(box.getUser().getName()) ?"":box.getUser().getName();
            result_title = TextUtils.isEmpty(box.getTitle()) ?"":box.getTitle();
        }
        String title = name+" "+result_title;
        viewHolder.tv_title.setText(title);
        viewHolder.tv_address.setText(""+box.getOrg().getOrgName());
        String duration = TextUtils.isEmpty(box.getInspectTimeStr()) ?"":box.getInspectTimeStr();
        viewHolder.tv_duration.setText("时    长："+duration);

        String startTime = TextUtils.isEmpty(box.getStartTime()) ?"":box.getStartTime();
        String endTime = TextUtils.isEmpty(box.getEndTime()) ?"":box.getEndTime();

        // Keeps the text from index 10 on. For a 19-character value in the "yyyy-MM-dd HH:mm:ss"
        // form this leaves " HH:mm:ss". Values shorter than 11 characters are shown unchanged.
        if(!TextUtils.isEmpty(startTime)){
            if(startTime.length()>=11)
                startTime = startTime.substring(10);
        }
        if(!TextUtils.isEmpty(endTime)){
            if(endTime.length()>=11)
                endTime = endTime.substring(10);
        }
        String timeFrame = startTime +" - "+endTime;

        viewHolder.tv_timeFrame.setText("时间段："+timeFrame);
        // An empty distance is shown as "0", and the value is always followed by the metre suffix.
        String distance = "0";
        if(!TextUtils.isEmpty(box.getDistance())){
            distance =  box.getDistance();
        }
        viewHolder.tv_distance.setText("里    程："+distance+"米");


        return convertView;
    }
    protected SelectDepartmentLayout selectDepartmentLayout;
    protected PopupWindow selectDepartmentPop;
    /**
     * The department layout and its popup are each created once and reused on later taps. On
     * confirm, the label and mOrgId are updated and the list reloads. mAction then becomes
     * REFRESH, which stays in effect until a row is tapped.
     */
    protected void showSelectDepartmentDialog(View view) {
        if (null == selectDepartmentLayout) {
            selectDepartmentLayout = new SelectDepartmentLayout(
                    getActivity(), false, null) {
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
        if (null == selectDepartmentPop) {
            selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(
                    getActivity(), selectDepartmentLayout.getLayout(), null);
        }
        selectDepartmentPop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Unlike refresh(), the current mSearchParams map is kept, but getPlaceList rewrites its keys
     * before the request anyway.
     */
    private void showList() {
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Defaults to 0 and is set only from the org type JSON in initView.
     */
    protected int internalId;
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

    /**
     * Clears the shared parameters, then resets the adapter, which triggers the first-page load
     * through getNextPage.
     */
    public void refresh() {
        mSearchParams.clear();
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Index of the highlighted row in the time popup. It starts at 0, matching listTimes[0] shown
     * in tv_time.
     */
    int lastChoose = 0;
    protected String[] listTimes;
    protected ArrayList<Integer> listTimeIds;


    /**
     * A new PopupWindow is built on every call and replaces overWindow. Its adapter highlights the
     * lastChoose row in the primary colour and shows the check icon only on that row.
     */
    private    void showTimePop(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview_up, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout) contentView.findViewById(R.id.none);
        // 设置自定义Adapter
        popListView.setAdapter(new BaseAdapter() {

            @SuppressWarnings("deprecation")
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

            public long getItemId(int position) {
                return position;
            }

            public Object getItem(int position) {
                return position;
            }

            public int getCount() {
                return listTimes.length;
            }
        });
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the label, the highlight index and currentTimeId, closes the popup and
                // reloads, so the new time type is used from page 1.
                tv_time.setText(listTimes[position]);
                lastChoose = position;
                currentTimeId = listTimeIds.get(position);
                popupDismiss(overWindow);
                showList();
            }
        });


        // A background drawable is set so the outside-touch setting below can dismiss the window.
        // The none frame also dismisses it when clicked.
        ColorDrawable dw1 = new ColorDrawable(0x80000000);
        overWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
     * Dismisses only a non-null window that is showing, so it can be called repeatedly.
     */
    private void popupDismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Caches the five text views of one record row, so recycled rows skip findViewById in
     * initAdapterView.
     */
    public final class ViewHolder{
        TextView tv_title;
        TextView tv_address;
        TextView tv_duration;
        TextView tv_timeFrame;
        TextView tv_distance;

        View view;
        ViewHolder(View view){
            this.tv_title = (TextView)view.findViewById(R.id.tv_title);
            this.tv_address = (TextView)view.findViewById(R.id.tv_address);
            this.tv_duration = (TextView)view.findViewById(R.id.tv_duration);
            this.tv_timeFrame = (TextView)view.findViewById(R.id.tv_timeFrame);
            this.tv_distance = (TextView)view.findViewById(R.id.tv_distance);

        }

    }
}
