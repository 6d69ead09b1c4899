package com.aldelin.ecommunity.plugin.home.activity;

import android.content.Context;
import android.content.Intent;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * 考核评估: the evaluation web page of one organization.
 */
public class AnalyzeWebActivity extends HomeWebActivity {

    public static void startActivity(Context context, String orgId, String orgName) {
        Intent intent = new Intent(context, AnalyzeWebActivity.class);
        intent.putExtra(EXTRA_URL, "http://%s/mobileH5/evaluation/index.html#/home"
                + "?sid=%s&orgId=" + encode(orgId) + "&orgName=" + encode(orgName));
        intent.putExtra(EXTRA_TITLE, context.getString(R.string.home_analyze_title));
        context.startActivity(intent);
    }
}
