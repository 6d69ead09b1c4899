package com.aldelin.ecommunity.plugin.population.house.remote;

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
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 房屋的请求：实有房屋和出租房的列表。
 */
public class RemoteHousing extends Remote {
    private static final long serialVersionUID = 1L;

    /**
     * 一页房屋（在后台线程调用）。没有网络或服务器返回错误时为 null。
     *
     * @param params 查询参数（页码、组织和 searchHouseInfoVo.* 条件）
     * @param rental true 查出租房，false 查实有房屋
     */
    public GridPage<RentalHouse> getHouseList(Map<String, String> params, boolean rental) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        Map<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        request.put("sidx", "id");
        request.put("sord", "desc");
        int action = rental ? R.string.population_action_list_rental_house
                : R.string.population_action_list_house;
        try {
            String result = OkHttpExecutor.access(PluginInnerUtils.getAction(action), request);
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errorMsg)) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                return gson.fromJson(result, new TypeToken<GridPage<RentalHouse>>() {
                }.getType());
            }
            PluginToastUtils.showShortToastSafe(errorMsg);
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }
}
