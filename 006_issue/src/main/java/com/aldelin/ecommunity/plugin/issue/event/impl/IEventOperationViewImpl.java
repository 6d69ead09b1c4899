/*
 * Callbacks a screen implements so the operation presenter can hand back handle-data results and
 * the outcome of normal and edit submissions; the other methods cover validation, team checks and
 * skip-rule loading.
 */
package com.aldelin.ecommunity.plugin.issue.event.impl;

import com.android.volley.VolleyError;

public interface IEventOperationViewImpl {
    void initDataView();

    boolean validateInput();

    void onGetHandleDataSuccess(String result);

    void onGetHandleDataFailure(VolleyError error);

    void onJudgeFourTeamFailure(String result);

    void onJudgeFourTeamSuccess(String result, int resultTag);

    void onGetIssueSkipruleSuccess(String result);

    void onGetIssueSkipruleFailure(VolleyError error);

    void onDealWithCompletely(boolean isError, String result);

    void onDealWithEditCompletely(boolean isError, String result);
}
