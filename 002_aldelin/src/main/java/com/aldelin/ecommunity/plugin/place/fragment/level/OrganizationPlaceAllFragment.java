/*
 * Shows the entries of R.array.ory_list as equal-width tabs over a pager of
 * OrganizationBaseListFragment pages, one per entry. The fragment shares the list on screen with
 * PlaceAllListActivity through current_placeListBaseFragment. The view is inflated in
 * onCreateView, and tabs, fragments and adapter are built later when loadData runs initView on it.
 * The fragment takes no arguments, so the first tab stays selected until the user picks another.
 * Tab checks drive the pager, and the adapter substitutes the instances the child FragmentManager
 * attaches.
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

import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.fragment.list.OrganizationBaseListFragment;
import com.aldelin.ecommunity.plugin.place.fragment.list.PlaceListBaseFragment;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationPlaceAllFragment extends BaseLazyFragment {
    private NoScrollViewPager mViewPager;
    public List<Fragment> fragments;

    int current_checked_index = 0;
    View view_root;
    private View view;
    private RadioGroup mRadioGroup;
    List<Integer> radioButtonsIds;
    Map<Integer,Integer> map_radioButtonsIds;
    /**
     * The list on screen; each assignment is also written to the activity's field of the same
     * name.
     */
    public PlaceListBaseFragment current_placeListBaseFragment;
    /**
     * The arguments Bundle is empty, since nothing here reads any arguments.
     */
    public static OrganizationPlaceAllFragment newInstance() {
        Bundle args = new Bundle();
        OrganizationPlaceAllFragment fragment = new OrganizationPlaceAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without a parent, so its layout params are ignored. It is stored
        // because tab building waits for loadData.
        view_root = inflater.inflate(R.layout.fragment_place_second_level_list, null);
        return view_root;
    }

    /**
     * Depends on view_root from onCreateView. A repeat call would add the tabs to the group a
     * second time.
     */
    @Override
    public void loadData() {
        initView(view_root);
    }

    private void initView(View view) {
        mRadioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setNoScroll(true);
        int mModule_resId = R.array.ory_list;
        String [] mModuleArray = getResources().getStringArray(mModule_resId);
        // An empty array leaves the screen without tabs or adapter, and fragments stays null.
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
            int screenWidth = GlobalVariable.SCREEN_WIDTH;
            // Width is split evenly by integer division. For example, 720 px over 3 entries gives
            // 240 px each, while 720 over 7 gives 102 px and leaves 6 px.
            int radioButtonWidth = screenWidth / mModuleArray.length;
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(radioButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setPadding((int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5));
            radioButton.setBackgroundResource(R.drawable.bg_tab_second_level);
            // No radio circle is drawn, because the button drawable is transparent.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setGravity(Gravity.CENTER);
            ColorStateList color = getResources().getColorStateList(R.color.color_text_second_type);
            radioButton.setTextColor(color);
            radioButton.setText(mModuleArray[i]);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Added to the group first, because the group can only check a button it contains.
            mRadioGroup.addView(radioButton);
            // Tab 0 is checked before its listener is set, so nothing pages or publishes here; the
            // i == 0 block below does that.
            if (i == 0) {
                mRadioGroup.check(radioButton.getId());
                current_checked_index = 0;
            } else {
                radioButton.setChecked(false);
            }
            final int finalI = i;
            // The listener also runs for the button being unchecked, so only isChecked acts. It
            // moves the pager to finalI and publishes the fragment stored there, possibly an
            // instance swapped in by instantiateItem.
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

            // Each page is created with 1 and then the tab index twice, and gets
            // setHideLocationIco(true) before being stored.
            OrganizationBaseListFragment organizationBaseListFragment = OrganizationBaseListFragment.newInstance(1,i,i);
            organizationBaseListFragment.setHideLocationIco(true);
            fragments.add(organizationBaseListFragment);

            // Sets the initial current list directly, since checking tab 0 happened before any
            // listener was attached.
            if(i == 0){
                current_placeListBaseFragment = organizationBaseListFragment;
                ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
            }
        }
        // super.instantiateItem reuses a fragment the child FragmentManager already holds for the
        // position and calls getItem only when none exists.
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // If the manager returned a different instance than the one built in initView, the
                // current pointer and the activity's copy follow it. The set call then stores it
                // so tab listeners use the attached fragment.
                if (fragments.get(position) == current_placeListBaseFragment) {
                    current_placeListBaseFragment = (PlaceListBaseFragment) f;
                    ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
                }
                fragments.set(position, f);
                return f;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // With n tabs the limit n - 1 keeps every page alive; for example, 3 tabs give 2. One tab
        // gives 0, which ViewPager raises to 1.
        mViewPager.setOffscreenPageLimit(fragments.size()-1);
        mViewPager.setAdapter(pagerAdapter);
    }

}
