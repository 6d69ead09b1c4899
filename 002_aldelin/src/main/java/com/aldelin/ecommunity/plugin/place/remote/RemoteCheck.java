/*
 * Requests safety-check data from the server. A static, blocking call fetches one page of
 * inspection records and parses it directly. Two instance methods send asynchronous detail
 * requests instead and pass a fixed tag, so a shared callback can tell which request answered.
 * Every method first checks the network through the foreground activity and sends nothing when it
 * is unavailable.
 */
package com.aldelin.ecommunity.plugin.place.remote;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.SafetyCheckInfo;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteCheck extends Remote {

    private static final long serialVersionUID = 1L;
    /**
     * 获取安全隐患详情
     **/
    public static final int TAG_GET_ISSUE_DETAIL_DATA = 2;

    /**
     * 安全检查详情
     **/
    public static final int TAG_GET_SAFE_CHECK_DETAIL_DATA = 1;

    /**
     * Blocks until the response arrives, so it must run off the UI thread. It returns null in
     * three cases: no network, a server error message (shown as a toast first) or malformed JSON
     * (logged). Dates in the response are parsed with the pattern yyyy-MM-dd.
     */
    public static GridPage<SafetyCheckInfo> findSafetyCheckInspectionForMobile(Map<String, String> params) {
        try {
            if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                return null;
            }
            String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_findSafetyCheckInspectionForMobile), params);

            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errorMsg)) {
                return new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(result, new TypeToken<GridPage<SafetyCheckInfo>>() {
                }.getType());
            } else {
                ToastUtils.showShortToast(errorMsg, false);
            }
        } catch (JsonSyntaxException e) {
            Logger.d(e);
        }
        return null;
    }

    /**
     * 获取安全检查详情
     **/
    public void getSafeCheckDetailData(String id, HttpExecutor.Callback mRequestCallback) {
        // The record id is the only request parameter.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // When the network is unavailable no request is made, so the callback is never invoked.
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.getSafetyCheckInspectionForMobile),
                    params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this,
                    TAG_GET_SAFE_CHECK_DETAIL_DATA);
        }
    }

    /**
     * 获取隐患详细信息
     */
    public void getIssueDetail(String issueId, HttpExecutor.Callback mRequestCallback) {
        // The same issueId fills stepId, issueNewId and issueStepId. The server gets a view-mode
        // doAction request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("stepId", issueId);
        params.put("issueNewId", issueId);
        params.put("issueStepId", issueId);
        params.put("managementMode", "view");
        params.put("mode", "doAction");
        if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
            params.put("stepId", issueId);
        }
        // keyType is sent only for the ZheJiang and ZheJiang_HuZhou publish areas.
        if (PublishArea.isTargetArea(PublishArea.ZheJiang) || PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou)) {
            params.put("keyType", "myIssue");
        }
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_sa_get_detail),
                    params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this,
                    TAG_GET_ISSUE_DETAIL_DATA);
        }
    }
}
