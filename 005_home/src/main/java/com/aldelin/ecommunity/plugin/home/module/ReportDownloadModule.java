/*
 * Tile that opens a local ReportDownloadActivity instead of a plugin, so no package or inner page
 * is set.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.ReportDownloadActivity;

public class ReportDownloadModule extends PluginActivityModule {

    public ReportDownloadModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_report_download);
        setModuleNameRes(R.string.home_report_download);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent i1 = new Intent(mContext, ReportDownloadActivity.class);
        mContext.startActivity(i1);
    }
}
