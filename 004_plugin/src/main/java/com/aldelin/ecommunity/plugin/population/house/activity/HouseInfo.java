package com.aldelin.ecommunity.plugin.population.house.activity;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.HouseVo;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;
import com.aldelin.ecommunity.plugin.population.tenementmanage.TenementManageUtils;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;

/**
 * 一所房屋的查看、修改和新增：所属网格、地址、房屋信息和出租信息（打开“是否出租”时显示）。
 * Intent：action（1 新增，2 修改，4 查看）、house_type（"0" 实有房屋，"1" 出租房）、
 * HouseInfo（HouseVo 的 JSON）。保存见 {@link HouseBasicEdit#submit()}。
 */
public class HouseInfo extends HouseBasicEdit {

    private static final int REQUEST_TENEMENTS = 2;

    private ButtonItemBox mOrgBox;
    private SelectDepartmentLayout mSelectDepartmentLayout;
    private SelectorPopupWindow mSelectDepartmentPop;
    private PropertyDict mMinOrgLevel;

    @Override
    protected void init() {
        mOrgBox = (ButtonItemBox) findViewById(R.id.pop_house_org);
        mOrgBox.setOnClickListener(this);
        findViewById(R.id.pop_house_tenements).setOnClickListener(this);
        address = (EditItemBox) findViewById(R.id.nowAssertAddress);
        isRentalHouse = (SwitchItemBox) findViewById(R.id.hi_isRentalHouse);
        isRentalHouse.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckSwitchButton checkSwitchButton, boolean isChecked) {
                showRentalInfo(isChecked);
            }
        });
        super.init();
        mOrganization = mHouse.getHouse().getOrganization();
        if (mOrganization != null) {
            mOrgBox.setText(mOrganization.getOrgName());
        }
        boolean rental = "1".equals(isRentaltype) || mHouse.getHouse().getIsRentalHouse();
        isRentalHouse.setSwitchState(rental);
        showRentalInfo(rental);
        setBasicEnabled(mAction != 4);
        // A stored house (viewed) leads to the management of its residents.
        findViewById(R.id.pop_house_tenements).setVisibility(
                mAction == 4 && mHouse.getHouse().getId() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showRentalInfo(boolean show) {
        View rentalInfo = findViewById(R.id.ly_isRentalHouse);
        if (rentalInfo != null) {
            rentalInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setBasicEnabled(boolean enabled) {
        mOrgBox.setEnabled(enabled);
        address.setEnabled(enabled);
        isRentalHouse.setEnabled(enabled);
    }

    /**
     * 由查看转入修改
     */
    @Override
    protected void editInit() {
        if (mFactory != null) {
            mFactory.setAllViewEnable(true);
        }
        setBasicEnabled(true);
    }

    @Override
    public void bindingViewData(HouseVo house, SparseArray<Object> viewDataBinder) {
        ReallyPopulationHouseInfo.bindData(house.getHouse(), viewDataBinder);
    }

    /** 表单下拉项的属性字典，以及新增时房屋地址类型所查的字典 */
    @Override
    public String[] getNeedRequestPropertyDics() {
        return new String[]{"房屋用途", "产权类型", "证件类型", "出租房类别", "隐患程度", "出租用途", "出租房性质", "现居住址类型"};
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_part_house_info;
    }

    @Override
    public Integer getBaseViewfoLayoutResId() {
        return R.layout.pop_house_base_info;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_house_org) {
            showOrgSelector(v);
        } else if (v.getId() == R.id.pop_house_tenements) {
            TenementManageUtils.toTenementManage(this, String.valueOf(mHouse.getHouse().getId()),
                    mOrganization != null ? mOrganization.getId() : Long.valueOf(0L), REQUEST_TENEMENTS);
        }
    }

    /**
     * 只接受网格（最低一级组织）。
     */
    private void showOrgSelector(View anchor) {
        if (mSelectDepartmentLayout == null) {
            mSelectDepartmentLayout = new SelectDepartmentLayout(this, false, null) {
                @Override
                public void confirm(Organization organization) {
                    if (organization == null) {
                        return;
                    }
                    if (mMinOrgLevel == null) {
                        mMinOrgLevel = SelectDepartmentLayout.getMinOrgLevel();
                    }
                    if (organization.getOrgLevel() != null && mMinOrgLevel != null
                            && !organization.getOrgLevel().equals(mMinOrgLevel)) {
                        PluginToastUtils.showShortToastSafe(R.string.pop_select_grid);
                        return;
                    }
                    mOrganization = organization;
                    mOrgBox.setText(organization.getOrgName());
                    mSelectDepartmentPop.dismiss();
                }
            };
        }
        if (mSelectDepartmentPop == null) {
            mSelectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(this,
                    mSelectDepartmentLayout.getLayout(), null);
        }
        mSelectDepartmentPop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
