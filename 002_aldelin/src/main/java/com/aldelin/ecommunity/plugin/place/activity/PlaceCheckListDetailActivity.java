/*
 * Shows a check record's detail as a ViewPager with a check-record page and, when the passed
 * rectification state is contained in one of two literal states, a rectification page, under a
 * two-tab header. startActivty packs four values into intent extras. onCreate reads them back,
 * wires the header views, then builds the pages. That order matters because the header visibility
 * and the page list both depend on rectifyStateStr, and the pager view must be found before its
 * adapter is set. Tab clicks and swipes both route through setTabChecked, so the header highlight
 * follows the current page.
 */
package com.aldelin.ecommunity.plugin.place.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.fragment.PlaceCheckListDetailRecordFragment;
import com.aldelin.ecommunity.plugin.place.fragment.PlaceCheckListDetailRectificationFragment;

import java.util.ArrayList;
import java.util.List;

public class PlaceCheckListDetailActivity extends BaseNewActivity implements View.OnClickListener{
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ISSUEID = "issueId";
    public static final String EXTRA_COMPANYNAME = "companyName";
    public static final String EXTRA_RECTIFYSTATESTR = "rectifyStateStr";

    private ViewPager viewPager;
    private TextView tv_tab_check_record;
    private TextView tv_tab_rectification;
    private  View indicate_tab_check_record;
    private  View indicate_tab_rectification;
    private View splite_vertical_1;

    /**
     * Values read from the launching intent, each null when its extra is absent; id goes to the
     * record page and issueId to the rectification page.
     */
    String id;
    String issueId;
    String companyName;
    String rectifyStateStr;
    /**
     * Pages in pager order: index 0 is always the record fragment, and index 1 exists only when
     * the rectification page is added.
     */
    List<Fragment> fragments;
    /**
     * Puts the four arguments under the EXTRA_ keys that initIntent reads back, then starts this
     * screen from the given context.
     */
    public static void startActivty(Context context, String id, String issueId, String companyName, String rectifyStateStr) {
        Intent intent = new Intent(context, PlaceCheckListDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ISSUEID, issueId);
        intent.putExtra(EXTRA_COMPANYNAME, companyName);
        intent.putExtra(EXTRA_RECTIFYSTATESTR, rectifyStateStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        // Extras must be read first: initView uses companyName and rectifyStateStr, and initPages
        // uses id, issueId and rectifyStateStr.
        initIntent();
        initView();
        // Runs after initView because viewPager is only assigned there.
        initPages();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            id = intent.getStringExtra(EXTRA_ID);
            issueId = intent.getStringExtra(EXTRA_ISSUEID);
            companyName = intent.getStringExtra(EXTRA_COMPANYNAME);
            rectifyStateStr = intent.getStringExtra(EXTRA_RECTIFYSTATESTR);
        }
    }

    private void initPages() {
        fragments = new ArrayList<>();
        PlaceCheckListDetailRecordFragment placeCheckListDetailRecordFragment = PlaceCheckListDetailRecordFragment.newInstance(id);
        fragments.add(placeCheckListDetailRecordFragment);
        // Same condition initView uses to show the rectification tab, so the second tab is visible
        // exactly when a second page exists. The test is substring containment, so it passes when
        // the state string equals either literal or is any non-empty part of one.
        if(!TextUtils.isEmpty(rectifyStateStr) && ("未整改".contains(rectifyStateStr) || "已整改".contains(rectifyStateStr))) {
            PlaceCheckListDetailRectificationFragment placeCheckListDetailRectificationFragment = PlaceCheckListDetailRectificationFragment.newInstance(issueId);
            fragments.add(placeCheckListDetailRectificationFragment);
        }
        // The adapter reads the fragments list on each call, so that list fixes the page count at
        // one or two.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Keeps the other page alive so switching tabs does not recreate its fragment; with one
        // page this passes 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size() -1);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step with swipes, not only with tab clicks.
                setTabChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // This local shadows the id field and holds the clicked view's resource id.
        int id = v.getId();
        switch (id){
            case R.id.tv_tab_check_record:
                viewPager.setCurrentItem(0);
                setTabChecked(0);
                break;
            // Only clickable while the tab is visible, which is exactly when page 1 exists.
            case R.id.tv_tab_rectification:
                viewPager.setCurrentItem(1);
                setTabChecked(1);
                break;
        }
    }

    /**
     * Any index other than 0 highlights the second tab; the selected tab gets blue text and a
     * visible indicator, the other gets dark text and a gone indicator.
     */
    private void setTabChecked(int index) {
        if(index == 0) {
            tv_tab_check_record.setTextColor(Color.parseColor("#2fa4ff"));
            indicate_tab_check_record.setVisibility(View.VISIBLE);
            tv_tab_rectification.setTextColor(Color.parseColor("#333333"));
            indicate_tab_rectification.setVisibility(View.GONE);
        } else {
            tv_tab_check_record.setTextColor(Color.parseColor("#333333"));
            indicate_tab_check_record.setVisibility(View.GONE);
            tv_tab_rectification.setTextColor(Color.parseColor("#2fa4ff"));
            indicate_tab_rectification.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        setTitle(companyName + "检查记录");
        tv_tab_check_record = (TextView) findViewById(R.id.tv_tab_check_record);
        tv_tab_check_record.setOnClickListener(this);
        indicate_tab_check_record = findViewById(R.id.indicate_tab_check_record);
        tv_tab_rectification = (TextView) findViewById(R.id.tv_tab_rectification);
        tv_tab_rectification.setOnClickListener(this);
        indicate_tab_rectification = findViewById(R.id.indicate_tab_rectification);
        splite_vertical_1 = findViewById(R.id.splite_vertical_1);
        // The tab is shown only for a non-empty state string contained in one of the two literals;
        // null or empty hides it.
        if(!TextUtils.isEmpty(rectifyStateStr)) {
            if("未整改".contains(rectifyStateStr) || "已整改".contains(rectifyStateStr)) {
                setRectificatonTabVisibility(true);
            } else {
                setRectificatonTabVisibility(false);
            }
        } else {
            setRectificatonTabVisibility(false);
        }
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // Starts with the first tab highlighted to match the pager's initial page 0.
        setTabChecked(0);
    }

    /**
     * Shows or hides the divider, the second tab and its indicator together.
     */
    private void setRectificatonTabVisibility(boolean isVisibe) {
        splite_vertical_1.setVisibility( (isVisibe)?View.VISIBLE:View.GONE);
        tv_tab_rectification.setVisibility((isVisibe)?View.VISIBLE:View.GONE);
        indicate_tab_rectification.setVisibility((isVisibe)?View.VISIBLE:View.GONE);
        // With the second tab gone, the record tab and its indicator are re-anchored: their right
        // edge is tied to the parent, and the constraint to the left of the other tab is cleared
        // with -1, the ConstraintLayout unset value, so their right side no longer depends on the
        // hidden tab.
        if(!isVisibe) {
            ConstraintLayout.LayoutParams tv_tab_check_recordLayoutParams = (ConstraintLayout.LayoutParams)tv_tab_check_record.getLayoutParams();
            if(tv_tab_check_recordLayoutParams != null) {
                tv_tab_check_recordLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                tv_tab_check_recordLayoutParams.rightToLeft = -1;
                // Writing the params back with setLayoutParams requests a new layout so the edited
                // constraints take effect.
                tv_tab_check_record.setLayoutParams(tv_tab_check_recordLayoutParams);
            }
            ConstraintLayout.LayoutParams indicate_tab_check_recordLayoutParams = (ConstraintLayout.LayoutParams)indicate_tab_check_record.getLayoutParams();
            if(indicate_tab_check_recordLayoutParams != null) {
                indicate_tab_check_recordLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                indicate_tab_check_recordLayoutParams.rightToLeft = -1;
                indicate_tab_check_record.setLayoutParams(indicate_tab_check_recordLayoutParams);
            }
        }
    }


}
