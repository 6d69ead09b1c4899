/*
 * Receives the response or error text of the two issue-type requests, together with each request's
 * tag.
 */
package com.aldelin.patrol.pop;

public interface IEventTypeViewImpl {
    public void onGetEventTypeByParentIdSuccess(String result,int tag);
    public void onGetEventTypeByParentIdFailed(String result,int tag);
    public void onGetEventTypeByOrgSuccess(String result,int tag);
    public void onGetEventTypeByOrgFailed(String result,int tag);
}
