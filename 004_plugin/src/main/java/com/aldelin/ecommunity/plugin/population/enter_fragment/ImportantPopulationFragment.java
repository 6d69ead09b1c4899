/*
 * Builds a tabbed screen of key-population lists: one radio tab and one
 * ImportantPopulationListFragment page per entry of a string array, with a NoScrollViewPager
 * showing the page of the checked tab. onCreateView only inflates the layout and reads the two
 * indices. The tabs and pages are built later, when loadData calls initView, so view_root must
 * already be set by then. Checking a tab moves the pager and records that page both in
 * current_populationListCommonFragment and in the field of the same name on the host, which the
 * code casts to PopulationAllList. When the host's indices match this fragment's, the stored tab
 * is checked again and scrolled into view.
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
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.enter.PopulationAllList;
import com.aldelin.ecommunity.plugin.population.population.new_fragment.PopulationListCommonFragment;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点人口
 */
public class ImportantPopulationFragment extends BaseLazyFragment {
    
    /**
     * Tabs are added in array order, so child index i of this group matches page i of the pager.
     */
    public RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    private HorizontalScrollView scrollview;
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
     * Page of the checked tab, kept in step with the host activity's field of the same name.
     */
    public PopulationListCommonFragment current_populationListCommonFragment;
    
    /**
     * Puts both indices in the argument bundle under the keys that initAgruments reads back, so
     * they are still there when the framework re-creates the fragment.
     */
    public static ImportantPopulationFragment newInstance(int frist_leve_index, int secondlevel_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index", frist_leve_index);
        args.putInt("secondlevel_index", secondlevel_index);
        ImportantPopulationFragment fragment = new ImportantPopulationFragment();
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
        // Looked up through view_root, which is the same view that loadData passes in as view.
        scrollview = (HorizontalScrollView) view_root.findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(true);
        String[] mModuleArray = getResources().getStringArray(R.array.population_important_list_zj_new);
        // An empty array leaves fragments, radioButtonsIds and the pager adapter unset.
        if (mModuleArray.length > 0) {
            fragments = new ArrayList<>();
            radioButtonsIds = new ArrayList<>();
            for (int i = 0; i < mModuleArray.length; i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                radioButtonsIds.add(radioButton.getId());
                RadioGroup.LayoutParams  layoutParams = new RadioGroup.LayoutParams(
                       ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                radioButton.setLayoutParams(layoutParams);
                // Padding of 5dp on every side, converted to pixels for the screen density.
                radioButton.setPadding((int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5), (int) DensityUtil.dp2px(getContext(), 5));
                radioButton.setBackgroundResource(R.drawable.population_tab_second_level_bg);
                // A transparent button drawable hides the radio circle, so each tab shows only its
                // text over the tab background.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setGravity(Gravity.CENTER);
                // A colour state list lets the text colour follow the tab's checked state.
                ColorStateList color = getResources().getColorStateList(R.color.population_text_color_second);
                radioButton.setTextColor(color);
                radioButton.setText(mModuleArray[i]);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mRadioGroup.addView(radioButton);
                // The first tab is checked before its listener is attached, so this check does not
                // move the pager; the first page is recorded as current further down instead.
                if (i == 0) {
                    mRadioGroup.check(radioButton.getId());
                    current_checked_index = 0;
                }else {
                    radioButton.setChecked(false);
                }
                // Copy of the loop index, because the anonymous listener can only capture a final
                // variable.
                final int finalI = i;
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Exceptions here, such as a failed cast of the host activity or of
                            // the page, are printed and not rethrown.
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
                // page i shows array entry i.
                ImportantPopulationListFragment importantPopulationListFragment = ImportantPopulationListFragment.newInstance(firstlevel_index, i,i);
                fragments.add(importantPopulationListFragment);
                if(i==0) {
                    current_populationListCommonFragment = importantPopulationListFragment;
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
            // A limit of page count minus one keeps every page alive once created; for example, 7
            // pages give a limit of 6. With a single page the limit is 0, which ViewPager raises
            // to its minimum of 1.
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
            mViewPager.setAdapter(pagerAdapter);
            // This runs after the adapter is set and the listeners are attached, so checking the
            // stored tab fires its listener and moves the pager to that page. secondlevel_index
            // must be below the tab count for getChildAt to return a view.
            if (firstlevel_index == ((PopulationAllList) getActivity()).firstlevel_index && secondlevel_index == ((PopulationAllList) getActivity()).secondlevel_index) {
                mRadioGroup.check(mRadioGroup.getChildAt(secondlevel_index).getId());//界面切换回来后选中对应的项
            }
            // Posted so that it runs after layout, when tab positions are known. It scrolls by the
            // distance between the first tab and the selected one: lefts of 0 and 360 scroll 360
            // pixels right. Index 0 needs no scroll.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    if(secondlevel_index>0){
                        View rb_0 = mRadioGroup.getChildAt(0);
                        int left1 = rb_0.getLeft();
                        View rb_index = mRadioGroup.getChildAt(secondlevel_index);
                        if(rb_index!=null){
                            int left_index = rb_index.getLeft();
                            int left = left_index - left1;
                            scrollview.smoothScrollBy(left, 0);
                        }
                    }

                }
            });
        }
    
    }
    
    @Override
    public void onResume(){
        super.onResume();

    }

}
