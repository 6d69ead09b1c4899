/*
 * Shows one category of issues (to-do, done, closed, or their jurisdiction variants) as a paged
 * pull-to-refresh list, and runs the accept, handle, evaluate, edit and delete actions on a row.
 * The adapter loads each page through getNextPage, which calls getEventsPage. That method merges
 * the selection, search and host filter maps, and on the first to-do page it puts locally cached
 * drafts with negative ids at the top. Row clicks come back to onClick, which stores position and
 * mSelectedItem; later remote replies, dialogs and activity results read these fields, so onClick
 * or a page load must have set them first. Remote replies return to onResultAccept by tag, and
 * edited or added issues return to onActivityResult by request code. Page loads report timeouts,
 * organisation-level blocks and newly added issues by posting arg1 codes to a main-looper handler,
 * which updates the retry bar or shows the handle prompt.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.dialog.fragment.WaitDialogFragment;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.asyncTask.BdAsyncTask;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.adapter.EventItemAutoLoadPullToRefreshAdapter;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventEvaluateActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventLogActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventOperationActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventSearchActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.EventSelectionActivity;
import com.aldelin.ecommunity.plugin.issue.event.activities.eventnew.EventListAllActivity;
import com.aldelin.ecommunity.plugin.issue.event.component.EventDataHandler;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.eventbus.RefreshViewDataMapEvent;
import com.aldelin.ecommunity.plugin.issue.eventbus.Want2ClearDataEvent;
import com.aldelin.ecommunity.plugin.issue.pop.IssueItemActionsPop;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntity;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntityDao;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.wbtech.ums.UmsAgent;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 事件管理主界面
 */

public class MyIssueListFragment extends Fragment implements View.OnClickListener ,HttpExecutor.Callback,AutoLoadPullToRefreshAdapter.PullListPageLoadCallback<IssueListItem>{
    /**
     * Request code for the location permission request in gotoDetail; onRequestPermissionsResult
     * matches it before it calls jumpDetail.
     */
    private static final int CALL_TAG = 2;
    protected AutoLoadPullToRefreshListView<IssueListItem> mListView = null;
    /**
     * Current list category. It is passed to the adapter, to every list and detail request and to
     * the search and filter screens, so changing it without calling refresh leaves the adapter on
     * the old category.
     */
    protected EventActionCategory eventActionCategory;
    protected DaoSession mDaoSession;
    /**
     * Process-wide handler from EventDataHandler.getInstance. Detail replies are parsed into it,
     * and refresh and removal call destroy so a stale event is not reused.
     */
    protected EventDataHandler mEventDataHandler;
    /**
     * Row last clicked, or the item returned by UpdateIssueListItemTask. Dialog callbacks and
     * remote replies act on it later, so it must still refer to the intended row when they arrive.
     */
    protected IssueListItem mSelectedItem;
    /**
     * Accept dialog, built once per fragment instance. Its people and phone fields are filled in
     * only when a row with deal state 110 is clicked, and acceptAndHearCase reads them back when
     * isRead is false.
     */
    private Dialog dialog;
    RadioGroup radioGroup;
    RelativeLayout relay_root;
    IssueItemActionsPop issueItemActionsPop;
    int[] radBtnIds = {R.id.radbtn_waitdeal,R.id.radbtn_alreadyDeal,R.id.radbtn_dealed};
    protected EventItemAutoLoadPullToRefreshAdapter mAdapter = null;
    /**
     * When true, the next page-1 load clears the search and selection maps. Search paths set it to
     * false, and getEventsPage resets it to true after every call, so a false value lasts for
     * exactly one load.
     */
    protected boolean want2Clear = true;
    /**
     * Sent as dealType when acceptAndHearCase is called with isRead true; ACCEPT_TYPE_CODE is used
     * otherwise.
     */
    protected String readDealType = "71";
    /**
     * Free search terms merged into every page request. Both getSearchMap and the page-1 clear
     * write into this same map.
     */
    protected HashMap<String,String> mSearchParams = new HashMap<>();
    protected HashMap<String,String> orgParams = new HashMap<>();
    protected HashMap<String,String> eventTypeParams = new HashMap<>();
    /**
     * Terms from EventSelectionActivity. They are replaced wholesale on TAG_SEARCH and merged
     * first, so any key that is also in the search map is overridden by it.
     */
    private HashMap<String,String> selectionParams = new HashMap<>();
    /**
     * Row index used by acceptance, evaluation, delete and the add result. It is null until
     * onClick or a page load sets it, and it is unboxed in several places, so those paths rely on
     * it being set first.
     */
    protected Integer position = null;
    LinearLayout lin_retry;
    TextView tv_retry_tip;
    /**
     * Total record count of the last loaded page. onExecuteCompletelyFinally writes it, and the
     * scroll listener shows it.
     */
    private int totalCount;
    protected TextView tv_select_place;
    protected TextView mCountView;
    private Handler handler;
    Organization searchOrg;
    public int firstLevelIndex;
    public int secondLevelIndex;
    /**
     * Codes carried in msg.arg1 to the handler built in the constructor.
     */
    protected final int ASK_TODO = 11;
    protected final int OUT_TIME = 12;
    protected final int RE_SELECT_ORG = 13;
    protected final String ACCEPT_TYPE_CODE = "61";
    /**
     * Id of a newly added issue to look for in the next loaded page. getNextPage posts ASK_TODO
     * when it finds a match, and showAskDialog clears the id so the prompt appears only once.
     */
    private String newIssueId;
    /**
     * One wait dialog shared by all UpdateIssueListItemTask runs: it is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    WaitDialogFragment waitDialogFragment = new WaitDialogFragment();
    /**
     * Request codes for BaseEventEditActi. Draft and supervise flows use REQUEST_ADD and detail
     * editing uses REQUEST_EDIT; both are handled in onActivityResult.
     */
    public final static int REQUEST_ADD = 1;
    public final static int REQUEST_EDIT = 2;
    protected RemoteServiceActBase remote;
    TextView edt_search;
    /**
     * Static, so every instance of this fragment and its subclasses shares it; -1 means no row is
     * selected.
     */
    public static int mCurrentPosition = -1;//当前选中项，弥补手动回写position到列表

    /**
     * Request code for EventSelectionActivity. It is started through the host activity's
     * startActivityForResult, and onActivityResult reads search_params under this code.
     */
    private static final int TAG_SEARCH = 1000;

    private EditText peopleEdt;
    private EditText phoneNumberEdt;

    /**
     * Tags passed to remote requests and matched in onResultAccept, alongside the plain numeric
     * tags handled there.
     */
    public static final int TAG_Handle_getDetail = 0x00a1;
    public static final int TAG_Refresh_Issue = 0x00a2;
    public static final int TAG_GET_EVENT_VALUE_ACTION_CONTENT = 0x00a3;//查看评价内容


    /**
     * The handler is bound to the main looper, so page-loading code can post UI changes as
     * messages instead of touching views directly.
     */
    public MyIssueListFragment() {

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the host activity is gone or finishing are dropped,
                // so no dialog or view update runs on a dead screen.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    switch (msg.arg1) {
                        // A new issue was found in a loaded page: ask whether to handle it now.
                        case ASK_TODO:
                            showAskDialog((IssueListItem) msg.obj);
                            break;
                        // Shows the retry bar with a hint to select an organisation below city or
                        // province level, and hides the refresh icon.
                        case RE_SELECT_ORG:
                            lin_retry.setVisibility(View.VISIBLE);
                            lin_retry.findViewById(R.id.imgv_refresh).setVisibility(View.GONE);
                            tv_retry_tip.setText(getString(R.string.event_select_org_bellow_cit_prov));
                            break;
                        // Shows the timeout text with the refresh icon; tapping the bar
                        // (linear_retry in mClickListener) resets the adapter and reloads.
                        case OUT_TIME:
                            tv_retry_tip.setText(getString(R.string.event_time_out_retry));
                            lin_retry.findViewById(R.id.imgv_refresh).setVisibility(View.VISIBLE);
                            lin_retry.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            }
        };

    }

    /**
     * Compares simple class names, so the result is false for this class and true for any
     * subclass. getNextPage applies its organisation-level block only when this is true.
     */
    protected boolean isUnderJus() {
        return !this.getClass().getSimpleName().equals(MyIssueListFragment.class.getSimpleName());
    }

    @Override
    public void onPreLoad() {
    }

    @Override
    public void onPageLoaded(GridPage<IssueListItem> page, List<IssueListItem> fetchedData) {
    }

    /**
     * A failed page load shows the same timeout retry bar that an empty first page does.
     */
    @Override
    public void onErr(GridPage<IssueListItem> page) {
        handleOutTime();
    }

    /** 重新加载过；EventListActivity 回到前台时据此不为同一次变化再加载一次 */
    public boolean refreshed;

    /**
     * Hides the retry bar, pushes the current category into the adapter, then resets and reloads
     * the list, and clears the shared event handler. mAdapter must already exist, which means
     * lazyLoad has run.
     */
    public void refresh() {
        refreshed = true;
        lin_retry.setVisibility(View.GONE);
        eventActionCategory = getEventActionCategory();
        mAdapter.setEventCategory(eventActionCategory);
        mAdapter.resetAdapterAndRefresh();
        mEventDataHandler.destroy();
    }

    /**
     * A blank id leaves any earlier pending newIssueId in place; the reload then prompts for
     * whichever id is pending.
     */
    public void refresh(String issueId) {
        if (!TextUtils.isEmpty(issueId)) {
            newIssueId = issueId;
        }
        refresh();
    }

    /**
     * Drops a single row locally without a reload, and clears mCurrentPosition because the stored
     * index no longer points at that row.
     */
    public void refreshAdapterRemovePositionData(int position) {
        eventActionCategory = getEventActionCategory();
        mAdapter.setEventCategory(eventActionCategory);
        mAdapter.removeItem(position);
        mCurrentPosition = -1;
        mEventDataHandler.destroy();
    }

    /**
     * Marks the selected row as not clickable; onClick ignores it until UpdateIssueListItemTask
     * returns "update" and sets clickEnable back on the refreshed item.
     */
    public void refreshIssueItem() {
        if (mSelectedItem != null) {
            mSelectedItem.setClickEnable(false);
        }
    }

    /**
     * newIssueId is cleared first so that later reloads do not ask again. "Yes" requests the
     * detail with TAG_Handle_getDetail, whose reply opens EventOperationActivity.
     */
    private void showAskDialog(final IssueListItem issueItem) {
        newIssueId = null;
        new UpdateDialog(getActivity(), "是否立即办理？", "是", "否", new UpdateDialog.uoDateListener() {
            @Override
            public void positionListener(Dialog v) {
                getIssueDetailAndHandle(issueItem);
                v.dismiss();
            }

            @Override
            public void nesitionListener(Dialog v) {
                v.dismiss();
            }

        }).show();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once the view has been built (isInit) and the fragment is visible, and only
        // while isLoad is false; isLoad is set only here.
        if (isInit && getUserVisibleHint() && !isLoad) {
            lazyLoad();
            isLoad = true;
        }
    }

    /**
     * Creates a new adapter each time and attaches it. The adapter then pulls pages through
     * getNextPage.
     */
    public void lazyLoad() {
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first: the radio preselection below reads firstLevelIndex and secondLevelIndex.
        initArguments();
        // The user's organisation, checked in getNextPage to decide whether this subclass list may
        // load at all.
        searchOrg = DataCache.LoginUser.getUserBelongOrg();
        View view = inflater.inflate(R.layout.event_fragment_myissue_list, container, false);
        relay_root = (RelativeLayout) view.findViewById(R.id.relay_root);
        mEventDataHandler = EventDataHandler.getInstance();
        // Clears any event left in the singleton handler by an earlier screen before this list
        // uses it.
        mEventDataHandler.destroy();
        //完成筛选和筛选文本显示
        radioGroup = (RadioGroup) view.findViewById(R.id.radgp_issue_states);

        // Only the pairs (0,1), (0,2) and (1,1) check the radio child at secondLevelIndex; every
        // other pair keeps the layout default. The change listener is attached later, so this
        // check does not trigger refresh.
        if(secondLevelIndex > 0){
            if((firstLevelIndex ==0 && secondLevelIndex ==1)
                    || (firstLevelIndex ==0&& secondLevelIndex ==2)
                    ||(firstLevelIndex ==1&& secondLevelIndex ==1)){
                radioGroup.check(radioGroup.getChildAt(secondLevelIndex).getId());
            }
        }

        lin_retry = (LinearLayout) view.findViewById(R.id.linear_retry);
        tv_retry_tip = (TextView) lin_retry.findViewById(R.id.tv_retry_tip);
        tv_select_place = (TextView) view.findViewById(R.id.tv_select_place);
        mCountView = (TextView) view.findViewById(R.id.tv_count);

        edt_search = (TextView) view.findViewById(R.id.edt_search);

        view.findViewById(R.id.btn_filter).setOnClickListener(mClickListener);

        mListView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.list_myissue);
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        View emView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, container, false);
        mListView.setEmptyView(emView);

        // Remote helper built with this fragment; its replies are matched by tag in
        // onResultAccept.
        remote = new RemoteServiceActBase(this);

        eventActionCategory = getEventActionCategory();
        // The count label is hidden while flinging and when idle, and shown during touch
        // scrolling. onScroll also shows it whenever the first visible row is not 0, and sets its
        // text from totalCount, e.g. 37 gives "共37条".
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        mCountView.setVisibility(View.GONE);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mCountView.setVisibility(View.VISIBLE);
                        break;
                    case SCROLL_STATE_IDLE:
                        mCountView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mCountView.setVisibility(View.GONE);
                } else {
                    mCountView.setVisibility(View.VISIBLE);
                }
                int total = totalCount;
                mCountView.setText(String.format(Locale.getDefault(), "共%d条", total));
            }
        });
        /**
         * 表明处理还是直接受理的dialog
         */
        if (dialog == null) {
            initReadOrAcceptDialog(getActivity(), inflater, container);
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(mClickListener);
        dialog.findViewById(R.id.accept_and_hear_case).setOnClickListener(mClickListener);
        dialog.findViewById(R.id.accept_and_hear_case_and_transaction).setOnClickListener(mClickListener);

        // Row taps do nothing here; the adapter's row views call onClick with the row index in
        // their tag.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Switching tabs clears all three search maps, picks the category, and reloads. An id not
        // in radBtnIds keeps the previous category.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearSearchMap();
                if (checkedId == radBtnIds[0]) {
                    eventActionCategory = EventActionCategory.ToDo;
                } else if (checkedId == radBtnIds[1]) {
                    eventActionCategory = EventActionCategory.Done;
                } else if (checkedId == radBtnIds[2]) {
                    eventActionCategory = EventActionCategory.Closed;
                }
                refresh();

            }
        });
        // The search screen gets the current category under the "mEventCategory" tag.
        edt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), EventSearchActivity.class);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent,getEventActionCategory(), "mEventCategory");
                startActivity(intent);
            }
        });

        // Empty hook that subclasses can override to add their own widgets.
        initUnderJurIssueWidget();
        // Set before lazyLoad so that a later visibility change can also start the load.
        isInit = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        lin_retry.setOnClickListener(mClickListener);
        return view;
    }



    /**
     * Without arguments, both indexes stay at their default of 0, which selects the plain to-do
     * list.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            firstLevelIndex = bundle.getInt("firstLevelIndex");
            secondLevelIndex = bundle.getInt("secondLevelIndex");
        }
    }

    /**
     * Indexes are passed as arguments so they survive fragment recreation and are read back in
     * initArguments.
     */
    public static MyIssueListFragment newInstance(int firstLevelIndex, int secondLevelIndex) {
        Bundle args = new Bundle();
        args.putInt("firstLevelIndex", firstLevelIndex);
        args.putInt("secondLevelIndex", secondLevelIndex);
        MyIssueListFragment fragment = new MyIssueListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initUnderJurIssueWidget() {

    }

    /**
     * Merges the event's map into the search terms and sets want2Clear to false, so the page-1
     * load triggered by refresh keeps them. A null event does nothing.
     */
    public void onSearchRefresh(RefreshViewDataMapEvent eventMap)
    {
        if (eventMap != null)
        {
            want2Clear = false;
            mSearchParams.putAll(eventMap.map);
            refresh();
        }
    }

    /**
     * selectionParams is left untouched; only getEventsPage and TAG_SEARCH clear it.
     */
    public void clearSearchMap() {
        mSearchParams.clear();
        orgParams.clear();
        eventTypeParams.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; any exception inside the switch is logged and
        // otherwise swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    // With a serial number, only that issue is re-queried and merged into the
                    // list. Without one, the "issueid" extra becomes newIssueId and triggers a
                    // full reload, so the loaded page can offer to handle it.
                    case REQUEST_ADD:
                        String serialNumber = null;
                        if (data != null && data.getExtras() != null && data.getExtras().containsKey("serialNumber")) {
                            serialNumber = data.getStringExtra("serialNumber");
                        }
                        if(TextUtils.isEmpty(serialNumber)){
                            if (data != null){
                                newIssueId = data.getStringExtra("issueid");
                            }
                            if (!TextUtils.isEmpty(newIssueId)){
                                refresh();
                            }
                        }else {
                            new UpdateIssueListItemTask().execute(serialNumber);
                        }
                        break;
                    // No serial number means a full reload. With one, a draft that came back from
                    // cache is removed by matching the negative id, and mSelectedItem is set to
                    // null; the task then finds no selected serial and treats the result as "add".
                    case REQUEST_EDIT:
                        serialNumber = null;
                        boolean from_cache = false;
                        if (data != null) {
                            serialNumber = data.getStringExtra("serialNumber");
                            from_cache = data.getBooleanExtra("from_cache", false);
                        }
                        if (TextUtils.isEmpty(serialNumber)) {
                            refresh();
                        } else {
                            if (from_cache && mSelectedItem.getIssueId() < 0) {
                                for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                                    if (mAdapter.getDataSet().get(i).getIssueId().equals(mSelectedItem.getIssueId())) {
                                        mAdapter.removeItem(i);

                                        mSelectedItem = null;
                                        break;
                                    }
                                }
                            }
                            // The edited row is disabled until the task's re-query finishes.
                            if (mSelectedItem != null && mSelectedItem.getSerialNumber() != null && mSelectedItem.getSerialNumber().equals(serialNumber)) {
                                mSelectedItem.setClickEnable(false);
                            }
                            new UpdateIssueListItemTask().execute(serialNumber);
                        }
                        break;
                    case TAG_SEARCH:
                        // Search parameters replace the selection map and the quick search's terms.
                        // want2Clear is set to false so the next refresh keeps them.
                        Map<String, String> map = (Map<String, String>) RepluginSerializableTransmitter.getInstance().getSerializableWithTag(data, "search_params", new TypeToken<Map<String, String>>() {});
                        mSearchParams.clear();
                        selectionParams.clear();
                        selectionParams.putAll(map);
                        want2Clear = false;
                        refresh();
                        break;
                }
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
        // Passed on to the superclass whether or not the result was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultAccept(String result, int tag) {
        switch (tag){
            // Parses the detail into the shared handler and, on success, opens the operation
            // screen with the event id. position is unboxed into mCurrentPosition, so it must have
            // been set by onClick or getNextPage.
            case TAG_Handle_getDetail:
                if(mEventDataHandler.formatDetailJsonData(result)){
                    try {
                        Intent intent = new Intent(getActivity(), EventOperationActivity.class);
                        intent.putExtra("issue_id",""+String.valueOf(mEventDataHandler.getEvent().getId()));
                        mCurrentPosition = position;
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.Log(e);
                        PluginToastUtils.showShortToastSafe(R.string.event_getissue_failed);
                    }
                }else{
                    PluginToastUtils.showShortToastSafe(R.string.event_getissue_failed);
                }
                break;
            // Only the subject of the selected row is copied from the fresh detail before the list
            // is redrawn.
            case TAG_Refresh_Issue:
                if(mEventDataHandler.formatDetailJsonData(result)){
                    mSelectedItem.setSubject(mEventDataHandler.getEvent().getSubject());
                    mAdapter.notifyDataSetChanged();
                }else{
                    PluginToastUtils.showShortToastSafe(R.string.event_need_refresh);
                }
                break;
            // Tag 7 hands the raw reply to the EventOperation widget, whose callback is
            // operationCallBack.
            case 7:
                getOperationDialog(result);
                break;
            // Tag 10 drops the selected row from the adapter without reloading.
            case 10:
                mAdapter.removeItem(mSelectedItem);
                break;
            // Tag 14 opens the log screen only when the detail parses; no extras are added to the
            // intent.
            case 14:
                if(mEventDataHandler.formatDetailJsonData(result)){
                    Intent intent = new Intent(getActivity(), EventLogActivity.class);
                    startActivity(intent);
                }
                break;
            // Tag 2 resets modify in both branches; a successful parse goes on through gotoDetail.
            case 2:
                if(mEventDataHandler.formatDetailJsonData(result)){
                    gotoDetail();
                    modify = false;
                }else{
                    modify = false;
                    PluginToastUtils.showShortToastSafe(R.string.event_getissue_failed);
                }
                break;
            // Reads the row at position: isEvaluate is true when that row already has evaluation
            // content. The raw reply is passed to EventEvaluateActivity as "event_evaluate".
            case TAG_GET_EVENT_VALUE_ACTION_CONTENT://事件评价返回内容
                String issue_id = mAdapter.getDataSet().get(position).getIssueId().toString();
                boolean isEvaluate = false;
                if(!TextUtils.isEmpty(mAdapter.getDataSet().get(position).getEvaluateContent())){
                    isEvaluate = true;
                }
                Intent mIntent  = new Intent();
                mIntent.putExtra("event_evaluate", result);
                mIntent.putExtra("issue_id", issue_id);
                mIntent.putExtra("isEvaluate", isEvaluate);
                mIntent.setClass(getActivity(), EventEvaluateActivity.class);
                startActivity(mIntent);
                break;
            // Tag 0 treats any JSON object with an errorCode key as a failure and shows the raw
            // reply. Otherwise it reports success and reloads; a reply that cannot be parsed is
            // only printed.
            case 0: //受理请求
                try {
                    if(new JsonParser().parse(result).getAsJsonObject().has("errorCode")){
                        PluginToastUtils.showShortToastSafe(result);
                    }else {
                        PluginToastUtils.showShortToastSafe(R.string.event_request_success);
                        refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Error responses for this fragment's own tags are ignored.
     */
    @Override
    public void onErrorResponseAccept(String result, int tag) {

    }

    public boolean isWant2Clear() {
        return want2Clear;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag must hold the row index as an Integer; it becomes position and mCurrentPosition
        // and picks the selected item.
        position = (int)v.getTag();
        mCurrentPosition = position;
        mSelectedItem = null;
        mSelectedItem = mAdapter.getDataSet().get(position);
        // A disabled row, one still waiting for its update, ignores every button.
        if(mSelectedItem!=null&& mSelectedItem.isClickEnable()){
        if (id == R.id.linear_top) {
            modify = false;
            UmsAgent.onEvent(IssueApplication.getInstance(),"eventlist_detail");
            doClickIssueDetailButton(mSelectedItem);
        } else if (id == R.id.txt_event_btn_handle) {
            UmsAgent.onEvent(IssueApplication.getInstance(),"issue_do");
            if (mSelectedItem.getIssueId() < 0) {
                showDeleteConfirmDialog((Integer) v.getTag());
            } else {
                if (mSelectedItem.getDealState() == 110L) {
                    if (dialog != null) {
                        peopleEdt = (EditText) dialog.findViewById(R.id.people);

                        phoneNumberEdt = (EditText) dialog.findViewById(R.id.phoneNumer);

                        peopleEdt.setText(DataCache.LoginUser.getCurrentUser().getName());

                        phoneNumberEdt.setText(DataCache.LoginUser.getCurrentUser().getMobile());

                        dialog.show();
                    }
                } else if (mSelectedItem.getDealState() == 120L) {
                    getIssueDetailAndHandle(mSelectedItem);
                } else if (mSelectedItem.getDealState() == 140L) {
                    acceptAndHearCase(true, false);
                }
            }
        } else if (id == R.id.txt_event_btn_evaluation || id == R.id.txt_event_btn_evaluation_detail) {
            // The reply arrives under TAG_GET_EVENT_VALUE_ACTION_CONTENT and opens the evaluation
            // screen for the row at position.
            HashMap<String, String> params = new HashMap<>();
            params.put("issueEvaluate.issue.id", mSelectedItem.getIssueId().toString());
            remote.getEventEvaluationContent(params,TAG_GET_EVENT_VALUE_ACTION_CONTENT);
        } else if (id == R.id.txt_event_btn_edit) {
            getIssueDetailManage(mSelectedItem);
            }else if(v.getId() == R.id.btn_more) {
                if(issueItemActionsPop==null) {
                    issueItemActionsPop = new IssueItemActionsPop(getActivity(), mSelectedItem, radioGroup.getCheckedRadioButtonId() == radBtnIds[0]);
                }else {
                    issueItemActionsPop.setIssueListItem(mSelectedItem,radioGroup.getCheckedRadioButtonId() == radBtnIds[0]);
                }
                issueItemActionsPop.setOnIssueItemActionListener(new IssueItemActionsPop.OnIssueItemActionListener() {
                    @Override
                    public void onDelAction() {
                        showDeleteConfirmDialog(position);
                    }

                    @Override
                    public void onModify() {
                        modify = true;
                        UmsAgent.onEvent(IssueApplication.getInstance(),"eventlist_detail");
                        doClickIssueDetailButton(mSelectedItem);
                    }

                    // Acts only on drafts, opening the same cached-draft editor as
                    // doClickIssueDetailButton; server issues are left as they are.
                    @Override
                    public void onDuBan() {

                        //加入督办的逻辑
                        if (mSelectedItem.getIssueId() < 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BaseEventEditActi.class);
                            intent.putExtra("cacheId", "" + Math.abs(mSelectedItem.getIssueId()));
                            intent.putExtra("tag", 4);
                            startActivityForResult(intent, REQUEST_ADD);
                        }
                    }
                });
                if(EventActionCategory.Jurisdictions_ToDo.equals(eventActionCategory)){
                    issueItemActionsPop.enableDuBan();
                }
                issueItemActionsPop.showAtLocation(relay_root, Gravity.BOTTOM, 0, 0);
            }
        }
    }


    /**
     * Starts the separate getDataForHandle check, then posts the acceptance for the row at
     * position. With isRead, it sends the current user's name and mobile and readDealType.
     * Otherwise it sends the dialog fields and ACCEPT_TYPE_CODE, which requires peopleEdt and
     * phoneNumberEdt to have been bound by a deal-state-110 click. hear asks for the detail after
     * success so the issue can be handled right away.
     */
    protected void acceptAndHearCase(boolean isRead, final boolean hear) {

        getDataForHandle();


        Map<String, String> params = new HashMap<>();
        if (EventHolder.isEmergency()) {
            params.put("forEmergencyIssue", "true");
        }
        params.put("issueLog.dealOrg.id", DataCache.LoginUser.getCurrentUser().getOrganization().getId().toString());
        params.put("issueLog.issue.id", "" + mAdapter.getDataSet().get(position).getIssueId());
        params.put("stepId", "" + mAdapter.getDataSet().get(position).getIssueStepId());

        String dealUserName = null;
        String phoneNumer = null;
        if (isRead) {
            dealUserName = DataCache.LoginUser.getCurrentUser().getName();
            phoneNumer = DataCache.LoginUser.getCurrentUser().getMobile();
            params.put("dealType", readDealType);
        } else {
            dealUserName = peopleEdt.getText().toString().trim();
            phoneNumer = phoneNumberEdt.getText().toString().trim();
            params.put("dealType", ACCEPT_TYPE_CODE);
        }
        params.put("issueLog.dealUserName", dealUserName);
        params.put("issueLog.mobile", phoneNumer);
        OkFormDataPostWidget uploader = new OkFormDataPostWidget(getActivity(), getFragmentManager()) {
            @Override
            public void onUploadCompletely(boolean isTimeOut, String result) {
                super.onUploadCompletely(isTimeOut, result);
                BaseDialog.Builder.removeDialog(true);
                String errMsg = HttpErrorProcessor.process4ErrMsg(result);
                if (!TextUtils.isEmpty(errMsg)) {
                    if (operationCallBack != null) {
                        operationCallBack.callBack(false, result);
                    }
                    PluginToastUtils.showLongToast(errMsg);
                } else {
                    boolean wheatherSuccess = false;

                    if (result != null && result.equals("true")) {
                        wheatherSuccess = true;
                    }
                    if (wheatherSuccess) {//提交成功
                        PluginToastUtils.showShortToastSafe(R.string.visit_submit_successfully);
                        IssueApplication.getInstance().refreshRemindService();
                        // 是否进行处理
                        if (hear) {
                            getIssueDetailAndHandle(mSelectedItem);
                        }
                        dialogDismiss(dialog);
                        EventDispatchManager.instance().postEvent(new RefreshDataEvent());
                    } else {
                        PluginToastUtils.showShortToastSafe(getString(R.string.event_action_failed) + (errMsg != null ? errMsg : result));
                    }
                }

            }
        };
        uploader.addMap(params);
        doHttpPost(uploader);
    }

    /**
     * Overridable so subclasses can post the same form elsewhere; the URL comes from a string
     * resource resolved by URLManager.
     */
    protected void doHttpPost(OkFormDataPostWidget uploader) {
        uploader.postData(URLManager.getRealUrl(getString(R.string.event_action_sa_do_handle)), null, true);
    }


    /**
     * Does nothing when the dialog is null or not showing.
     */
    protected void dialogDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 判断是否允许办理事件
     */
    private void getDataForHandle() {

        // The step id is sent under both stepId and issueStepId. The reply only counts as usable
        // if it contains a canDoList key; if it does not, or if it cannot be parsed, a toast is
        // shown and nothing else happens. The caller's post is not held back by this request.
        String stepId = "" + mAdapter.getDataSet().get(position).getIssueStepId();
        Map<String, String> params = new HashMap<>();
        params.put("stepId", stepId);
        params.put("issueStepId", stepId);
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_sa_get_preparatory_data), params, "请稍后", new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String result, int tag) {
                try {
                    if(new JsonParser().parse(result).getAsJsonObject().has("canDoList")){
                    }else {
                        PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
                    }
                } catch (Exception e) {
                    PluginToastUtils.showShortToastSafe("获取事件办理信息失败");
                }
            }

            @Override
            public void onErrorResponseAccept(String result, int tag) {

            }
        }, false, this, 108);
    }

    /**
     * Requests the management detail for the row, using the current category.
     */
    protected void getIssueDetailManage(IssueListItem selectedItem){
        remote.getIssueDetailManage(selectedItem,eventActionCategory);
    }

    /**
     * Shared by the acceptance upload and EventOperation. It disables and redraws the selected
     * row, reports success or failure, refreshes the reminder service only on success, and then
     * disables the row again through refreshIssueItem.
     */
    protected EventOperation.OperationCallBack operationCallBack = new EventOperation.OperationCallBack() {
        @Override
        public void callBack(boolean wantRefresh, String result) {
            mSelectedItem.setClickEnable(false);
            mAdapter.notifyDataSetChanged();
            if (wantRefresh) {
                PluginToastUtils.showShortToastSafe(R.string.visit_submit_successfully);
                IssueApplication.getInstance().refreshRemindService();
            } else {
                PluginToastUtils.showShortToastSafe(getString(R.string.event_action_failed) + result);
            }
            refreshIssueItem();
        }
    };
    /**
     * The widget comes from the shared handler and is given operationCallBack before it processes
     * the reply.
     */
    protected void getOperationDialog(String result){
        EventOperation eventOperation = mEventDataHandler.getEventOperationWidget(getActivity());
        eventOperation.setOperationCallBack(operationCallBack);
        eventOperation.doHandle(result);
    }

    /**
     * The row is looked up by index when "confirm" is tapped. A draft is deleted from the local
     * cache by the negated selected id (for example, id -5 deletes key 5) and removed from the
     * list; a server issue goes through delIssueById.
     */
    public void showDeleteConfirmDialog(final int position) {
        new BaseDialog.Builder(getActivity())
                .setTitle("删除")
                .addCloseIcon()
                .setMessage("是否确认删除?")
                .addPositiveButton(getString(R.string.event_confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        IssueListItem issueListItem = mAdapter.getItemByIndex(position);
                        if (issueListItem.getIssueId() < 0) {
                            mDaoSession.getIssueCacheEntityDao().deleteByKey(-mSelectedItem.getIssueId());
                            mAdapter.removeItem(position);
                            EventDispatchManager.instance().postEvent(new RefreshDataEvent());
                        } else {
                            delIssueById(issueListItem);
                        }
                        return false;
                    }
                })
                .addNegativeButton(getString(R.string.event_cancel), null)
                .show();
    }
    /**
     * Runs only when NetworkUtil reports a connection. A reply counts as success when it carries
     * no error message or is exactly "true"; it then posts RefreshDataEvent so listening lists
     * reload. Request tag 11.
     */
    protected void delIssueById(final IssueListItem issueListItem){
        if(NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)){
            HashMap<String,String> params  = new HashMap<>();
            params.put("issueId","" + issueListItem.getIssueId());
            OkHttpExecutor.getInstance().execRequest("/mobile/issueNewMobileManage/deleteIssue.action", params, "正在删除事件", new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String result, int tag) {
                    String errMsg = HttpErrorProcessor.process4ErrMsg(result);
                    if (!TextUtils.isEmpty(errMsg) && !"true".equals(result)){
                        ToastUtils.showShortToast(errMsg);
                    }else{
                        EventDispatchManager.instance().postEvent(new RefreshDataEvent());
                        ToastUtils.showShortToast("事件已删除！");
                    }
                }

                @Override
                public void onErrorResponseAccept(String result, int tag) {
                    String errMsg = HttpErrorProcessor.process4ErrMsg(result);
                    ToastUtils.showShortToast(!TextUtils.isEmpty(errMsg) ? errMsg : result);
                }
            },false,this,11);
        }
    }

    /**
     * Uses TAG_Handle_getDetail, so a successful reply opens EventOperationActivity.
     */
    protected void getIssueDetailAndHandle(IssueListItem selectedItem){
        remote.getIssueDetail(TAG_Handle_getDetail, selectedItem, eventActionCategory);
    }
    /**
     * Builds the accept dialog from event_dialog_accept; onCreateView wires its three buttons.
     */
    private void initReadOrAcceptDialog(Context context, LayoutInflater inflater, ViewGroup container) {
        dialog = new BaseDialog(context, R.style.MyDialogStyle);

        View rootView = inflater.inflate(R.layout.event_dialog_accept, container, false);

        dialog.setContentView(rootView);
    }

    /**
     * A draft opens the editor with its cache id, which is the absolute value of the id (-7 gives
     * "7"), using tag 4 and REQUEST_ADD. A server issue uses the cached detail when the handler
     * has it, and otherwise asks the server first.
     */
    protected void doClickIssueDetailButton(IssueListItem issueListItem) {
        if (issueListItem.getIssueId() < 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseEventEditActi.class);
            intent.putExtra("cacheId", "" + Math.abs(issueListItem.getIssueId()));
            intent.putExtra("tag", 4);
            startActivityForResult(intent, REQUEST_ADD);
            modify = false;
        } else {
            if (!mEventDataHandler.getDetailThroughCache(issueListItem.getIssueId().intValue())) {
                //从服务器获取问题细腻尽
                getIssueDetail(issueListItem);//下一步跳转
            } else {
                //getPermission
                gotoDetail();
            }
        }
    }

    /**
     * When true, jumpDetail opens the editor in modify mode. The popup's onModify sets it, and the
     * detail paths reset it.
     */
    boolean modify = false;
    /**
     * On API 23 and above, without fine location permission, it requests the permission with
     * CALL_TAG and continues in onRequestPermissionsResult; 0 is PERMISSION_GRANTED. Otherwise it
     * opens the detail at once.
     */
    protected void gotoDetail(){
        if(getActivity() != null){
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                //定位，同意或拒绝弹框的回调是在同一个回调中
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CALL_TAG);
            }else {
                jumpDetail();
            }
        }
    }

    /**
     * Opens the editor for the selected issue with its id, to-do flag, deal state and new-issue
     * flag; the REQUEST_EDIT result re-queries that issue by serial number.
     */
    private void jumpDetail() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BaseEventEditActi.class);
        intent.putExtra("issueId", mSelectedItem.getIssueId().intValue());
        intent.putExtra("todo", EventActionCategory.ToDo.equals(eventActionCategory));
        if(modify) {
            intent .putExtra("modify", true);
        }
        intent.putExtra("deal_status", mSelectedItem.getDealState());
        intent.putExtra("key_is_new_add_issue", mSelectedItem.getNotDealAddIssue());
        intent.putExtra("tag", 3);
        mCurrentPosition = position;
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial shows a toast and the detail is not
        // opened.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case CALL_TAG:
                    jumpDetail();
                    break;
            }
        } else {
            ToastUtils.showShortToast(getString(R.string.event_permission_not_allowed), 0);
        }
    }
    /**
     * Fetches the detail without a tag argument; onResultAccept's tag 2 branch then opens the
     * detail.
     */
    protected void getIssueDetail(IssueListItem selectedItem) {
        remote.getIssueDetail(selectedItem,eventActionCategory);
    }

    /**
     * isInit becomes true at the end of onCreateView; isLoad prevents setUserVisibleHint from
     * loading a second time.
     */
    protected boolean isInit;
    protected boolean isLoad;

    /**
     * Copies the organisation and event-type terms into mSearchParams and returns that same map,
     * so clearing the returned map also clears mSearchParams.
     */
    public HashMap<String, String> getSearchMap() {
        if (orgParams != null && orgParams.size() > 0) {
            mSearchParams.putAll(orgParams);
        }
        if (eventTypeParams != null && eventTypeParams.size() > 0) {
            mSearchParams.putAll(eventTypeParams);
        }
        return mSearchParams;
    }

    /**
     * True until the first page request, which is the only one that applies the host activity's
     * filter map.
     */
    public boolean isFirstLoadData = true;
    protected GridPage<IssueListItem> getEventsPage(int page) {
        Map<String, String> searchMap = new HashMap<>();
        // For a page-1 load while want2Clear is true, it posts Want2ClearDataEvent and empties the
        // search and selection maps. The reset to true right after makes a false value apply to
        // this one call only.
        if (page == 1 && isWant2Clear()) {
            EventDispatchManager.instance().postEvent(new Want2ClearDataEvent());
            getSearchMap().clear();
            selectionParams.clear();
        }
        setWant2Clear(true);
        // Later maps override earlier ones: selection first, then the merged search map, then
        // mSearchParams. For example, selection {a:1} with search {a:2} sends a=2.
        searchMap.putAll(selectionParams);
        searchMap.putAll(getSearchMap());
        searchMap.putAll(mSearchParams);
        if (EventHolder.isEmergency()) {
            searchMap.put("searchIssueVo.forEmergencyIssue", "true");
        }
        // Only on the first call: if the host is EventListAllActivity with a non-null filter map,
        // that map is merged in, and the adapter takes the category derived from the indexes when
        // firstLevelIndex matches the host's. The flag is cleared whatever the host is.
        if (isFirstLoadData) {
            if (getActivity() instanceof EventListAllActivity) {
                HashMap<String, String> map_params_filtrate = ((EventListAllActivity) getActivity()).map_params_filtrate;

                if (map_params_filtrate != null) {
                    if (firstLevelIndex == ((EventListAllActivity) getActivity()).firstLevelIndex) {
                        mAdapter.setEventCategory(getEventActionCategoryByIndex(firstLevelIndex, secondLevelIndex));
                    }
                    searchMap.putAll(map_params_filtrate);
                }
            }
            isFirstLoadData = !isFirstLoadData;
        }
        GridPage<IssueListItem> result = RemoteServiceActBase.getIssuesList(String.valueOf(page), getEventActionCategory(), searchMap);//网络请求事件的列表
        // With no reply on page 1 and an empty list, it returns null, which makes getNextPage show
        // the timeout bar. Any other no-reply case gets an empty page, so drafts can still be
        // added to it.
        if (result == null) {
            result = new GridPage<>();
            if (page == 1 && mAdapter.getCount() == 0) {
                return null;
            }
        }
        // On page 1 of the to-do list, the current user's cached drafts are inserted at the top.
        // Each one goes in at index 0, so their order is reversed, and originalIndex keeps the
        // query order: drafts A, B, C show as C, B, A with indexes 2, 1, 0. A draft that fails to
        // convert is skipped.
        if (getEventActionCategory().name.equals(EventActionCategory.ToDo.name) && page == 1 && DataCache.LoginUser.getCurrentUser() != null && !TextUtils.isEmpty(DataCache.LoginUser.getCurrentUser().getUserName())) {
            String userName = DataCache.LoginUser.getCurrentUser().getUserName();
            List<IssueCacheEntity> unSubmittedEventEntityList = mDaoSession.getIssueCacheEntityDao().queryBuilder()
                    .where(IssueCacheEntityDao.Properties.UserName.eq(userName), new WhereCondition[0]).list();
            if (unSubmittedEventEntityList != null && unSubmittedEventEntityList.size() > 0) {
                int index = 0;
                for (IssueCacheEntity item : unSubmittedEventEntityList) {
                    try {
                        IssueListItem issueListItem = translateToIssueListItemFromDBEntity(item);
                        issueListItem.setOriginalIndex(index);
                        result.add(0, issueListItem);
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public void setWant2Clear(boolean want2Clear) {
        this.want2Clear = want2Clear;
    }

    /**
     * The cache id is negated, and the rest of the fragment relies on a negative id to recognise
     * drafts. The creation date falls back to today when there is no occur date, and the deal time
     * is set to now.
     */
    protected IssueListItem translateToIssueListItemFromDBEntity(IssueCacheEntity item) {

        IssueListItem issueListItem = new IssueListItem();
        issueListItem.setIssueId(-item.getId());
        issueListItem.setStatus(-1);
        issueListItem.setSubject(item.getSubject());
        if (TextUtils.isEmpty(item.getOccurDate())) {
            issueListItem.setCreateDate(DateUtil.getSimpleDate());
        } else {
            issueListItem.setOccurDate(item.getOccurDate());
            issueListItem.setCreateDate(item.getOccurDate());
        }
        issueListItem.setDealTime(DateUtil.getDateAsString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        issueListItem.setIssueContent(item.getIssueContent());
        return issueListItem;

    }

    protected EventItemAutoLoadPullToRefreshAdapter initAdapter() {
        // Same default as getEventActionCategory: jurisdiction to-do for UnderJusIssueFragment,
        // and plain to-do otherwise.
        if (eventActionCategory == null) {

            if (this instanceof UnderJusIssueFragment) {
                eventActionCategory = EventActionCategory.Jurisdictions_ToDo;
            } else {
                eventActionCategory = EventActionCategory.ToDo;
            }
        }
        EventItemAutoLoadPullToRefreshAdapter mAdapter = new EventItemAutoLoadPullToRefreshAdapter(mListView, getActivity(), eventActionCategory) {
            @Override
            public void cancelLoading() {
                // Cancelling the adapter's load cancels every request tagged with the host
                // activity.
                OkHttpClientManager.cancelTag(getActivity());
            }

            @Override
            public GridPage<IssueListItem> getNextPage(int pageNo) {
                GridPage<IssueListItem> gridPage = null;
                boolean underJur = false;
                if (searchOrg != null && searchOrg.getOrgLevel() != null && searchOrg.getOrgLevel().getInternalId() != null && searchOrg.getOrgLevel().getInternalId() > 30 && isUnderJus()) {
                    underJur = true;
                } else {
                    gridPage = getEventsPage(pageNo);
                }
                if (underJur) {
                    handleReSelectOrg(); //如果是市省级用户需要重新选择organization
                    gridPage = new GridPage<>();
                } else if (pageNo == 1 && gridPage == null) {
                    handleOutTime();//超时处理
                    gridPage = new GridPage<>();
                } else {
                    if (gridPage != null && gridPage.getRows() != null) {
                        //是否有新增事件，如果有自动弹出对话框问用户是否需要办理
                        for (int i = 0; i < gridPage.getRows().size(); i++) {
                            if (newIssueId != null && newIssueId.equals("" + gridPage.getRows().get(i).getIssueId())) {  //找到位置
                                position = i;  //通知是否办理方法对话框
                                Message msg = new Message();
                                msg.arg1 = ASK_TODO;
                                msg.obj = gridPage.getRows().get(i);
                                handler.sendMessage(msg);
                                break;
                            }
                        }
                    }
                }
                return gridPage;
            }

            @Override
            public void onClick(View v) {
                // Row buttons use the fragment's onClick, so position and mSelectedItem are set in
                // one place.
                MyIssueListFragment.this.onClick(v);
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage<IssueListItem> page, List<IssueListItem> fetchedData) {
                // A null page resets the count to 0.
                totalCount = page != null ? (int) page.getRecords() : 0;
            }
        };
        // Registers this fragment so that onErr can show the timeout bar on load failures.
        mAdapter.addPageLoadCallback(this);
        return mAdapter;
    }

    private void handleOutTime() {
        Message message = new Message();
        message.arg1 = OUT_TIME;
        handler.sendMessage(message);
    }

    private void handleReSelectOrg() {
        Message message = new Message();
        message.arg1 = RE_SELECT_ORG;
        handler.sendMessage(message);
    }

    /**
     * Fills in the default category lazily, so callers never get null.
     */
    protected EventActionCategory getEventActionCategory() {
        if (eventActionCategory == null) {
            if (this instanceof UnderJusIssueFragment) {
                eventActionCategory = EventActionCategory.Jurisdictions_ToDo;
            } else {
                eventActionCategory = EventActionCategory.ToDo;
            }

        }
        return eventActionCategory;
    }

    /**
     * Maps the tab indexes to a category and stores it. Pairs that are not listed, such as (1,2),
     * return the current category unchanged.
     */
    protected EventActionCategory getEventActionCategoryByIndex(int firstlevel_index, int secondlevel_index) {
        if (firstlevel_index == 0 && secondlevel_index == 0) {
            eventActionCategory = EventActionCategory.ToDo;
        } else if (firstlevel_index == 0 && secondlevel_index == 1) {
            eventActionCategory = EventActionCategory.Done;
        } else if (firstlevel_index == 0 && secondlevel_index == 2) {
            eventActionCategory = EventActionCategory.Closed;
        } else if (firstlevel_index == 1 && secondlevel_index == 0) {
            eventActionCategory = EventActionCategory.Jurisdictions_ToDo;
        } else if (firstlevel_index == 1 && secondlevel_index == 1) {
            eventActionCategory = EventActionCategory.Jurisdictions_Done;
        }
        return eventActionCategory;
    }
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The date check is a separate if, so the else-if chain below still runs for the same
            // click.
            if (id == R.id.evaluation_date) {
                DatePickerWidget datePicker = new DatePickerWidget(getActivity()).notAllowAfterToday().setPickerCaller(v);
                datePicker.hideTime();
                datePicker.showDatePicker();
            }
            if (id == R.id.cancel) {
                dialogDismiss(dialog);
            } else if (id == R.id.accept_and_hear_case) {  //只受理不办理事件
                UmsAgent.onEvent(IssueApplication.getInstance(),"event_dialog_accept");
                acceptAndHearCase(false, false);
            } else if (id == R.id.accept_and_hear_case_and_transaction) { //受理并办理受理信息
                UmsAgent.onEvent(IssueApplication.getInstance(),"event_dialog_accept_handler");
                acceptAndHearCase(false, true);
            } else if (id == R.id.btn_filter) { //启活动筛选行政区划和时间
                // The filter screen receives the current category under "key_category"; its result
                // arrives with TAG_SEARCH.
                Intent intent = new Intent(getActivity(), EventSelectionActivity.class);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent,eventActionCategory, "key_category");
                getActivity().startActivityForResult(intent, TAG_SEARCH);
            } else if (id == R.id.linear_retry) {
                lin_retry.setVisibility(View.GONE);
                mAdapter.resetAdapterAndRefresh();
            }
        }
    };

    /**
     * 按流水号重新查询，并据此更新、新增或删除列表中的事件
     */
    public class UpdateIssueListItemTask extends BdAsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared wait dialog stays up until onPostExecute dismisses it.
            waitDialogFragment.show(getFragmentManager(), "update");
        }

        @Override
        protected String doInBackground(String... params) {
            // Queries page 1 of the current category for the one serial number. If the first row
            // matches the selected serial, it replaces mSelectedItem, is re-enabled and returns
            // "update". Any other first row becomes mSelectedItem and returns "add". No rows
            // returns "delete", and a null reply returns null, so nothing changes.
            Map<String, String> searchMap = new HashMap<>();
            searchMap.put("searchIssueVo.serialNumber", params[0]);
            GridPage<IssueListItem> result = RemoteServiceActBase.getIssuesList("1", eventActionCategory, searchMap);
            String type = null;
            if (result != null && result.getRows() != null) {
                if (result.getRows().size() > 0) {
                    IssueListItem newItem = result.getRows().get(0);
                    if (mSelectedItem != null && mSelectedItem.getSerialNumber() != null && mSelectedItem.getSerialNumber().equals(newItem.getSerialNumber())) {
                        mSelectedItem = result.getRows().get(0);
                        mSelectedItem.setClickEnable(true);
                        type = "update";
                    } else {
                        mSelectedItem = newItem;
                        type = "add";
                    }
                } else {
                    type = "delete";
                }
            }

            return type;
        }

        @Override
        protected void onPostExecute(String result) {
            // "add" first removes the row at position if that row is a draft, then inserts the new
            // item. "update" needs no list change. "delete" removes the first row with the
            // selected serial and reloads the whole list.
            super.onPostExecute(result);
            waitDialogFragment.dismiss();
            if (!TextUtils.isEmpty(result)) {
                switch (result) {
                    case "add":
                        if (position != null && mAdapter.getDataSet().get(position).getIssueId() < 0) {
                            mAdapter.removeItem(position);
                        }
                        mAdapter.insertNewItem(mSelectedItem);
                        break;
                    case "update":

                        break;
                    case "delete":
                        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                            IssueListItem temp = mAdapter.getDataSet().get(i);
                            if (temp != null && temp.getSerialNumber() != null && temp.getSerialNumber().equals(mSelectedItem.getSerialNumber())) {
                                mAdapter.removeItem(i);
                                refresh();
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }
}
