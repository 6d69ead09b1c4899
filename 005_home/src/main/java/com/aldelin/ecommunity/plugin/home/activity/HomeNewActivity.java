package com.aldelin.ecommunity.plugin.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.HomeExitEvent;
import com.aldelin.ecommunity.plugin.component.MobileActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.fragments.HomeNewFragment;
import com.aldelin.ecommunity.plugin.home.fragments.HouseFragment;
import com.aldelin.ecommunity.plugin.home.fragments.MyFragment;
import com.aldelin.ecommunity.plugin.home.message.MessageFragment;
import com.aldelin.ecommunity.plugin.home.service.BaiduGpsService;
import com.aldelin.ecommunity.plugin.home.service.RemindService;
import com.aldelin.ecommunity.plugin.home.service.StepCountService;
import com.aldelin.ecommunity.plugin.home.util.LocationTracker;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.publicservices.MessagePushManager;
import com.aldelin.mobile.library.MyPreferences;
import com.aldelin.mobile.library.util.DataCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home shell of the home plugin, opened after login: four tabs 首页 (the leader home from org
 * level 20 up, else the plain home), 工作台 (the module grid), 消息 (mailbox, with the unread
 * badge) and 我的. The tab fragments are kept and shown/hidden, each under its tab name as tag.
 * While it runs, the reminder polling and the step counter services run and the device position is
 * kept (LocationTracker) and uploaded (BaiduGpsService); all stop with it. The background service's
 * nightly "logout" broadcast signs out to the login screen, as 我的's 退出 does.
 * Started again from a reminder notification (extra "refresh"), it opens the 消息 tab.
 */
public class HomeNewActivity extends MobileActivity implements View.OnClickListener {
    private static final int TAB_HOME = 0;
    private static final int TAB_WORK = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int TAB_MY = 3;
    /**
     * Fragment tags; "工作台" is also looked up by the grid's folders.
     */
    private static final String[] TAB_TAGS = {"首页", "工作台", "消息", "我的"};
    private static final String STATE_TAB = "home_current_tab";
    /**
     * Org levels from this one up get the leader home.
     */
    private static final int LEADER_LEVEL = 20;

    private TextView[] mTabViews;
    private TextView mMessageBadge;
    private int mCurrentTab = -1;
    private LocationTracker mLocationTracker;
    private BaiduGpsService mGpsService;

    /**
     * Unread mail count broadcast by the reminder polling.
     */
    private final BroadcastReceiver mNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Integer num = RepluginSerializableTransmitter.getInstance()
                    .getSerializableWithTag(intent, "num", Integer.class);
            if (num != null) {
                refreshMessageNewNum(num);
            }
        }
    };

    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyFragment.logout(HomeNewActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mTabViews = new TextView[]{
                (TextView) findViewById(R.id.home_tab_home),
                (TextView) findViewById(R.id.home_tab_work),
                (TextView) findViewById(R.id.home_tab_message),
                (TextView) findViewById(R.id.home_tab_my)};
        for (TextView tab : mTabViews) {
            tab.setOnClickListener(this);
        }
        mMessageBadge = (TextView) findViewById(R.id.home_tv_msg_badge);
        refreshMessageNewNum(new MyPreferences(this).getNewMessageNum());

        registerReceiver(mNewMessageReceiver, new IntentFilter("Intent_Update_NewMessageNum"));
        registerReceiver(mLogoutReceiver, new IntentFilter("logout"));
        EventDispatchManager.instance().register(this);
        startService(new Intent(this, RemindService.class));
        startService(new Intent(this, StepCountService.class));
        mLocationTracker = new LocationTracker(this);
        mLocationTracker.start();
        mGpsService = new BaiduGpsService();

        int tab = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(STATE_TAB, TAB_HOME);
        selectTab(tab);
        openNotifiedTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openNotifiedTab(intent);
    }

    /**
     * A reminder notification (extra "refresh") is about unread mail, so the mailbox opens.
     */
    private void openNotifiedTab(Intent intent) {
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            checkMsgFrag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHome();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, mCurrentTab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (mTabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's fragment (made on its first showing) and hides the others.
     */
    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.home_fl_content, createTabFragment(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabViews[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
        setTitle(mTabViews[index].getText());
        if (index == TAB_HOME) {
            refreshHome();
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_HOME:
                if (isLeader()) {
                    return new HomeNewLeaderFragment();
                }
                return new HomeNewFragment();
            case TAB_WORK:
                return new HouseFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            default:
                return new MyFragment();
        }
    }

    private boolean isLeader() {
        return DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId() >= LEADER_LEVEL;
    }

    /**
     * Asks the home page shown for fresh counts and messages (each page limits itself to one
     * refresh every 5 s).
     */
    private void refreshHome() {
        if (mCurrentTab != TAB_HOME) {
            return;
        }
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[TAB_HOME]);
        if (home instanceof HomeNewFragment && home.getView() != null) {
            ((HomeNewFragment) home).loadIssueCount();
        } else if (home instanceof HomeNewLeaderFragment && home.getView() != null) {
            ((HomeNewLeaderFragment) home).loadMessages();
        }
    }

    /**
     * Opens the 消息 tab (the message strip of the home pages leads here).
     */
    public void checkMsgFrag() {
        selectTab(TAB_MESSAGE);
    }

    /**
     * Shows the unread mail count on the 消息 tab ("99+" above 99, hidden at 0) and keeps it for
     * the next start.
     */
    public void refreshMessageNewNum(int num) {
        int count = Math.max(0, num);
        new MyPreferences(this).setNewMessageNum(count);
        if (count == 0) {
            mMessageBadge.setVisibility(View.GONE);
        } else {
            mMessageBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mMessageBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The exit module closes the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeExitEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNewMessageReceiver);
        unregisterReceiver(mLogoutReceiver);
        EventDispatchManager.instance().unregister(this);
        stopService(new Intent(this, RemindService.class));
        stopService(new Intent(this, StepCountService.class));
        mLocationTracker.stop();
        mGpsService.stop();
        // the push channel of the user signed in here ends with home; the next sign-in opens the next user's
        MessagePushManager.onDestroy();
        super.onDestroy();
    }
}
