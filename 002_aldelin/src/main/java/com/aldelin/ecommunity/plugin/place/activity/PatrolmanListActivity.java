package com.aldelin.ecommunity.plugin.place.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.PlaceServiceRecord;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshItem;
import com.aldelin.ecommunity.plugin.place.remote.RemoteOrganizationPlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

import java.util.HashMap;
import java.util.List;

/**
 * 场所的巡查记录列表。点一条查看详情，长按删除，菜单"新增"打开巡查记录新增页。
 * <p>
 * extras：emun 场所模块号，id 场所 id，placeName 场所名称，orgid 场所所属组织 id。
 */
public class PatrolmanListActivity extends BaseNewActivity implements HttpExecutor.Callback {

    private static final int REQUEST_ADD = 1;

    private int mModule;
    private String mPlaceId;
    private String mPlaceName;
    private String mOrgId;

    private AutoLoadPullToRefreshListView<PlaceServiceRecord> mListView;
    private AutoLoadPullToRefreshAdapter<PlaceServiceRecord> mAdapter;
    private RemoteOrganizationPlace mRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_patrolman_list_activity);
        mModule = getIntent().getIntExtra(RemoteOrganizationPlace.CLASSTYPE, 0);
        mPlaceId = getIntent().getStringExtra(RemoteOrganizationPlace.ID);
        mPlaceName = getIntent().getStringExtra(RemoteOrganizationPlace.PLACE_NAME);
        mOrgId = getIntent().getStringExtra(RemoteOrganizationPlace.ORG_ID);
        setTitle(TextUtils.isEmpty(mPlaceName) ? getString(R.string.place_patrol_record)
                : mPlaceName + "-" + getString(R.string.place_patrol_record));

        mRemote = new RemoteOrganizationPlace();
        mRemote.setRequestCallback(this);

        mListView = (AutoLoadPullToRefreshListView<PlaceServiceRecord>) findViewById(R.id.patrolman_list);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        ((TextView) emptyView.findViewById(R.id.tit)).setText(R.string.no_data);
        mListView.setEmptyView(emptyView);
        mAdapter = new AutoLoadPullToRefreshAdapter<PlaceServiceRecord>(mListView) {
            @Override
            public View buildView(List<PlaceServiceRecord> dataList, int position, View convertView,
                                  ViewGroup parent) {
                return buildRow(dataList.get(position), convertView);
            }

            @Override
            public GridPage<PlaceServiceRecord> getNextPage(int curPage) {
                return RemoteOrganizationPlace.getPatrolmanList(getListParams(curPage));
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(PatrolmanListActivity.this);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlaceServiceRecord record = mAdapter.getDataSet().get(position);
                mRemote.viewServiceRecord(String.valueOf(record.getId()));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= mAdapter.getDataSet().size()) {
                    return false;
                }
                confirmDelete(mAdapter.getDataSet().get(position));
                return true;
            }
        });
    }

    /**
     * 按场所（id + 模块号）和所属组织分页查询
     */
    private HashMap<String, String> getListParams(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("rows", GlobalHttpSetting.rowsInPage.toString());
        params.put("sidx", "id");
        params.put("sord", "desc");
        params.put("serviceRecordVo.placeId", mPlaceId);
        params.put("serviceRecordVo.placeType", String.valueOf(mModule));
        if (!TextUtils.isEmpty(mOrgId)) {
            params.put("serviceRecordVo.organization.id", mOrgId);
        }
        return params;
    }

    private View buildRow(PlaceServiceRecord record, View convertView) {
        RowHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof RowHolder)) {
            convertView = LayoutInflater.from(this).inflate(R.layout.place_patrolman_list_item, null);
            holder = new RowHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_patrol_time);
            holder.tv_members = (TextView) convertView.findViewById(R.id.tv_patrol_members);
            holder.tv_place = (TextView) convertView.findViewById(R.id.tv_patrol_place);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_patrol_content);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.tv_time.setText(record.getOccurDate());
        holder.tv_members.setText(record.getServiceMembers());
        holder.tv_place.setText(record.getOccurPlace());
        holder.tv_content.setText(record.getServiceContent());
        return convertView;
    }

    private static class RowHolder {
        TextView tv_time, tv_members, tv_place, tv_content;
    }

    private void confirmDelete(final PlaceServiceRecord record) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.place_delete_patrol_record)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRemote.deleteServiceRecord(String.valueOf(record.getId()));
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void showDetail(PlaceServiceRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.place_patrol_time)).append("：").append(nonNull(record.getOccurDate())).append('\n');
        sb.append(getString(R.string.place_patrol_members)).append("：").append(nonNull(record.getServiceMembers())).append('\n');
        sb.append(getString(R.string.place_patrol_place)).append("：").append(nonNull(record.getOccurPlace())).append('\n');
        sb.append(getString(R.string.place_patrol_content)).append("：").append(nonNull(record.getServiceContent()));
        new AlertDialog.Builder(this)
                .setTitle(R.string.place_patrol_record)
                .setMessage(sb.toString())
                .setPositiveButton(R.string.place_close, null)
                .show();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onResultAccept(String result, int tag) {
        if (tag == RemoteOrganizationPlace.TAG_GET_DETAIL) {
            PlaceServiceRecord record = null;
            try {
                record = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                        .fromJson(result, PlaceServiceRecord.class);
            } catch (JsonSyntaxException e) {
                Logger.Log(e);
            }
            if (record != null) {
                showDetail(record);
            } else {
                PluginToastUtils.showShortToastSafe(R.string.error_pre_place_data);
            }
        } else if (tag == RemoteOrganizationPlace.TAG_DELETE_BY_ID) {
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginToastUtils.showShortToastSafe(errorMsg);
                return;
            }
            PluginToastUtils.showShortToastSafe(R.string.place_delete_success);
            mAdapter.resetAdapterAndRefresh();
            // The place lists show the latest patrol time, so they reload too.
            EventDispatchManager.instance().postEvent(new Event4RefreshItem());
        }
    }

    @Override
    public void onErrorResponseAccept(String error, int tag) {
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(error)
                ? getString(R.string.submit_data_failed) : error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.place_menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_add) {
            Intent intent = new Intent(this, PatrolmanAddActivity.class);
            intent.putExtra("placeId", mPlaceId);
            intent.putExtra("placeName", mPlaceName);
            intent.putExtra("emun", mModule);
            intent.putExtra("orgId", mOrgId);
            intent.putExtra("fromlist", false);
            intent.putExtra("action", 1);
            startActivityForResult(intent, REQUEST_ADD);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            mAdapter.resetAdapterAndRefresh();
        }
    }
}
