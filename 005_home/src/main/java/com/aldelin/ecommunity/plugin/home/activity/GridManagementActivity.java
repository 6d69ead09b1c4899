package com.aldelin.ecommunity.plugin.home.activity;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * 网格管理: the grid management web page of the user's organization.
 */
public class GridManagementActivity extends HomeWebActivity {

    @Override
    protected String getPageUrl() {
        return "http://%s/mobileH5/gridManagement/index.html?sid=%s&orgId=%s";
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.home_grid_manage_title);
    }
}
