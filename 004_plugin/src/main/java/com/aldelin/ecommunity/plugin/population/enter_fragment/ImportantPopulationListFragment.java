/*
 * Shows one category of key population as a list page built on PopulationBasicListFragment,
 * filling in its hooks. loadData attaches the row click listener after the inherited loading has
 * run, and add records an analytics event. dispatchData copies selected JSON fields into a bundle.
 * setItemTypeDiffInfo fills each row's type text according to the category this page shows. The
 * category is found by comparing the current module name with positions 0 to 6 of mModuleArray, so
 * the order of that array decides which field each category displays.
 */
package com.aldelin.ecommunity.plugin.population.enter_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationBasicListFragment;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;
import com.aldelin.mobile.library.util.DataCache;
import com.wbtech.ums.UmsAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportantPopulationListFragment extends PopulationBasicListFragment {

    /**
     * Stores the three indices in the argument bundle; ImportantPopulationFragment passes the same
     * tab index for the last two.
     */
    public static ImportantPopulationListFragment newInstance(int frist_leve_index, int secondlevel_index, int mModuleArray_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", frist_leve_index);
        args.putInt("secondlevel_index", secondlevel_index);
        args.putInt("mModuleArray_index", mModuleArray_index);
        ImportantPopulationListFragment fragment = new ImportantPopulationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The row click listener is attached only after the inherited loadData has returned.
        mListView.setOnItemClickListener(mOnItemClick);
    }

    @Override
    protected Integer getMoudesArrayRes() {
        return R.array.population_important_list_zj_new;
    }

    @Override
    public void add() {
        super.add();
        // After the inherited add has run, records the add_important_people event with UmsAgent
        // against the application instance.
        UmsAgent.onEvent(BaseApplication.getIns(), "add_important_people");
    }

    @Override
    protected boolean dispatchData(String jsonStr, Intent i, Bundle data) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("actualPopulation")) {
                data.putString("actualPopulation", json.getString("actualPopulation"));
            }
            if (json.has("population")) {
                data.putString("population", json.getString("population"));
            }
            if (json.has("houseInfo")) {
                data.putString("houseInfo", json.getString("houseInfo"));
            }
        } catch (JSONException e) {
            Logger.Log(e);
            return false;
        }
        return true;
    }

    @Override
    protected void setItemTypeDiffInfo(PopulationListCommonFragment.ViewHolder viewHolder, MPeople box) {
        // The page's module name is compared with the array entries in order, and the first match
        // decides the branch.
        String cModuleName = getResources().getString(informationTypeModule.getModuleNameRes());
        // Each branch shows an empty text when its field is null. Otherwise it shows the name
        // looked up in DataCache.PropertyMap by the field's id within the named dictionary, and
        // passes a caption string as the third argument.
        if (mModuleArray[0].equals(cModuleName)) {//刑释解教
            if (box.getPositiveInfoType() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getPositiveInfoType().getId(), "刑释解教类型"), "人员类型");
            }

        } else if (mModuleArray[1].equals(cModuleName)) {
            if (box.getExecuteType() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getExecuteType().getId(), "刑法类别"), "刑罚执行类别");
            }
        } else if (mModuleArray[2].equals(cModuleName)) {//危险程度
            if (box.getDangerLevel() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getDangerLevel().getId(), "危险程度"), "危险程度");
            }
        } else if (mModuleArray[3].equals(cModuleName)) {
            if (box.getDetoxicateCase() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getDetoxicateCase().getId(), "戒毒情况"), "戒毒情况");
            }

        } else if (mModuleArray[4].equals(cModuleName)) {//闲散青少年
            List<PropertyDict> list = box.getStaffType();
            // A null or empty list shows an empty text.
            if (list == null || list.size() == 0) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                // Each name is appended after a comma, and substring(1) then drops the leading
                // comma; for example, two names A and B build ",A,B" and show "A,B".
                StringBuilder sb = new StringBuilder();
                for (PropertyDict p : list) {
                    sb.append(",").append(DataCache.PropertyMap.getDictDispalyNameById(p.getId(), "闲散青少年人员类型"));
                }
                setTextVisable(viewHolder.textView_self, sb.substring(1), "人员类型");
            }
        } else if (mModuleArray[5].equals(cModuleName)) {//重点关注
            if (box.getAttentionExtent() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getAttentionExtent().getId(), "关注程度"), "关注程度");
            }
        } else if (mModuleArray[6].equals(cModuleName)) {//危险品从业人员
            if (box.getDangerousWorkingType() == null) {
                setTextVisable(viewHolder.textView_self, "");
            } else {
                setTextVisable(viewHolder.textView_self, DataCache.PropertyMap.getDictDispalyNameById(box.getDangerousWorkingType().getId(), "危险从业类别"), "危险品从业类型");
            }
        } else {
            // A module name that matches none of the seven entries shows an empty text.
            setTextVisable(viewHolder.textView_self, "");
        }

    }


}
