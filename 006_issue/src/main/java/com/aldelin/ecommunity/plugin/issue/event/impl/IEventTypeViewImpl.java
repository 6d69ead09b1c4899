/*
 * Callbacks through which the event-type presenter returns the raw server result or error text for
 * type lookups by organization or by parent type, each with its tag.
 */
package com.aldelin.ecommunity.plugin.issue.event.impl;

public interface IEventTypeViewImpl {
    void onGetEventTypeByOrgSuccess(String result, int tag);

    void onGetEventTypeByOrgFailed(String result, int tag);

    void onGetEventTypeByParentIdSuccess(String result, int tag);

    void onGetEventTypeByParentIdFailed(String result, int tag);
}
