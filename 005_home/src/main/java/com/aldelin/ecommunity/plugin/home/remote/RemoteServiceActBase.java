/*
 * Asks the server for an organization's child organizations and returns the raw response text for
 * OrgModel to parse.
 */
package com.aldelin.ecommunity.plugin.home.remote;

import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.home.R;

import java.util.HashMap;
import java.util.Map;

public class RemoteServiceActBase extends Remote {

    static String getFunOrgById(long id) {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as its decimal text under the orgId parameter.
        params.put("orgId", id + "");
        return OkHttpExecutor.access(URLManager.getRealUrl(PluginInnerUtils.getString(R.string.action_getOrganizationsAndFunctionOrg_zj)), params);
    }
}
