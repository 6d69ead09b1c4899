package com.aldelin.ecommunity.plugin.population.enter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.enter_fragment.OtherPopulationListFragment;

/**
 * 其他人员列表：失业人员、育龄妇女、寄递从业人员各一个选项卡。
 */
public class OtherPopulationList extends PopulationAllList {

    /** 其他人员不在筛选页的类型中，第一层下标排在关怀对象之后 */
    private static final int FIRST_LEVEL = 3;

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        firstlevel_index = FIRST_LEVEL;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.pop_title_other_population);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.pop_other_list);
    }

    @Override
    protected int getFirstLevelIndex(int tab) {
        return FIRST_LEVEL;
    }

    @Override
    protected Fragment createTabFragment(int tab) {
        return OtherPopulationListFragment.newInstance(FIRST_LEVEL, tab, tab);
    }
}
