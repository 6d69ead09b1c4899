/*
 * Binds a MultiOptionalInputItem to a view and tags the class with the type key "multioptional".
 * At dispatch a null item disables the view. A non-null item has its display text written into the
 * view, and when it has at least one selectable text, a tap builds and shows a MultiOptionalDialog
 * from the item, the view and the attribute. No refresh listener is registered here. The private
 * helper getMultiOptionalText maps selected ids or IDNamePair objects to a pair of comma-joined
 * name and id strings, using the full option list as the lookup.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.IDNamePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.MultiOptionalInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.MultiOptionalDialog;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ViewControlType(type = {BehaviorMultiOptional.TYPE})
public class BehaviorMultiOptional implements IViewBehavioralControl<MultiOptionalInputItem> {
	// Used as the annotation's type key, so changing this value changes the key this class is
	// tagged with.
	public final static String TYPE = "multioptional";
	ViewBehavioralController behavioralController;
	// Used both to split a stored id string and to join the names and ids in getMultiOptionalText.
	public static final String SEPARATOR = ",";
	private Context mContext;

	// Replaced by a new dialog on every tap, so only the most recently shown one is held.
	private MultiOptionalDialog muDialog;

	@Override
	public void dispatchBehavior(Context context, ControllerCore.ViewAttribute viewAttribute, View view,
								 MultiOptionalInputItem inputItem,
								 ViewBehavioralController behavioralController) {
		this.mContext = context;
		// A null item disables the view. A non-null item never re-enables a disabled view, because
		// setEnabled(true) runs only when the view is already enabled.
		if (inputItem == null) {
			view.setEnabled(false);
		} else if (view.isEnabled()) {
			view.setEnabled(true);
		}
		if (inputItem != null) {
			String content = inputItem.getDisplayText();
			setContextOnItemBox(view, content);
            // With a null or empty selection list no click listener is set, so tapping the view
            // does nothing.
            if (inputItem.getSelectTexts() != null && inputItem.getSelectTexts().size() > 0) {
            	setOnClickListener(mContext, inputItem, view, viewAttribute);
			}
		}
	}

	public interface MultiOptionalClickListener {
		void onMultiOptionalClick(String text, String value, String requestKey, boolean isCheck);
	}

	private void setOnClickListener(final Context context, final MultiOptionalInputItem multiOptionalInputItem, final View showView,
			final ControllerCore.ViewAttribute viewAttribute) {
		showView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMultiOptionalDialog(context, showView, multiOptionalInputItem, viewAttribute);
			}
		});
	}

	private void showMultiOptionalDialog(Context context, View showView, MultiOptionalInputItem multiOptionalInputItem,
			ControllerCore.ViewAttribute viewAttribute) {
		if (multiOptionalInputItem != null) {
            // A fresh dialog is built on each tap from the current item, so it reflects the item
            // as it is at tap time.
            muDialog = new MultiOptionalDialog(context, multiOptionalInputItem, showView, viewAttribute);
            muDialog.show();
		}
	}

	/**
	 * setContent; if setContent(CharSequence charSequence) hasn't be setted on container,use reflection
	 *
	 */
	private void setContextOnItemBox(View view, String content) {
		if (view instanceof ItemBoxBase) {
			((ItemBoxBase) view).setContent(content);
		} else if (view instanceof TextView) {
			((TextView) view).setText(content);
		} else {
			try {
				Method method = view.getClass().getMethod("setText", CharSequence.class);
				method.invoke(view, content);
			} catch (Exception e) {
                Logger.printStackTrace(e);
				throw new RuntimeException("The custom view must implement the setText(String text) method");
			}
		}
	}

	/**
	 * 设置标签text和选类型的code
	 *
	 * @return {names, ids} joined by SEPARATOR, or null when nothing matches
	 */
	private String[] getMultiOptionalText(Object object, Object multiOptionAllContentObj) {
		String[] multiOptionalTag = null;
		// A null selection returns null at once, without building the lookup map.
		if (object == null) {
			multiOptionalTag = null;
		} else {
			StringBuffer sbForName = new StringBuffer();
			StringBuffer sbForId = new StringBuffer();

			Map<String, IDNamePair> map = new HashMap<String, IDNamePair>();
            // The lookup map is filled only when the second argument is a non-empty List whose
            // first element is an IDNamePair; otherwise String ids can never be resolved.
            if (multiOptionAllContentObj != null && multiOptionAllContentObj instanceof List
                    && ((List) multiOptionAllContentObj).size() > 0
                    && ((List) multiOptionAllContentObj).get(0) instanceof IDNamePair) {
                for (IDNamePair propertyDict : (List<IDNamePair>) multiOptionAllContentObj) {
                    // Keys are String.valueOf(id), so a String id must match that form exactly: id
                    // 7 is found by "7" but not by "07".
                    map.put("" + String.valueOf(propertyDict.getId()), propertyDict);
                }
            }
			// In a List, IDNamePair entries are used directly, String entries are looked up as
			// ids, and unknown ids or other element types are skipped.
			if (object instanceof List) {
				List list = (List) object;
				if (list.size() > 0) {
					for (Object o : list) {
						if (o instanceof IDNamePair) {
                            IDNamePair m = (IDNamePair) o;
							sbForName.append(m.getName() + SEPARATOR);
							sbForId.append(String.valueOf(m.getId()) + SEPARATOR);
						} else if (o instanceof String) {
                            IDNamePair m = map.get(o.toString());
							if (m != null) {
								sbForName.append(m.getName() + SEPARATOR);
								sbForId.append(String.valueOf(m.getId()) + SEPARATOR);
							}
						}
					}
				}
			} else if (object.toString() instanceof String) {
				if (object.toString().length() > 0) {
					String[] defaultIds = object.toString().split(SEPARATOR);
					for (String id : defaultIds) {
                        IDNamePair propertyDict = map.get(id);
						if (propertyDict != null) {
							sbForName.append(propertyDict.getName() + SEPARATOR);
							sbForId.append(String.valueOf(propertyDict.getId()) + SEPARATOR);
						}
					}
				}
			}

			String defaultText = sbForName.toString();
			String defaultValue = sbForId.toString();
			// Every appended entry ends with SEPARATOR, so the last character is trimmed. For
			// example, pairs (3,"Red") and (7,"Blue") give "Red,Blue," and "3,7,", which become
			// {"Red,Blue","3,7"}. The result is null when nothing matched.
			multiOptionalTag = defaultText.equals("") ? null : new String[]{defaultText.substring(0, defaultText.length() - 1), defaultValue.substring(0, defaultValue.length() - 1)};
			return multiOptionalTag;
		}
		return multiOptionalTag;
	}
}
