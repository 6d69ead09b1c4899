package com.aldelin.ecommunity.plugin.home.activity;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * 匿名举报: the anonymous report web page of the user's area.
 */
public class AnonymousReportActivity extends HomeWebActivity {

    @Override
    protected String getPageUrl() {
        return "http://%s/mobileH5/anonymousReport/index.html?sid=%s&orgId=%s";
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.home_anonymous_report_title);
    }
}
