/*
 * Search tile built on DialogModule. A click opens FiltrateAllActivity. showModuleDialog instead
 * builds a dialog with name and ID-card inputs, and its search button forwards both texts to
 * PluginList.PopulationPlugin.doSearch.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.filtrate.FiltrateAllActivity;

/**
 * 人口、事件一键搜索模块
 */
public class LeaderSearchDialogModule extends DialogModule {
	public LeaderSearchDialogModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_all_search);
		setModuleImgRes(R.drawable.home_search_h);
		
	}

	@Override
	protected void showModuleDialog(Context context) {
		showSearchDialog();
	}

	/**
	 * Does not call super.onClick, so a click only starts FiltrateAllActivity.
	 */
	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		FiltrateAllActivity.startActivity(mContext);
	}

	private void showSearchDialog() {
		// The layout is inflated with Utils.getCurrentActivity() rather than mContext, and the
		// dialog is built on that same activity, so both are tied to whatever activity that call
		// returns.
		View v = LayoutInflater.from(Utils.getCurrentActivity()).inflate(
				R.layout.home_population_search, null);
		final EditItemBox nameET = (EditItemBox) v
				.findViewById(R.id.eib_ap_search_name);
		final EditItemBox idCardNoET = (EditItemBox) v
				.findViewById(R.id.eib_ap_search_idcard);
		new BaseDialog.Builder(Utils.getCurrentActivity())
			.setTitle(R.string.home_search)
			.addCloseIcon()
			.setCancelable(false)
			.setDialogContentView(v)
			.addPositiveButton(PluginInnerUtils.getString(R.string.home_search),new BaseDialog.Builder.OnDialogButtonClickListener() {
				@Override
				public boolean onDialogButtonClick(View view) {
					// The texts are not checked here; empty name or ID-card values are passed to
					// doSearch unchanged.
					String name = nameET.getText();
					String idCard = idCardNoET.getText();
					doSearch(name, idCard);
					return false;
				}
			})
			.addNegativeButton(PluginInnerUtils.getString(R.string.home_cancel),null)
			.show();
	}

	/**
	 * Passes the values straight on; the search itself runs in
	 * PluginList.PopulationPlugin.doSearch.
	 */
	private void doSearch(String name, String idCard) {
		PluginList.PopulationPlugin.doSearch(name, idCard);
	}
}
