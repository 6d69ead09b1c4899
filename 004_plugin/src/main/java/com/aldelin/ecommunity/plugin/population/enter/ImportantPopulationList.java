package com.aldelin.ecommunity.plugin.population.enter;

import android.content.Intent;

/**
 * 重点人员（刑释、矫正、精神障碍、吸毒等各类重点人员）列表，即人员列表总页中第 1 个第一层选项卡单独打开。
 */
public class ImportantPopulationList extends PopulationAllList {

    private static final int FIRST_LEVEL = 1;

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
