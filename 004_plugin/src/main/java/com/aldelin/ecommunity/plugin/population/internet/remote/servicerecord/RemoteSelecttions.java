package com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyMember;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyObject;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择服务对象、服务人员和房屋住户时的查询，以及把选中的人员添加为房屋住户。
 */
public class RemoteSelecttions extends Remote {
    private static final long serialVersionUID = 1L;

    /** 选择类型：服务对象 */
    public static final int SELECT_OBJECT = 0;
    /** 选择类型：服务人员 */
    public static final int SELECT_PERSON = 1;
    /** 选择类型：房屋住户 */
    public static final int SELECT_TENEMENT = 2;

    /** 添加住户的结果 tag */
    public static final int TAG_ADD_TENEMENT = 1;

    /**
     * 一页可选项（在后台线程调用）。每行按选择类型解析为 ServiceRecordRelyObject、
     * ServiceRecordRelyMember 或 HouseLivingPopulationInfo。没有网络或服务器返回错误时为 null。
     *
     * @param action     接口地址
     * @param params     查询参数，含页码
     * @param selectType 选择类型，见 SELECT_*
     */
    public GridPage<Object> getRemoteSelections(String action, HashMap<String, String> params,
                                                int selectType) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        HashMap<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        try {
            String result = OkHttpExecutor.access(action, request);
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (!StringUtils.isEmpty(errorMsg)) {
                PluginToastUtils.showShortToastSafe(errorMsg);
                return null;
            }
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            GridPage<JsonElement> page = gson.fromJson(result,
                    new TypeToken<GridPage<JsonElement>>() {
                    }.getType());
            if (page == null) {
                return null;
            }
            Class<?> rowClass = getRowClass(selectType);
            List<Object> rows = new ArrayList<Object>();
            if (page.getRows() != null) {
                for (JsonElement row : page.getRows()) {
                    rows.add(gson.fromJson(row, (Type) rowClass));
                }
            }
            GridPage<Object> selections = new GridPage<Object>(rows);
            selections.setRecords(page.getRecords());
            return selections;
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }

    /**
     * 添加房屋住户（参数 Tenements 为 "id-类型" 的逗号列表，houseHasActualPopulation.houseId 为房屋 id），
     * 结果 tag 为 {@link #TAG_ADD_TENEMENT}。
     */
    public void addHouseTenement(HashMap<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance().execRequest(
                PluginInnerUtils.getAction(R.string.population_action_add_tenements), params,
                PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this,
                TAG_ADD_TENEMENT);
    }

    private static Class<?> getRowClass(int selectType) {
        switch (selectType) {
            case SELECT_OBJECT:
                return ServiceRecordRelyObject.class;
            case SELECT_PERSON:
                return ServiceRecordRelyMember.class;
            default:
                return HouseLivingPopulationInfo.class;
        }
    }
}
