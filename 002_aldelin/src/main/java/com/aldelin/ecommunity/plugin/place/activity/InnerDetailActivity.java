package com.aldelin.ecommunity.plugin.place.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.fragment.CommonComplexPlaceInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.FinancialIstitutionsFragment;
import com.aldelin.ecommunity.plugin.place.fragment.FireSafetyInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.HospitalInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.InnerBaseFragment;
import com.aldelin.ecommunity.plugin.place.fragment.NewSocietyFragment;
import com.aldelin.ecommunity.plugin.place.fragment.OtherPlacesFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SafeProductInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SchoolInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SecurityImportantFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SendDeliveryInfoFragment;
import com.aldelin.ecommunity.plugin.place.fragment.SpecialTradeInfoFragment;
import com.aldelin.ecommunity.plugin.place.model.PlaceKeySet;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;

import java.util.ArrayList;

/**
 * 场所编辑页的"更多信息"：按 key_inner_detail_mode 放入对应的内部信息 Fragment。
 * 保存时由 Fragment 校验、把参数以 key_more_params 返回（RESULT_OK）并关闭本页；
 * 查看模式（action 4）只读，没有保存按钮。
 */
public class InnerDetailActivity extends BaseNewActivity implements PlaceKeySet {

    private InnerBaseFragment mFragment;
    private int mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_inner_detail_activity);
        setTitle(getString(R.string.place_more_info));
        int mode = getIntent().getIntExtra(KEY_INNER_DETAIL_MODE, 0);
        mAction = getIntent().getIntExtra(KEY_INNER_DETAIL_ACTION, 1);
        String prefix = getIntent().getStringExtra(KEY_PARAMS_Prefix);
        if (savedInstanceState == null) {
            mFragment = createFragment(mode, mAction, prefix);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.inner_detail_container, mFragment).commit();
        } else {
            mFragment = (InnerBaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.inner_detail_container);
        }
    }

    /**
     * The mode numbers are the ones the editors send: 0 safety production, 1 fire safety,
     * 2 security, 3 school, 4 other place, 5 new society organization, 6 financial institution,
     * 7 send delivery, 8 common complex place, 9 special trade, 10 hospital.
     */
    private InnerBaseFragment createFragment(int mode, int action, String prefix) {
        switch (mode) {
            case 1:
                return FireSafetyInfoFragment.instance(action, prefix);
            case 2:
                return SecurityImportantFragment.instance(action, prefix);
            case 3:
                return SchoolInfoFragment.instance(action, prefix);
            case 4:
                return OtherPlacesFragment.instance(action, prefix);
            case 5:
                ArrayList<PropertyDict> childTypes = RepluginSerializableTransmitter.getInstance()
                        .getSerializableWithTag(getIntent(), KEY_CHILD_TYPES,
                                new TypeToken<ArrayList<PropertyDict>>() {
                                });
                return NewSocietyFragment.instance(action, prefix, childTypes);
            case 6:
                return FinancialIstitutionsFragment.instance(action, prefix);
            case 7:
                return SendDeliveryInfoFragment.instance(action, prefix);
            case 8:
                return CommonComplexPlaceInfoFragment.instance(action, prefix);
            case 9:
                return SpecialTradeInfoFragment.instance(action, prefix);
            case 10:
                return HospitalInfoFragment.instance(action, prefix);
            default:
                return SafeProductInfoFragment.instance(action, prefix);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_and_back, menu);
        // View mode is read-only: only the back item stays.
        menu.findItem(R.id.menu_id_submit).setVisible(mAction != 4);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_id_submit) {
            if (mFragment != null) {
                mFragment.submit();
            }
            return true;
        } else if (id == R.id.menu_id_cancel) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
