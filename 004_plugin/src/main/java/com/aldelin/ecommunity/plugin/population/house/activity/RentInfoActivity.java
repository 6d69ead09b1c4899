package com.aldelin.ecommunity.plugin.population.house.activity;

import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

/**
 * 新增房屋时的出租信息页：人员的房屋信息页中的出租部分，打开时“是否出租”已选中，出租信息直接显示。
 * 只有出租字段存入共享缓存（配置 RentalHouse），房屋表单上的地址等不被盖过；其余房屋字段不显示。
 */
public class RentInfoActivity extends ReallyPopulationHouseInfo {

    @Override
    public int getTitleResourceID() {
        return R.string.pop_title_rent_info;
    }

    @Override
    protected void onApplyConfigComplete() {
        View rental = findViewById(R.id.hi_isRentalHouse);
        if (rental instanceof SwitchItemBox) {
            ((SwitchItemBox) rental).setSwitchState(true);
        }
        View rentalInfo = findViewById(R.id.ly_isRentalHouse);
        if (rentalInfo != null) {
            rentalInfo.setVisibility(View.VISIBLE);
            ViewGroup form = (ViewGroup) rentalInfo.getParent();
            for (int i = 0; i < form.getChildCount(); i++) {
                View field = form.getChildAt(i);
                if (field != rentalInfo && field != rental) {
                    field.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected String getViewConfigName() {
        return "RentalHouse";
    }
}
