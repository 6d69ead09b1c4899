package com.aldelin.ecommunity.plugin.population.enter;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实有人口列表（户籍、流动、境外人员）。主页的人员查询以 name、idcard 打开它，
 * 两者作为首次加载的查询条件。
 */
public class ReallyPopulationList extends PopulationAllList {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_IDCARD = "idcard";

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        firstlevel_index = 0;
        String name = intent.getStringExtra(EXTRA_NAME);
        String idCard = intent.getStringExtra(EXTRA_IDCARD);
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(idCard)) {
            Map<String, String> search = new HashMap<String, String>();
            if (map_filtrate != null) {
                search.putAll(map_filtrate);
            }
            search.put("searchCondition.name", name != null ? name : "");
            search.put("searchCondition.idCardNo", idCard != null ? idCard : "");
            map_filtrate = search;
        }
    }

    @Override
    protected String getTitleText() {
        return getTabTitles()[0];
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{super.getTabTitles()[0]};
    }

    @Override
    protected int getFirstLevelIndex(int tab) {
        return 0;
    }
}
