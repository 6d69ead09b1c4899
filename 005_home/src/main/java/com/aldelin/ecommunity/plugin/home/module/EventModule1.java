/*
 * Home tile with the same red-dot and click logic as EventModule, but it targets the issue
 * plugin's innerPage_EventListActivity1 page. putDataOnView shows the dot when the cached
 * TO_DO_TASKS count is positive. onClick launches the page through the parent, then calls
 * setToDoTaskNum on the cache. loading always returns true.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.plugin.lib.common.module.ModuleLoadDataInf;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.MyDataCache;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.entity.Remind;

public class EventModule1 extends PluginActivityModule implements ModuleLoadDataInf {
	public EventModule1(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_topmenu_event);
		setModuleNameRes(R.string.home_ss_title);
		setPluginPkName(PluginList.IssuePlugin.pkName);
		setInnerPage(PluginList.IssuePlugin.innerPage_EventListActivity1);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

	@Override
	protected void putDataOnView(FunctionModule.ViewHolder viewHolder) {
		super.putDataOnView(viewHolder);
		// Any exception during the lookup, such as a missing count map, is caught and printed, so
		// drawing the tile still finishes.
		try {
			if (MyDataCache.RemindInformation.getRemind() != null) {
				Integer unreadMessages = MyDataCache.RemindInformation
						.getRemind().getDataCount().get(Remind.TO_DO_TASKS);
				// A count of 1 shows the dot, while 0 or a missing entry leaves visibility
				// untouched.
				if (unreadMessages != null && unreadMessages > 0) {
					viewHolder.redPoint.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		super.onClick(parent, view, position, id);
		// Called after super.onClick, so the page is already being started when the cached to-do
		// number is updated.
		MyDataCache.RemindInformation.setToDoTaskNum();
	}

	@Override
	public boolean loading() throws Exception {
		return true;
	}

}
