/*
 * Loads event types from the server, either those for an organization or the children of a parent
 * type. Each method builds a parameter map and checks connectivity against the foreground
 * activity. It then runs an OkHttp request whose callback hands the listener the raw JSON or error
 * text, along with the int the executor supplies. Both methods return without calling the listener
 * when they skip the request.
 */
package com.aldelin.ecommunity.plugin.issue.event.module;

import android.content.Context;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;

public class EventTypeModel implements IEventTypeModel {

    public interface OnGetEventTypeByOrg{
        void onGetEventTypeByOrgSuccess(String result,int tag);
        void onGetEventTypeByOrgFaild(String result,int tag);
    }

    public interface OnGetEventTypeByParentId{
        void onGetEventTypeByParentIdSuccess(String result,int tag);
        void onGetEventTypeByParentIdFaild(String result,int tag);
    }

    @Override
    public void getEventTypeByParentId(String parentId, String ifSelfType,int tag,final OnGetEventTypeByParentId listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // tqmobile=true goes with every request; normal carries ifSelfType as given.
        params.put("tqmobile", "true");
        params.put("normal", ifSelfType);
        // With a null or empty parentId no request is made and the listener is never called, so
        // the caller gets no result at all.
        if (!TextUtils.isEmpty(parentId)) {
            params.put("id", "" + parentId);
            // When the network is unavailable the method also returns without a callback.
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_issue_types_by_parent),
                        params, PluginInnerUtils.getString(R.string.event_attachment_uploading), new HttpExecutor.Callback() {
                    @Override
                    public void onResultAccept(String json, int requestCode) {
                        listener.onGetEventTypeByParentIdSuccess(json,requestCode);
                    }

                    @Override
                    public void onErrorResponseAccept(String errorMsg, int requestCode) {
                        listener.onGetEventTypeByParentIdFaild(errorMsg,requestCode);
                    }
                }, false, this, tag);
            }
        }
    }

    @Override
    public void getEventTypeByOrg(Organization organization,int tag,final OnGetEventTypeByOrg listener) {
        Context mContext = ActivityManager.getInstance().foregroundActivity();
        if (NetworkUtil.isAvailable(mContext, true)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tqmobile", "true");
            // With a null organization no orgId is sent: the getSimpleChildrenOrgs result is not
            // used, and the request goes out with only tqmobile.
            if (organization != null) {
                params.put("orgId", organization.getId().toString());
            } else {
                DataCache.LoginUser.getSimpleChildrenOrgs();
            }
            OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_find_heading_event_types),
                    params, PluginInnerUtils.getString(R.string.event_attachment_uploading),
                    new HttpExecutor.Callback() {

                        @Override
                        public void onResultAccept(String json, int resultTag) {
                            listener.onGetEventTypeByOrgSuccess(json,resultTag);
                        }

                        @Override
                        public void onErrorResponseAccept(String err, int resultTag) {
                            listener.onGetEventTypeByOrgFaild(err,resultTag);
                        }
                    }
                    , false, this,tag);
        }
    }

}
