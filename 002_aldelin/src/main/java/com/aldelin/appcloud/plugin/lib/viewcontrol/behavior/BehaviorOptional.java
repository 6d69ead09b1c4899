/*
 * Binds a single-choice OptionalInputItem to a view and tags the class with the type key
 * "optional". Dispatch starts the item and shows its display text. If the item has choices, a tap
 * opens a shared OptionalDialog listing them. Picking a position stores it as the item's selected
 * index, rewrites the view's text from the item, and then calls the item's option listener. The
 * refresh listener rewrites the text and re-attaches the click handler, so choices that arrive
 * later become tappable.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.behavior;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.appcloud.host.lib.common.dialog.OptionalDialog;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.intecface.IRefreshViewListener;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.OptionalInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Define the behavior of type as Optional
 */
@ViewControlType(type = BehaviorOptional.TYPE)
public class BehaviorOptional implements IViewBehavioralControl<OptionalInputItem> {
	public final static String TYPE = "optional";
	final String TAG_JUST_DESCRIPTION = "-100";
	/**
	 * Created lazily on the first dialogShow call and then reused for every later tap on any view
	 * dispatched by this instance.
	 */
	private OptionalDialog mOptionalDialog;
	/**
	 * Overwritten on every dispatch. The toast uses the latest context, but the shared dialog
	 * keeps the context it was created with.
	 */
	private Context mContext;

	@Override
	public void dispatchBehavior(Context context, ControllerCore.ViewAttribute viewAttribute, final View view,
								 final OptionalInputItem optionalInputItem, ViewBehavioralController behavioralController) {
		this.mContext = context;
		// A null item disables the view, and a non-null item leaves its enabled state as it was.
		if (optionalInputItem == null) {
			view.setEnabled(false);
		} else if (view.isEnabled()) {
			view.setEnabled(true);
		}

		if (optionalInputItem != null) {
			optionalInputItem.onStart();
			String optionContent = optionalInputItem.getDisplayText();
			setContextOnItemBox(view, optionContent);
			if (optionalInputItem.getSelectTexts() != null && optionalInputItem.getSelectTexts().length > 0) {
				setOnOptionalClickListener(view, viewAttribute, optionalInputItem);
			}
			// The refresh re-checks the choices, so a view whose list was empty at dispatch gains
			// a click listener once the list is filled; a view holds one click listener, so a
			// repeat replaces the old one.
			optionalInputItem.setRefreshViewListener(new IRefreshViewListener<OptionalInputItem>() {
				@Override
				public void onRefreshView(OptionalInputItem item) {
					setContextOnItemBox(view, item.getDisplayText());
					if (optionalInputItem.getSelectTexts() != null && optionalInputItem.getSelectTexts().length > 0) {
						setOnOptionalClickListener(view, viewAttribute, optionalInputItem);
					}
				}
			});
		}
	}

	/**
	 * 设置选项的点击事件
	 */
	private void setOnOptionalClickListener(final View view, final ControllerCore.ViewAttribute viewAttribute, final OptionalInputItem optionalInputItem) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionalDialog(viewAttribute, v, optionalInputItem);
			}
		});
	}

	public interface OnOptionClickListener {
		void onOptionClick(int position, OptionalInputItem viewAttribute);
	}

	/**
	 * 弹出选框 View
	 */
	private void showOptionalDialog(final ControllerCore.ViewAttribute viewAttribute, final View view, final OptionalInputItem optionalInputItem) {
		if (optionalInputItem == null) {
            Toast.makeText(mContext, "未找到当前选择项需要的数据", Toast.LENGTH_SHORT).show();
            return;
		} else if (optionalInputItem.getSelectTexts().length == 0) {
			return;
		}
		String title = optionalInputItem.getDisplayText();
        dialogShow(view, title, optionalInputItem.getSelectTexts(), optionalInputItem);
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

	private void dialogShow(final View v, String title, String[] displayTexts, final OptionalInputItem inputItem) {
		if (mOptionalDialog == null) {
			mOptionalDialog = new OptionalDialog(mContext);
		}
		List<String> lists = new ArrayList<String>();
		for (String s : displayTexts) {
            // Each choice is shown with two trailing spaces. The index that comes back is the list
            // position, so it maps straight back to getSelectTexts: "A" is shown as "A  " and
            // picking it gives 0.
            lists.add(s + "  ");
		}
		// Both callbacks run the same steps in the same order: store the index, redraw the text
		// from the item, then notify the item's listener, which therefore sees the updated
		// selection and text.
		mOptionalDialog.showPopWindow(v, lists, new OptionalDialog.onOptionalItemSelect() {

			public void getPostion(int postion) {

				inputItem.setSelectedIndex(postion);
				setContextOnItemBox(v, inputItem.getDisplayText());
				if (inputItem.getOnOptionClickListener() != null) {

					inputItem.getOnOptionClickListener().onOptionClick(postion, inputItem);
				}

			}

			public void getPosition(int position) {

				inputItem.setSelectedIndex(position);
				setContextOnItemBox(v, inputItem.getDisplayText());
				if (inputItem.getOnOptionClickListener() != null) {

					inputItem.getOnOptionClickListener().onOptionClick(position, inputItem);
				}

			}
		});
	}
}
