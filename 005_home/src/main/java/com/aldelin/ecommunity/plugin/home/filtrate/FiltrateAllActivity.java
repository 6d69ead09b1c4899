/*
 * Shows four filter pages (population, house, place and event selection) in a pager whose page is
 * picked by a radio group. onCreate reads an optional "tab_index" extra, registers with the event
 * dispatcher, builds the pages and radio listener, and then checks the radio child at that index.
 * Checking that child fires the listener, which moves the pager to the matching page.
 */
package com.aldelin.ecommunity.plugin.home.filtrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.widget.RadioGroup;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.plugin.lib.common.view.widget.NoScrollViewPager;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.HouseFiltrateFragment;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PlaceFiltrateFragment;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PopulationFiltrateFragment;

import java.util.ArrayList;

/**
 * 筛选条件集合
 */
public class FiltrateAllActivity extends BaseNewActivity {
    /**
     * Index of the radio child checked at startup. It must be a valid child index of rg_filter,
     * because initView calls getChildAt(tabIndex).getId() on the result.
     */
    int tabIndex = 0;
    private RadioGroup radioGroup;
    private NoScrollViewPager viewPager;
    /**
     * Page order here fixes the pager positions 0 to 3 that the radio listener passes to
     * setCurrentItem.
     */
    ArrayList<Fragment> fragments;

    /**
     * Builds the intent with no extras, so the first tab (tabIndex 0) shows when opened this way.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FiltrateAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_filtrate_activity);
        // Must run before initView, which reads tabIndex to choose the starting tab.
        initIntent();
        EventDispatchManager.instance().register(this);
        setTitle("统一搜索");
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            tabIndex = intent.getIntExtra("tab_index", 0);//接受指定的值
        }
    }

    private void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // Scrolling is turned off on the pager, so in this class the page changes only through the
        // radio listener's setCurrentItem calls.
        viewPager.setNoScroll(true);
        radioGroup = (RadioGroup) findViewById(R.id.rg_filter);
        initTabs();
        // initTabs has already attached the checked-change listener, so this check also moves the
        // pager. For example, tab_index 2 checks the third child, and if that child is rb_place
        // the pager shows position 2.
        radioGroup.check(radioGroup.getChildAt(tabIndex).getId());
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        PopulationFiltrateFragment populationFiltrateFragment = PopulationFiltrateFragment.newInstance(0, 0);
        HouseFiltrateFragment houseFiltrateFragment = HouseFiltrateFragment.newInstance(0, 0);
        PlaceFiltrateFragment placeFiltrateFragment = PlaceFiltrateFragment.newInstance(0, 0);
        EventSelectionFragment eventSelectionFragment = EventSelectionFragment.newInstance();
        fragments.add(populationFiltrateFragment);
        fragments.add(houseFiltrateFragment);
        fragments.add(placeFiltrateFragment);
        fragments.add(eventSelectionFragment);

        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // A limit of size minus 1 (3 here) lets the pager keep all four pages once they are
        // created, so switching tabs does not rebuild the other pages.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other id leaves the current page unchanged.
                switch (checkedId) {
                    case R.id.rb_person:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_house:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_place:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_issue:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
