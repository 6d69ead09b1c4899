/*
 * Builds request parameters and sends two asynchronous requests through the shared OkHttpExecutor:
 * one for the child types of a parent type, and one for the top-level types of an organization.
 * Each response is passed on unchanged, with its tag, to the matching listener method, so parsing
 * and routing by tag are left to the listener.
 */
package com.aldelin.patrol.pop;

import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.Map;

public class EventTypeModel implements IEventTypeModel {
    /**
     * ifSelfType is sent as the "normal" parameter exactly as given.
     */
    @Override
    public void getEventTypeByParentId(String parentId, String ifSelfType, int tag, final OnGetEventTypeByParentId listener) {
        Map<String,String> params = new HashMap<>();
        params.put("tqmobile", "true");
        params.put("normal",ifSelfType);
        // When parentId is null or empty, no request is made and the listener is never called, so
        // a caller waiting for a callback gets none.
        if (!TextUtils.isEmpty(parentId)) {
            params.put("id",""+parentId);
            OkHttpExecutor.getInstance().execRequest("/mobile/issueTypeMobileManage/findChildrenByParentId.action", params, "正在提交，请稍侯。。。", new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String result, int tag) {
                    // The tag passed to the listener is the one the executor hands to the
                    // callback; the caller's tag is given to execRequest as its last argument.
                    listener.onGetEventTypeByParentIdSuccess(result, tag);
                }

                @Override
                public void onErrorResponseAccept(String result, int tag) {
                    listener.onGetEventTypeByParentIdFaild(result, tag);
                }
            }, false, this, tag);
        }
    }

    @Override
    public void getEventTypeByOrg(Organization organization, int tag, final OnGetEventTypeByOrg listener) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("tqmobile", "true");
        // With an organization, its id is sent as orgId, and getId must be non-null; without one
        // the request carries only the tqmobile flag.
        if (organization != null) {
            params.put("orgId", organization.getId().toString());
        } else {
            DataCache.LoginUser.getSimpleChildrenOrgs();
        }
        OkHttpExecutor.getInstance().execRequest("/mobile/issueTypeMobileManage/findHeadingType.action", params, "正在提交，请稍侯。。。", new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String result, int tag) {
                listener.onGetEventTypeByOrgSuccess(result, tag);
            }

            @Override
            public void onErrorResponseAccept(String result, int tag) {
                listener.onGetEventTypeByOrgFaild(result, tag);
            }
        }, false, this, tag);
    }

    /**
     * Callback pair for child-type requests: result holds the response text on success and the
     * error text from the executor on failure.
     */
    public interface OnGetEventTypeByParentId{
        public void onGetEventTypeByParentIdSuccess(String result,int tag);
        public void onGetEventTypeByParentIdFaild(String result,int tag);
    }

    public interface OnGetEventTypeByOrg{
        public void onGetEventTypeByOrgSuccess(String result,int tag);
        public void onGetEventTypeByOrgFaild(String result,int tag);
    }
}
