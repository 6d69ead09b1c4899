/*
 * Tile that opens AIWebViewActivity with a fixed assessment page URL and title rather than
 * launching a plugin.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AIWebViewActivity;

public class SafeAccessModule extends PluginActivityModule {
    public SafeAccessModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_menu_assess);
        setModuleNameRes(R.string.home_access);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(mContext, AIWebViewActivity.class);
        // The URL keeps three %s placeholders, for host, sid and orgId in that order. They are not
        // filled here, so the receiving activity gets the template as is.
        intent.putExtra("url", "http://%s/mobileH5/safetyAssessmentCheckScore/index.html#/assessment/home?sid=%s&orgId=%s");
        intent.putExtra("title", "平安考核");
        mContext.startActivity(intent);
    }
}
