/*
 * Builds a row of tabs from the string array R.array.commpany_list and pairs each tab with a
 * CompanyListFragment shown in a pager. It keeps its own current_placeListBaseFragment and the
 * PlaceAllListActivity field of the same name pointing at the list on screen. onCreateView
 * inflates the layout and reads the two level indexes from the arguments. The tabs and pager are
 * built later, when loadData runs initView on the stored root view. Checking a tab moves the pager
 * and republishes the current list, and the adapter swaps in whichever fragment instance the child
 * FragmentManager actually attaches.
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
import com.aldelin.ecommunity.plugin.place.fragment.list.CompanyListFragment;
import com.aldelin.ecommunity.plugin.place.fragment.list.PlaceListBaseFragment;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyPlaceAllFragment  extends BaseLazyFragment {
    private NoScrollViewPager mViewPager;
    public List<Fragment> fragments;

    int current_checked_index = 0;
    View view_root;
    private View view;
    private RadioGroup mRadioGroup;
    List<Integer> radioButtonsIds;
    Map<Integer,Integer> map_radioButtonsIds;
    /**
     * The list the user is looking at; every assignment to it is also copied to the activity's
     * field of the same name.
     */
    public PlaceListBaseFragment current_placeListBaseFragment;

    /**
     * The first- and second-level entry this fragment was created for. Both are read from the
     * arguments and compared with the activity's pair at the end of initView to decide whether to
     * preselect a tab.
     */
    public int firstlevel_index;
    public int secondlevel_index;

    /**
     * The indexes go into the arguments Bundle rather than into fields, so initArguments reads
     * them back when the view is created, including after the system recreates the fragment from
     * its arguments.
     */
    public static CompanyPlaceAllFragment newInstance(int firstlevel_index,int secondlevel_index) {
        Bundle args = new Bundle();
        args.putInt("firstlevel_index",firstlevel_index);
        args.putInt("secondlevel_index",secondlevel_index);
        CompanyPlaceAllFragment fragment = new CompanyPlaceAllFragment();
        fragment.setArguments(args);
        return fragment;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied. The
        // view is kept in view_root because the tabs are built later from loadData, not here.
        view_root = inflater.inflate(R.layout.fragment_place_second_level_list, null);
        initArguments();
        return view_root;
    }
    /**
     * A missing Bundle leaves both indexes at 0, and getInt also yields 0 for an absent key.
     */
    private void initArguments(){
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            this.firstlevel_index = bundle.getInt("firstlevel_index");
            this.secondlevel_index = bundle.getInt("secondlevel_index");
        }
    }

    /**
     * initView reads view_root, so this must run after onCreateView has stored it. A second call
     * would add another full set of tabs to the same RadioGroup.
     */
    @Override
    public void loadData() {
        initView(view_root);
    }

    private void initView(View view) {
        mRadioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setNoScroll(true);
        int mModule_resId = R.array.commpany_list;
        String [] mModuleArray = getResources().getStringArray(mModule_resId);
        // An empty array stops here with no tabs and no adapter, and fragments stays null.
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
            // Tabs share the screen width by integer division. For example, 1080 px over 4 entries
            // gives 270 px each, while 1080 over 7 gives 154 px and leaves 2 px unused.
            int screenWidth = GlobalVariable.SCREEN_WIDTH;
            int radioButtonWidth = screenWidth / mModuleArray.length;
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(radioButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setPadding((int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5),
                    (int) DensityUtil.dp2px(getContext(),5));
            radioButton.setBackgroundResource(R.drawable.bg_tab_second_level);
            // A transparent button drawable means no radio circle is drawn; only the background
            // and text remain.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setGravity(Gravity.CENTER);
            ColorStateList color = getResources().getColorStateList(R.color.color_text_second_type);
            radioButton.setTextColor(color);
            radioButton.setText(mModuleArray[i]);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // check by id only works on a button already in the group, so it follows addView.
            mRadioGroup.addView(radioButton);
            // The first tab is checked before its listener is attached below. That check therefore
            // neither moves the pager nor sets the current list; the i == 0 block after the
            // fragment is created does that instead.
            if (i == 0) {
                mRadioGroup.check(radioButton.getId());
                current_checked_index = 0;
            } else {
                radioButton.setChecked(false);
            }
            final int finalI = i;
            // Each button's listener fires both when it is checked and when the group unchecks it;
            // only the checked case acts. It pages to its own index and publishes
            // fragments.get(finalI), which by then may be the instance swapped in by
            // instantiateItem.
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

            // Created with 2 followed by the tab index twice. One list fragment is made per tab up
            // front, before the adapter exists.
            CompanyListFragment companyListFragment = CompanyListFragment.newInstance(2,i,i);
            fragments.add(companyListFragment);

            // Sets the starting current list directly, because the first tab was checked before
            // any listener could react.
            if(i == 0){
                current_placeListBaseFragment = companyListFragment;
                ((PlaceAllListActivity)getActivity()).current_placeListBaseFragment = current_placeListBaseFragment;
            }

        }
        // getItem runs only when the child FragmentManager holds no fragment for a position.
        // Otherwise super.instantiateItem returns the fragment the manager already has, for
        // example one restored from saved state.
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // If the fragment created in initView is not the one the manager returned, the
                // current pointer and the activity's copy move to the attached instance. The
                // following set keeps the list aligned with the pager, so tab listeners cast and
                // publish the live fragment.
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
        // Keeps every page alive once created. With 4 tabs the limit is 3, so switching never
        // destroys a page. For a single tab, 0 is below ViewPager's minimum of 1 and is raised to
        // it.
        mViewPager.setOffscreenPageLimit(fragments.size()-1);
        mViewPager.setAdapter(pagerAdapter);

        // Only the fragment whose level pair matches the activity's preselects a tab. Checking
        // child secondlevel_index now fires that tab's listener, which pages there and publishes
        // its list. secondlevel_index must be below the tab count, or getChildAt returns null.
        if(firstlevel_index == ((PlaceAllListActivity)getActivity()).firstlevel_index && secondlevel_index == ((PlaceAllListActivity)getActivity()).secondlevel_index){
            mRadioGroup.check(mRadioGroup.getChildAt(secondlevel_index).getId());
        }


    }

}
