/*
 * Binds a switch item box to a value from the controller. It sets the initial switch state,
 * records the value as a request parameter, runs the custom method and notifies the check
 * listener. When the request key is non-blank, it installs a change handler that keeps the
 * parameter in sync. Custom "checked-unchecked" strings come from the view tag or the option
 * value. Other views are left untouched.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.text.TextUtils;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.utils.ValidateUtils;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.annotation.Type;
import com.aldelin.appcloud.lib.common.logger.Logger;

/**
 * 配置CheckBox组件交互行为控制模型
 * 
 */
@Type(type = "checkbox")
public class BehaviorCheckBox implements IViewBehavioralControl {

	/**
	 * 按钮状态改变接口
	 */
	public interface OnCheckStatusChanged {
		public void onCheckedChanged(ISwitchItemBox checkBox, String key, boolean checked);
	}

	@Override
	public void dispatchBehavior(final ControllerCore.ViewAttribute attrs, final View view, Object srcData, final ViewBehavioralController factory) {
		Object srcObj = factory.getData(attrs, false);
		// Used only as a fallback source of custom boolean labels when the view has no tag.
		Object optionObj = factory.getData(attrs, true);
		final int viewId = view.getId();
		final String[] customBooleanValues;

		if (view instanceof ISwitchItemBox) {
			final ISwitchItemBox checkBox = (ISwitchItemBox) view;
			customBooleanValues = getCheckBoxTag(view, optionObj);

			//如果存在自定义 Boolean 选项值
			if (customBooleanValues != null) {
				// 如果数据源内没有初始值
				if (srcObj == null) {
					checkBox.setSwitchState(false);
					Logger.d("CheckBox has a custom boolean but no data source found, please set a default value");
				} else {
					// With tag "Y-N", a source of "Y" turns the switch on, while "N" or anything
					// else turns it off. In every case the raw source string is recorded.
					if (srcObj.toString().equals(customBooleanValues[0])) {
						checkBox.setSwitchState(true);
					} else if (srcObj.toString().equals(customBooleanValues[1])) {
						checkBox.setSwitchState(false);
					} else {
						checkBox.setSwitchState(false);
					}
					addRequestParams(viewId, attrs.requestKey, srcObj.toString(), factory);
				}
			} else {
				//如果不存在自定义 Boolean 选项值
				if (srcObj != null && (srcObj.toString().equals("true") || srcObj.toString().equals("false"))) {
					checkBox.setSwitchState(Boolean.valueOf(srcObj.toString()));
					addRequestParams(viewId, attrs.requestKey, srcObj.toString(), factory);
				} else if (srcObj == null) {
					addRequestParams(viewId, attrs.requestKey, String.valueOf(checkBox.getSwitchState()), factory);
				}

			}

			ControllerCore.invokeCustomMethod(attrs, view, srcObj);

			if (factory.getOnCheckStatusChangedListener() != null) {
				// Fires once with the state left after binding, before any user interaction.
				factory.getOnCheckStatusChangedListener().onCheckedChanged(checkBox, attrs.key, checkBox.getSwitchState());
			}
			// With a blank request key, no change handler is installed, so user toggles neither
			// update parameters nor notify the listener.
			if (attrs.requestKey.trim().length() != 0) {
				((ISwitchItemBox) view).setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked) {
						// 有自定义值时
						if (customBooleanValues != null) {
							if (isChecked) {
								addRequestParams(viewId, attrs.requestKey, customBooleanValues[0], factory);
							} else {
								addRequestParams(viewId, attrs.requestKey, customBooleanValues[1], factory);
							}
						} else {
							// 无自定义值时
							addRequestParams(viewId, attrs.requestKey, String.valueOf(isChecked), factory);
						}
						if (factory.getOnCheckStatusChangedListener() != null) {
							factory.getOnCheckStatusChangedListener().onCheckedChanged(checkBox, attrs.key, isChecked);
						}
					}
				});
			}

		}
	}

	/**
	 * Both key and value must pass ValidateUtils; the value is stored under the request key and
	 * also held against the view id.
	 */
	public void addRequestParams(int viewId, String key, String value, ViewBehavioralController factory) {
		if (ValidateUtils.validateString(key) && ValidateUtils.validateString(value)) {
			factory.addRequestParameter(key, value);
			factory.addHoldRequestParameter(viewId, value);
		}
	}

	/**
	 * 检查checkbox是否含有自定义返回值
	 * 
	 */
	private String[] getCheckBoxTag(View view, Object optionObj) {
		String[] result = null;
		// A tag takes precedence over the option value and is split without first checking for a
		// dash.
		if (view.getTag() != null) {
			result = view.getTag().toString().split("-");
		} else if (optionObj != null && optionObj instanceof String && !TextUtils.isEmpty(optionObj.toString()) && optionObj.toString().contains("-")) {
			result = optionObj.toString().split("-");
		}
		// Only exactly two parts count; "A-B-C" or a tag with no dash gives null, so plain
		// true/false handling applies.
		if (result != null && result.length != 2) {
			result = null;
		}
		return result;
	}
}
