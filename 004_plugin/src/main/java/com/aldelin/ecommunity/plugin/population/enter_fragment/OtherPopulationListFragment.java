package com.aldelin.ecommunity.plugin.population.enter_fragment;

import android.content.Intent;
import android.os.Bundle;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationBasicListFragment;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他人员（失业人员、育龄妇女、寄递从业人员）的一个列表，模块由 newInstance 的下标在
 * pop_other_list 中选定。这几类人员都登记为户籍人员，详情同户籍人口。
 */
public class OtherPopulationListFragment extends PopulationBasicListFragment {

    public static OtherPopulationListFragment newInstance(int firstlevel_index, int secondlevel_index,
                                                          int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", firstlevel_index);
        args.putInt("secondlevel_index", secondlevel_index);
        args.putInt(EXTRA_MMODULEARRAY_INDEX, mModuleArray_index);
        OtherPopulationListFragment fragment = new OtherPopulationListFragment();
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
        return R.array.pop_other_list;
    }

    @Override
    protected boolean dispatchData(String result, Intent intent, Bundle data) {
        try {
            JSONObject json = new JSONObject(result);
            for (String key : new String[]{"actualPopulation", "houseInfo"}) {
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

    /**
     * 这几类人员的行中没有附加信息。
     */
    @Override
    protected void setItemTypeDiffInfo(PopulationListCommonFragment.ViewHolder viewHolder, MPeople box) {
        setTextVisable(viewHolder.textView_self, "");
    }
}
