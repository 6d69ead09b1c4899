/*
 * Binds the leader home screen's tiles to a click listener supplied by the caller. When a click is
 * passed on to onClick, it maps the tile's view id to a destination. A tile either starts an
 * activity, opens AIWebViewActivity with a URL template and title, or builds a module and hands it
 * one of three progress bars held as fields. The constructor must have looked those bars up first.
 */
package com.aldelin.ecommunity.plugin.home.patch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AIWebViewActivity;
import com.aldelin.ecommunity.plugin.home.activity.NewsWebActivity;
import com.aldelin.ecommunity.plugin.home.activity.ReportDownloadActivity;
import com.aldelin.ecommunity.plugin.home.activity.basedata.BaseDataActivity;
import com.aldelin.ecommunity.plugin.home.filtrate.FiltrateAllActivity;
import com.aldelin.ecommunity.plugin.home.module.EventModule1;
import com.aldelin.ecommunity.plugin.home.module.SafeCheckModule;
import com.aldelin.ecommunity.plugin.home.module.list.NWorkingRecordMudule;
import com.aldelin.ecommunity.plugin.home.util.ClickUtils;

/**
 * 领导桌面
 */
public class HomeLeaderPatch {
    private ProgressBar progress_sjcl;//事件处理
    private ProgressBar progress_rcbg;//日常办公

    /**
     * The same listener goes on every tile, and this class is not that listener, so the switch in
     * onClick only runs if the listener's owner forwards clicks there. Tiles other than the last
     * two are used without null checks and must exist in the layout.
     */
    public HomeLeaderPatch(View homeV, View.OnClickListener clickListener) {
        LinearLayout linear_sjcl = (LinearLayout) homeV.findViewById(R.id.ll_sjcl);//事件处理
        LinearLayout linear_pajc = (LinearLayout) homeV.findViewById(R.id.ll_pajc);//平安检查
		LinearLayout linear_basicdata = (LinearLayout) homeV.findViewById(R.id.ll_basicdata);//基础数据
		 /*首页添加日常办公*/
        LinearLayout linear_rcbg = (LinearLayout) homeV.findViewById(R.id.ll_rcbg);//日常办公
        LinearLayout linear_gzkh = (LinearLayout) homeV.findViewById(R.id.ll_gzkh);//工作考核
        LinearLayout linear_mhwz = (LinearLayout) homeV.findViewById(R.id.ll_mhwz);//门户网站
        LinearLayout linear_bbtj = (LinearLayout) homeV.findViewById(R.id.ll_bbtj);//报表统计
        LinearLayout linear_pakh = (LinearLayout) homeV.findViewById(R.id.ll_pakh);//平安考核
		LinearLayout linear_yjyc = (LinearLayout) homeV.findViewById (R.id.ll_yjyc);//预警预测
		LinearLayout linear_allsearch = (LinearLayout) homeV.findViewById (R.id.ll_allsearch);//综合查询
		progress_sjcl = (ProgressBar) homeV.findViewById(R.id.pb_sjcl);//事件处理progressbar
		progress_rcbg = (ProgressBar) homeV.findViewById(R.id.pb_rcbg);//日常办公
		progress_pajc = (ProgressBar) homeV.findViewById (R.id.progress_pajc);//平安检查
        linear_sjcl.setOnClickListener(clickListener);
        linear_pajc.setOnClickListener(clickListener);
		linear_basicdata.setOnClickListener(clickListener);
		/*首页扩展*/
        linear_rcbg.setOnClickListener(clickListener);
        linear_gzkh.setOnClickListener(clickListener);
        linear_mhwz.setOnClickListener(clickListener);
        linear_bbtj.setOnClickListener(clickListener);
        linear_pakh.setOnClickListener(clickListener);

        // Only the forecast-warning and combined-search tiles may be missing from a layout.
        if(linear_yjyc!=null)
        	linear_yjyc.setOnClickListener(clickListener);
        if(linear_allsearch!=null)
        	linear_allsearch.setOnClickListener(clickListener);
    }

    /**
     * A click that ClickUtils.isFastClick reports for v is dropped. An id with no case does
     * nothing, so a new tile needs its own case here.
     */
    public void onClick(View v, Context mContext) {
    	if (!ClickUtils.isFastClick(v)) {
		switch (v.getId()) {
		case R.id.ll_yjyc:
			 Intent intent=new Intent(mContext, AIWebViewActivity.class);
			 // The %s slots are not filled here; the string is passed to AIWebViewActivity as is.
			 intent.putExtra("url", "http://%s/mobileH5/earlyWarning/index.html#/home?sid=%s");
			  intent.putExtra("tag", "ycyj");
			  intent.putExtra("title", "预测预警");
			  mContext.startActivity(intent);
			 break;
		case R.id.ll_allsearch:
			FiltrateAllActivity.startActivity(mContext);
			break;
			case R.id.ll_rcbg:
				// Each click builds a new module, so nothing is kept between taps except the
				// progress bar field handed to it.
				NWorkingRecordMudule workingRecord = new NWorkingRecordMudule(mContext);
				workingRecord.onClick(progress_rcbg,0);
				break;
			case R.id.ll_mhwz:
				NewsWebActivity.startActivity(mContext);
				break;
			case R.id.ll_bbtj:
				Intent reportIntent=new Intent(mContext, ReportDownloadActivity.class);
				mContext.startActivity(reportIntent);
				break;
			case R.id.ll_pakh:
				Intent intent1=new Intent(mContext, AIWebViewActivity.class);
				intent1.putExtra("url", "http://%s/mobileH5/safetyAssessmentCheckScore/index.html#/assessment/home?sid=%s&orgId=%s");
				intent1.putExtra("title", "平安考核");
				mContext.startActivity(intent1);
				break;
			case R.id.ll_sjcl:
				EventModule1 eventModule=new EventModule1(mContext);
				eventModule.onClick(progress_sjcl,0);
				break;
			case R.id.ll_pajc:
				SafeCheckModule aTPlugin = new SafeCheckModule(mContext) {
				};
				aTPlugin.onClick(progress_pajc, 0);
				break;
			case R.id.ll_basicdata:
				BaseDataActivity.startActivity(mContext);
				break;
		}
    	}
	}


    /**
     * Assigned in the constructor along with the other two bars, even though it is declared after
     * the methods.
     */
    private ProgressBar progress_pajc;//平安检查

}
