/*
 * Shows a population list whose tab titles come from one of two string-array resources, chosen by
 * the login user's organization level, and whose extra per-row text depends on the active tab.
 * newInstance stores three indexes as fragment arguments. loadData runs the base load and then
 * attaches the item click listener. dispatchData copies two optional JSON values into a Bundle,
 * and setItemTypeDiffInfo fills textView_self by matching the active module's name against the
 * first three tab titles.
 */
package com.aldelin.ecommunity.plugin.population.enter_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationBasicListFragment;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;
import com.aldelin.mobile.library.util.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ReallyPopulationListFragment extends PopulationBasicListFragment {

    /**
     * Stores the indexes as fragment arguments rather than fields, because Android restores
     * arguments when it re-creates the fragment; each key repeats its parameter name.
     */
    public static ReallyPopulationListFragment newInstance(int firstlevel_index,
            int secondlevel_index,  int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index",firstlevel_index);
        args.putInt("secondlevel_index",secondlevel_index);
        args.putInt("mModuleArray_index",mModuleArray_index);
        ReallyPopulationListFragment fragment = new ReallyPopulationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void loadData() {
        super.loadData();
        // Runs after the base load, so each call attaches the same mOnItemClick listener to
        // mListView again.
        mListView.setOnItemClickListener(mOnItemClick);
    }

    /**
     * 构造tab 标题
     */
    @Override
    protected Integer getMoudesArrayRes() {
        Integer result = null;
        // A positive internal id selects population_really_list_zj; zero, a negative id or a
        // missing level falls back to population_really_list_zj_new. Example: level id 2 gives zj,
        // and id 0 gives zj_new.
        PropertyDict orgLevel = DataCache.LoginUser.getUserBelongOrg().getOrgLevel();
        if (orgLevel !=null) {
            Integer zjLevel = orgLevel.getInternalId();
            if (zjLevel == 0) {
                result = R.array.population_really_list_zj_new;
            } else if (zjLevel >0) {
                result = R.array.population_really_list_zj;
            } else {
                result = R.array.population_really_list_zj_new;
            }
        } else {
            result = R.array.population_really_list_zj_new;
        }
        return result;
    }

    /**
     * 获取额外value
     */
    @Override
    protected boolean dispatchData(String jsonStr, Intent intent, Bundle bundle) {
        try {
            // Returns true whenever jsonStr parses, even when neither key is present, and false
            // after logging a JSONException; an absent key leaves the bundle untouched.
            JSONObject obj  = new JSONObject(jsonStr);
            if (obj.has("actualPopulation")) {
                bundle.putString("actualPopulation", obj.getString("actualPopulation"));
            }

            if (obj.has("houseInfo")) {
                bundle.putString("houseInfo", obj.getString("houseInfo"));
            }
            return true;
        } catch (JSONException e) {
            Logger.Log(e);
        }
        return false;
    }

    @Override protected void setItemTypeDiffInfo(
            PopulationListCommonFragment.ViewHolder viewHolder, MPeople box) {

        // The branches test the tabs in order, so the active name must equal one of the first
        // three titles in mModuleArray to show anything; any other name, or a null dictionary
        // value, leaves the text blank.
        String cModuleName = getResources().getString(informationTypeModule.getModuleNameRes());


        if(mModuleArray[0].equals(cModuleName)) {
            setTextVisable(viewHolder.textView_self, "");
        } else if (mModuleArray[1].equals(cModuleName)) {
            if (box.getInflowingReason() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                // The same category label serves as the dictionary key for the lookup and as the
                // label passed to setTextVisable.
                setTextVisable(viewHolder.textView_self,
                        DataCache.PropertyMap.getDictDispalyNameById(box.getInflowingReason().getId(), "流入原因"), "流入原因");
            }
        } else if (mModuleArray[2].equals(cModuleName)) {
            if (box.getCertificateType() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self,
                        DataCache.PropertyMap.getDictDispalyNameById(box.getCertificateType().getId(), "证件种类"), "证件种类");
            }
        } else {
            setTextVisable(viewHolder.textView_self, "");
        }

    }
}
