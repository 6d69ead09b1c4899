package com.aldelin.ecommunity.plugin.home.activity;

import android.app.Activity;
import android.content.Intent;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Web page opened on the "url" extra (a template, see {@link HomeWebActivity#fillUrl(String)}) with
 * the "title" extra as its title: early warning, safety assessment and index pages, and the AI
 * pages.
 */
public class AIWebViewActivity extends HomeWebActivity {

    /**
     * Opens the AI page of one capability.
     *
     * @param classifyCode the capability's code
     * @param type         the page: searchAndQA, report or gridMember
     */
    public static void startActivity(Activity activity, String classifyCode, String type) {
        Intent intent = new Intent(activity, AIWebViewActivity.class);
        intent.putExtra(EXTRA_URL, "http://%s/mobileH5/aiScene/index.html#/"
                + type + "?classifyCode=" + encode(classifyCode) + "&sid=%s");
        intent.putExtra(EXTRA_TITLE, activity.getString(R.string.home_ai_title));
        activity.startActivity(intent);
    }
}
