package com.aldelin.ecommunity.plugin.home.my;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeWebActivity;

/**
 * 帮助反馈: the help and feedback web page.
 */
public class HelpActivity extends HomeWebActivity {

    @Override
    protected String getPageUrl() {
        return "http://%s/mobileH5/helpFeedback/index.html?sid=%s";
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.home_help_title);
    }
}
