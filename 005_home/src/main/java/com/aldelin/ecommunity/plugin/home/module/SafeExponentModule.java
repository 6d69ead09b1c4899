/*
 * Tile that opens AIWebViewActivity on a city-level assessment score page for the previous
 * calendar month, with the URL built at tap time.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AIWebViewActivity;

import java.util.Calendar;

/**
 * Opens a local web page of the score for the last month.
 */
public class SafeExponentModule extends PluginActivityModule {
    public SafeExponentModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_pazs);
        setModuleNameRes(R.string.home_safe_exponent);
    }

    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        super.onClick(adapterView, view, i, l);
        Intent intent = new Intent(mContext, AIWebViewActivity.class);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the year when needed. On any day in January, MONTH becomes 11 in the
        // previous year, and the URL gets that year with month 12, since MONTH is zero-based.
        calendar.add(Calendar.MONTH, -1);
        // Year and month are concatenated into the URL, while host and sid stay as %s
        // placeholders.
        intent.putExtra("url", "http://%s/plugin/AssessmentScoreMobileManage/" +
                "toAssessmentScorePage.action?type=city&year=" + calendar.get(Calendar.YEAR) +
                "&month=" + (calendar.get(Calendar.MONTH) + 1) + "&sid=%s");
        intent.putExtra("tag", "pazs");
        intent.putExtra("title", "平安指数");
        mContext.startActivity(intent);
    }
}
