/*
 * Lists issues for a jurisdiction, reusing MyIssueListFragment with two tabs, to-do and done, and
 * an organization filter. initUnderJurIssueWidget removes the third radio button and maps the
 * checked button to an EventActionCategory before reloading. It also shows a place label that
 * opens a department popup built on first use. Picking an organization stores it as searchOrg,
 * puts its id into orgParams as "orgId" and reloads the list.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;

public class UnderJusIssueFragment extends MyIssueListFragment {

    /**
     * Both indexes are stored in the arguments under "firstLevelIndex" and "secondLevelIndex".
     */
    public static UnderJusIssueFragment newInstance(int firstlevel_index, int secondlevel_index) {
        Bundle args = new Bundle();
        args.putInt("firstLevelIndex", firstlevel_index);
        args.putInt("secondLevelIndex", secondlevel_index);
        UnderJusIssueFragment fragment = new UnderJusIssueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initUnderJurIssueWidget() {
        super.initUnderJurIssueWidget();
        // Runs after the base class has built the group, leaving only the buttons at index 0 and
        // 1.
        radioGroup.removeViewAt(2);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The first button selects the to-do list and any other selects the done list;
                // refresh then reloads with that category.
                if (checkedId == radBtnIds[0])
                {
                    eventActionCategory = EventActionCategory.Jurisdictions_ToDo;
                }
                else {
                    eventActionCategory = EventActionCategory.Jurisdictions_Done;
                }
                refresh();
            }
        });
        tv_select_place.setVisibility(View.VISIBLE);
        if (searchOrg != null) {
            tv_select_place.setText(searchOrg.getOrgName());
        }
        tv_select_place.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built on the first click, with searchOrg as its starting choice.
                if (selectDepartmentLayout == null || selectDepartmentPop == null) {
                    initDepartmentPop();
                }
                selectDepartmentPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * A null organization only closes the popup. Otherwise, for example id 12, orgParams gets
     * orgId "12", the label and searchOrg are updated, want2Clear is reset, and the list is
     * reloaded.
     */
    protected void selectOrg(Organization selectedOrg) {
        if (selectedOrg != null) {
            want2Clear = false;
            searchOrg = selectedOrg;
            tv_select_place.setText(selectedOrg.getOrgName());
            orgParams.put("orgId", "" + String.valueOf(selectedOrg.getId()));
            refresh();
        }
        selectDepartmentPop.dismiss();
    }

    private SelectDepartmentLayout selectDepartmentLayout;

    protected SelectorPopupWindow selectDepartmentPop;
    /**
     * Passed to the department layout and also decides whether the layout is cleared when the
     * popup closes.
     */
    private boolean isLoadfunctionOrg = true;

    private void initDepartmentPop() {
        selectDepartmentLayout = new SelectDepartmentLayout(getActivity(), isLoadfunctionOrg, searchOrg) {
            @Override
            public void confirm(Organization selectedOrg) {
                UnderJusIssueFragment.this.selectOrg(selectedOrg);
            }

        };
        // The grid-change callback is left empty, so changing grid has no effect here.
        selectDepartmentLayout.setOnChangeGridListener(new SelectDepartmentLayout.OnChangeGridListener() {
            @Override
            public void onChangeGrid(String departmentName) {
            }
        });
        selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), selectDepartmentLayout.getLayout(), null);
        selectDepartmentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isLoadfunctionOrg) {
                    selectDepartmentLayout.clearData();
                }
            }
        });
    }

    /**
     * Returns true, which marks this list as the under-jurisdiction variant.
     */
    @Override
    protected boolean isUnderJus() {
        return true;
    }
}
