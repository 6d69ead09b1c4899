package com.aldelin.ecommunity.plugin.population.population.servicerecord;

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

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord.RemoteServiceRecord;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecord;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一名人员的服务记录列表。Intent：tag_name（人员类型标识，如 householdStaff）、option_id（人员 id）、
 * service_object（"id-姓名-类型标识"）。点一行查看该记录，菜单的新增为这名人员新增服务记录。
 */
public class ServiceRecordListActivity extends BaseNewActivity {

    public static final String EXTRA_TAG_NAME = "tag_name";
    public static final String EXTRA_OPTION_ID = "option_id";
    public static final String EXTRA_SERVICE_OBJECT = "service_object";

    private static final int REQUEST_RECORD = 2;

    private String mTagName;
    private String mObjectId;
    private String mServiceObject;
    private AutoLoadPullToRefreshAdapter<ServiceRecord> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_activity_service_record_list);
        setTitle(R.string.pop_title_service_record_list);
        mTagName = getIntent().getStringExtra(EXTRA_TAG_NAME);
        mObjectId = getIntent().getStringExtra(EXTRA_OPTION_ID);
        mServiceObject = getIntent().getStringExtra(EXTRA_SERVICE_OBJECT);
        ((TextView) findViewById(R.id.pop_tv_service_object))
                .setText(ServiceRecordAddAndDetailActivity.getObjectName(mServiceObject));

        final AutoLoadPullToRefreshListView<ServiceRecord> listView =
                (AutoLoadPullToRefreshListView<ServiceRecord>) findViewById(R.id.pop_lv_service_record);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.notLoadPageWhileSetAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceRecord record = mAdapter.getItemByIndex(position);
                if (record != null && record.getId() != null) {
                    Intent intent = new Intent(ServiceRecordListActivity.this,
                            ServiceRecordAddAndDetailActivity.class);
                    intent.putExtra(ServiceRecordAddAndDetailActivity.EXTRA_OPERATION,
                            ServiceRecordAddAndDetailActivity.OPERATION_VIEW);
                    intent.putExtra(ServiceRecordAddAndDetailActivity.EXTRA_RECORD_ID,
                            record.getId().toString());
                    intent.putExtra(EXTRA_SERVICE_OBJECT, mServiceObject);
                    startActivity(intent);
                }
            }
        });
        mAdapter = new AutoLoadPullToRefreshAdapter<ServiceRecord>(listView) {
            @Override
            public View buildView(List<ServiceRecord> dataList, int position, View convertView,
                                  ViewGroup parent) {
                return buildRow(dataList.get(position), convertView, parent);
            }

            @Override
            public GridPage<ServiceRecord> getNextPage(int curPage) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page", String.valueOf(curPage));
                params.put("serviceRecordVo.serviceObjectId", mObjectId != null ? mObjectId : "");
                params.put("serviceRecordVo.serviceObjectType", mTagName != null ? mTagName : "");
                GridPage<ServiceRecord> result = RemoteServiceRecord.getServiceRecords(params);
                return result != null || curPage != 1 ? result : new GridPage<ServiceRecord>();
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(ServiceRecordListActivity.this);
            }
        };
        listView.setAdapter(mAdapter);
        mAdapter.resetAdapterAndRefresh();
    }

    private View buildRow(ServiceRecord record, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null || row.findViewById(R.id.pop_tv_service_date_place) == null) {
            row = LayoutInflater.from(this).inflate(R.layout.pop_list_item_service_record, parent, false);
        }
        String date = record.getOccurDate() != null
                ? DateUtil.getDateAsString(record.getOccurDate(), "yyyy-MM-dd") : "";
        String place = record.getOccurPlace() != null ? record.getOccurPlace() : "";
        ((TextView) row.findViewById(R.id.pop_tv_service_date_place))
                .setText(TextUtils.isEmpty(place) ? date : date + "  " + place);
        ((TextView) row.findViewById(R.id.pop_tv_service_content)).setText(record.getServiceContent());
        return row;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pop_menu_house_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_add) {
            Intent intent = new Intent(this, ServiceRecordAddAndDetailActivity.class);
            intent.putExtra(ServiceRecordAddAndDetailActivity.EXTRA_OPERATION,
                    ServiceRecordAddAndDetailActivity.OPERATION_ADD);
            intent.putExtra(ServiceRecordAddAndDetailActivity.EXTRA_RECORD_OBJECT_ID,
                    String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId()));
            intent.putExtra(EXTRA_SERVICE_OBJECT, mServiceObject);
            startActivityForResult(intent, REQUEST_RECORD);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == ServiceRecordAddAndDetailActivity.RESULT_SAVED) {
            mAdapter.resetAdapterAndRefresh();
        }
    }
}
