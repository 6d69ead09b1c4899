package com.aldelin.ecommunity.plugin.population.enter;

import android.content.Intent;

/**
 * 关怀对象（救助对象）列表，即人员列表总页中第 2 个第一层选项卡单独打开。
 */
public class CarePopulationList extends PopulationAllList {

    private static final int FIRST_LEVEL = 2;

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        firstlevel_index = FIRST_LEVEL;
    }

    @Override
    protected String getTitleText() {
        return getTabTitles()[0];
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{super.getTabTitles()[FIRST_LEVEL]};
    }

    @Override
    protected int getFirstLevelIndex(int tab) {
        return FIRST_LEVEL;
    }
}
