package com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord;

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
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecord;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员的服务记录：列表（同步）、查看、新增和工作日志（异步，结果以 TAG_* 为 tag 交给回调）。
 */
public class RemoteServiceRecord extends Remote {
    private static final long serialVersionUID = 1L;

    public static final int TAG_MAKE_LOG = 1;
    public static final int TAG_VIEW = 2;
    public static final int TAG_ADD = 3;

    /**
     * 一页服务记录（在后台线程调用）。没有网络或服务器返回错误时为 null。
     */
    public static GridPage<ServiceRecord> getServiceRecords(Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        Map<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        request.put("sidx", "id");
        request.put("sord", "desc");
        try {
            String result = OkHttpExecutor.access(
                    PluginInnerUtils.getAction(R.string.population_action_list_service_records), request);
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errorMsg)) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                return gson.fromJson(result, new TypeToken<GridPage<ServiceRecord>>() {
                }.getType());
            }
            PluginToastUtils.showShortToastSafe(errorMsg);
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }

    /**
     * 一条服务记录，按 serviceRecord.id 查询
     */
    public void viewServiceRecord(String recordId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceRecord.id", recordId);
        request(R.string.action_servicerecordForMobile_view, params, R.string.waiting, TAG_VIEW);
    }

    /**
     * 新增服务记录（参数以 serviceRecord. 开头）
     */
    public void addServiceRecord(Map<String, String> params) {
        request(R.string.population_action_add_service_record, params, R.string.wait, TAG_ADD);
    }

    /**
     * 为服务记录写工作日志（参数以 peopleLog. 开头）
     */
    public void makeLogs(HashMap<String, String> params) {
        request(R.string.population_action_add_people_log, params, R.string.wait, TAG_MAKE_LOG);
    }

    private void request(int actionRes, Map<String, String> params, int waitMsgRes, int tag) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(actionRes), params,
                PluginInnerUtils.getString(waitMsgRes), mRequestCallback, false, this, tag);
    }
}
