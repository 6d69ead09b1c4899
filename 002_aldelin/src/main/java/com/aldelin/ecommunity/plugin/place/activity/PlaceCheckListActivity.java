package com.aldelin.ecommunity.plugin.place.activity;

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
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueListItem;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.SafetyCheckInfo;
import com.aldelin.ecommunity.plugin.place.remote.RemoteCheck;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

import java.util.HashMap;
import java.util.List;

/**
 * 一个场所的安全检查记录列表。点一条打开检查详情，菜单"新增"开始一次专项检查。
 * <p>
 * extras：mOrgId 组织 id，mId 场所 id，company 场所名称，type 场所类别说明（如"重点场所-学校"），
 * str_placeType 场所类型键，address 场所地址。
 */
public class PlaceCheckListActivity extends BaseNewActivity {

    private static final int REQUEST_ADD_CHECK = 1;

    private String mOrgId;
    private String mId;
    private String mCompany;
    private String mType;
    private String mPlaceType;
    private String mAddress;

    private AutoLoadPullToRefreshAdapter<SafetyCheckInfo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_check_list_activity);
        setTitle(getString(R.string.place_safety_check_list));
        Intent intent = getIntent();
        mOrgId = intent.getStringExtra("mOrgId");
        mId = intent.getStringExtra("mId");
        mCompany = intent.getStringExtra("company");
        mType = intent.getStringExtra("type");
        mPlaceType = intent.getStringExtra("str_placeType");
        mAddress = intent.getStringExtra("address");

        ((TextView) findViewById(R.id.tv_check_list_company)).setText(mCompany);
        ((TextView) findViewById(R.id.tv_check_list_type)).setText(mType);
        ((TextView) findViewById(R.id.tv_check_list_address)).setText(mAddress);

        AutoLoadPullToRefreshListView<SafetyCheckInfo> listView =
                (AutoLoadPullToRefreshListView<SafetyCheckInfo>) findViewById(R.id.check_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        ((TextView) emptyView.findViewById(R.id.tit)).setText(R.string.no_data);
        listView.setEmptyView(emptyView);
        mAdapter = new AutoLoadPullToRefreshAdapter<SafetyCheckInfo>(listView) {
            @Override
            public View buildView(List<SafetyCheckInfo> dataList, int position, View convertView,
                                  ViewGroup parent) {
                return buildRow(dataList.get(position), convertView);
            }

            @Override
            public GridPage<SafetyCheckInfo> getNextPage(int curPage) {
                return RemoteCheck.findSafetyCheckInspectionForMobile(getListParams(curPage));
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(PlaceCheckListActivity.this);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SafetyCheckInfo info = mAdapter.getDataSet().get(position);
                IssueListItem issue = info.getIssue();
                String issueId = issue != null && issue.getIssueId() != null
                        ? String.valueOf(issue.getIssueId()) : null;
                PlaceCheckListDetailActivity.startActivty(PlaceCheckListActivity.this,
                        String.valueOf(info.getId()), issueId, mCompany, info.getRectifyStateStr());
            }
        });
    }

    /**
     * 按检查对象（场所）、组织和场所类型分页查询
     */
    private HashMap<String, String> getListParams(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("rows", GlobalHttpSetting.rowsInPage.toString());
        params.put("sidx", "id");
        params.put("sord", "desc");
        params.put("safetyCheckInspection.safetyCheckBasics.id", mId);
        if (!TextUtils.isEmpty(mOrgId)) {
            params.put("safetyCheckInspection.org.id", mOrgId);
        }
        if (!TextUtils.isEmpty(mPlaceType)) {
            params.put("keyType", mPlaceType);
        }
        return params;
    }

    private View buildRow(SafetyCheckInfo info, View convertView) {
        RowHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof RowHolder)) {
            convertView = LayoutInflater.from(this).inflate(R.layout.place_check_list_item, null);
            holder = new RowHolder();
            holder.tv_checkNo = (TextView) convertView.findViewById(R.id.tv_check_no);
            holder.tv_checkDate = (TextView) convertView.findViewById(R.id.tv_check_date);
            holder.tv_checkUsers = (TextView) convertView.findViewById(R.id.tv_check_users);
            holder.tv_checkItems = (TextView) convertView.findViewById(R.id.tv_check_items);
            holder.tv_rectifyState = (TextView) convertView.findViewById(R.id.tv_rectify_state);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.tv_checkNo.setText(info.getCheckNo());
        holder.tv_checkDate.setText(info.getCheckDate());
        holder.tv_checkUsers.setText(info.getCheckUserNames());
        holder.tv_checkItems.setText(info.getCheckModuleDetailName());
        holder.tv_rectifyState.setText(info.getRectifyStateStr());
        return convertView;
    }

    private static class RowHolder {
        TextView tv_checkNo, tv_checkDate, tv_checkUsers, tv_checkItems, tv_rectifyState;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.place_menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_add) {
            Intent intent = new Intent(this, PlaceAddCheckActivity.class);
            intent.putExtra("orgId", mOrgId);
            intent.putExtra("placeId", mId);
            intent.putExtra("placeName", mCompany);
            intent.putExtra("placeAddress", mAddress);
            intent.putExtra("str_placeType", mPlaceType);
            startActivityForResult(intent, REQUEST_ADD_CHECK);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CHECK && resultCode == RESULT_OK) {
            mAdapter.resetAdapterAndRefresh();
        }
    }
}
