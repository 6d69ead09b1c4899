package com.aldelin.ecommunity.plugin.issue.event.activities.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.ecommunity.plugin.component.BaseEventBusActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.fragments.MyIssueListFragment;
import com.aldelin.ecommunity.plugin.issue.event.fragments.UnderJusIssueFragment;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshViewDataMapEvent;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件列表：“我的事件”（MyIssueListFragment）和“下辖事件”（UnderJusIssueFragment）两页。
 * 额外参数：Emergency（紧急事件列表），firstLevelIndex / secondLevelIndex（打开的页和页内的状态）。
 * 本页发起的新增事件和筛选（EventSelectionActivity）的结果、搜索结果（RefreshViewDataMapEvent）
 * 交给当前页；数据变化（RefreshDataEvent）时刷新已打开过的页。
 */
public class EventListActivity extends BaseEventBusActivity {

    public static final String EXTRA_EMERGENCY = "Emergency";
    public static final String EXTRA_FIRST_LEVEL = "firstLevelIndex";
    public static final String EXTRA_SECOND_LEVEL = "secondLevelIndex";

    private static final int PAGE_MINE = 0;
    private static final int PAGE_JURISDICTION = 1;

    private ViewPager mPager;
    private RadioGroup mTabs;
    private final MyIssueListFragment[] mFragments = new MyIssueListFragment[2];
    /** 打开过（已加载）的页 */
    private final Set<Integer> mShownPages = new HashSet<Integer>();
    /** 上层有界面时发生的数据变化，回到本页时刷新 */
    private boolean mPaused;
    private boolean mRefreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventHolder.setIsEmergency(getIntent().getBooleanExtra(EXTRA_EMERGENCY, false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_event_activity_list);
        setTitle(EventHolder.isEmergency() ? R.string.iss_emergency_event_list : R.string.iss_event_list);

        final int firstLevel = getFirstLevelIndex();
        final int secondLevel = getIntent().getIntExtra(EXTRA_SECOND_LEVEL, 0);
        mPager = (ViewPager) findViewById(R.id.iss_pager);
        mTabs = (RadioGroup) findViewById(R.id.iss_tabs);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == PAGE_MINE) {
                    return MyIssueListFragment.newInstance(PAGE_MINE, firstLevel == PAGE_MINE ? secondLevel : 0);
                }
                return UnderJusIssueFragment.newInstance(PAGE_JURISDICTION,
                        firstLevel == PAGE_JURISDICTION ? secondLevel : 0);
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mShownPages.add(position);
                mTabs.check(position == PAGE_MINE ? R.id.iss_tab_mine : R.id.iss_tab_jurisdiction);
            }
        });
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPager.setCurrentItem(checkedId == R.id.iss_tab_mine ? PAGE_MINE : PAGE_JURISDICTION, false);
            }
        });
        int page = firstLevel == PAGE_JURISDICTION ? PAGE_JURISDICTION : PAGE_MINE;
        mShownPages.add(page);
        mPager.setCurrentItem(page, false);
        mTabs.check(page == PAGE_MINE ? R.id.iss_tab_mine : R.id.iss_tab_jurisdiction);
    }

    /**
     * 打开时显示的页：0 我的事件，1 下辖事件
     */
    protected int getFirstLevelIndex() {
        return getIntent().getIntExtra(EXTRA_FIRST_LEVEL, 0);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MyIssueListFragment && fragment.getArguments() != null) {
            mFragments[fragment.getArguments().getInt(EXTRA_FIRST_LEVEL)] = (MyIssueListFragment) fragment;
        }
    }

    private MyIssueListFragment getCurrentFragment() {
        return mPager == null ? null : mFragments[mPager.getCurrentItem()];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.iss_menu_event_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iss_menu_add) {
            Intent intent = new Intent(this, BaseEventEditActi.class);
            intent.putExtra("tag", BaseEventEditActi.TAG_EVENT_Add);
            startActivityForResult(intent, MyIssueListFragment.REQUEST_ADD);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 由本页（包括列表页通过 getActivity() 发起的筛选）启动的界面的结果交给当前页；
     * 列表页自己启动的界面的结果由 super 交还给它。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyIssueListFragment fragment = getCurrentFragment();
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 搜索页的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshViewDataMapEvent event) {
        MyIssueListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onSearchRefresh(event);
        }
    }

    /**
     * 事件被新增、受理、处理或删除后刷新打开过的页；变化发生在上层界面（表单等）时，
     * 等回到本页、结果交给页之后，只刷新没有因结果重新加载的页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event) {
        for (Integer page : mShownPages) {
            MyIssueListFragment fragment = mFragments[page];
            if (fragment != null && fragment.getView() != null) {
                if (mPaused) {
                    fragment.refreshed = false;
                    mRefreshPending = true;
                } else {
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        for (Integer page : mShownPages) {
            MyIssueListFragment fragment = mFragments[page];
            if (mRefreshPending && fragment != null && fragment.getView() != null && !fragment.refreshed) {
                fragment.refresh();
            }
        }
        mRefreshPending = false;
    }

    @Override
    protected void onDestroy() {
        // 紧急事件标记只在本列表打开期间有效
        EventHolder.clearCache();
        super.onDestroy();
    }
}
