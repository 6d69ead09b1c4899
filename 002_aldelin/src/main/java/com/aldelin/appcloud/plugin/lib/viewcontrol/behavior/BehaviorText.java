/*
 * Binds a TextInputItem to a view and tags the class with the type key "Text". Dispatch registers
 * a refresh listener, and if the item's display text is non-empty it also writes that text once.
 * The text is written through ItemBoxBase.setContent or TextView.setText, or else through a public
 * setText(CharSequence) found by reflection, with a RuntimeException if none is found. Empty or
 * null text is never written.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.intecface.IRefreshViewListener;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.TextInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;

import java.lang.reflect.Method;

/**
 * Define the behavior of type as Text
 **/
@ViewControlType(type = {"Text"})
public class BehaviorText implements IViewBehavioralControl<TextInputItem> {

	@Override
	public void dispatchBehavior(Context context,
								 ControllerCore.ViewAttribute config,
								 final View view,
								 final TextInputItem textInputItem,
								 ViewBehavioralController behavioralController) {
		// A null item gets neither a refresh listener nor any text.
		if (textInputItem != null) {
            textInputItem.setRefreshViewListener(new IRefreshViewListener() {
				@Override
				public void onRefreshView(InputItem item) {
					setContextOnItemBox(view, item.getDisplayText());
				}
			});
			if (!TextUtils.isEmpty(textInputItem.getDisplayText())) {
				setContextOnItemBox(view, textInputItem.getDisplayText());
			}
		}
	}

	/**
	 * setContent; if setContent(CharSequence charSequence) hasn't be setted on container,use reflection
	 *
	 */
	private void setContextOnItemBox(View view, String content) {
		// Empty or null content is skipped entirely, so a refresh to "" leaves the old text
		// visible instead of clearing it.
		if (!TextUtils.isEmpty(content)) {
			if (view instanceof ItemBoxBase) {
				((ItemBoxBase) view).setContent(content);
			} else if (view instanceof TextView) {
				((TextView) view).setText(content);
			} else {
				try {
					// Public setText declared on the view's class or inherited from a parent is found.
					Method method = view.getClass().getMethod("setText", CharSequence.class);
					method.invoke(view, content);
				} catch (Exception e) {
                    Logger.printStackTrace(e);
					// A custom view without a public setText(CharSequence), or whose setText
					// throws, aborts the dispatch with this unchecked exception after the error is
					// logged.
					throw new RuntimeException("The custom view must implement the setText(String text) method");
				}
			}
		}
	}
}
