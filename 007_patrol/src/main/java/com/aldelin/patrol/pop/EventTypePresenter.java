/*
 * Connects a view to EventTypeModel. The view calls getEventTypeByParentId or getEventTypeByOrg,
 * the presenter forwards the request with itself as the listener, and each model callback is
 * passed one-to-one to the view with result and tag unchanged. It keeps no state beyond the two
 * references, so requests are told apart only by their tag.
 */
package com.aldelin.patrol.pop;

import com.aldelin.mobile.library.model.Organization;

public class EventTypePresenter implements EventTypeModel.OnGetEventTypeByOrg ,EventTypeModel.OnGetEventTypeByParentId{
    private IEventTypeViewImpl eventTypeView;
    private IEventTypeModel eventTypeModel;

    public EventTypePresenter(IEventTypeViewImpl eventTypeView) {
        this.eventTypeView = eventTypeView;
        // The model is created here rather than passed in, so every presenter gets its own
        // EventTypeModel.
        eventTypeModel = new EventTypeModel();
    }

    public void getEventTypeByParentId(String id,String ifselftype, int tag){
        eventTypeModel.getEventTypeByParentId(id,ifselftype, tag, this);
    }

    public void getEventTypeByOrg(Organization organization, int tag){
        eventTypeModel.getEventTypeByOrg(organization, tag, this);
    }

    @Override
    public void onGetEventTypeByOrgSuccess(String result, int tag) {
        eventTypeView.onGetEventTypeByOrgSuccess(result, tag);
    }

    /**
     * The model's "Faild" callbacks map to the view's "Failed" methods.
     */
    @Override
    public void onGetEventTypeByOrgFaild(String result, int tag) {
        eventTypeView.onGetEventTypeByOrgFailed(result, tag);
    }

    @Override
    public void onGetEventTypeByParentIdSuccess(String result, int tag) {
        eventTypeView.onGetEventTypeByParentIdSuccess(result, tag);
    }

    @Override
    public void onGetEventTypeByParentIdFaild(String result, int tag) {
        eventTypeView.onGetEventTypeByParentIdFailed(result, tag);
    }
}
