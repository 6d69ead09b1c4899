/*
 * Binds a single-choice field: on dispatch it sets the enabled state from the presence of an
 * option list, resolves the current value (PropertyDict, NameValuePair, String or Long) to shown
 * text and a request value, records both with the controller, runs the custom method and installs
 * a click listener. A click reads the option list, chooses PropertyDict or NameValuePair handling
 * from its first element, builds the labels and shows either an EventIncidentSizeDialog, when
 * BaseDialog.Builder's list is non-empty, or a popup OptionalDialog. Choosing an item writes its
 * text to the view, its value and the item itself to the controller, and then notifies the
 * option-click listener. The isProperty field is set on each click and read by the selection
 * callbacks.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.EventIncidentSizeDialog;
import com.aldelin.appcloud.host.lib.common.dialog.OptionalDialog;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.utils.ValidateUtils;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.lib.common.annotation.Type;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选项（选择器，下列列表）
 * 
 * 
 */
@Type(type = BehaviorOptional.TYPE)
public class BehaviorOptional implements IViewBehavioralControl {
	/**
	 * An item whose id or name equals this marker sends its shown text as the value instead of the
	 * id.
	 */
	final String TAG_JUST_DESCRIPTION = "-100";
	public final static String TYPE = "optional";
	private OptionalDialog mOptionalDialog;
	EventIncidentSizeDialog mOrgDialog;
	private ViewBehavioralController mFactory;
	private boolean isProperty = false;
	private Context mContext;

	@Override
	public void dispatchBehavior(ControllerCore.ViewAttribute config, View view,
			Object srcData, ViewBehavioralController factory) {
		this.mFactory = factory;
		mContext = view.getContext();
		// No option list disables the view; otherwise setEnabled(true) runs only on an already
		// enabled view, so a disabled view stays disabled.
		if (mFactory.getData(config, false) == null) {
			view.setEnabled(false);
		} else if (view.isEnabled()) {
			view.setEnabled(true);
		}
		String optionContent = null;
		// With no selection, optionContent stays null and null is passed to setContextOnItemBox.
		Object optionContentObj = factory.getData(config, true);
		if (optionContentObj != null) {
			optionContent = getOptionalContent(optionContentObj, config, view);
		}
		// invoke the custom method
		ControllerCore.invokeCustomMethod(config, view, srcData);
		// set the content or value
		setContextOnItemBox(view, optionContent);
		// set click listener
		setOnOptionalClickListener(view, config);

		// Replaced on every dispatch; built on the application object and used by dialogShow.
		mOptionalDialog = new OptionalDialog(BaseApplication.getIns());
	}

	/**
	 * Returns the shown text and records the value. Example: NameValuePair("-100", "Other") gives
	 * value "Other"; NameValuePair("7", "") gives value "7", and its text is looked up by name in
	 * the option list.
	 */
	private String getOptionalContent(Object obj, ControllerCore.ViewAttribute config, View v) {
		String content = "";
		String value = null;
		if (obj instanceof PropertyDict) {
			PropertyDict dictSimple = (PropertyDict) obj;
			content = dictSimple.getDisplayName();
			value = "" + dictSimple.getId();
			if (!ValidateUtils.validateString(content)) {
				content = getPropertyNameIfExist(config, dictSimple.getId());
			}
		} else if (obj instanceof NameValuePair) {
			NameValuePair nameValue = (NameValuePair) obj;
			if (nameValue.getName().equals(TAG_JUST_DESCRIPTION)) {
				value = nameValue.getValue();
			} else {
				value = nameValue.getName();
			}
			if (ValidateUtils.validateString(nameValue.getValue())) {
				content = nameValue.getValue();
			} else {
				content = getNameWithID(config, nameValue.getName());
			}
		} else if (obj instanceof String) {
			content = obj.toString();
			value = content;
		} else if (obj instanceof Long) {
			List<Object> list = null;
			// This local variable shadows the field of the same name.
			boolean isProperty = false;
			try {
				Object object = mFactory.getData(config, false);
				list = (List<Object>) object;
				if (list.size() > 0 && list.get(0) instanceof PropertyDict) {
					isProperty = true;
				}
			} catch (Exception e) {
				Toast.makeText(mContext,
						"Can not convert the data set to  List<PropertySimple>",
						Toast.LENGTH_SHORT).show();
			}
			if (isProperty) {
				Iterator<Object> iter = list.iterator();
				while (iter.hasNext()) {
					Object dict = iter.next();
					PropertyDict propertyDictSimple = (PropertyDict) dict;
					// With no matching id, content stays "" and value stays null.
					if (propertyDictSimple.getId()
							.equals(Long.valueOf(obj.toString()))) {
						content = propertyDictSimple.getDisplayName();
						value = "" + propertyDictSimple.getId();
						break;
					}
				}
			} else {
				content = obj.toString();
				value = content;
			}
		}
		// Without a valid request key, nothing is recorded with the controller.
		if (!ValidateUtils.validateString(config.requestKey)) {
			return content;
		}
		// A null value is stored as "", and "" is held in place of the object.
		mFactory.addRequestParameter(config.requestKey,
				(value == null ? "" : value));
		mFactory.addHoldRequestParameter(v.getId(), (value == null ? ""
				: obj));
		return content;
	}

	/**
	 * Scans the option list for a matching id; returns "" when the list is missing, does not start
	 * with a PropertyDict, or has no match.
	 */
	private String getPropertyNameIfExist(ControllerCore.ViewAttribute config, long value) {
		Logger.d("looking for the property name");
		Object object = mFactory.getData(config, false);
		if (object == null || !(object instanceof List<?>)) {
			return "";
		}
		List<?> tmp = (List<?>) object;
		if (tmp.size() > 0 && tmp.get(0) instanceof PropertyDict) {
			List<PropertyDict> list = (List<PropertyDict>) object;
			Iterator<PropertyDict> iter = list.iterator();
			while (iter.hasNext()) {
				PropertyDict p = iter.next();
				if (p.getId() == value) {
					return p.getDisplayName();
				}
			}
			return "";
		} else {
			return "";
		}

	}

	/**
	 * Returns the value of the pair whose name equals id, or "" in every other case.
	 */
	private String getNameWithID(ControllerCore.ViewAttribute attr, String id) {
		if (id == null) {
			return "";
		} else {
			Object object = mFactory.getData(attr, false);
			if (object != null && object instanceof List<?>) {
				List<?> tmp = (List<?>) object;
				if (tmp.size() > 0 && tmp.get(0) instanceof NameValuePair) {
					List<NameValuePair> list = (List<NameValuePair>) object;
					Iterator<NameValuePair> iter = list.iterator();
					while (iter.hasNext()) {
						NameValuePair p = iter.next();
						if (id.equals(p.getName())) {
							return p.getValue();
						}
					}
					return "";
				} else {
					return "";
				}
			} else {
				return "";
			}
		}
	}

	private void setOnOptionalClickListener(View view,
			final ControllerCore.ViewAttribute config) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionalDialog(config, v);
			}
		});
	}

	/**
	 * A missing or non-List data set shows a toast, and a first element of any other type throws
	 * IllegalArgumentException. An empty list keeps the previous isProperty and returns at the
	 * length check.
	 */
	private void showOptionalDialog(ControllerCore.ViewAttribute config, final View v) {
		final String key = config.key;
		Object object = mFactory.getData(config, false);
		if (object == null) {
			Toast.makeText(mContext,
					"Can not find data set for the optional dialog",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final String requestKey = config.requestKey;
		final List<Object> items;
		try {
			items = (List<Object>) object;
		} catch (Exception e) {
			Toast.makeText(
					mContext,
					"Can not convert the data set to List<NamePairValue> or List<PropertySimple>",
					Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> optionList = new ArrayList<String>();
		if (items.size() > 0) {
			if (items.get(0) instanceof PropertyDict) {
				isProperty = true;
			} else if (items.get(0) instanceof NameValuePair) {
				isProperty = false;
			} else
				throw new IllegalArgumentException(
						"The optional dialog only support NameValuePair and PropertyDictSimple object");
		}
		// set the values
		String[] options;
		// The shared isProperty field decides how the selection callbacks read the item.
		if (isProperty) {
			options = formatProperties(items);
		} else {
			options = formatList(items);
		}

		if (options.length == 0) {
			return;
		}
		for (int i = 0; i < options.length; i++) {
			optionList.add(options[i]);
		}
		String title = "";
		if (v instanceof IItemBox) {
			title = ((IItemBox) v).getTitle();
		}
		dialogShow(v, title, optionList, items, requestKey, key);

	}

	/**
	 * 将items list转换为string数组格式
	 * 
	 * @param items
	 *            items list
	 * @return string数组
	 */
	private String[] formatList(List<Object> items) {
		// Every element must be a NameValuePair; its value becomes the label.
		String[] results = new String[items.size()];
		for (int i = 0; i < results.length; i++) {
			NameValuePair pair = (NameValuePair) items.get(i);
			results[i] = pair.getValue();
		}
		return results;
	}

	/**
	 * 将properties List转换为String
	 * 
	 * @param properties
	 *            properties List
	 * @return string数组
	 */
	public String[] formatProperties(List<Object> properties) {
		// Every element must be a PropertyDict; its display name becomes the label.
		String[] results = new String[properties.size()];
		for (int i = 0; i < results.length; i++) {
			PropertyDict property = (PropertyDict) properties.get(i);
			results[i] = property.getDisplayName();
		}
		return results;
	}

	/**
	 * IItemBox is checked first, then any TextView, which covers Button and EditText.
	 */
	private void setContextOnItemBox(View view, String message) {
		if (view instanceof IItemBox) {
			((IItemBox) view).setContent(message);
		} else if (view instanceof TextView) {
			((TextView) view).setText(message);
		} else {
			// The fallback finds a public setText(CharSequence) declared on the view's class or
			// inherited from a parent. A failure is rethrown as a RuntimeException.
			try {
				Method method = view.getClass().getMethod("setText",
						CharSequence.class);
				method.invoke(view, message);
			} catch (Exception e) {
				Logger.printStackTrace(e);
				throw new RuntimeException(
						"The custom view must implement the setText(String text) method");
			}
		}

	}

	/**
	 * @param v
	 *            View对象
	 * @param title
	 *            标题
	 * @param list
	 *            数据
	 * @param items
	 *            选项
	 * @param requestKey
	 *            关键词
	 * @param key
	 *            key值
	 */
	private void dialogShow(final View v, final String title, List<String> list,
			final List<Object> items, final String requestKey, final String key) {
		// The dialog position indexes items directly, since the labels were built in the same
		// order.
		if (BaseDialog.Builder.getDialogList().size() > 0) {
			mOrgDialog = new EventIncidentSizeDialog(mContext, title);
			mOrgDialog
					.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {

						public void onItemClick(int position, String choiceStr) {
							Object item = items.get(position);
							String id;
							String content;
							if (!isProperty) {
								id = ((NameValuePair) item).getName();
							} else {
								id = "" + ((PropertyDict) item).getId();
							}
							if (!isProperty) {
								content = ((NameValuePair) item).getValue();
							} else {
								content = ((PropertyDict) item).getDisplayName();
							}
							String value;
							// The marker id sends the shown text as the value; any other id is
							// sent itself.
							if (id.equals(TAG_JUST_DESCRIPTION)) {
								value = content;
							} else {
								value = id;
							}
							setContextOnItemBox(v, content);
							mFactory.addRequestParameter(requestKey, value);
							// The held parameter stores the whole chosen item under the view id.
							mFactory.addHoldRequestParameter(v.getId(), item);
							if (mFactory.getOnOptionClickListener() != null) {
								mFactory.getOnOptionClickListener()
										.onOptionClick(key, position, id,
												content);
							}
						}

					});
			mOrgDialog.show(list);
		} else {
			// The popup path does the same as the branch above, anchored to the clicked view.
			mOptionalDialog.showPopWindow(v, list,
					new OptionalDialog.onOptionalItemSelect() {
						public void getPostion(int position) {
							Object item = items.get(position);
							String id;
							String content;
							if (!isProperty) {
								id = ((NameValuePair) item).getName();
							} else {
								id = "" + ((PropertyDict) item).getId();
							}
							if (!isProperty) {
								content = ((NameValuePair) item).getValue();
							} else {
								content = ((PropertyDict) item).getDisplayName();
							}
							String value;
							if (id.equals(TAG_JUST_DESCRIPTION)) {
								value = content;
							} else {
								value = id;
							}
							setContextOnItemBox(v, content);
							mFactory.addRequestParameter(requestKey, value);
							mFactory.addHoldRequestParameter(v.getId(), item);
							if (mFactory.getOnOptionClickListener() != null) {
								mFactory.getOnOptionClickListener()
										.onOptionClick(key, position, id,
												content);
							}
						}
					});
		}
	}

	/**
	 * Receives the field key, the position in the list, the id string and the shown text.
	 */
	public interface OnOptionClickListener {
		public void onOptionClick(String key, int postion, String id,
				String content);
	}
}
