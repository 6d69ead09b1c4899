/*
 * Shows a department picker in a popup and reports the chosen Organization to the subclass through
 * selectOrg. The popup and its SelectDepartmentLayout are created on the first show and kept for
 * later calls.
 */
package com.aldelin.ecommunity.plugin.view.widget;

import android.content.Context;
import android.view.View;

import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;

public abstract class SelectDepartmentPop {
	private SelectDepartmentLayout layout;
	private SelectorPopupWindow pop;
	private Context mContext;
	private boolean isLoadfunctionOrg;

	public SelectDepartmentPop(Context mContext, boolean isLoadfunctionOrg) {
		this.mContext = mContext;
		this.isLoadfunctionOrg = isLoadfunctionOrg;
	}

	private void initView() {
		if (layout == null) {

			// When the user confirms in the layout, the selection first goes to selectOrg and then
			// the popup closes.
			layout = new SelectDepartmentLayout(mContext,isLoadfunctionOrg,null) {
				@Override
				public void confirm(Organization selectedOrg) {
					SelectDepartmentPop.this.selectOrg(selectedOrg);
					SelectDepartmentPop.this.dismiss();
				}
			};
		}
		pop = PopWindowSelectorUtils.popHandleTypeSelector(mContext,
				layout.getLayout());
	}

	public void show(View parent, int gravity, int x, int y) {
		if (pop == null)
			initView();
		pop.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		// Does nothing when the popup was never created or is already hidden.
		if (pop != null && pop.isShowing())
			pop.dismiss();
	}

	protected abstract void selectOrg(Organization org);
}
