/*
 * Shows the signed-in user's patrol log entries as a pull-to-refresh, auto-paging list, filtered
 * by a time period picked from a popup and optionally by a department picked from a selector. The
 * adapter built in initAdapter asks getPlaceLogList for each page. That method fills the shared
 * mSearchParams map from the current user, the org id and currentTimeId, then fetches the page
 * through RemoteRecord. Picking a period or a department changes that state and calls showList,
 * which resets the adapter so paging restarts from the first page. Each row is bound by
 * initAdapterView, using a ViewHolder kept in the row's tag.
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
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.R;
import com.aldelin.patrol.entity.PatrolRecordLogEntity;
import com.aldelin.patrol.remote.RemoteRecord;
import com.aldelin.ecommunity.plugin.place.view.CustomGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolMyLogFragment extends Fragment implements View.OnClickListener {
    protected SelectDepartmentLayout selectDepartmentLayout;
    protected PopupWindow selectDepartmentPop;
    /**
     * Read from the "internalId" key of the user's org-type JSON in initView; it stays 0 when the
     * org type is null, the key is missing or null, or the JSON fails to parse.
     */
    protected int internalId;
    /**
     * Total record count reported by the last loaded page result, or 0 when that load returned
     * null.
     */
    protected int totalCount;
    /**
     * Time-type code sent as mobileInspectlog.inspectTimeType. It starts at 20, the first entry of
     * listTimeIds, so it agrees with the label listTimes[0] shown on start.
     */
    int currentTimeId = 20;
    /**
     * Index of the period row highlighted in the time popup; it is updated together with
     * currentTimeId.
     */
    int lastChoose = 0;
    /**
     * Codes matched to listTimes by index: the popup row at position i sends listTimeIds.get(i),
     * so row 2 sends 60.
     */
    protected ArrayList<Integer> listTimeIds;
    protected String[] listTimes;
    String currentSearchName = "";
    public String qrcodeStr;
    protected AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity> mAdapter = null;
    /**
     * Holds 4 until a department is confirmed, then 5; at 5 a first-page load no longer clears
     * mSearchParams.
     */
    protected int mAction = 4;
    /**
     * One map is reused for every page request, so a key put earlier stays until it is overwritten
     * or the map is cleared.
     */
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    /**
     * Id of the department chosen in the selector; while it is null, requests use the id of the
     * user's own org.
     */
    public String mOrgId;
    public String mLogout;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    int currentTime = 20;

    private AutoLoadPullToRefreshListView<PatrolRecordLogEntity> mListView;
    private TextView tv_time;
    private LinearLayout ll_time;
    private PopupWindow overWindow = null;

    public static PatrolMyLogFragment newInstance() {

        Bundle args = new Bundle();

        PatrolMyLogFragment fragment = new PatrolMyLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_patrol_log, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);

        mListView = (AutoLoadPullToRefreshListView<PatrolRecordLogEntity>) view.findViewById(R.id.autoLoadPullToRefreshListView);

        // The popup's rows come from this array, and the label starts on its first entry to match
        // currentTimeId.
        listTimes = getResources().getStringArray(R.array.patrol_list_time);
        tv_time.setText(listTimes[0]);
        listTimeIds = new ArrayList<>();
        listTimeIds.add(20);
        listTimeIds.add(30);
        listTimeIds.add(60);
        listTimeIds.add(40);
        // The org type is turned into a string and parsed as JSON; a parse error is only printed
        // and internalId keeps its value.
        if (DataCache.LoginUser.getUserBelongOrg().getOrgType() != null) {
            try {
                JSONObject json = new JSONObject(DataCache.LoginUser.getUserBelongOrg().getOrgType().toString());
                if (!json.isNull("internalId")) {
                    internalId = json.getInt("internalId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The first load is requested by refresh() at the end, after the empty view, pull mode and
        // adapter are in place.
        mListView.notLoadPageWhileSetAdapter();
        View emView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        mListView.setEmptyView(emView);
        // BOTH lets the user pull from the top as well as from the bottom of the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        refresh();
    }

    private AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity> initAdapter() {
        AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity> mAdapter = new AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity>(mListView) {

            @Override
            public void cancelLoading() {
                // Cancels the OkHttp requests tagged with this fragment's context.
                OkHttpClientManager.cancelTag(getContext());
            }

            @Override
            public View buildView(List<PatrolRecordLogEntity> dataSource,
                                  int position, View convertView, ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<PatrolRecordLogEntity> getNextPage(int page) {
                // Each page the adapter asks for comes from getPlaceLogList, which returns the
                // GridPage directly.
                return getPlaceLogList(page);
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage result, List dataSet) {
                // Runs the base completion handling with the loaded data, then keeps the record
                // total, using 0 for a null result.
                super.onExecuteCompletely(dataSet);
                totalCount = (int) (result != null ? result.getRecords() : 0);
            }
        };
        return mAdapter;
    }

    /**
     * Builds the query for one page and fetches it. For example, page 2 with period code 30 and no
     * department chosen sends page "2", rows "20", sidx "a.id", sord "desc", inspectTimeType "30"
     * and the user's own org id, plus mobileInspectlog.name when the user has a name.
     */
    private GridPage<PatrolRecordLogEntity> getPlaceLogList(int page) {
        // Outside department mode, page 1 starts from an empty map, so no key from an earlier
        // query carries over.
        if (mAction != 5) {
            if (page == 1) {
                mSearchParams.clear();
            }
        }
        currentSearchName = DataCache.LoginUser.getCurrentUser().getName();
        // With no user name the whole map is cleared, so the name key is absent and every key
        // below is put again.
        if (TextUtils.isEmpty(currentSearchName)) {
            mSearchParams.clear();
        } else {
            mSearchParams.put("mobileInspectlog.name", currentSearchName);
        }
        mSearchParams.put("page", "" + page);
        mSearchParams.put("sidx", "a.id");
        mSearchParams.put("sord", "desc");

        // An explicitly chosen department takes precedence over the user's own org.
        mSearchParams.put("mobileInspectlog.org.id", mOrgId == null ? ("" + String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId())) : mOrgId);
        mSearchParams.put("rows", "20");
        mSearchParams.put("mobileInspectlog.inspectTimeType", "" + currentTimeId);
        mSearchParams.put("sidx", "a.id");
        mSearchParams.put("sord", "desc");
        GridPage<PatrolRecordLogEntity> patrolRecordLogEntityGridPage = RemoteRecord.getPatrolRecordLogList(mSearchParams);
        return patrolRecordLogEntityGridPage;
    }


    /**
     * Binds one log row; a convertView without a ViewHolder tag is replaced by a newly inflated
     * row.
     */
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

        viewHolder.tv_title.setText(box.getTitle());
        // For example, "A->B->C" shows "C". A name with no "->", or starting with it, is shown
        // whole.
        if (box.getOrg().getOrgName().indexOf("->") > 0) {
            int index = box.getOrg().getOrgName().lastIndexOf("->");
            viewHolder.tv_address.setText("" + box.getOrg().getOrgName().substring(index + 2));
        } else {
            viewHolder.tv_address.setText("" + box.getOrg().getOrgName());
        }
        viewHolder.tv_content.setText(box.getLogContent());

        List<AttachFile> photos = new ArrayList<>();

        // Both branches bind the grid, the else branch with an empty list, so a recycled row never
        // keeps the photos of an earlier entry; the grid is capped at 9 and shows no delete
        // control.
        if (box.getMobileInspectlogAttachfile() != null && box.getMobileInspectlogAttachfile().size() > 0) {
            photos.addAll(box.getMobileInspectlogAttachfile());
            ViewAddSafeCheck viewAddSafeCheck = new ViewAddSafeCheck(getActivity(), photos, viewHolder.gridView);
            viewAddSafeCheck.setMaxCount(9);
            viewAddSafeCheck.setShowDelete(false);
            viewAddSafeCheck.resetPhotoList();
            viewAddSafeCheck.refresh();
        } else {
            ViewAddSafeCheck viewAddSafeCheck = new ViewAddSafeCheck(getActivity(), photos, viewHolder.gridView);
            viewAddSafeCheck.setMaxCount(9);
            viewAddSafeCheck.setShowDelete(false);
            viewAddSafeCheck.resetPhotoList();
            viewAddSafeCheck.refresh();
        }

        return convertView;
    }

    /**
     * Builds the selector layout and its popup on the first call only, then reuses both on every
     * later call.
     */
    protected void showSelectDepartmentDialog(View view) {
        if (selectDepartmentLayout == null) {
            selectDepartmentLayout = new SelectDepartmentLayout(getActivity(), false, null) {
                @Override
                public void confirm(Organization selectedOrg) {
                    // Stores the picked org id, reloads the list from the first page, switches
                    // mAction to 5 and closes the popup.
                    mOrgId = String.valueOf(selectedOrg.getId());
                    showList();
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

    private void showList() {
        // Resets the adapter and reloads, so paging restarts with the current filters.
        mAdapter.resetAdapterAndRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showTimePop();
                break;
        }
    }

    public void refresh() {
        // Unlike showList, this empties mSearchParams before reloading.
        mSearchParams.clear();
        mAdapter.resetAdapterAndRefresh();
    }

    private void showTimePop() {
        // A new popup with the period list is built on every call and shown at the bottom of the
        // list view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview_up, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout) contentView.findViewById(R.id.none);
        popListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolders viewHolder = null;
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
                // Only the last picked row gets the primary colour and the check mark. Every other
                // row is reset to black with the mark hidden, which matters when rows are
                // recycled.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label, highlight index and period code are updated before the popup closes
                // and the list reloads, so the reload already uses the new code.
                tv_time.setText(listTimes[position]);
                lastChoose = position;
                currentTimeId = listTimeIds.get(position);
                popupDismiss(overWindow);
                showList();
            }
        });
        ColorDrawable backgroundDrawable = new ColorDrawable(0x80000000);
        overWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touch lets a tap outside the window close
        // it.
        overWindow.setBackgroundDrawable(backgroundDrawable);
        overWindow.setTouchable(true);
        overWindow.setFocusable(true);
        overWindow.setOutsideTouchable(true);
        // The "none" frame works as a tap area that closes the popup.
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss(overWindow);
            }
        });
        overWindow.setBackgroundDrawable(backgroundDrawable);
        overWindow.setAnimationStyle(R.style.AnimTop);
        overWindow.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Holds the two views of one period row, so recycled rows skip findViewById.
     */
    private class ViewHolders {
        TextView state;
        ImageView choose;


    }

    /**
     * Does nothing for a null window or one that is already closed, so it can be called at any
     * time.
     */
    private void popupDismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Caches the views of one log row, found once by id when the row is inflated.
     */
    class ViewHolder {
        View view;
        TextView tv_title;
        ImageView iv_icon;
        TextView tv_address;
        TextView tv_content;
        CustomGridView gridView;

        ViewHolder(View view) {
            this.view = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            gridView = (CustomGridView) view.findViewById(R.id.gridView);
        }
    }
}
