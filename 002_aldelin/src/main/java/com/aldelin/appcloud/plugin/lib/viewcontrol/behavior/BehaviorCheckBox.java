/*
 * Binds a CheckInputItem to a SwitchItemBox and tags the class with the type key "checkbox". At
 * dispatch, and again on every refresh of the item, the switch is set to the item's checked state.
 * When the view attribute carries a non-empty requestKey, user toggles are written back. Each
 * toggle first shows or hides the item's dependent views, then stores the new state in the item,
 * then calls the item's own change listener. For other view types only the refresh listener is
 * registered, and nothing is displayed.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.intecface.IRefreshViewListener;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.CheckInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.CheckSwitchButton;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.SwitchItemBox;

import java.util.List;

/**
 * Description:define the behavior of type as checkbox
 */
@ViewControlType(type = {"checkbox"})
public class BehaviorCheckBox implements IViewBehavioralControl<CheckInputItem> {
	@Override
	public void dispatchBehavior(Context context, ControllerCore.ViewAttribute viewAttribute,
								 final View view, final CheckInputItem checkItem,
								 ViewBehavioralController behavioralController) {
		if (view instanceof SwitchItemBox) {
			final SwitchItemBox checkBox = (SwitchItemBox) view;
			// Without a requestKey the switch is display-only: its state is still set below, but
			// toggles are not written back to the item.
			if (!TextUtils.isEmpty(viewAttribute.requestKey)) {
				checkBox.setOnCheckedChangeListener(new SwitchItemBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked) {

						// The dependent views change before setChecked and before the item's
						// listener runs, so that listener sees both the new layout and the new
						// state.
						controlDependedView(checkItem, isChecked);
						checkItem.setChecked(isChecked);
						if (checkItem.getOnCheckedChangeListener() != null) {
							checkItem.getOnCheckedChangeListener().onCheckedChanged(buttonView, isChecked);
						}
					}
				});
			}

		}
		// checkItem must be non-null, because from here on it is dereferenced without a check.
		setDisplayOnView(view, checkItem.isChecked());

		checkItem.setRefreshViewListener(new IRefreshViewListener<CheckInputItem>() {
			@Override
			public void onRefreshView(CheckInputItem item) {
				// The refresh re-reads the captured item's checked state, so a state change made
				// in code moves the switch.
				setDisplayOnView(view, checkItem.isChecked());
			}
		});
	}

	protected void setDisplayOnView(View view, boolean isCheck) {
		// Any view that is not a SwitchItemBox is ignored without error.
		if (view instanceof SwitchItemBox) {
			final SwitchItemBox checkBox = (SwitchItemBox) view;
			checkBox.setSwitchState(isCheck);
		}
	}

	/**
	 * add the depended View visible,while the depended CHECK event is fired
	 *
	 * @param checkItem depend on itemBox event
	 * @param visible   is depended view visible
	 */
	protected void controlDependedView(CheckInputItem checkItem, boolean visible) {
		// With visible true, every view in getDependedView becomes VISIBLE and every view in
		// getDependedCloseView becomes GONE; false reverses both, so the two lists always show
		// opposite states.
		if (checkItem != null) {
			List<View> dependedViewList = checkItem.getDependedView();
			if (dependedViewList != null && dependedViewList.size() > 0) {
				for (View dependedview : dependedViewList) {
					dependedview.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
			dependedViewList = checkItem.getDependedCloseView();
			if (dependedViewList != null && dependedViewList.size() > 0) {
				for (View dependedview : dependedViewList) {
					dependedview.setVisibility(visible ? View.GONE : View.VISIBLE);
				}
			}
		}
	}

	/**
	 * add the RequestParameter
	 *
	 * @param key    the requestKey
	 * @param value  the value to be setted
	 */
	public void addRequestParams(String key, String value,ViewBehavioralController behavioralController) {
		// The parameter is added only when both key and value are non-empty; otherwise the call
		// does nothing.
		if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
			behavioralController.addRequestParameter(key, value);
		}
	}

	/**
	 * get the saved checkBox-display text and checkBox-value
	 *
	 * @param checkView  SwitchCheckBox-View
	 * @param optionObj the dataBase option if exist
	 * @return the saved value, return null , when don't find
	 */
	private String[] getCheckBoxTag(View checkView, Object optionObj) {
		String[] stringTag = null;
		// The view's tag takes priority. optionObj is used only when the tag is null and optionObj
		// is a non-empty String containing "-".
		if (checkView.getTag() != null) {
			stringTag = checkView.getTag().toString().split("-");
		} else if (optionObj != null && optionObj instanceof String
				&& !TextUtils.isEmpty(optionObj.toString())
				&& optionObj.toString().contains("-")) {
			stringTag = optionObj.toString().split("-");
		}

		// Only an exact two-part split is accepted: "Yes-1" gives {"Yes","1"}, while "a-b-c" gives
		// three parts and "a-" gives one part (split drops trailing empty strings), so both of
		// those return null.
		if (stringTag == null || stringTag.length != 2) {
			stringTag = null;
		}


		return stringTag;
	}
}
