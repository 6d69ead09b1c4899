/*
 * Makes the network calls for a house's tenements: a blocking fetch of one page of the tenement
 * list, asynchronous add and remove submissions, and asynchronous detail lookups chosen by
 * population type. Each method first checks that the network is available for the foreground
 * activity and makes no request if it is not. The asynchronous calls pass mRequestCallback
 * together with one of the integer constants below as a tag.
 */
package com.aldelin.ecommunity.plugin.population.tenementmanage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.HouseLivingPopulationInfo;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RemoteTenementManage extends Remote {
	/**
	 * Tags sent with asynchronous requests; detailForpopulation picks one of the detail tags from
	 * the population type.
	 */
	public final static int TENEMENTMANAGE_ADD = 1;
	public final static int TENEMENTMANAGE_REMOVE = 2;
	public final static int HOUSEHOLD = 3;//户口人员查看详情location id
	public final static int FLOATING = 4;//流口人员查看详情location id
	public final static int UNSETTLED = 5;//未落户人员查看详情location id
	public final static int OVERSEA = 6;//境外人员查看详情location id

	private static final long serialVersionUID = 1L;
	/**
	 * 获取住户列表
	 */
	public GridPage<HouseLivingPopulationInfo> getTenementList(Map<String,String> params) {
		GridPage<HouseLivingPopulationInfo> gridPage = null;
		// With no logged-in user, or no network, the method returns null without making a request,
		// so callers must handle null.
		if (DataCache.LoginUser.getCurrentUser() == null) {
			return null;
		}
		if (!NetworkUtil.isAvailable(
				ActivityManager.getInstance().foregroundActivity(), true))
			return null;
		// The sort order (descending by id) and the page size are written into the caller's map,
		// so this call changes that map.
		params.put("sidx", "id");
		params.put("sord", "desc");
		params.put("rows", GlobalHttpSetting.rowsInPage);
		
		    try {
		    	String result = OkHttpExecutor.access(PluginInnerUtils.getAction(com.aldelin.ecommunity.plugin.population.R.string.population_action_get_tenement_list),
		    			params);
		    	// A non-empty message means the server reported an error; it is shown as a toast
		    	// and null is returned.
		    	String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
		    	if (StringUtils.isEmpty(errorMsg)) {
		    		// Dates in the JSON are parsed as yyyy-MM-dd, and the TypeToken keeps the
		    		// generic page type for Gson.
		    		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		    		Type houseLivingPopulationGrid = new TypeToken<GridPage<HouseLivingPopulationInfo>>() {
		    		}.getType();
		    		gridPage = gson.fromJson(result, houseLivingPopulationGrid);
		    		return gridPage;
		    	}
		    	PluginToastUtils.showShortToastSafe(errorMsg);
		    } catch (Exception e) {
		    	// Any exception, including malformed JSON, is only logged, and null is returned.
		    	Logger.Log(e);
		    }
		return gridPage;
	}
	
    /**
     * 添加住户
     */
    public void addHouseTenement(Map<String, String> params) {
		if (!NetworkUtil.isAvailable(
				ActivityManager.getInstance().foregroundActivity(), true))
			return;
		// The result comes back through mRequestCallback under the tag TENEMENTMANAGE_ADD.
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(com.aldelin.ecommunity.plugin.population.R.string.population_action_add_tenements),
						params, PluginInnerUtils.getString(R.string.visit_submiting),
						mRequestCallback, false, this, TENEMENTMANAGE_ADD);
	}

	/**
     * 删除住户
     */
    public void removeHouseTenement(Map<String, String> params) {
		if (!NetworkUtil.isAvailable(
				ActivityManager.getInstance().foregroundActivity(), true))
			return;
		// Same flow as adding, but the result comes back under the tag TENEMENTMANAGE_REMOVE.
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(com.aldelin.ecommunity.plugin.population.R.string.population_action_remove_tenements),
				params, PluginInnerUtils.getString(R.string.submiting),
				mRequestCallback, false, this, TENEMENTMANAGE_REMOVE);
	}

    /**
     * 查看详情
     */
    public void detailForpopulation(String id, String type) {
		if (!NetworkUtil.isAvailable(
				ActivityManager.getInstance().foregroundActivity(), true))
			return;
		Map<String, String> parMap = new HashMap<String, String>();
		// Each supported type sets its own action, tag and id key; for example,
		// "floatingPopulation" sends floatingPopulation.id under tag 4.
		int actionKey = 0;
		int FLAG=0;
		// Matching ignores case, so "HouseholdStaff" also resolves to the household detail.
		if (type.equalsIgnoreCase("householdStaff")) {
			FLAG=HOUSEHOLD;
			actionKey = com.aldelin.ecommunity.plugin.population.R.string.population_action_get_detail_hr;
			parMap.put("population.id", id);
		} else if (type.equalsIgnoreCase("floatingPopulation")) {
			FLAG=FLOATING;
			actionKey = com.aldelin.ecommunity.plugin.population.R.string.population_action_get_detail_fp;
			parMap.put("floatingPopulation.id", id);
		} else if (type
				.equalsIgnoreCase("unsettledPopulation")) {
			// Unsettled residents stop here with a toast and no request.
			PluginToastUtils.showShortToastSafe("未落户人员暂不支持查看详情");
			return;
		} else if (type.equalsIgnoreCase("overseaStaff")) {
			FLAG=OVERSEA;
			actionKey = com.aldelin.ecommunity.plugin.population.R.string.population_action_op_detail;
			parMap.put("overseaPersonnel.id", id);
		}
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(actionKey),
				parMap, PluginInnerUtils.getString(R.string.wait),
				mRequestCallback, false, this, FLAG);
	}



}
