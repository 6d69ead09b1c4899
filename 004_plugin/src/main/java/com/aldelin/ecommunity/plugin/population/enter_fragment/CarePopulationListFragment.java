package com.aldelin.ecommunity.plugin.population.enter_fragment;

import android.content.Intent;
import android.os.Bundle;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationBasicListFragment;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;
import com.aldelin.mobile.library.util.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关怀对象（救助对象）列表。与重点人员一样只列出未设为关注的人员，行中显示关注程度。
 */
public class CarePopulationListFragment extends PopulationBasicListFragment {

    public static CarePopulationListFragment newInstance(int firstlevel_index, int secondlevel_index,
                                                         int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", firstlevel_index);
        args.putInt("secondlevel_index", secondlevel_index);
        args.putInt(EXTRA_MMODULEARRAY_INDEX, mModuleArray_index);
        CarePopulationListFragment fragment = new CarePopulationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        super.loadData();
        mListView.setOnItemClickListener(mOnItemClick);
    }

    @Override
    protected Integer getMoudesArrayRes() {
        return R.array.pop_care_list;
    }

    /**
     * 详情 JSON 中的人员本身、业务记录和现住房屋交给详情页。
     */
    @Override
    protected boolean dispatchData(String result, Intent intent, Bundle data) {
        try {
            JSONObject json = new JSONObject(result);
            for (String key : new String[]{"actualPopulation", "population", "houseInfo"}) {
                if (json.has(key)) {
                    data.putString(key, json.getString(key));
                }
            }
            return true;
        } catch (JSONException e) {
            Logger.Log(e);
            return false;
        }
    }

    @Override
    protected void setItemTypeDiffInfo(PopulationListCommonFragment.ViewHolder viewHolder, MPeople box) {
        if (box.getAttentionExtent() == null) {
            setTextVisable(viewHolder.textView_self, "");
        } else {
            setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(
                    box.getAttentionExtent().getId(), "关注程度"), "关注程度");
        }
    }
}
