/*
 * Shows a paged list of enterprises in one of two kinds (index 0 versus any other index), loads
 * each page from the server and opens CompanyInfoActivity to add or view an entry. onViewCreated
 * and changePage both set module and placeType from an index. getPlaceList then uses placeType to
 * pick the key type and list URL. On the first load only, it also merges the filter map held by
 * PlaceAllListActivity into the search parameters. setListItem fills each row, and
 * initPositionData records the chosen row's id, name, address and key type before the inherited
 * service-record handling runs.
 */
package com.aldelin.ecommunity.plugin.place.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.CompanyInfoActivity;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class CompanyListFragment extends PlaceListBaseFragment{
    SimpleDateFormat simpleDateFormat_yMdHms = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Packs the three indexes into the argument bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static CompanyListFragment newInstance(int firstlevel_index,int secondlevel_index,int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index",firstlevel_index);
        args.putInt("secondlevel_index",secondlevel_index);
        args.putInt("mModuleArray_index",mModuleArray_index);
        CompanyListFragment fragment = new CompanyListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the index fields are in place; placeType then mirrors
        // mModuleArray_index and picks the URL and key type later.
        getType(mModuleArray_index);
        placeType = mModuleArray_index;
    }

    /*
       * 获取传过来的type类型
       * */
    protected void getType(int index) {
        // Sets module to 12 for index 0 and to 13 for every other index, including negative ones.
        if(index==0) {
            module = 12;
        } else {
            module = 13;
        }
    }
    @Override
    protected Class<?> getBaseEditorActivity(int type) {
        // Returns the same activity for every type.
        return CompanyInfoActivity.class;
    }


    @Override
    protected GridPage<Object> getPlaceList(int page) {
        // Rewrites the paging and sort keys on each call because mSearchParams lives across loads;
        // results come newest id first.
        mSearchParams.put("page", page + "");
        mSearchParams.put("sidx", "id");
        mSearchParams.put("sord", "desc");
        mSearchParams.put("rows",GlobalHttpSetting.rowsInPage.toString());
        // Sets isEmphasis to "0" only when no earlier search set it; a matching filter map merged
        // below can still replace it.
        if (!mSearchParams.containsKey("enterpriseSearchCondition.isEmphasis")) {
            mSearchParams.put("enterpriseSearchCondition.isEmphasis", "0");
        }
        // Uses the organisation of the logged-in user unless mOrgId has been set.
        if(mOrgId==null){
            mSearchParams.put("orgId", DataCache.LoginUser.getUserBelongOrg().getId()
                    .toString());
        }else {
            mSearchParams.put("orgId", mOrgId);
        }
        int listUrl;
        // placeType 0 selects enterpriseKey with the enterprise list action; any other value
        // selects enterpriseDownKey with the down-list action.
        if (placeType == 0 ) {
            mSearchParams.put("enterpriseSearchCondition.keyType", "enterpriseKey");
            listUrl = R.string.action_list_enterprise;

        } else {
            mSearchParams.put("enterpriseSearchCondition.keyType","enterpriseDownKey");
            listUrl = R.string.action_list_enterprise_down;

        }
        // The activity's filter map is merged only on the first load, and only when the activity's
        // first and second level indexes equal this fragment's. The flag is then cleared, so
        // refreshes and later pages skip the merge.
        if (isFirstLoadData) {
            if (getActivity() instanceof PlaceAllListActivity) {
                Map<String, String> map_filtrate = ((PlaceAllListActivity) getActivity()).map_filtrate;
                if (map_filtrate != null) {
                    if (((PlaceAllListActivity) getActivity()).firstlevel_index == firstlevel_index&&((PlaceAllListActivity) getActivity()).secondlevel_index==secondlevel_index) {
                        mSearchParams.putAll(map_filtrate);
                    }
                }
            }
            isFirstLoadData = !isFirstLoadData;
        }
        // Runs after the filter merge and only fills in isEmphasis "0" when neither the filter
        // map nor an earlier search set it.
        if (!mSearchParams.containsKey("enterpriseSearchCondition.isEmphasis")) {
            mSearchParams.put("enterpriseSearchCondition.isEmphasis", "0");
        }
        changeParams(mSearchParams, "enterpriseSearchCondition", "");

        // The TypeToken lets the response be read as a page of Enterprise items.
        return  RemotePlace.dispatchPlaceList(mSearchParams, listUrl, new TypeToken<GridPage<Enterprise>>() {
        }.getType());
    }

    @Override
    protected View setListItem(List<Object> dataSource, int position, View convertView, ViewHolder mViewHolder) throws Exception {
        Enterprise enterprise = (Enterprise) dataSource.get(position);
        setTextVisable(mViewHolder.textView_name, enterprise.getName());
        setTextVisable(mViewHolder.textView_address, enterprise.getAddress());

        // With no last record time, the time text, its title and the divider are hidden, so
        // recycled rows don't keep an old value.
        if (TextUtils.isEmpty(enterprise.getLastRecordTime())) {
            mViewHolder.tv_tourField_time.setText("");
            mViewHolder.tv_tourField_time.setVisibility(View.GONE);
            mViewHolder.splite_horizontal_0.setVisibility(View.GONE);
            mViewHolder.tv_tourField_time_title.setVisibility(View.GONE);
        } else {
            String time = "";
            try {
                // Parses the leading yyyy-MM-dd part of the value and shows it as yyyy.MM.dd. If
                // parsing fails, time stays empty, but the finally block still shows the views,
                // now with blank text.
                time = simpleDateFormat_yMd.format(simpleDateFormat_yMdHms.parse(enterprise.getLastRecordTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                mViewHolder.tv_tourField_time.setText(time);
                mViewHolder.tv_tourField_time.setVisibility(View.VISIBLE);
                mViewHolder.splite_horizontal_0.setVisibility(View.VISIBLE);
                mViewHolder.tv_tourField_time_title.setVisibility(View.VISIBLE);
            }
        }

        setStatus(mViewHolder,enterprise);
        return convertView;
    }

    @Override
    public void add() {
        // Action 1 opens the editor for a new entry; request code 0 returns the result to this
        // fragment.
        mAction = 1;
        Intent i = new Intent(getContext(), CompanyInfoActivity.class);
        i.putExtra("action", mAction);
        i.putExtra("place_type", placeType);
        startActivityForResult(i, 0);
    }

    @Override
    protected void getDetail(View v, int position) {
        // Action 4 opens the selected row by its id.
        mAction = 4;
        Intent intent = new Intent(getContext(), getBaseEditorActivity(placeType));
        Enterprise data = (Enterprise) mAdapter.getDataSet().get(position);
        intent.putExtra("action", mAction);
        intent.putExtra("place_type", placeType);
        intent.putExtra("id", data.getId().toString());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void getServicceRecord(int position) {
        // Fills the row fields first so they describe the tapped row when the inherited handling
        // runs.
        initPositionData(position);
        super.getServicceRecord(position);
    }
    @Override
    protected void initPositionData(int position) {
        super.initPositionData(position);
        Object object = mAdapter.getDataSet().get(position);
        Enterprise enterprise = (Enterprise) object;
        mId = enterprise.getId().toString();
        mPlaceName = enterprise.getName();
        mPlaceAddress = enterprise.getAddress();
        // Uses the same key type choice as getPlaceList, so the record lines up with the list it
        // came from.
        if (placeType == 0 ) {
            str_placeType = "enterpriseKey";
        } else {
            str_placeType = "enterpriseDownKey";
        }
    }

    @Override
    protected void changePage(int position) {
        // Switches between the two kinds using the drop-down position and reloads with the new
        // settings.
        getType(position);
        placeType = position;
        refresh();
    }

    @Override
    protected void initDropTitle() {
        // The drop-down titles come from the commpany_list array resource.
        titleStrings = getResources().getStringArray(R.array.commpany_list);
    }
}
