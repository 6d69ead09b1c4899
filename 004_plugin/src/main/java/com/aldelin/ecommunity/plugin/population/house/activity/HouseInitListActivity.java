package com.aldelin.ecommunity.plugin.population.house.activity;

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

import com.google.gson.Gson;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.house.remote.RemoteHousing;
import com.aldelin.ecommunity.plugin.population.model.HouseVo;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋列表。Intent 的 type 为 0 时是实有房屋，1 时是出租房；searchMap（筛选条件）随每页查询一起发送。
 * 点一行打开该房屋（查看，可转为修改），菜单的新增打开新增房屋页；两者保存后（结果码 10）列表重新加载。
 */
public class HouseInitListActivity extends BaseNewActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SEARCHMAP = "searchMap";
    /** 实有房屋 */
    public static final int TYPE_ACTUAL_HOUSE = 0;
    /** 出租房 */
    public static final int TYPE_RENTAL_HOUSE = 1;

    private static final int REQUEST_HOUSE = 1;
    private static final int RESULT_SAVED = 10;

    protected int mType = TYPE_ACTUAL_HOUSE;
    protected final Map<String, String> mSearchParams = new HashMap<String, String>();

    private AutoLoadPullToRefreshListView<RentalHouse> mListView;
    private AutoLoadPullToRefreshAdapter<RentalHouse> mAdapter;
    private TextView mCountView;
    private final RemoteHousing mRemote = new RemoteHousing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_activity_house_list);
        setTitle(R.string.pop_title_house_list);
        readExtras(getIntent());
        mCountView = (TextView) findViewById(R.id.pop_tv_house_count);
        mListView = (AutoLoadPullToRefreshListView<RentalHouse>) findViewById(R.id.pop_lv_house_list);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.notLoadPageWhileSetAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RentalHouse house = mAdapter.getItemByIndex(position);
                if (house != null) {
                    openHouse(house);
                }
            }
        });
        mAdapter = new AutoLoadPullToRefreshAdapter<RentalHouse>(mListView) {
            @Override
            public View buildView(List<RentalHouse> dataList, int position, View convertView,
                                  ViewGroup parent) {
                return buildRow(dataList.get(position), convertView, parent);
            }

            @Override
            public GridPage<RentalHouse> getNextPage(int curPage) {
                return loadPage(curPage);
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage<RentalHouse> result, List<RentalHouse> dataSet) {
                long total = result != null ? result.getRecords() : 0;
                mCountView.setText(getString(R.string.pop_house_count, (int) total));
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(mRemote);
            }
        };
        mListView.setAdapter(mAdapter);
        mAdapter.resetAdapterAndRefresh();
    }

    protected void readExtras(Intent intent) {
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_ACTUAL_HOUSE);
        HashMap<String, String> searchMap = RepluginSerializableTransmitter.getInstance()
                .getSerializableWithTag(intent, EXTRA_SEARCHMAP, HashMap.class);
        if (searchMap != null) {
            mSearchParams.putAll(searchMap);
        }
    }

    protected boolean isRental() {
        return mType == TYPE_RENTAL_HOUSE;
    }

    /**
     * 一页房屋：登录用户所在组织下的，加上筛选条件。
     */
    private GridPage<RentalHouse> loadPage(int page) {
        Map<String, String> params = new HashMap<String, String>(mSearchParams);
        params.put("page", String.valueOf(page));
        Organization org = DataCache.LoginUser.getUserBelongOrg();
        if (org != null && org.getId() != null) {
            params.put("orgId", org.getId().toString());
        }
        GridPage<RentalHouse> result = mRemote.getHouseList(params, isRental());
        return result != null || page != 1 ? result : new GridPage<RentalHouse>();
    }

    private View buildRow(RentalHouse house, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null || row.findViewById(R.id.pop_tv_house_address) == null) {
            row = LayoutInflater.from(this).inflate(R.layout.pop_list_item_house, parent, false);
        }
        ((TextView) row.findViewById(R.id.pop_tv_house_address)).setText(house.getAddress());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(house.getHouseCode())) {
            info.append(getString(R.string.pop_house_code, house.getHouseCode()));
        }
        String person = isRental() ? house.getRentalPerson() : house.getName();
        if (!TextUtils.isEmpty(person)) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(getString(isRental() ? R.string.pop_house_landlord : R.string.pop_house_owner, person));
        }
        ((TextView) row.findViewById(R.id.pop_tv_house_info)).setText(info.toString());
        return row;
    }

    /**
     * 查看一所房屋，房屋以 HouseVo 的 JSON 交给 {@link HouseInfo}。
     */
    private void openHouse(RentalHouse house) {
        HouseVo vo = new HouseVo();
        vo.setHouse(house);
        if (isRental()) {
            vo.setRentalHouse(house);
        }
        Intent intent = new Intent(this, HouseInfo.class);
        intent.putExtra("action", 4);
        intent.putExtra("house_type", String.valueOf(mType));
        intent.putExtra("HouseInfo", new Gson().toJson(vo));
        startActivityForResult(intent, REQUEST_HOUSE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pop_menu_house_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_add) {
            Intent intent = new Intent(this, HouseAddActivity.class);
            intent.putExtra("action", 1);
            intent.putExtra("house_type", String.valueOf(mType));
            startActivityForResult(intent, REQUEST_HOUSE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HOUSE && resultCode == RESULT_SAVED) {
            refresh();
        }
    }

    protected void refresh() {
        mAdapter.resetAdapterAndRefresh();
    }
}
