/*
 * Contract for loading event types by organization or by parent type id; each call carries an int
 * tag and a listener for the result.
 */
package com.aldelin.ecommunity.plugin.issue.event.module;

import com.aldelin.mobile.library.model.Organization;

public interface IEventTypeModel {
    void getEventTypeByOrg(Organization organization,  int catalogTag, EventTypeModel.OnGetEventTypeByOrg onGetEventTypeByOrg);
    void getEventTypeByParentId(String parentId, String ifSelfType, int tag, EventTypeModel.OnGetEventTypeByParentId onGetEventTypeByParentId);
}
