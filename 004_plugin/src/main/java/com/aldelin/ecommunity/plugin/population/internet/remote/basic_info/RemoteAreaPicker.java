package com.aldelin.ecommunity.plugin.population.internet.remote.basic_info;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 三级地区（省、市、县）的名称列表。结果是以逗号分隔的名称（可带一对引号），如 "浙江省,江苏省"，
 * 以 tag {@link #TAG_AREA} 交给传入的回调。
 */
public class RemoteAreaPicker extends Remote {
    private static final long serialVersionUID = 1L;

    public static final int TAG_AREA = 1;

    /**
     * 所有省份
     */
    public void findAreaForProvince(HttpExecutor.Callback callback, int actionRes) {
        request(actionRes, new HashMap<String, String>(), callback);
    }

    /**
     * 一个省份下的市
     *
     * @param province 省份名称
     */
    public void findAreaForCity(String province, HttpExecutor.Callback callback, int actionRes) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentName", province);
        request(actionRes, params, callback);
    }

    /**
     * 一个市下的县（区）
     *
     * @param provinceAndCity 省份和市的名称，以逗号分隔，如 "浙江省,杭州市"
     */
    public void findAreaForArea(String provinceAndCity, HttpExecutor.Callback callback, int actionRes) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentName", provinceAndCity);
        request(actionRes, params, callback);
    }

    private void request(int actionRes, Map<String, String> params, HttpExecutor.Callback callback) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(actionRes), params,
                PluginInnerUtils.getString(R.string.waiting), callback, false, this, TAG_AREA);
    }
}
