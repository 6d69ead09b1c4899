/*
 * Binds a configured button-like view: it reads the bound value from the controller, turns it into
 * display text, puts that text into the view, runs any configured custom method, then routes
 * clicks to the controller's button listener. dispatchBehavior stores the controller in mFactory,
 * and the lookup helpers and click handlers read that field later, so it must run first. Display
 * text comes from a PropertyDict display name, a NameValuePair value, a String or Long via
 * toString, or a Date via DateUtil. A blank name or value falls back to a lookup in a list fetched
 * for the same attribute.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.host.lib.common.widgets.IButtonItemBox;
import com.aldelin.appcloud.lib.common.annotation.Type;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 配置按钮组件交互行为控制模型
 * 
 */
@Type(type = "button")
public class BehaviorButton implements IViewBehavioralControl {
	private ViewBehavioralController mFactory;

	/** 按钮点击事件接口 */
	public interface OnButtonClickListener {
		public void onButtonClick(View view, String key, String requestKey);
	}

	/**
	 * 定义视图行为
	 */
	@Override
	public void dispatchBehavior(final ControllerCore.ViewAttribute attrs, final View view, Object srcData, ViewBehavioralController factory) {
		// Overwritten on every call; the click handlers read this field when clicked, so they use
		// the controller from the latest dispatch on this instance.
		mFactory = factory;

		Object optionContentObj = mFactory.getData(attrs, false);
		// With no data the view's current text is left untouched, but the custom method and click
		// listener are still applied.
		if (optionContentObj != null) {
			String optionContent = this.getOptionalContent(optionContentObj, attrs);
			setContextOnItemBox(view, optionContent);
		}
		// Runs after the text is set and before the click listener is attached.
		ControllerCore.invokeCustomMethod(attrs, view, srcData);
		setViewOnClickListener(view, attrs);
	}

	/**
	 * 根据数据，解析显示内容
	 */
	private String getOptionalContent(final Object data, final ControllerCore.ViewAttribute config) {
		// Any type not matched below, such as an Integer, yields this empty string.
		String content = "";

		if (data instanceof PropertyDict) {
			final PropertyDict propertyDict = (PropertyDict) data;
			content = ((PropertyDict) data).getDisplayName();
			String idText = "" + String.valueOf(propertyDict.getId());
			// When Utils.validateString rejects the display name, the name is looked up by id in
			// the attribute's list data.
			if (!Utils.validateString(content)) {
				content = getPropertyNameIfExist(config, propertyDict.getId());
			}
		} else if (data instanceof NameValuePair) {
			final NameValuePair nameValuePair = (NameValuePair) data;
			nameValuePair.getName();
			if (Utils.validateString(nameValuePair.getValue())) {
				content = nameValuePair.getValue();
			} else {
				content = getNameWithID(config, nameValuePair.getName());
			}
		} else if (data instanceof String) {
			content = data.toString();
		} else if (data instanceof Long) {
			content = data.toString();
		} else if (data instanceof Date) {
			content = DateUtil.getSimpleDate((Date) data);
		}
		return content;
	}

	/**
	 * Treats the attribute's data as a list only if its first element is a PropertyDict. For
	 * example, id 7 over [{3,"A"},{7,"B"}] returns "B"; not a list, an empty list or no match
	 * returns "".
	 */
	private String getPropertyNameIfExist(ControllerCore.ViewAttribute config, long id) {
		Logger.d("looking for the property name");
		Object data = mFactory.getData(config, false);
		if (data != null && data instanceof List<?>) {
			List<?> list = (List<?>) data;
			if (list.size() > 0 && list.get(0) instanceof PropertyDict) {
				final List<PropertyDict> property = (List<PropertyDict>) data;
				for (PropertyDict item : property) {
					if ((item.getId().longValue()) == id) {
						return item.getDisplayName();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Same scan as the property lookup, but it matches a NameValuePair by name and returns its
	 * value; a null id or no match gives "".
	 */
	private String getNameWithID(ControllerCore.ViewAttribute attr, String id) {
		String result = "";
		if (id == null) {
			return result;
		}
		Object data = mFactory.getData(attr, false);
		if (data != null && data instanceof List<?>) {
			List<?> list = (List<?>) data;
			if (list.size() > 0 && list.get(0) instanceof NameValuePair) {
				final List<NameValuePair> nvps = (List<NameValuePair>) data;
				for (NameValuePair nvp : nvps) {
					if (id.equals(nvp.getName())) {
						result = nvp.getValue();
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 按钮事件设置
	 */
	private void setViewOnClickListener(final View view, final ControllerCore.ViewAttribute config) {
		// Captured once here, so each click reports the key and request key as they were at
		// binding time.
		final String key = config.key;
		final String requestKey = config.requestKey;
		
		// A view that is neither a Button nor an IButtonItemBox gets no click handler.
		if (view instanceof Button) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is fetched at click time, so one registered after binding still
					// receives clicks; if none is registered, the click is ignored.
					if (mFactory.getOnButtonClickListener() != null) {
						mFactory.getOnButtonClickListener().onButtonClick(v, key, requestKey);
					}
				}
			});
		} else if (view instanceof IButtonItemBox) {
			((IButtonItemBox) view).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mFactory.getOnButtonClickListener() != null) {
						mFactory.getOnButtonClickListener().onButtonClick(v, key, requestKey);
					}
				}
			});
		}
		
	}

	/**
	 * 将内容设置到itembox、TextView，或通过自定义视图的setText方法设置
	 */
	private void setContextOnItemBox(final View view, String content) {
			// IItemBox is tested first, so a view that is also a TextView gets setContent rather
			// than setText.
			if (view instanceof IItemBox) {
				((IItemBox) view).setContent(content);
			} else if (view instanceof TextView) {
				((TextView) view).setText(content);
			} else {
				try {
					// getMethod finds a public setText declared on the view's class or inherited,
					// and needs a CharSequence parameter.
					Method method = view.getClass().getMethod("setText", CharSequence.class);
					method.invoke(view, content);
				} catch (Exception e) {
					Logger.printStackTrace(e);
					// Any failure, including an exception thrown inside the view's own setText,
					// surfaces as this RuntimeException.
					throw new RuntimeException("The custom view must implement the setText(String text) method");
				}
			}
	}

}
