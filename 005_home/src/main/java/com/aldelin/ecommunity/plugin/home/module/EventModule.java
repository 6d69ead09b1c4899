/*
 * Home tile for the issue plugin's event list that marks pending to-do tasks. putDataOnView draws
 * the base tile, then shows the red dot when the cached remind counts hold a positive value under
 * Remind.TO_DO_TASKS. onClick launches the page through the parent and then calls setToDoTaskNum
 * on the same cache. loading always returns true.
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

public class EventModule extends PluginActivityModule implements ModuleLoadDataInf {

	public EventModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_topmenu_event);
		setModuleNameRes(R.string.home_ss_title);
		setPluginPkName(PluginList.IssuePlugin.pkName);
		setInnerPage(PluginList.IssuePlugin.innerPage_EventListActivity);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

	@Override
	protected void putDataOnView(FunctionModule.ViewHolder viewHolder) {
		super.putDataOnView(viewHolder);
		// Any exception, for example from a null count map, is caught and printed, so a failed
		// lookup just leaves the tile without the dot.
		try {
			if (MyDataCache.RemindInformation.getRemind() != null) {
				Integer unreadMessages = MyDataCache.RemindInformation
						.getRemind().getDataCount().get(Remind.TO_DO_TASKS);
				// This method only ever makes the dot visible. A null or zero count leaves the
				// view as the parent's putDataOnView left it.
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
		// Runs after the parent has started the page, updating the cached to-do number that
		// putDataOnView reads.
		MyDataCache.RemindInformation.setToDoTaskNum();
	}

	@Override
	public boolean loading() throws Exception {
		return true;
	}

}
