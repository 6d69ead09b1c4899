/*
 * Shows a box of platform messages, either inbox or outbox, in a pull-to-refresh list that pages
 * its data from a remote mail service, opens a message's detail after a network request, and
 * deletes a message on long press after a confirm dialog. The box mode comes from a
 * MessageFragment found in the same fragment manager and picks the row layout, the detail screen
 * and the delete action. One shared map, mActionParams, carries the parameters for page loads,
 * detail requests and deletes alike. Opening or deleting an unread message lowers the unread count
 * held in MyDataCache. getBoxTag and getListObjectType feed the page request and can be
 * overridden.
 */
package com.aldelin.ecommunity.plugin.home.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.home.data.MyDataCache;
import com.aldelin.ecommunity.plugin.home.internet.remote.mail.RemoteMail;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.inbox.InboxEditBase;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.outbox.OutboxEditBase;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.Remind;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信箱基础类
 */
public class MesBoxFragment extends MobileFragment implements View.OnClickListener,AdapterView.OnItemLongClickListener{
    /**
     * Key under which the raw detail response is put into the Intent for the detail screens.
     */
    public static String TAG = "MAIL";
    protected AutoLoadPullToRefreshListView<PlatformMessage> mList = null;
    protected AutoLoadPullToRefreshAdapter<PlatformMessage> mAdapter = null;
    /**
     * Shared by every request the fragment sends: getNextPage adds paging keys, item clicks clear
     * it and add the message id, and long presses add delete ids without clearing.
     */
    protected Map<String, String> mActionParams = new HashMap<String, String>();
    protected MessageFragment.MailModule mModule;
    /**
     * Set only when the message chosen for deletion is unread; read by deleteMsgAction on success
     * to decide whether the unread count must drop.
     */
    private boolean deleteMsg = false;
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult to know
     * which box the detail screen came from.
     */
    private final int OUT_CODE = 65410;
    private final int INT_CODE = 65411;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The mode must be known before onCreateView, because the row builder and the click
        // handlers all branch on it.
        mModule = getBoxType();
    }
    /**
     * 获取UI所包含的模块类型
     *
     * @return MailModule.Inbox / MailModule.OutBox
     */
    protected MessageFragment.MailModule getBoxType() {
        // The first MessageFragment found wins; if there is none the method returns null, and rows
        // then get no mode-specific text.
        for (Object fragment : this.getFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                MessageFragment messageFragment = (MessageFragment) fragment;
                return messageFragment.mModule;
            }
        }
        return null;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_autolistview, container, false);
        mList = (AutoLoadPullToRefreshListView<PlatformMessage>) view.findViewById(R.id.sgb_base_list);
        //设置上拉下啦
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        // The first page is requested by resetAdapterAndRefresh in onResume rather than when the
        // adapter is attached.
        mList.notLoadPageWhileSetAdapter();

        mAdapter = initAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mOnItemClick);
        // The long-press listener is set on the inner ListView returned by getListView, not on the
        // pull-to-refresh wrapper.
        mList.getListView().setOnItemLongClickListener(this);
        return view;
    }

    @SuppressLint("InflateParams")
    public View getListItemView(List<PlatformMessage> dataSource,
                                int position, View convertView) {
        PlatformMessage pm = dataSource.get(position);
        ViewHolder viewHolder;
        // Reuses the ViewHolder kept in the view's tag; a recycled view without a tag is inflated
        // again like a new one.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_message_list_item, null);
            viewHolder.textView_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.textView_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            viewHolder.textView_sender = (TextView) convertView
                    .findViewById(R.id.tv_sender);
            viewHolder.imgview=(ImageView)convertView
                    .findViewById(R.id.iv_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled row would otherwise keep the previous message's date
        // and sender whenever this message has no sender.
        viewHolder.textView_number.setText("");
        viewHolder.textView_sender.setText("");
        // Inbox rows show the unread dot when readState is 0, the title in the name field, and the
        // send date plus sender name in the other two fields.
        if (mModule == MessageFragment.MailModule.Inbox) {
            if (pm.getReadState() == 0){
                viewHolder.imgview.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imgview.setVisibility(View.GONE);
            }

            viewHolder.textView_name.setText(
                    pm.getTitle() == null ? "" : pm.getTitle());
            // The date and sender are filled only when a sender object exists; otherwise both
            // fields stay empty.
            if (pm.getSender() != null) {
                String dateValue = DateUtil.format(pm.getSendDate(),
                        "yyyy-MM-dd HH:mm:ss");
                viewHolder.textView_number.setText(dateValue);
                viewHolder.textView_sender.setText(
                        pm.getSender().getName() == null ? ""
                                : pm.getSender().getName());
            }
        } else if (mModule == MessageFragment.MailModule.OutBox) {
            viewHolder.textView_name.setText(
                    pm.getReceiverNames());
            viewHolder.textView_number
                    .setText(pm.getTitle() == null ? "" : pm.getTitle());
            if (pm.getSender() != null) {
                String dateValue = DateUtil.format(pm.getSendDate(),
                        "yyyy-MM-dd HH:mm:ss");
                viewHolder.textView_number.setText(pm.getTitle());
                viewHolder.textView_sender.setText(dateValue);
            }
        }
        return convertView;

    }

    private class ViewHolder {
        private TextView textView_name;
        private TextView textView_number;
        private TextView textView_sender;
        private ImageView  imgview;
    }

    /**
     * 点击回调事件，根据不同的列表打开不同的详情
     */
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {
            // Cleared so the detail request carries only the message id and not the paging keys
            // left by the last page load.
            mActionParams.clear();

            switch (mModule) {
                case Inbox:
                    // The id is put into the map and the cached unread count lowered before the
                    // network check, so both happen even when the check returns early.
                    setPersonnelMessageTargetVoParams(position);
                    ActivityManager currentActivity = ActivityManager.getInstance();
                    // With no network the click ends here and no detail screen opens.
                    if (!NetworkUtil.isAvailable(
                            currentActivity.foregroundActivity(), true)) {
                        return;
                    }

                    final String ival = URLManager
                            .getRealUrl(PluginInnerUtils
                                    .getAction(R.string.home_action_mail_inbox_detail));
                    // On success the raw response body becomes an Intent extra for InboxEditBase,
                    // and the screen is started for result so onActivityResult can reload the
                    // list.
                    OkHttpExecutor.getInstance().execRequest(
                            ival,
                            mActionParams,
                            PluginInnerUtils.getString(R.string.waiting),
                            new HttpExecutor.Callback() {

                                @Override
                                public void onResultAccept(String result, int status) {
                                    Intent intent = new Intent();
                                    intent.putExtra(TAG,result);
                                    intent.setClass(getActivity(), InboxEditBase.class);
                                    intent.putExtra("action", 4);
                                    startActivityForResult(intent, INT_CODE);
                                }

                                @Override
                                public void onErrorResponseAccept(String result, int status) {
                                    // Uses the parsed error message when one can be extracted,
                                    // otherwise shows the raw response text.
                                    String errMsg = HttpErrorProcessor.process4ErrMsg(result);
                                    if(TextUtils.isEmpty(errMsg)){
                                        errMsg = result;
                                    }
                                    PluginToastUtils.showShortToastSafe(errMsg);
                                }
                            }, false, getActivity(),1000);
                    break;
                case OutBox:
                    // Outbox detail uses the same flow as the inbox but reads the item with
                    // getItem and opens OutboxEditBase with OUT_CODE.
                    setPersonnelMessageVoParams(position);

                    ActivityManager currentActivityout = ActivityManager.getInstance();
                    if (!NetworkUtil.isAvailable(
                            currentActivityout.foregroundActivity(), true)) {
                        return;
                    }

                    final String oval = URLManager
                            .getRealUrl(PluginInnerUtils
                                    .getAction(R.string.home_action_mail_outbox_detail));
                    OkHttpExecutor.getInstance().execRequest(
                            oval,
                            mActionParams,
                            PluginInnerUtils.getString(R.string.waiting),
                            new HttpExecutor.Callback() {

                                @Override
                                public void onResultAccept(String result, int status) {
                                    Intent intent = new Intent();
                                    intent.putExtra(TAG,result);
                                    intent.setClass(getActivity(), OutboxEditBase.class);
                                    startActivityForResult(intent, OUT_CODE);
                                }

                                @Override
                                public void onErrorResponseAccept(String result, int status) {
                                    String errMsg = HttpErrorProcessor.process4ErrMsg(result);
                                    if(TextUtils.isEmpty(errMsg)){
                                        errMsg = result;
                                    }
                                    PluginToastUtils.showShortToastSafe(errMsg);
                                }
                            }, false, getActivity(),1001);
                    break;
            }
        }
    };

    /**
     * Links the list widget to this fragment: the widget asks for pages and row views, and this
     * fragment supplies them.
     */
    protected AutoLoadPullToRefreshAdapter<PlatformMessage> initAdapter() {
        return new AutoLoadPullToRefreshAdapter<PlatformMessage>(mList) {
            @Override
            public void cancelLoading() {
                // Cancels every HTTP request tagged with this fragment when the list stops
                // loading.
                OkHttpClientManager.cancelTag(MesBoxFragment.this);
            }

            @Override
            public View buildView(List<PlatformMessage> dataSource, int position,
                                  View convertView, ViewGroup parent) {

                return getListItemView(dataSource, position, convertView);
            }

            @Override
            public GridPage<PlatformMessage> getNextPage(int pageNo) {
                // Puts the paging keys into the shared map; for pageNo 2 the request asks for page
                // "2" with 20 rows sorted by id in descending order, so the highest ids come
                // first.
                mActionParams.put("page", pageNo + "");
                mActionParams.put("sidx", "id");
                mActionParams.put("sord", "desc");
                mActionParams.put("rows", "20");
                String tag = getBoxTag();
                // Returns the page straight from RemoteMail.getList, using the box tag and the
                // list type the subclass gives.
                return (new RemoteMail<PlatformMessage>()).getList(mActionParams, tag,
                        getListObjectType());
            }
        };
    }

    /**
     * 对应不同的接口，需要不同的tag
     *
     * @return tag
     */
    public String getBoxTag() {
        // An empty tag by default; an override returns the tag for its own list endpoint.
        return "";
    }

    /**
     * 对应不同的接口，返回的具体类型使用getListObjectType区分
     *
     * @return Type
     */
    public Type getListObjectType() {
        // The anonymous TypeToken subclass keeps the generic type GridPage<PlatformMessage>, so
        // Gson can parse the response into typed items.
        return new TypeToken<GridPage<PlatformMessage>>() {
        }.getType();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the list; the request code then sets the box mode to
        // match the screen that closed.
        if (resultCode == getActivity().RESULT_OK) {

            if (INT_CODE == requestCode) {
                mModule = MessageFragment.MailModule.Inbox;
            }
            else if (OUT_CODE == requestCode) {
                mModule = MessageFragment.MailModule.OutBox;
            }
            mAdapter.resetAdapterAndRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also gives the first load, since page loading is not
        // started when the adapter is set.
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Makes the adapter on demand if it does not exist yet, then reloads the list.
     */
    public void resetAdapter() {
        if (mAdapter == null) {
            mAdapter = initAdapter();
        }
        mAdapter.resetAdapterAndRefresh();
    }

    /** 数据置为已读请求 **/
    private void setPersonnelMessageTargetVoParams(int position) {
        // A negative position or a null entry adds no id to the map.
        if (position >= 0) {
            PlatformMessage pmt = mAdapter.getDataSet().get(position);
            if (pmt != null){
                //对未读数进行控制
                if (pmt.getReadState() == 0 && MyDataCache.RemindInformation.getRemind() != null){
                    Integer unread_messages = MyDataCache.RemindInformation.getRemind().getDataCount()
                            .get(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES);
                    if (unread_messages != null){
                        MyDataCache.RemindInformation.getRemind()
                                .putCount(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES,unread_messages - 1);
                    }
                }
                mActionParams.put("platformMessage.id", pmt.getId().toString());
            }
        }
    }

    private void setPersonnelMessageVoParams(int position) {
        // Reads through getItem and casts, with no position or null check, unlike the inbox
        // version above.
        PlatformMessage pm = (PlatformMessage) mAdapter.getItem(position);
        //对未读数进行控制
        if (pm.getReadState() == 0 && MyDataCache.RemindInformation.getRemind() != null){
            Integer unread_messages = MyDataCache.RemindInformation.getRemind().getDataCount()
                    .get(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES);
            if (unread_messages != null){
                MyDataCache.RemindInformation.getRemind()
                        .putCount(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES,unread_messages - 1);
            }
        }
        mActionParams.put("platformMessage.id", pm.getId().toString());
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {

        // A null item gives no dialog; the method still returns true, so the long press is
        // consumed.
        final PlatformMessage pm = (PlatformMessage) mAdapter.getItem(position);
        if (pm != null) {

            // Reset on every long press so a flag left by an earlier delete cannot lower the
            // unread count again.
            deleteMsg = false;
            switch (mModule) {
                case Inbox:
                    // Inbox deletes send the id under "ids"; the map is not cleared, so the
                    // request also carries the paging keys from the last page load.
                    mActionParams.put("ids", pm.getId().toString());
                    new BaseDialog.Builder(getActivity())
                            .setTitle(R.string.dialog_title)
                            .setMessage(R.string.home_delete_message)
                            .addPositiveButton(getString(R.string.delete),
                                    new BaseDialog.Builder.OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onDialogButtonClick(View view) {
                                            // The unread flag is set only after the user confirms,
                                            // so cancelling leaves the count alone.
                                            if (pm.getReadState() == 0) {
                                                deleteMsg = true;
                                            }
                                            deleteMsgAction(R.string.home_action_mail_inbox_delete);
                                            return false;
                                        }
                                    })
                            .addNegativeButton(getString(R.string.home_cancel), null)
                            .show();
                    break;
                case OutBox:
                    // Outbox deletes send the id under "deleteIds" instead.
                    mActionParams.put("deleteIds", pm.getId().toString());
                    new BaseDialog.Builder(getActivity())
                            .setTitle(R.string.dialog_title)
                            .setMessage(R.string.home_delete_message)
                            .addPositiveButton(getString(R.string.delete), new BaseDialog.Builder.OnDialogButtonClickListener() {
                                @Override
                                public boolean onDialogButtonClick(View view) {
                                    if (pm.getReadState() == 0) {
                                        deleteMsg = true;
                                    }
                                    deleteMsgAction(R.string.home_action_mail_outbox_delete);
                                    return false;
                                 }
                            }).addNegativeButton(getString(R.string.close), null)
                            .show();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void deleteMsgAction(int actionResId){

        // Turns the action resource into a full URL and sends the shared parameter map as the
        // delete request.
        String url = URLManager.getRealUrl(PluginInnerUtils.getAction(actionResId));
        OkHttpExecutor.getInstance().execRequest(url, mActionParams, "请稍后", new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String result, int status) {
                // After a delete the cached unread count drops by one only if the deleted message
                // was unread and a count is cached.
                if (deleteMsg && MyDataCache.RemindInformation.getRemind() != null){
                    Integer unread_messages = MyDataCache.RemindInformation.getRemind().getDataCount()
                            .get(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES);
                    if (unread_messages != null){
                        MyDataCache.RemindInformation.getRemind()
                                .putCount(com.aldelin.mobile.library.entity.Remind.UNREAD_MESSAGES,unread_messages - 1);

                        // The host activity's badge gets the same new number, e.g. 4 after the
                        // count goes from 5 to 4.
                        if (getActivity() != null && getActivity() instanceof HomeNewActivity){
                            ((HomeNewActivity) getActivity()).refreshMessageNewNum(unread_messages-1);
                        }
                    }

                }
                // Reloads the list after every successful delete, whether or not the count
                // changed.
                mAdapter.resetAdapterAndRefresh();
            }

            @Override
            public void onErrorResponseAccept(String result, int status) {
                // Shows the raw error response as a toast; unlike the detail requests, no error
                // message is parsed out first.
                PluginToastUtils.showShortToastSafe(result);
            }
        }, false, this, 103);
    }
}
