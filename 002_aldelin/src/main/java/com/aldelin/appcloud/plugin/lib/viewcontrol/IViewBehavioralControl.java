/*
 * Callback contract for applying behavior to one view, given the context, that view's
 * ViewAttribute config, the view, its typed InputItem and the controller driving it.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol;

import android.content.Context;
import android.view.View;

import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;

public interface IViewBehavioralControl<T extends InputItem> {
	public void dispatchBehavior(Context context,
			ControllerCore.ViewAttribute config, View view, T inputItem,
			ViewBehavioralController controller);
}
