/*
 * Builds a tabbed screen of ReallyPopulationListFragment pages, with one radio tab per entry of a
 * string array chosen by the logged-in user's organisation level. onCreateView inflates the layout
 * and reads the two indices; the tabs, pages and pager adapter are built later, when loadData
 * calls initView. Every tab gets an equal share of the screen width. Checking a tab switches the
 * NoScrollViewPager and passes the page it shows to the host, which the code casts to
 * PopulationAllList. When the host's indices match this fragment's, the stored tab is checked
 * again.
 */
package com.aldelin.ecommunity.plugin.population.enter_fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.enter.PopulationAllList;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 实有人口
 */

public class ReallyPopulationFragment extends BaseLazyFragment {

    /**
     * Tabs are added in array order, so child index i matches page i.
     */
    public RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    List<Integer> radioButtonsIds;
    public List<Fragment> fragments;
    View view_root;
    int current_checked_index = 0;
    /**
     * Read from the arguments and compared with the host activity's indices to decide whether to
     * restore the stored tab.
     */
    public int firstlevel_index;
    public int secondlevel_index;
    /**
     * Page of the checked tab, mirrored into the host activity's field of the same name.
     */
    public PopulationListCommonFragment current_populationListCommonFragment;

    /**
     * Puts both indices in the argument bundle under the keys that initAgruments reads back.
     */
    public static ReallyPopulationFragment newInstance(int frist_leve_index, int secondlevel_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", frist_leve_index);
        args.putInt("secondlevel_index", secondlevel_index);
        ReallyPopulationFragment fragment = new ReallyPopulationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view_root = inflater.inflate(R.layout.population_fragment_second_level_list, container, false);
        initAgruments();
        return view_root;
    }

    /**
     * Without an argument bundle both indices stay at 0.
     */
    private void initAgruments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            firstlevel_index = bundle.getInt("firstlevel_index", 0);
            secondlevel_index = bundle.getInt("secondlevel_index", 0);
        }
    }

    @Override
    public void loadData() {
        initView(view_root);
    }

    private void initView(View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_container);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_container);
        mViewPager.setNoScroll(true);
        String[] mModuleArray = null;
        // Default array, which is kept when the user's organisation has no level dictionary.
        int mModule_resId = R.array.population_really_list_zj_new;
        // An internal level id above 0 selects population_really_list_zj. A level of 0 or below,
        // or a missing level, keeps population_really_list_zj_new.
        PropertyDict propertyDict = DataCache.LoginUser.getUserBelongOrg().getOrgLevel();
        if (propertyDict != null) {
            Integer orgLevel = propertyDict.getInternalId();
            if (orgLevel == 0) {
                mModule_resId = R.array.population_really_list_zj_new;
            } else if (orgLevel > 0) {
                mModule_resId = R.array.population_really_list_zj;
            } else {
                mModule_resId = R.array.population_really_list_zj_new;
            }
        }
        mModuleArray = getResources().getStringArray(mModule_resId);
        // An empty array leaves fragments, radioButtonsIds and the pager adapter unset.
        if (mModuleArray.length > 0) {
            fragments = new ArrayList<>();
            radioButtonsIds = new ArrayList<>();
            for (int i = 0; i < mModuleArray.length; i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                // The tag records the tab's position; this code does not read it back.
                radioButton.setTag(i);
                radioButtonsIds.add(radioButton.getId());
                int screenWidth = GlobalVariable.SCREEN_WIDTH;
                // Integer division of the stored screen width; for example, 1080 px over 7 tabs
                // gives 154 px each, with 2 px left unused.
                int radioButtonWidth = screenWidth / mModuleArray.length;
                RadioGroup.LayoutParams  layoutParams = new RadioGroup.LayoutParams(radioButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                radioButton.setLayoutParams(layoutParams);
                // Padding of 5dp on every side, converted to pixels for the screen density.
                radioButton.setPadding((int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5));
                radioButton.setBackgroundResource(R.drawable.population_tab_second_level_bg);
                // A transparent button drawable hides the radio circle, leaving only the text over
                // the tab background.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setGravity(Gravity.CENTER);
                ColorStateList color = getResources().getColorStateList(R.color.population_text_color_second);
                radioButton.setTextColor(color);
                radioButton.setText(mModuleArray[i]);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                mRadioGroup.addView(radioButton);
                // The first tab is checked before its listener exists, so the pager is not moved;
                // the first page is recorded as current further down instead.
                if (i == 0) {
                    mRadioGroup.check(radioButton.getId());//默认是第一个
                    current_checked_index = 0;
                }else {
                    radioButton.setChecked(false);
                }
                // Copy of the loop index for the anonymous listener, which can only capture a
                // final variable.
                final int finalI = i;
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // A failed cast of the host activity or of the page is printed here
                            // and not rethrown.
                            try {
                                mViewPager.setCurrentItem(finalI);
                                current_populationListCommonFragment = (PopulationListCommonFragment) fragments.get(finalI);
                                ((PopulationAllList)getActivity()).current_populationListCommonFragment = current_populationListCommonFragment;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The tab index is passed as both secondlevel_index and module array index, so
                // page i matches array entry i.
                ReallyPopulationListFragment reallyPopulationListFragment = ReallyPopulationListFragment.newInstance(firstlevel_index, i,i);
                fragments.add(reallyPopulationListFragment);
                if(i==0) {
                    current_populationListCommonFragment = reallyPopulationListFragment;
                    ((PopulationAllList)getActivity()).current_populationListCommonFragment = current_populationListCommonFragment;
                }
            }
            PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
            // A limit of page count minus one keeps all pages alive; for example, 4 tabs give a
            // limit of 3.
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
            mViewPager.setAdapter(pagerAdapter);

            // This runs after the adapter and listeners are in place, so checking the stored tab
            // fires its listener and moves the pager. secondlevel_index must be below the tab
            // count for getChildAt to return a view.
            if (firstlevel_index == ((PopulationAllList) getActivity()).firstlevel_index && secondlevel_index == ((PopulationAllList) getActivity()).secondlevel_index) {
                mRadioGroup.check(mRadioGroup.getChildAt(secondlevel_index).getId());//界面切换回来后选中对应的项
            }
        }
    }
}
