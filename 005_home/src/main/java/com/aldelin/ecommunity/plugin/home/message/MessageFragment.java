/*
 * Hosts the inbox and outbox message lists as two pages of a ViewPager, with two tab labels that
 * switch pages and an options menu that changes with the visible page. The current page is kept in
 * mModule, which onPrepareOptionsMenu reads to show or hide menu items and onOptionsItemSelected
 * reads to pick the page to act on. Mark-all-read asks for confirmation and then posts a request
 * through OkHttpExecutor. Its answer comes back through onResponseAccept, which refreshes the
 * inbox. The add item opens OutboxBaseView for a result, and a successful return sends a
 * broadcast. The root view is inflated once and cached until the fragment detaches.
 */
package com.aldelin.ecommunity.plugin.home.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.ecommunity.plugin.component.MobileActivity;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.outbox.OutboxBaseView;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Described 消息
 */
public class MessageFragment extends MobileFragment implements View.OnClickListener, HttpExecutor.OnMessageAcceptListener {

    private ViewPager mViewPager;
    private TextView mInbox;
    private TextView mOutbox;

    /**
     * Cached root view: onCreateView returns it instead of inflating again while it is non-null.
     */
    View convertView;

    /**
     * Request code for the OutboxBaseView launch; onActivityResult reacts only to results that
     * carry it.
     */
    private final int OUT_CODE = 0xFF82;
    /**
     * Tag sent with the mark-all-read request and matched in onResponseAccept to route its answer.
     */
    private static final int ONEKEYREAD = 6;
    private ViewPagerAdapter mAdapter;
    /**
     * Pages in adapter order: index 0 is the inbox and index 1 the outbox, the same indices that
     * onClick, onPageSelected and onOptionsItemSelected rely on.
     */
    private List<Fragment> fragments;

    private InboxMessageFragment inboxFragment;
    private OutboxMessageFragment outboxFragment;

    public enum MailModule {Inbox, OutBox}

    ;
    /**
     * Starts as Inbox to match page 0, which onCreateView selects first.
     */
    public MailModule mModule = MailModule.Inbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps inboxFragment and outboxFragment alive across
        // configuration changes.
        setRetainInstance(true);
        // The cast assumes the host is a MobileActivity; this fragment then registers as the
        // activity's message listener.
        MobileActivity activity = (MobileActivity) getActivity();
        activity.setOnMessageAcceptListener(this);
        initFragment();
    }

    /**
     * Called only from onCreate, so both page fragments exist before the adapter is built in
     * onCreateView.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        inboxFragment = new InboxMessageFragment();
        outboxFragment = new OutboxMessageFragment();
        fragments.add(inboxFragment);
        fragments.add(outboxFragment);
    }

    @Override
    public void onClick(View arg0) {
       // The labels only move the pager; the highlight and mModule change later, in
       // onPageSelected.
       if (arg0.getId() == R.id.tv_inbox) {
            mViewPager.setCurrentItem(0);
        } else if (arg0.getId() == R.id.tv_outbox) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onResponseAccept(String result, int tag) {
        switch (tag) {
            case ONEKEYREAD:
                // Only the exact body "true" counts as success; any other body shows nothing and
                // leaves the inbox unchanged.
                if (result.equals("true")) {
                    PluginToastUtils.showShortToastSafe(R.string.home_tip_mark_readed_already);
                    inboxFragment.resetAdapter();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onErrorResponseAccept(String result, int tag) {
        // Every failed request shows the same no-permission toast, whatever its tag.
        PluginToastUtils.showShortToastSafe(R.string.home_tip_no_permission);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled OutboxBaseView sends no
        // broadcast.
        if (resultCode == Activity.RESULT_OK && requestCode == OUT_CODE) {
            Intent intent = new Intent("action_updateRemind");
            getActivity().sendBroadcast(intent);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.home_message);
        // A reused view skips adapter and listener setup, which already happened on the first
        // inflation.
        if (convertView != null) {
            return convertView;
        } else {
            // Inflated without a parent, which is why InflateParams is suppressed; the container
            // attaches the returned view.
            convertView = inflater.inflate(R.layout.home_message_fragment_layout, null);
            initView(convertView);
            // The child FragmentManager nests the page fragments under this fragment.
            mAdapter = new ViewPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            mViewPager.setCurrentItem(0);
            return convertView;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Highlights the inbox label to match page 0.
        setTextSelected(0);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The cached view belongs to the activity being left, so it is inflated again on reattach.
        convertView = null;
    }

    /**
     * Example: index 1 colours the outbox label primary and the inbox label black, while 0 or any
     * other index does the reverse.
     */
    private void setTextSelected(int index) {
        if (1 == index) {
            mInbox.setTextColor(getResources().getColor(R.color.text_black));
            mOutbox.setTextColor(getResources().getColor(R.color.primary));
        } else {
            mInbox.setTextColor(getResources().getColor(R.color.primary));
            mOutbox.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Serves the prebuilt fragments list instead of creating pages, so getItem returns the same
     * two instances each time.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int currentPage, float offSet, int arg2) {
        }

        @Override
        public void onPageSelected(int pager) {
            setTextSelected(pager);
            // mModule is set before invalidateOptionsMenu, so onPrepareOptionsMenu sees the new
            // page.
            if (pager == 0) {
                mModule = MailModule.Inbox;
            } else if (pager == 1) {
                mModule = MailModule.OutBox;
            }
            getActivity().invalidateOptionsMenu();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu_mail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Refresh is always hidden and add is shown on both pages; mark-all-read appears only on
        // the inbox.
        menu.findItem(R.id.menu_id_refresh).setVisible(false);
        if (mModule == MailModule.Inbox) {
            menu.findItem(R.id.menu_id_add).setVisible(true);
            menu.findItem(R.id.menu_id_mail_inbox_read).setVisible(true);
        } else {
            menu.findItem(R.id.menu_id_add).setVisible(true);
            menu.findItem(R.id.menu_id_mail_inbox_read).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The visible page's mActionParams is cleared before any item is handled, including items
        // passed on to super.
        if (mModule == MailModule.Inbox) {
            ((InboxMessageFragment) fragments.get(0)).mActionParams.clear();
        } else {
            ((OutboxMessageFragment) fragments.get(1)).mActionParams.clear();
        }

        int itemId = item.getItemId();
        if (itemId == R.id.menu_id_refresh) {
            if (mModule == MailModule.Inbox) {
                inboxFragment.resetAdapter();
            } else {
                outboxFragment.resetAdapter();
            }
        }else if (itemId == R.id.menu_id_mail_inbox_read) {
            new UpdateDialog(getActivity(), getString(R.string.home_tip_mark_readed),
                    getString(R.string.confirm),
                    getString(R.string.home_cancel),
                    new UpdateDialog.uoDateListener() {
                        @Override
                        public void positionListener(Dialog v) {
                            // The request body is empty; the endpoint comes from a string resource
                            // resolved by URLManager.
                            Map<String, String> params = new HashMap<>();
                            // Without a network the dialog stays open and no request is sent.
                            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                                // The trailing tag ONEKEYREAD routes the result back to
                                // onResponseAccept on this fragment.
                                OkHttpExecutor.getInstance().execRequest(
                                        URLManager.getRealUrl(getString(R.string.home_menu_id_mail_inbox_read)),
                                        params, getString(R.string.wait),
                                        ((MobileActivity) getActivity()).getHandlerCallback(), false,MessageFragment.this, ONEKEYREAD);
                                v.dismiss();
                            }
                        }

                        @Override
                        public void nesitionListener(Dialog v) {
                            v.dismiss();
                        }
                    }
            ).show();

        } else if (itemId == R.id.menu_id_add) {
            // Action 1 is passed as an extra, and the result returns under OUT_CODE to
            // onActivityResult.
            Intent intent = new Intent(getActivity(), OutboxBaseView.class);
            intent.putExtra("action", 1);
            startActivityForResult(intent, OUT_CODE);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Every item handled above is consumed.
        return true;
    }

   private void initView(View convertView) {
        mViewPager = (ViewPager) convertView.findViewById(R.id.vp_msg);
        mInbox = (TextView) convertView.findViewById(R.id.tv_inbox);
        mOutbox = (TextView) convertView.findViewById(R.id.tv_outbox);
        mInbox.setOnClickListener(this);
        mOutbox.setOnClickListener(this);
    }
}
