/*
 * Handles service records for a place. A static, blocking call fetches one page of records and
 * unwraps it from the response envelope. A static filter picks out entries by id. The instance
 * methods send asynchronous view, delete, pre-event and issue-detail requests through the callback
 * held by the Remote base class, each with its own tag. Network availability is checked before any
 * request is sent.
 */
package com.aldelin.ecommunity.plugin.place.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.MyPluginApplication;
import com.aldelin.ecommunity.plugin.place.entity.PlaceServiceRecord;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteOrganizationPlace extends Remote {

    /**
     * Parameter-name and tag constants for the requests below; the tags 5, 7 and 8 are passed to
     * execRequest so the callback can tell replies apart.
     */
    public static final String PLACE_NAME = "placeName";

    public static final String PEOPLETYPE = "peopleType";

    public static final String ORG_ID = "orgid";

    public static final int TAG_GET_DETAIL = 5;

    public static final int TAG_DELETE_BY_ID = 8;

    public static final int SERVICERECORD_PREF_EVENT = 7;

    public static final String CLASSTYPE = "emun";

    public static final String ID = "id";

    /**
     * Blocking call that returns null when there is no network, when the server returns an error
     * message (toasted), or when the envelope lacks "data" or "result" or result is not "success".
     * Any exception during the request or parsing is logged, and null is returned.
     */
    public static GridPage<PlaceServiceRecord> getPatrolmanList(Map<String, String> params) {

        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        // The action URL is read as a plain string resource, not through getAction.
        String actionURL = PluginInnerUtils.getString(R.string.action_get_servicerecord_list_place);
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        try {
            String result = OkHttpExecutor.access(actionURL, params);
            String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errorMsg)) {
                JSONObject mData = new JSONObject(result);
                // The page is parsed from the "data" member, not from the whole body, with dates
                // in yyyy-MM-dd form.
                if (mData.has("data") && mData.has("result") && "success".equals(mData.get("result"))) {
                    return gson.fromJson(mData.getString("data"),
                            new TypeToken<GridPage<PlaceServiceRecord>>() {
                            }.getType());
                }
            } else {
                ToastUtils.showShortToast(errorMsg, false);
                return null;
            }
        } catch (Exception e) {
            Logger.d(e);
        }
        return null;
    }

    /**
     * Returns a new list of only the records whose id is -1, keeping their order. The input list
     * is left unchanged, and an empty input gives an empty list.
     */
    public static List<PlaceServiceRecord> filterPatrolmanData(List<PlaceServiceRecord> person) {
        List<PlaceServiceRecord> fPerson = new ArrayList<PlaceServiceRecord>();
        for (PlaceServiceRecord floorperson : person) {
            if (floorperson.getId() == -1) {
                fPerson.add(floorperson);
            }
        }
        return fPerson;
    }

    /**
     * Asks for one service record's details under TAG_GET_DETAIL, sending the id as
     * serviceRecord.id.
     */
    public void viewServiceRecord(String recordId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceRecord.id", recordId);
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(
                    PluginInnerUtils.getAction(R.string.action_servicerecordForMobile_view),
                    params, PluginInnerUtils.getString(R.string.submiting), mRequestCallback, false,
                    this, TAG_GET_DETAIL);
        }
    }

    /**
     * Deletes by sending the id as recordIds, under TAG_DELETE_BY_ID.
     */
    public void deleteServiceRecord(String recordId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("recordIds", recordId);
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(
                    PluginInnerUtils.getAction(R.string.action_delete_servicerecord_zj),
                    params,
                    PluginInnerUtils.getString(R.string.submiting),
                    mRequestCallback, false,
                    this, TAG_DELETE_BY_ID);
        }
    }

    /**
     * The caller supplies every parameter. The action URL is resolved against the plugin
     * application instance instead of PluginInnerUtils.
     */
    public void preEventAddForService(Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(
                MyPluginApplication.getInstance(), R.string.action_find_service_for_event), params,
                PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this,
                SERVICERECORD_PREF_EVENT);
    }

    /**
     * 获取隐患详细信息
     */
    public void getIssueDetail(int tag, PlaceServiceRecord selectedItem) {
        // The caller chooses the tag, so several issue-detail requests can share one callback and
        // still be told apart.
        Map<String, String> params = new HashMap<String, String>();
        putGetIssueDetailParams(params, selectedItem);
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_sa_get_detail),
                    params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this,
                    tag);
        }
    }

    /**
     * Fills the issue-detail parameters from a record and is public, so callers can build the same
     * map. Example: issueId 42 and issueStepId 0 give stepId "42"; issueStepId 7 gives stepId "7".
     * In both cases issueStepId is also sent as is.
     */
    public void putGetIssueDetailParams(Map<String, String> params, PlaceServiceRecord selectedItem) {
        if (selectedItem.getIssueStepId() == 0) {
            params.put("stepId", "" + selectedItem.getIssueId());
        } else {
            params.put("stepId", "" + selectedItem.getIssueStepId());
        }
        params.put("issueNewId", "" + selectedItem.getIssueId());
        params.put("issueStepId", "" + selectedItem.getIssueStepId());
        params.put("managementMode", "view");
        // In the ZheJiang area, stepId is always overwritten with the issue id, whatever
        // issueStepId holds.
        if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
            params.put("stepId", "" + selectedItem.getIssueId());
        }
        params.put("mode", "doAction");
        // keyType is added only for ZheJiang and ZheJiang_HuZhou.
        if (PublishArea.isTargetArea(PublishArea.ZheJiang) || PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou)) {
            params.put("keyType", "myIssue");
        }
    }
}
