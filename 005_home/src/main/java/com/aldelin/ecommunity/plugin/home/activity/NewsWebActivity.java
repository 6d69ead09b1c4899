package com.aldelin.ecommunity.plugin.home.activity;

import android.content.Context;
import android.content.Intent;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * 门户网站: the news portal's site (setting home_setting_portal_url).
 */
public class NewsWebActivity extends HomeWebActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewsWebActivity.class));
    }

    @Override
    protected String getPageUrl() {
        return getString(R.string.home_setting_portal_url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.home_news_web_title);
    }
}
