package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.view.View;

/**
 * view behavioral control
 *
 * @ClassName: IViewBehavioralControl
 */
public interface IViewBehavioralControl {
    /**
     * dispatch event
     *
     * @param attr
     * @param view
     *            view instance who disptch the event
     * @param source
     *            key-value pair ,generally JSON Object
     * @param control
     * 			ViewBehavioralController
     */
    public void dispatchBehavior(ControllerCore.ViewAttribute attr, View view, Object source, ViewBehavioralController control);
}
