/*
 * Binds a multi-select field: on dispatch it reads the current selection and the full option list
 * from the controller, resolves the selected entries to display names and ids, shows the joined
 * names on the view and sends the joined ids as a request parameter. When the option list is an
 * ArrayList and the view is an IButtonItemBox, a click opens a checkbox dialog that is built once
 * and then reused. The adapter tracks checked names and ids in two maps, and each toggle rewrites
 * both the view text and the request parameter before notifying the controller's multi-optional
 * listener. The controller, context, dialog and adapter are instance fields shared between
 * dispatch and later clicks, so dispatch must run before the dialog can open.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.host.lib.common.widgets.IButtonItemBox;
import com.aldelin.appcloud.lib.common.annotation.Type;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多选下拉列表
 * 
 * 
 */
@Type(type = BehaviorMultiOptional.TYPE)
public class BehaviorMultiOptional implements IViewBehavioralControl {

	public final static String TYPE = "multi_optional";
	private SelectorAdapter sAdapter;
	/**
	 * Created lazily on the first click and reused afterwards, together with sAdapter.
	 */
	private AlertDialog dialog;
	private Context mContext;
	ViewBehavioralController controller;

	@Override
	public void dispatchBehavior(final ControllerCore.ViewAttribute attrs, View view,
			Object srcData, ViewBehavioralController controller) {
		// Stored because the click listener, dialog and adapter use them after dispatch returns.
		this.controller = controller;
		this.mContext = view.getContext();
		String[] strings;
		// 设置view的值
		controller.addRequestParameter("separator", GlobalConstant.SEPARATOR);
		// The true lookup is treated as the current selection and the false lookup as the full
		// option list.
		Object mMultiOptionContentObj = controller.getData(attrs, true);
		Object mMultiOptionAllContentObj = controller.getData(attrs, false);
		strings = getMultiOptionalText(mMultiOptionContentObj,
				mMultiOptionAllContentObj);
		// strings[0] holds the joined display names and strings[1] the joined ids.
		if (null != strings) {
			// A blank request key shows the text but records no parameter.
			if (!attrs.requestKey.trim().isEmpty()) {
				controller.addRequestParameter(attrs.requestKey, strings[1]);
			}
			if (view instanceof Button) {
				((Button) view).setText(strings[0]);
			} else if (view instanceof IItemBox) {
				((IItemBox) view).setContent(strings[0]);
			}
		} else {
			// When no selected entry resolves, the view text is cleared and the request parameter
			// is left as it was.
			if (view instanceof Button) {
				((Button) view).setText("");
			} else if (view instanceof IItemBox) {
				((IItemBox) view).setContent("");
			}
		}
		// 设置listener
		if (mMultiOptionAllContentObj instanceof ArrayList
				&& view instanceof IButtonItemBox) {
			((IButtonItemBox) view).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click rebuilds nothing after the first; it only refreshes the option
					// list of the shared dialog.
					showMultiOptionalDialog(attrs, v);
				}
			});
		}
	}

	/**
	 * Returns {names, ids} or null. Example: options 1=Red, 2=Blue, 3=Green and selection
	 * "3<sep>1" give names "Green<sep>Red" and ids "3<sep>1"; unknown ids are skipped, and null is
	 * returned when nothing resolves.
	 */
	private String[] getMultiOptionalText(Object object,
			Object multiOptionAllContentObj) {
		if (object == null) {
			return null;
		}
		StringBuffer sbForName = new StringBuffer();
		StringBuffer sbForId = new StringBuffer();
		String string;
		String sId;
		Map<String, PropertyDict> map = new HashMap<String, PropertyDict>();
		// The id lookup is built only when the option list is a non-empty List whose first element
		// is a PropertyDict.
		if (multiOptionAllContentObj != null
				&& multiOptionAllContentObj instanceof List
				&& ((List<?>) multiOptionAllContentObj).size() > 0
				&& ((List<?>) multiOptionAllContentObj).get(0) instanceof PropertyDict) {
			for (PropertyDict dictSimple : (List<PropertyDict>)multiOptionAllContentObj) {
				// Keys are getId().toString(), so string selections must match that exact form.
				map.put(dictSimple.getId().toString(), dictSimple);
			}
		}
		if (object instanceof List<?>) {
			List<Object> list = (List<Object>) object;
			if (list.size() > 0) {
				Iterator<Object> iter = list.iterator();
				PropertyDict p;
				while (iter.hasNext()) {
					Object o = iter.next();
					// PropertyDict entries are used directly, even when they are absent from the
					// option list.
					if (o instanceof PropertyDict) {
						p = (PropertyDict) o;
						sbForName.append(p.getDisplayName()+ GlobalConstant.SEPARATOR);
						sbForId.append(p.getId()+ GlobalConstant.SEPARATOR);						
					} else if (o instanceof String) {
						// String entries are looked up by id; elements of any other type are
						// ignored.
						p = map.get("" + o);
						if (p != null) {
							sbForName.append(p.getDisplayName() + GlobalConstant.SEPARATOR);
							sbForId.append(p.getId() + GlobalConstant.SEPARATOR);
						}
					}
				}
				string = sbForName.toString();
				sId = sbForId.toString();
				// An empty result means no entry resolved, and the caller then clears the view.
				if (string.equals("")) {
					return null;
				}
				// Drops the final character of both joined strings, left by the separator appended
				// after the last entry.
				string = string.substring(0, string.length() - 1);
				sId = sId.substring(0, sId.length() - 1);
			} else {
				return null;
			}

		} else if (object.toString() instanceof String) {
			// A non-list selection lands here whenever its toString is not null; an empty string
			// yields null.
			if (object.toString().length() > 0) {

				// String.split treats the separator as a regular expression.
				String[] tmp = object.toString().split(GlobalConstant.SEPARATOR);
				PropertyDict dict;
				for (String t : tmp) {
					dict = map.get(t);
					if (dict != null) {
						sbForName.append(dict.getDisplayName() + GlobalConstant.SEPARATOR);
						sbForId.append(dict.getId() + GlobalConstant.SEPARATOR);
					}
				}
				string = sbForName.toString();
				sId = sbForId.toString();
				if (string.equals("")) {
					return null;
				}
				string = string.substring(0, string.length() - 1);
				sId = sId.substring(0, sId.length() - 1);
			} else {
				return null;
			}
		} else {
			return null;
		}
		return new String[] { string, sId };
	}

	/**
	 * The first call inflates the layout, builds the adapter, sets the title from an IItemBox and
	 * sizes the window to 90% of screen width and 60% of screen height. Later calls only pass the
	 * current option list to the adapter before showing.
	 */
	private void showMultiOptionalDialog(final ControllerCore.ViewAttribute attrs, View view) {
		if (null == dialog) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View dialogView = inflater.inflate(R.layout.dialog_listview, null);
			ListView lv = (ListView) dialogView.findViewById(R.id.listview);
			// The adapter keeps the view, requestKey and key from this first click, and later
			// clicks reuse them.
			sAdapter = new SelectorAdapter((ArrayList<PropertyDict>)controller.getData(attrs, false),
					view, attrs.requestKey, attrs.key);
			lv.setAdapter(sAdapter);
			String title = "";
			if (view instanceof IItemBox) {
				title = ((IItemBox) view).getTitle();
			}
			if (!StringUtils.isEmpty(title)) {
				TextView dialogTitle = (TextView) dialogView
						.findViewById(R.id.title);
				dialogTitle.setText(title);
			}
			// Confirm only dismisses the dialog, because every toggle has already been applied to
			// the view and the request.
			dialogView.findViewById(R.id.confirm).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
			dialog = new AlertDialog.Builder(mContext).setView(dialogView)
					.create();
			// Window attributes are changed after create() and before show().
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.6);
			params.width = (int) (GlobalVariable.SCREEN_WIDTH * 0.9);
			dialog.getWindow().setAttributes(params);
		}
		// The dialog may survive across dispatches; an option list that is no longer equal resets
		// the selections inside setList.
		sAdapter.setList((ArrayList<PropertyDict>)controller.getData(attrs, false));
		dialog.show();
	}

	/**
	 * Checkbox state is derived from the view's shown text on every bind; mMultiText holds checked
	 * names and mMultiId checked ids.
	 */
	private class SelectorAdapter extends BaseAdapter {
		private ArrayList<PropertyDict> ckList = new ArrayList<PropertyDict>();
		private View view;
		private String requestKey;
		/**
		 * Filled from the view's shown text at construction; only Button, EditText and IItemBox
		 * views are read.
		 */
		private HashMap<String, String> mMultiText = null;
		private HashMap<String, String> mMultiId = null;
		private String key;

		public SelectorAdapter(ArrayList<PropertyDict> ckList, View view,
				String requestKey, String key) {
			super();
			this.ckList = ckList;
			this.view = view;
			this.requestKey = requestKey;
			this.key = key;
			// Starts empty and is filled by getView for rows whose names appear in the text, and
			// by clicks.
			this.mMultiId = new HashMap<String, String>();
			if (view instanceof Button) {
				mMultiText = formatStringToMap(((Button) view).getText()
						.toString());
			} else if (view instanceof EditText) {
				mMultiText = formatStringToMap(((EditText) view).getText()
						.toString());
			} else if (view instanceof IItemBox) {
				mMultiText = formatStringToMap(((IItemBox) view).getContent()
						.toString());
			}
		}

		/**
		 * ArrayList.equals compares the elements pairwise; an equal list keeps the selections,
		 * while a different one clears both maps and empties the request parameter.
		 */
		public void setList(ArrayList<PropertyDict> list) {
			if (ckList == null || !ckList.equals(list)) {
				ckList = list;
				mMultiId.clear();
				mMultiText.clear();
				controller.addRequestParameter(requestKey, "");
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ckList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so the checkbox state and listener are reset on every bind.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(
						R.layout.sw_type_selector_item_layout, null);
			}
			String bttext = "";
			if (view instanceof Button) {
				Button bt = (Button) view;
				bttext = bt.getText().toString();
			} else if (view instanceof EditText) {
				EditText ib = (EditText) view;
				bttext = ib.getText().toString();
			} else if (view instanceof IItemBox) {
				IItemBox ib = (IItemBox) view;
				bttext = ib.getContent().toString();
			}
			CheckBox ck = (CheckBox) convertView
					.findViewById(R.id.sw_ck_selector_item);
			ck.setChecked(false);
			ck.setOnClickListener(onClick);
			// The shown text is split on the separator and each name is matched whole.
			if (formatStringToMap(bttext).containsKey(ckList.get(position).getDisplayName())) {
				ck.setChecked(true);
				// Binding a checked row records its id, so ids for selections that came only from
				// the shown text are still sent.
				mMultiId.put(String.valueOf(ckList.get(position).getId()),
						String.valueOf(ckList.get(position).getId()));
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.sw_tv_selector_item);
			String text = ckList.get(position).getDisplayName();
			// The row position travels in the tag so the shared click listener can find the item.
			ck.setTag(position);
			tv.setText(text);
			return convertView;
		}

		/**
		 * Example: checking Red and then Blue puts both names into the view text and both ids into
		 * the parameter, joined in HashMap iteration order rather than list order.
		 */
		private View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				int index = Integer.valueOf(v.getTag().toString());
				if (cb.isChecked()) {
					mMultiText.put(ckList.get(index).getDisplayName(), ckList
							.get(index).getDisplayName());
					mMultiId.put(String.valueOf(ckList.get(index).getId()),
							String.valueOf(ckList.get(index).getId()));
				} else {
					mMultiText.remove(ckList.get(index).getDisplayName());
					mMultiId.remove(String.valueOf(ckList.get(index).getId()));
				}
				if (view instanceof Button) {
					Button bt = (Button) view;
					bt.setText(formatHashMapToString(mMultiText));
				} else if (view instanceof EditText) {
					EditText ib = (EditText) view;
					ib.setText(formatHashMapToString(mMultiText));
				} else if (view instanceof IItemBox) {
					IItemBox ib = (IItemBox) view;
					ib.setContent(formatHashMapToString(mMultiText));
				}

				// The whole id set is resent on each toggle; with nothing checked it is the empty
				// string.
				controller.addRequestParameter(requestKey,
						formatHashMapToString(mMultiId));

				// Passes the field key, the item id, its display name and the new checked state,
				// in that order.
				if (controller.getOnMultiOptionalClickListener() != null) {
					controller.getOnMultiOptionalClickListener()
							.onMultiOptionalClick(
									key,
									String.valueOf(ckList.get(index).getId()),
									ckList.get(index).getDisplayName(),
									cb.isChecked());
				}
			}
		};
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface MultiOptionalClickListener {

		/**
		 * Called once per checkbox toggle, using the argument order used by the adapter's call.
		 */
		public void onMultiOptionalClick(String key, String position,
				String id, boolean mCheck);
	}

	/**
	 * Names become both key and value, so duplicates collapse. Example: "Red<sep>Blue" gives {Red,
	 * Blue}.
	 */
	private HashMap<String, String> formatStringToMap(String string) {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] strings = string.trim().split(GlobalConstant.SEPARATOR);
		// Splitting an empty string yields [""], so empty text gives an empty map.
		if (strings[0].equals("")) {
			return map;
		}
		for (int i = 0; i < strings.length; i++) {
			map.put(strings[i], strings[i]);
		}
		return map;
	}

	/**
	 * Joins the keys with the separator and no trailing one; an empty map gives "".
	 */
	private String formatHashMapToString(HashMap<String, String> hashMap) {
		Iterator<java.util.Map.Entry<String, String>> entry = hashMap
				.entrySet().iterator();
		StringBuffer buffer = new StringBuffer();
		while (entry.hasNext()) {
			Map.Entry<String, String> i = entry.next();
			buffer.append(i.getKey() + GlobalConstant.SEPARATOR);
		}
		if (buffer.toString().length() > 0) {
			return buffer.toString().substring(0,
					buffer.toString().length() - 1);
		}
		return "";
	}
}
