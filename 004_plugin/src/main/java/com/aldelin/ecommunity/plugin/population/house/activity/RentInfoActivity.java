package com.aldelin.ecommunity.plugin.population.house.activity;

import android.view.View;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

/**
 * 新增房屋时的出租信息页：与人员的房屋信息页相同的表单，打开时“是否出租”已选中，出租信息直接显示。
 * 填写的内容存入共享缓存。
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
        }
    }
}
