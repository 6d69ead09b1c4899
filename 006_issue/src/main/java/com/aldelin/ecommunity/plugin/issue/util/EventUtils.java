/*
 * Decides whether an issue may be edited: the caller's flag must be true and the logged-in user's
 * cached rights map must hold the string "true" under the update-issue key.
 */
package com.aldelin.ecommunity.plugin.issue.util;

import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;

public class EventUtils {
    private static final String PERMISSION_UPDATE_ISSUE = "updateIssue";

    public static boolean canEdit(boolean notDealAddIssue){
        return notDealAddIssue && getPCEnable();
    }

    private static boolean getPCEnable(){
        HashMap<String, Object> rightMap = DataCache.LoginUser.homeIconRightsMap;
        if (rightMap.containsKey(PERMISSION_UPDATE_ISSUE)){
            Object obj = rightMap.get(PERMISSION_UPDATE_ISSUE);
            // Only the exact String "true" grants the right; a Boolean or any other value denies
            // it.
            return "true".equals(obj);
        }
        return false;
    }
}
