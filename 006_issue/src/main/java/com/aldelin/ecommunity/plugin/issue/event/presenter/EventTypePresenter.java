/*
 * Relays event-type requests from a screen to EventTypeModel and passes the answers back. The
 * presenter registers itself as both listener types, so each model callback goes to the matching
 * view method with its result text and tag unchanged. The model's Faild methods map to the view's
 * Failed methods.
 */
package com.aldelin.ecommunity.plugin.issue.event.presenter;

import com.aldelin.ecommunity.plugin.issue.event.impl.IEventTypeViewImpl;
import com.aldelin.ecommunity.plugin.issue.event.module.EventTypeModel;
import com.aldelin.ecommunity.plugin.issue.event.module.IEventTypeModel;
import com.aldelin.mobile.library.model.Organization;

public class EventTypePresenter implements EventTypeModel.OnGetEventTypeByOrg,EventTypeModel.OnGetEventTypeByParentId {

    private IEventTypeViewImpl eventTypeView;
    private IEventTypeModel eventTypeModel;

    public EventTypePresenter(IEventTypeViewImpl eventTypeView) {
        this.eventTypeView = eventTypeView;
        eventTypeModel = new EventTypeModel();
    }

    /**
     * No callback reaches the view when the model skips the request, as it does for an empty
     * parentId or with no network.
     */
    public void getEventTypeByParentId(String parentId,String ifSelfType,int tag){
        eventTypeModel.getEventTypeByParentId(parentId, ifSelfType,tag,this);
    }

    /**
     * A null organization is allowed; the model then sends no orgId.
     */
    public void getEventTypeByOrg(Organization organization,int tag){
        eventTypeModel.getEventTypeByOrg(organization,tag,this);
    }

    @Override
    public void onGetEventTypeByOrgSuccess(String result, int tag) {
        eventTypeView.onGetEventTypeByOrgSuccess(result,tag);
    }

    @Override
    public void onGetEventTypeByOrgFaild(String result, int tag) {
        eventTypeView.onGetEventTypeByOrgFailed(result,tag);
    }

    @Override
    public void onGetEventTypeByParentIdSuccess(String result, int tag) {
        eventTypeView.onGetEventTypeByParentIdSuccess(result,tag);
    }

    @Override
    public void onGetEventTypeByParentIdFaild(String result, int tag) {
        eventTypeView.onGetEventTypeByParentIdFailed(result,tag);
    }
}
