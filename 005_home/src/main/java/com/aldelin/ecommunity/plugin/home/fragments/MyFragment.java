/*
 * Shows the signed-in user's profile page: the name and a shortened organisation path from
 * DataCache, today's issue count and patrol time fetched from the server, and entries that open
 * other plugins, local activities or a sign-out dialog. The root view is inflated once and reused.
 * onViewCreated binds the views, routes every click target to onClick and starts the first
 * getCounts request. The fragment registers with the event bus in onCreate and unregisters in
 * onDestroy. Each Event4RefreshCount sets tempCount to 1 and requests the counts again, and
 * setValue decides whether that pending increment is added to the server's figure before clearing
 * it.
 */
package com.aldelin.ecommunity.plugin.home.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.CircleNetworkImageView;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.bean.MessageCount;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.my.CommunicationActivity;
import com.aldelin.ecommunity.plugin.home.my.HelpActivity;
import com.aldelin.ecommunity.plugin.home.my.ServicePhoneActivity;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshCount;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseLazyFragment implements View.OnClickListener {

    View rootView;
    LinearLayout ll_myWorkToday;

    private TextView issueCount;
    private TextView patrolTime;
    private TextView patrolUnit;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatchManager.instance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Once inflated, the same root view is returned on every later call, so the bound views
        // and their text survive view re-creation.
        if (rootView != null) {
            return rootView;
        } else {
            // The layout is inflated with a null parent, so the root element's layout params are
            // not resolved against a container; the lint warning for this is suppressed above.
            rootView = inflater.inflate(R.layout.home_my_fragment, null);
            return rootView;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //问题数量
        issueCount = (TextView) view.findViewById(R.id.tv_issue_count);
        //巡检时长
        patrolTime = (TextView) view.findViewById(R.id.tv_patrol_time);
        patrolUnit = (TextView) view.findViewById(R.id.tv_patrol_unit);

        // A local head drawable is set as both the default and the current image; no network
        // address is given to this view here.
        CircleNetworkImageView mImgView =
                (CircleNetworkImageView) view.findViewById(R.id.cc_imv_circle);
        mImgView.setDefaultImageResId(R.drawable.home_img_head);
        mImgView.setImageResource(R.drawable.home_img_head);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(DataCache.LoginUser.getCurrentUser().getName());

        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        String org = DataCache.LoginUser.getUserBelongOrg().getFullOrgName();

        // A full path such as "A->B->C->D" is cut to its last three levels and shown as "B C D".
        org = splitOrgName(org);

        tv_address.setText(org);

        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_my_task).setOnClickListener(this);
        view.findViewById(R.id.ll_mail_list).setOnClickListener(this);
        view.findViewById(R.id.ll_help_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_service_phone).setOnClickListener(this);

        view.findViewById(R.id.tv_line_tx).setOnClickListener(this);
        view.findViewById(R.id.ll_line_time).setOnClickListener(this);
        view.findViewById(R.id.ll_issue).setOnClickListener(this);
        view.findViewById(R.id.tv_line_display).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The response callback parses the current text of issueCount, so the layout's initial
        // text must be an integer; otherwise the catch there skips the update.
        getCounts();

        ll_myWorkToday = (LinearLayout) view.findViewById(R.id.ll_myWorkToday);
        setMyWorkTodayVisibleOrGone();
    }

    private void setMyWorkTodayVisibleOrGone() {
        Integer orgLevel = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
        // Users whose organisation level id is 30 or more do not see the today's-work block; lower
        // levels do.
        if (orgLevel >= 30) {
            ll_myWorkToday.setVisibility(View.GONE);
        } else {
            ll_myWorkToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 遥不应太长  仅含组织名称
     *
     * @param org
     * @return
     */
    private String splitOrgName(final String org) {
        String retOrg = org;

        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(retOrg)) {
            return retOrg;
        }
        // A name without the separator has a single level and is returned as is.
        if (!org.contains("->")) {
            return retOrg;
        }

        //根据符号->  分割
        String[] arrays = org.split("->");
        int length = arrays.length;

        // With two levels or fewer, separators become spaces, so "A->B" gives "A B".
        if (length <= 2) {
            return org.replace("->", " ");
        }

        StringBuilder sb = new StringBuilder();

        // Only the last three levels are kept. For "A->B->C->D" the loop runs i = 1..3 and builds
        // "B C D ".
        for (int i = arrays.length - 3; i < arrays.length; i++) {
            sb.append(arrays[i]).append(" ");
        }

        // Drops the loop's trailing space, leaving "B C D". sb cannot be empty here because three
        // parts, each followed by a space, were appended.
        sb = sb.replace(0, sb.length(), sb.substring(0, sb.length() - 1));

        return sb.toString();
    }

    /**
     * Left empty: the counts are requested from onViewCreated and on refresh events instead.
     */
    @Override
    public void loadData() {

    }

    /**
     * Dispatches on the clicked view id. The settings page opens unconditionally, while the issue
     * list, patrol record and task plugins open only when RePlugin reports them installed;
     * otherwise the click does nothing. The issue row and tv_line_display share a target, as do
     * tv_line_tx and ll_line_time.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (R.id.tv_setting == i) {
            Intent intent = RePlugin.createIntent(PluginList.SysSettingPlugin.pkName,
                    PluginList.SysSettingPlugin.innerPage_MainConfig);
            RePlugin.startActivity(getActivity(), intent);
        } else if (R.id.ll_issue == i || R.id.tv_line_display == i) {
            if (RePlugin.isPluginInstalled(PluginList.IssuePlugin.pkName)) {
                Intent intent = RePlugin.createIntent(PluginList.IssuePlugin.pkName,
                        PluginList.IssuePlugin.innerPage_EventListActivity1);
                RePlugin.startActivity(getActivity(), intent);
            }

        } else if (R.id.tv_line_tx == i || R.id.ll_line_time == i) {
            if (RePlugin.isPluginInstalled(PluginList.GridPatrolRecord.pkName)) {
                Intent intent = RePlugin.createIntent(PluginList.GridPatrolRecord.pkName,
                        PluginList.GridPatrolRecord.indexPage);
                RePlugin.startActivity(getActivity(), intent);
            }
        } else if (R.id.ll_my_task == i) {
            if (RePlugin.isPluginInstalled(PluginList.MessiionNoticePlugin.pkName)) {
                Intent intent = RePlugin.createIntent(PluginList.MessiionNoticePlugin.pkName,
                        PluginList.MessiionNoticePlugin.indexPage);
                RePlugin.startActivity(getActivity(), intent);
            }
        } else if (R.id.ll_mail_list == i) {
            // Address book, help and service phone are activities inside this plugin, started with
            // a plain Intent.
            startActivity(new Intent(getActivity(), CommunicationActivity.class));
        } else if (R.id.ll_help_feedback == i) {
            startActivity(new Intent(getActivity(), HelpActivity.class));
        } else if (R.id.ll_service_phone == i) {
            startActivity(new Intent(getActivity(), ServicePhoneActivity.class));
        } else if (R.id.tv_cancel == i) {
            showExtDialog();
        }
    }

    private void showExtDialog() {
        // The negative button carries the confirm label and runs logout. The positive button has
        // no listener and only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("确定要退出吗？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(getActivity());
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create();
        dialog.show();
        ViewUtil.setAlertDialogStyle(dialog);
    }

    /**
     * Back to the login screen, signed out: also what home does on the nightly "logout" broadcast.
     */
    public static void logout(Activity activity) {
        // The login page lives in the system settings plugin. Session data and all caches are
        // cleared before the login activity starts, and the activities tracked by ActivityManager
        // are finished afterwards. Any Throwable is printed and swallowed, so a failure part-way
        // can leave the user on the current screen with the cache already cleared.
        try {
            String pluginName = "com.aldelin.ecommunity.plugin.syssetting";
            Intent loginIntent = RePlugin
                    .createIntent(pluginName, pluginName + ".enter.LoginActivity");
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.putExtra(MyGlobalApplication.FromHomeIntent, true);
            DataCache.LoginUser.clearLoginUserData();
            DataCache.clearAllCache();
            RePlugin.startActivity(activity, loginIntent);
            ActivityManager.getInstance().finishAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when NetworkUtil reports no network for the foreground activity. The action
     * string is sent with no parameters, an empty progress text and tag 1000.
     */
    public void getCounts() {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        String action = getActivity().getString(R.string.home_action_getAddIssueAndMobileInspectCount);
        OkHttpExecutor.getInstance().execRequest(action, null, "", new HttpExecutor.Callback() {

            @Override
            public void onResultAccept(String result, int tags) {
                Logger.d(result);
                try {
                    // The number currently shown decides how the pending increment applies. If the
                    // label shows 5 and tempCount is 1, a server count of 5 yields 6, while a
                    // server count of 6 replaces the label with 6 and drops the increment. A
                    // non-numeric label or unparsable JSON throws into the catch, and nothing is
                    // updated.
                    int tv_count = Integer.valueOf(issueCount.getText().toString());
                    MessageCount messageCount =
                            new Gson().fromJson(result, MessageCount.class);
                    final MessageCount finalMessageCount = messageCount;

                    if (messageCount.getAddIssueCount_day() > tv_count) {
                        setValue(finalMessageCount, true);
                    } else {
                        setValue(finalMessageCount, false);
                    }

                } catch (Exception e) {
                    Logger.Log(e);
                }
            }

            // Failures are only logged. The displayed counts stay as they were, and tempCount is
            // kept for the next successful response.
            @Override public void onErrorResponseAccept(String result, int tags) {
                Logger.d(result);
            }
        }, false, this, 1000);
    }

    /**
     * Writes the issue count, adding tempCount unless isIgnoreTempCount is set. It also splits the
     * patrol time into a leading number and a unit, so "3h" becomes "3" and " h". tempCount is
     * reset only when messageCount is non-null.
     */
    @SuppressLint("SetTextI18n")
    private void setValue(MessageCount messageCount, boolean isIgnoreTempCount) {
        if (messageCount != null) {
            issueCount.setText(
                    (messageCount.getAddIssueCount_day() + (isIgnoreTempCount ? 0 : tempCount))
                            + "");
            patrolTime.setText(getNumbers(messageCount.getInspectTime_day()));
            patrolUnit.setText(" " + splitNotNumber(messageCount.getInspectTime_day()));
            tempCount = 0;
        }
    }

    /**
     * Pending increment set by Event4RefreshCount. It is either 0 or 1 and is consumed by the next
     * setValue.
     */
    private int tempCount = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event4RefreshCount event) {
        // Several events before a response still add only 1, because tempCount is assigned rather
        // than incremented; each event fires another request.
        if (event != null) {
            Logger.d("Event4RefreshCount...");
            // added to the shown issue count unless the server already reports a higher one
            tempCount = 1;
            getCounts();
        }
    }

    /**
     * Returns the first run of digits, or "0" when there is none; the loop body returns on the
     * first match, so "1h30m" gives "1".
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "0";
    }

    /**
     * Returns the first run of non-digit characters, such as "h" from "3h", or the fixed unit text
     * when content is empty or holds only digits.
     */
    public String splitNotNumber(String content) {
        Pattern pattern = Pattern.compile("\\D+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "时";
    }
}
