/*
 * Contract for fetching issue types by parent id or by organization, with results sent to
 * EventTypeModel's listener interfaces.
 */
package com.aldelin.patrol.pop;

import com.aldelin.mobile.library.model.Organization;

public interface IEventTypeModel {
    public void getEventTypeByParentId(String id,String ifselftype, int tag, EventTypeModel.OnGetEventTypeByParentId listener);

    public void getEventTypeByOrg(Organization organization, int tag, EventTypeModel.OnGetEventTypeByOrg listener);
}
