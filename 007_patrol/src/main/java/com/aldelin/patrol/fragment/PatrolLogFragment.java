package com.aldelin.patrol.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.ecommunity.plugin.place.view.CustomGridView;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.R;
import com.aldelin.patrol.entity.PatrolRecordEntity;
import com.aldelin.patrol.entity.PatrolRecordLogEntity;
import com.aldelin.patrol.remote.RemoteRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查日志（街道及以上层级）：辖区内所有人的巡查日志，可按部门、巡查人姓名和时间段筛选。
 * The filter header (department, name search, time range) is the patrol record list's: only the
 * list's rows and their query are the logs'.
 */
public class PatrolLogFragment extends PatrolRecordFragment {
    private static final int REFRESH = 5; // 重新查询的模式（选过部门）

    public static PatrolLogFragment newInstance() {
        Bundle args = new Bundle();
        PatrolLogFragment fragment = new PatrolLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PatrolLogFragment() {
        // A log row has no patrol detail to open.
        onItemClickListener = null;
    }

    /**
     * The list holds logs, so the record list's adapter type is only nominal here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected AutoLoadPullToRefreshAdapter<PatrolRecordEntity> initAdapter() {
        return (AutoLoadPullToRefreshAdapter) new AutoLoadPullToRefreshAdapter<PatrolRecordLogEntity>((AutoLoadPullToRefreshListView) mListView) {

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(PatrolLogFragment.this.getContext());
            }

            @Override
            public View buildView(List<PatrolRecordLogEntity> dataSource, int position, View convertView,
                                  ViewGroup parent) {
                return initLogView(dataSource.get(position), convertView);
            }

            @Override
            public GridPage<PatrolRecordLogEntity> getNextPage(int page) {
                return getPatrolLogList(page);
            }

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

    private View initLogView(PatrolRecordLogEntity box, View convertView) {
        LogViewHolder viewHolder;
        if (convertView == null || !(convertView.getTag() instanceof LogViewHolder)) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_patrol_log, null);
            viewHolder = new LogViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LogViewHolder) convertView.getTag();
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

    private static class LogViewHolder {
        TextView tv_title;
        TextView tv_address;
        TextView tv_content;
        CustomGridView gridView;

        LogViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            gridView = (CustomGridView) view.findViewById(R.id.gridView);
        }
    }
}
