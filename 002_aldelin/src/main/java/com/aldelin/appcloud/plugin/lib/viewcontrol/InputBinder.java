/*
 * Collects InputItem objects, each keyed by the resource name of its view id, and hands them to a
 * ViewBehavioralController that the constructor creates. Callers add items and can also add a
 * saved request map. They then call applyConfig with an Activity, a Window or a root View. Each
 * overload narrows down to the root view, and the stored items are passed to the controller before
 * the config is applied. Afterwards the request parameters and the controller itself can be read
 * back.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为绑定器, 将InputItem 载入控件
 */
public class InputBinder {
	/**
	 * Stays 0 when the binder is built with the Context-only constructor, which also never passes
	 * a config resource id or mask to the controller.
	 */
	private int configXmlFileResId;
	public ViewBehavioralController behavioralController;
	Map<String, InputItem> inputItemMap;
	private Context context;

	public static InputBinder create(Context context, int configXmlFileResId,
			String mask) {
		return new InputBinder(context, configXmlFileResId, mask);
	}

	public static InputBinder create(Context context, int configXmlFileResId) {
		return new InputBinder(context, configXmlFileResId, null);
	}

	/**
	 * @param context
	 */
	public InputBinder(Context context) {
		behavioralController = new ViewBehavioralController(context);
		inputItemMap = new HashMap<String, InputItem>();
		this.context = context;
	}

	/**
	 * @param context
	 * @param _configXmlFileResId
	 *            配置文件R值
	 * @param mask
	 *            掩饰码
	 */
	public InputBinder(Context context, int _configXmlFileResId, String mask) {
		this.configXmlFileResId = _configXmlFileResId;
		behavioralController = new ViewBehavioralController(context, mask);
		behavioralController
				.setExtendViewConfigXmlResId(this.configXmlFileResId);
		inputItemMap = new HashMap<String, InputItem>();
		this.context = context;
	}

	public InputBinder addInputItems(InputItem... inputItems) {
		for (InputItem inputItem : inputItems) {
			addInputItem(inputItem);
		}
		return this;
	}

	public InputBinder addInputItems(List<InputItem> inputItems,
			Map<String, String> temRequest) {
		addInputItems(inputItems);
		behavioralController.setTemRequest(temRequest);
		return this;
	}

	public InputBinder addInputItems(List<InputItem> inputItems) {
		for (InputItem inputItem : inputItems) {
			addInputItem(inputItem);
		}
		return this;
	}

	/**
	 * Keys each item by its full resource name in the form package:type/entry, so a later item
	 * whose view has the same name replaces the earlier one.
	 */
	public InputBinder addInputItem(InputItem inputItem) {
		inputItemMap.put(context.getResources().getResourceName(
				inputItem.getResourceId()), inputItem);
		return this;
	}

	public InputBinder addSavedRequestMap(Map<String, String> temRequest) {
		behavioralController.setTemRequest(temRequest);
		return this;
	}

	public ViewBehavioralController applyConfig(Activity activity,
			String interactiveItemName) {
		return applyConfig(activity.getWindow(), interactiveItemName);
	}

	public ViewBehavioralController applyConfig(Window window,
			String interactiveItemName) {
		return applyConfig(window.getDecorView(), interactiveItemName);
	}

	public ViewBehavioralController applyConfig(View rootView,
			String interactiveItemName) {
		// The items are handed over just before the config is applied to the root view, so add
		// them before this call.
		behavioralController.setStoreInputItems(inputItemMap);
		behavioralController.applyConfig(rootView, interactiveItemName);
		return behavioralController;
	}

	public Map<String, String> getRequestMap() {
		return behavioralController.getRequestParams();
	}

	/**
	 * @return 行为控制器
	 */
	public ViewBehavioralController getViewController() {
		return behavioralController;
	}
}
