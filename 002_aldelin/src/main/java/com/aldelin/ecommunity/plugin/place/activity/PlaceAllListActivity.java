package com.aldelin.ecommunity.plugin.place.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.fragment.level.CompanyPlaceAllFragment;
import com.aldelin.ecommunity.plugin.place.fragment.level.ImportantPlaceAllFragment;
import com.aldelin.ecommunity.plugin.place.fragment.level.OrganizationPlaceAllFragment;
import com.aldelin.ecommunity.plugin.place.fragment.list.PlaceListBaseFragment;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PlaceFiltrateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场所总列表：一级标签为 重点场所(0) / 两新组织(1) / 企业(2)，每个标签页是一个二级标签页
 * （fragment/level/*AllFragment），二级标签页里是各类场所的列表。
 * <p>
 * 打开时可带 firstlevel_index、secondlevel_index 和筛选条件 searchMap（筛选页从外部打开本页时带上），
 * 与之对应的列表首次加载时合并这些条件。列表页里的"筛选"返回的条件交给当前显示的列表。
 */
public class PlaceAllListActivity extends BaseNewActivity implements RadioGroup.OnCheckedChangeListener {

    /** 一级标签个数：重点场所、两新组织、企业 */
    private static final int FIRST_LEVEL_COUNT = 3;

    /** 打开本页时带来的筛选条件，只在对应标签的列表首次加载时合并 */
    public Map<String, String> map_filtrate;
    /** 打开时要选中的一级标签 */
    public int firstlevel_index;
    /** 打开时要选中的二级标签 */
    public int secondlevel_index;
    /** 当前显示的列表，由二级标签页在切换时更新 */
    public PlaceListBaseFragment current_placeListBaseFragment;

    private RadioGroup mFirstLevelGroup;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_all_list_activity);
        setTitle(getString(R.string.place_all_list_title));
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // tab_index carries the same value as the first-level index.
        firstlevel_index = intent.getIntExtra(PlaceFiltrateFragment.EXTRA_FIRSTLEVEL_INDEX,
                intent.getIntExtra("tab_index", 0));
        secondlevel_index = intent.getIntExtra(PlaceFiltrateFragment.EXTRA_SECONDLEVEL_INDEX, 0);
        if (firstlevel_index < 0 || firstlevel_index >= FIRST_LEVEL_COUNT) {
            firstlevel_index = 0;
        }
        HashMap<String, String> searchMap = RepluginSerializableTransmitter.getInstance()
                .getSerializableWithTag(intent, PlaceFiltrateFragment.EXTRA_SEARCHMAP,
                        new TypeToken<HashMap<String, String>>() {
                        });
        map_filtrate = searchMap;
    }

    private void initView() {
        mFirstLevelGroup = (RadioGroup) findViewById(R.id.rg_place_first_level);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_place_first_level);
        mViewPager.setNoScroll(true);

        mFragments = new ArrayList<>();
        mFragments.add(ImportantPlaceAllFragment.newInstance(0, secondlevel_index));
        mFragments.add(OrganizationPlaceAllFragment.newInstance());
        mFragments.add(CompanyPlaceAllFragment.newInstance(2, secondlevel_index));
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        mFirstLevelGroup.setOnCheckedChangeListener(this);
        int checkedId = getRadioIdByIndex(firstlevel_index);
        if (mFirstLevelGroup.getCheckedRadioButtonId() == checkedId) {
            // Already checked in the layout: no change callback comes, so switch by hand.
            onCheckedChanged(mFirstLevelGroup, checkedId);
        } else {
            mFirstLevelGroup.check(checkedId);
        }
    }

    private int getRadioIdByIndex(int index) {
        switch (index) {
            case 1:
                return R.id.rb_place_organization;
            case 2:
                return R.id.rb_place_company;
            default:
                return R.id.rb_place_important;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index;
        if (checkedId == R.id.rb_place_organization) {
            index = 1;
        } else if (checkedId == R.id.rb_place_company) {
            index = 2;
        } else if (checkedId == R.id.rb_place_important) {
            index = 0;
        } else {
            return;
        }
        mViewPager.setCurrentItem(index, false);
        // A second-level page that has already built its tabs knows its shown list; one that has
        // not sets this field itself when it loads.
        PlaceListBaseFragment shown = getShownList(mFragments.get(index));
        if (shown != null) {
            current_placeListBaseFragment = shown;
        }
    }

    private PlaceListBaseFragment getShownList(Fragment levelFragment) {
        if (levelFragment instanceof ImportantPlaceAllFragment) {
            return ((ImportantPlaceAllFragment) levelFragment).current_placeListBaseFragment;
        } else if (levelFragment instanceof OrganizationPlaceAllFragment) {
            return ((OrganizationPlaceAllFragment) levelFragment).current_placeListBaseFragment;
        } else if (levelFragment instanceof CompanyPlaceAllFragment) {
            return ((CompanyPlaceAllFragment) levelFragment).current_placeListBaseFragment;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen is started by the lists with this activity as the caller, so its
        // conditions come back here and go to the list on show.
        if (requestCode == PlaceFiltrateFragment.FILTRATE_REQUESTCODE_FILTRATE
                && resultCode == RESULT_OK && data != null) {
            HashMap<String, String> searchMap = RepluginSerializableTransmitter.getInstance()
                    .getSerializableWithTag(data, PlaceFiltrateFragment.EXTRA_SEARCHMAP,
                            new TypeToken<HashMap<String, String>>() {
                            });
            if (searchMap != null && current_placeListBaseFragment != null) {
                current_placeListBaseFragment.refleshWithSearch(searchMap);
            }
        }
    }
}
