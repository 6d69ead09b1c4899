/*
 * Binds a ButtonInputItem to a view and tags the class with the type key "button". On dispatch it
 * starts the item, writes the item's display text into the view, attaches a click handler, and
 * registers a refresh listener so later item refreshes rewrite the same view's text. A click is
 * forwarded to the item's own click listener, with the item placed in the view's tag first. Text
 * is written through ItemBoxBase.setContent or TextView.setText, or else through a public
 * setText(CharSequence) found by reflection.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.intecface.IRefreshViewListener;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.ButtonInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;

import java.lang.reflect.Method;

/**
 * Define the behavior of type as Button
 **/
@ViewControlType(type = {"button"})
public class BehaviorButton implements IViewBehavioralControl<ButtonInputItem> {

	// Assigned on every dispatchBehavior call, so it holds the controller from the most recent
	// dispatch.
	private ViewBehavioralController mFactory;

	@Override
	public void dispatchBehavior(Context context,
								 ControllerCore.ViewAttribute viewAttribute,
								 final View view, final ButtonInputItem inputItem,
								 ViewBehavioralController behavioralController) {
		this.mFactory = behavioralController;

		// A null item leaves the view untouched: it gets no text, no click handler and no refresh
		// listener.
		if (inputItem != null) {
			// onStart runs before getDisplayText, so the first text shown is whatever the item
			// reports after starting.
			inputItem.onStart();
			setContextOnItemBox(view, inputItem.getDisplayText());
			setViewOnClickListener(view, viewAttribute, inputItem);
			// The listener captures this view, so each later refresh of the item rewrites this
			// view's text.
			inputItem.setRefreshViewListener(new IRefreshViewListener() {
				@Override
				public void onRefreshView(InputItem item) {
					setContextOnItemBox(view, item.getDisplayText());
				}
			});
		}
	}

    /**
     * Set the click of the event
     */
	private void setViewOnClickListener(final View view, ControllerCore.ViewAttribute viewAttribute, final ButtonInputItem buttonInputItem) {
		// Only Button and ButtonItemBox views get a click handler; any other view still gets its
		// text but stays unclickable here.
		if (view instanceof Button) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item's listener is looked up at click time, so a listener set after
					// dispatch still takes effect; with none, the click does nothing and the tag
					// is left alone.
					if (buttonInputItem.getOnClickListener() != null) {
						// The item goes into the tag before forwarding, so the item's listener can
						// recover it from the clicked view with getTag.
						v.setTag(buttonInputItem);
						buttonInputItem.getOnClickListener().onClick(v);
					}
				}
			});
		} else if (view instanceof ButtonItemBox) {
			((ButtonItemBox) view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (buttonInputItem.getOnClickListener() != null) {
						v.setTag(buttonInputItem);
						buttonInputItem.getOnClickListener().onClick(v);
					}
				}
			});
		}
	}

    /**
     * setContent; if setContent(CharSequence charSequence) hasn't be setted on container,use reflection
     *
     * @param content content string
     */
	private void setContextOnItemBox(View view, String content) {
		// The branches are tried in order: ItemBoxBase first, then TextView, and reflection only
		// for any other view.
		if (view instanceof ItemBoxBase) {
			((ItemBoxBase) view).setContent(content);
		} else if (view instanceof TextView) {
			((TextView) view).setText(content);
		} else {
			try {
				// getMethod sees public methods of the view's class, including inherited ones.
				Method method = view.getClass().getMethod("setText", CharSequence.class);
				method.invoke(view, content);
			} catch (Exception e) {
                Logger.printStackTrace(e);
				// Any failure, whether a missing method or an exception thrown by the invoked
				// setText, is logged and then rethrown unchecked, so the dispatch aborts.
				throw new RuntimeException("The custom view must implement the setText(String text) method");
			}
		}
	}

    /**
     * click event
     */
	public interface OnButtonClickListener {
		void onButtonClick(View view, String value, String key);
	}
}
