package com.aldelin.ecommunity.plugin.population.population.important.other_people;

import android.util.SparseArray;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.OtherPeople;
import com.aldelin.ecommunity.plugin.population.population.PopulationSelfInfo;

/**
 * 其他人员的信息页：个人信息（户籍地、联系方式、婚姻、文化程度等），视图配置与其他人员详情页相同。
 */
public class OtherPeopleInfoActivity extends BasicEditPageActivity {

    @Override
    public int getTitleResourceID() {
        return R.string.population_other_people;
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.pop_activity_self_info;
    }

    @Override
    protected String getViewConfigName() {
        return "OtherPeopleEntity";
    }

    /**
     * 把其他人员的个人信息写入视图数据，供信息页和详情页显示。
     */
    public static void bindData(OtherPeople population, SparseArray<Object> viewDataBinder) {
        PopulationSelfInfo.bindData(population, viewDataBinder);
    }
}
