/*
 * Turns the string array R.array.zj_importamt_plice_list into a row of tabs, each backed by an
 * ImportantPlaceListFragment in a pager. The list on screen is tracked in
 * current_placeListBaseFragment and copied to the host PlaceAllListActivity whenever it changes.
 * Level indexes come from the arguments when the view is created. The tabs, list fragments and
 * adapter are only built when loadData calls initView with the root view saved by onCreateView.
 * The adapter replaces entries in fragments with the instances the child FragmentManager really
 * attaches, so later tab switches publish those.
 */
package com.aldelin.ecommunity.plugin.place.fragment.level;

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

import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.fragment.list.ImportantPlaceListFragment;
import com.aldelin.ecommunity.plugin.place.fragment.list.PlaceListBaseFragment;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportantPlaceAllFragment  extends BaseLazyFragment {
    private NoScrollViewPager mViewPager;
    public List<Fragment> fragments;

    int current_checked_index = 0;
    View view_root;
    private View view;
    private RadioGroup mRadioGroup;
    List<Integer> radioButtonsIds;
    Map<Integer,Integer> map_radioButtonsIds;
    /**
     * The list currently shown; each change is mirrored into the activity's field of the same
     * name.
     */
    public PlaceListBaseFragment current_placeListBaseFragment;

    /**
     * Level pair this fragment stands for. It is matched against the activity's pair at the end of
     * initView to choose whether to preselect a tab.
     */
    public int firstlevel_index;
    public int secondlevel_index;

    /**
     * Passes both indexes through the arguments Bundle, which is what initArguments reads when the
     * view is created.
     */
    public static ImportantPlaceAllFragment newInstance(int firstlevel_index,int secondlevel_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index",firstlevel_index);
        args.putInt("secondlevel_index",secondlevel_index);
        ImportantPlaceAllFragment fragment = new ImportantPlaceAllFragment();
        fragment.setArguments(args);
        return fragment;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params are dropped. The root is saved
        // because the tabs are not built until loadData.
        view_root = inflater.inflate(R.layout.fragment_place_second_level_list, null);
        initArguments();
        return view_root;
    }
    /**
     * Without a Bundle both indexes keep their default of 0, and getInt also returns 0 for an
     * absent key.
     */
    private void initArguments(){
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            this.firstlevel_index = bundle.getInt("firstlevel_index");
            this.secondlevel_index = bundle.getInt("secondlevel_index");
        }
    }

    /**
     * Needs view_root from onCreateView. Running it again would append a second set of tabs to the
     * group.
     */
    @Override
    public void loadData() {
        initView(view_root);
    }

    private void initView(View view) {
        mRadioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setNoScroll(true);
        int mModule_resId = R.array.zj_importamt_plice_list;
        String [] mModuleArray = getResources().getStringArray(mModule_resId);
        // With no entries, no tabs or adapter are created and fragments remains null.
        if (mModuleArray == null || mModuleArray.length <= 0) {
            return;
        }
        fragments =new ArrayList<>();
        radioButtonsIds = new ArrayList<>();
        map_radioButtonsIds = new HashMap<>();
        for (int i=0 ;i<mModuleArray.length; i++) {
            final RadioButton radioButton = new RadioButton(getActivity());
            radioButtonsIds.add(radioButton.getId());
            map_radioButtonsIds.put(radioButton.getId(), i);

            // Each tab is as wide as its own text plus padding, so the row's total width depends
            // on the labels rather than the screen.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setPadding((int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5));
            radioButton.setBackgroundResource(R.drawable.bg_tab_second_level);
            // A transparent button drawable removes the radio circle; only the background and text
            // are drawn.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setGravity(Gravity.CENTER);
            ColorStateList color = getResources().getColorStateList(R.color.color_text_second_type);
            radioButton.setTextColor(color);
            radioButton.setText(mModuleArray[i]);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The button must be inside the group before the group can check it by id.
            mRadioGroup.addView(radioButton);
            // Tab 0 is checked before its listener exists, so no page change or publishing happens
            // here; the i == 0 block below handles that.
            if (i == 0) {
                mRadioGroup.check(radioButton.getId());
                current_checked_index = 0;
            } else {
                radioButton.setChecked(false);
            }
            final int finalI = i;
            // The group also calls this on the button it unchecks, so only isChecked acts. It
            // shows page finalI and publishes whatever fragments holds there, which
            // instantiateItem may have replaced.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            mViewPager.setCurrentItem(finalI);
                            current_placeListBaseFragment = (PlaceListBaseFragment) fragments.get(finalI);
                            ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            });

            // Created with 0 and then the tab index twice. All list fragments exist before the
            // adapter is set.
            ImportantPlaceListFragment reallyPopulationListFragment = ImportantPlaceListFragment.newInstance(0,i,i);
            fragments.add(reallyPopulationListFragment);
            // The starting current list is set here, since checking tab 0 earlier ran before any
            // listener was attached.
            if(i == 0){
                current_placeListBaseFragment = reallyPopulationListFragment;
               ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
            }
        }
        // getItem is used only when the child FragmentManager has no fragment for a position yet.
        // Otherwise super.instantiateItem returns the one it already holds.
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // When the pending current list is not the instance the manager returned, for
                // example after a restore, the pointer and the activity's copy move to the
                // attached one. The set call then makes later fragments.get calls see it.
                if (fragments.get(position) == current_placeListBaseFragment) {
                    current_placeListBaseFragment = (PlaceListBaseFragment) fragment;
                    ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
                }
                fragments.set(position, fragment);
                return fragment;
            }
        };
        // Keeps all pages alive: with 5 tabs the limit is 4, enough to reach any page from any
        // other. A single tab gives 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(fragments.size()-1);
        mViewPager.setAdapter(pagerAdapter);
        // Preselection happens only when the activity's level pair equals this fragment's. The
        // check fires that tab's listener, which pages there and publishes its list.
        // secondlevel_index must be a valid child index, or getChildAt returns null.
        if(firstlevel_index == ((PlaceAllListActivity)getActivity()).firstlevel_index && secondlevel_index == ((PlaceAllListActivity)getActivity()).secondlevel_index){
            mRadioGroup.check(mRadioGroup.getChildAt(secondlevel_index).getId());
        }
    }

}
