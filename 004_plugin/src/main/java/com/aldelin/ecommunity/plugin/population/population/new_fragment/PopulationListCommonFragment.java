/*
 * Shows one population module's people as a paged pull-to-refresh list and opens detail, edit,
 * change, service-record, search and filter screens from it. The list is built in loadData through
 * initData, not in onCreateView, so the module, the org and the adapter are ready only after that
 * call. The adapter's getNextPage builds each request from the module's preset parameters,
 * mSearchParams, the chosen org (gid) and, on the first load, the host activity's filter map. It
 * then asks PopulationListPresenter for the page. Fields such as mAction, mSearchParams, gid,
 * selectOrg and isFirstLoadData are shared between the click, dialog and event handlers and
 * getNextPage. Subclasses supply the module list through getMoudesArrayRes and the detail parsing
 * through dispatchData, and may override the row content, adapter and service hooks.
 */
package com.aldelin.ecommunity.plugin.population.population.new_fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.controller.PluginSourceClassController;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.enter.PopulationAllList;
import com.aldelin.ecommunity.plugin.population.enter_fragment.CarePopulationListFragment;
import com.aldelin.ecommunity.plugin.population.enter_fragment.ImportantPopulationListFragment;
import com.aldelin.ecommunity.plugin.population.enter_fragment.ReallyPopulationListFragment;
import com.aldelin.ecommunity.plugin.population.eventbus.Event4RefreshData;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.mvp.presenter.PopulationListPresenter;
import com.aldelin.ecommunity.plugin.population.mvp.view.IPopulationlistOperationView;
import com.aldelin.ecommunity.plugin.population.pop.PopulationItemMorePop;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.population.population.PopulationFiltrateActivity;
import com.aldelin.ecommunity.plugin.population.population.PopulationSearchActivity;
import com.aldelin.ecommunity.plugin.population.population.important.release_people.ReleasePeopleEdit;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.ServiceRecordAddAndDetailActivity;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.wbtech.ums.UmsAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：人口模块列表公用的Fragment
 */
public abstract class PopulationListCommonFragment extends BaseLazyFragment implements PopulationKeySet,
        View.OnClickListener, IPopulationlistOperationView {


    /**
     * Argument key read by initArguments. Its value indexes mModuleArray in initModules to choose
     * the InformationTypeModule this list shows.
     */
    public static final String EXTRA_MMODULEARRAY_INDEX = "mModuleArray_index";
    public int mModuleArray_index;
    /**
     * The tab pair is also compared with PopulationAllList's pair on the first page load, and
     * getFiltrateIndexBytabIndex maps it to a filter index.
     */
    public int firstlevel_index;//第一层选项卡的下标
    public int secondlevel_index;//第二层选项卡的下标
    protected String[] mModuleArray;

    /**
     * Bundle handed to the next page as "page_data". putDataForNextPage clears it before each
     * navigation, and dispatchData may fill it afterwards.
     */
    private Bundle mData;

    /**
     * Tags passed back to onLoadPeopleDetailSuccess and onLoadPeopleDetailFail so one callback can
     * choose which screen opens with the loaded detail JSON.
     */
    private static final int TAG_GET_DETAIL_TO_RELEASE = 272;
    public static final int TAG_GET_NORMAL_DETAIL = 273;
    public static final int TAG_GET_EDIT_DETAIL = 274;

    protected PopupWindow selectDepartmentPop;
    protected SelectDepartmentLayout selectDepartmentLayout;

    private GridPage<MPeople> gridPage;
    /**
     * Starts as the login user's org in initData and is replaced by the org confirmed in the
     * department selector. getNextPage refuses to load while its level id is above 30.
     */
    private Organization selectOrg;

    private TextView mCountView;
    protected AutoLoadPullToRefreshListView<MPeople> mListView = null;
    protected AutoLoadPullToRefreshAdapter<MPeople> mAdapter = null;

    //存储查询条件
    protected Map<String, String> mSearchParams = new HashMap<String, String>();

    /**
     * 人口模块当前操作状态
     */
    protected int mAction = 4;


    private LinearLayout lin_search;//搜索
    private LinearLayout ll_filtrate;// 筛选

    /**
     * Empty means getNextPage uses the login org, or its parent when internalId is 1. Once an org
     * is confirmed in the selector, it holds that org's id as text.
     */
    protected String gid = "";
    RelativeLayout relay_root;
    ImageView imgv_emptyIcon;
    TextView tv_emptyTip;
    protected TextView population_select;
    RelativeLayout relay_selectorg;
    /**
     * Read from the "internalId" field of the login org's type JSON in initData and left at 0 if
     * that field is absent or the JSON fails to parse. The value 1 switches both the shown org
     * name and the requested org id to the parent org.
     */
    private int internalId = 0;
    public String mId;
    /**
     * Sent to every next page under the tag "srp" by putDataForNextPage. Nothing in this class
     * adds entries to it.
     */
    private HashMap<String, String> mSpeicalRP = new HashMap<String, String>();
    /**
     * Row picked by the last onClick, read later by the "more" pop-up's modify action.
     */
    MPeople mPeople_selected;
    View view_root;
    PopulationItemMorePop populationItemMorePop;
    /**
     * Record count of the last loaded page result, set in onExecuteCompletelyFinally and shown as
     * "共N条" while scrolling.
     */
    private int totalCount;
    private PopulationListPresenter populationListPresenter;
    protected InformationTypeModule informationTypeModule;
    /**
     * 死亡 true 非死亡 false
     */
    protected boolean mDeath;
    /**
     * Set from the tapped row along with mDeath and forwarded as the "logout" extra. isAllSearch
     * goes out as "true" or as an empty string.
     */
    protected String mLogout;
    protected boolean isAllSearch;
    /**
     * Only the first getNextPage call merges PopulationAllList's filter map. The flag then flips
     * to false and stays false for this fragment instance.
     */
    boolean isFirstLoadData = true;//第一次加载数据 需要特殊处理
    /**
     * Values put in Message.arg1 so the handler can tell a failed first page from an org that must
     * be chosen again.
     */
    protected final int OUT_TIME = 12;
    protected final int RE_SELECT_ORG = 13;

    /**
     * getNextPage posts through this handler instead of changing views directly, so the empty-view
     * updates run on the thread that created the fragment, whatever thread loads the page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch reads arg1 rather than what, matching how handleOutTime and
            // handleReSelectOrg build their messages. Other values are ignored.
            switch (msg.arg1) {
                case OUT_TIME:
                    //网络请求超时
                    imgv_emptyIcon.setVisibility(View.VISIBLE);
                    tv_emptyTip.setText(R.string.no_data);
                    tv_emptyTip.setTextColor(0xFFB4B5B5);
                    break;

                case RE_SELECT_ORG:
                    //行政级别为市或省时 需要重新选择组织
                    tv_emptyTip.setTextColor(getResources().getColor(R.color.black));
                    imgv_emptyIcon.setVisibility(View.GONE);
                    tv_emptyTip.setText(getString(R.string.population_select_org_bellow_cit_prov));
                    break;
            }
        }
    };

    /**
     * Opens a row's detail by id. It does so only when the network check passes, the row exists
     * and the module has a non-zero detail action. Before navigating it resets mAction to 4 and
     * records the row's death and logout flags, which putDataForNextPage forwards.
     */
    protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                MPeople item = mAdapter.getItemByIndex(position);
                if (item != null && getDetailAction() != 0) {
                    mAction = 4;
                    mDeath = item.isDeath();
                    mLogout = String.valueOf(item.getLogOut());
                    gotoDetail(item.getId());
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflating so the tab indices are set before loadData builds
        // the list.
        initArguments();
        // Registration makes onEventMainThread receive Event4RefreshData. It is undone in
        // onDestroy, so events can still arrive after the view is gone.
        EventDispatchManager.instance().register(this);
        view_root = inflater.inflate(R.layout.population_fragment_common_list, container, false);
        relay_root = (RelativeLayout) view_root.findViewById(R.id.rl_root);
        relay_selectorg = (RelativeLayout) view_root.findViewById(R.id.rl_select_org);
        lin_search = (LinearLayout) view_root.findViewById(R.id.ll_search);
        lin_search.setOnClickListener(this);
        ll_filtrate = (LinearLayout) view_root.findViewById(R.id.ll_filtrate);
        ll_filtrate.setOnClickListener(this);

        // The org selector row is hidden when the login org's level id is 0. This level id is
        // separate from the type-based internalId parsed in initData.
        if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId() == 0) {
            view_root.findViewById(R.id.ll_population_select_org).setVisibility(View.GONE);
        } else {
            view_root.findViewById(R.id.ll_population_select_org).setVisibility(View.VISIBLE);
        }
        return view_root;
    }

    @Override
    public void onDestroy() {
        EventDispatchManager.instance().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets up the module, org, list, empty view and adapter in a fixed order. checkProperties runs
     * first and initModules and the presenter come before initAdapter because getNextPage reads
     * informationTypeModule and populationListPresenter.
     */
    private void initData(View v) {

        selectOrg = DataCache.LoginUser.getUserBelongOrg();// 登陆人员所在组织
        // If the dictionary callback arrives before mAdapter exists, it skips refresh(). The
        // resetAdapterAndRefresh at the end of this method then does the first load.
        checkProperties();
        initModules();
        mCountView = (TextView) v.findViewById(R.id.tv_count);
        if (DataCache.LoginUser.getUserBelongOrg() != null && DataCache.LoginUser.getUserBelongOrg().getOrgType() != null) {
            JSONObject json;
            try {
                // The org type is converted to text and parsed as JSON only to read "internalId".
                // A parse failure is printed and internalId stays 0.
                json = new JSONObject(DataCache.LoginUser.getUserBelongOrg().getOrgType().toString());
                if (!json.isNull("internalId")) {
                    internalId = json.getInt("internalId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mData = new Bundle();

        mListView = (AutoLoadPullToRefreshListView<MPeople>) v.findViewById(R.id.lv_sgb_base_list);//listview
        // The empty view's tip and icon are kept in fields because the handler rewrites them for
        // the timeout and org-level cases.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        tv_emptyTip = (TextView) emptyView.findViewById(R.id.tit);
        imgv_emptyIcon = (ImageView) emptyView.findViewById(R.id.ima);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(emptyView);

        // The count label shows while the user drags and is hidden when scrolling stops or flings.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        mCountView.setVisibility(View.GONE);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mCountView.setVisibility(View.VISIBLE);
                        break;
                    case SCROLL_STATE_FLING:
                        mCountView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also sets visibility by position: the label is hidden while the first
                // row is at the top and shown otherwise. Its text is rebuilt from totalCount each
                // time, for example "共25条" when 25 records were reported.
                if (firstVisibleItem == 0) {
                    mCountView.setVisibility(View.GONE);
                } else {
                    mCountView.setVisibility(View.VISIBLE);
                }
                int total = totalCount;
                String totalCount = "共" + total + "条";
                mCountView.setText(totalCount);
            }
        });


        population_select = (TextView) v.findViewById(R.id.tv_population_select);
        population_select.setVisibility(View.VISIBLE);
        // With internalId 1 the parent org's name is shown, matching getNextPage, which then
        // requests the parent org's id.
        if (internalId == 1) {
            population_select.setText(DataCache.LoginUser.getUserBelongOrg().getParentOrg().getOrgName());
        } else {
            population_select.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
        }

        population_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSelectDepartmentDialog();
            }
        });

        // Each of these views gets tag 1 because onClick casts every tag to int. The search and
        // filter clicks therefore pass through the row lookup with position 1.
        population_select.setTag(1);
        lin_search.setTag(1);
        ll_filtrate.setTag(1);

        // The adapter is set without loading a page, and the first page is then started explicitly
        // by resetAdapterAndRefresh once the presenter exists.
        mListView.notLoadPageWhileSetAdapter();
        populationListPresenter = new PopulationListPresenter(this);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * 描述：初始参数
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mModuleArray_index = arguments.getInt(EXTRA_MMODULEARRAY_INDEX, 0);
            firstlevel_index = arguments.getInt("firstlevel_index", 0);
            secondlevel_index = arguments.getInt("secondlevel_index", 0);
        }
    }

    @Override
    public void loadData() {
        initData(view_root);
    }

    @Override
    public void onLoadPeopleDetailSuccess(String result, int tag) {
        switch (tag) {
            case TAG_GET_DETAIL_TO_RELEASE:
                Intent i = new Intent(getActivity(), ReleasePeopleEdit.class);
                i.putExtra("key_json_result", result);
                this.putDataForNextPage(i);
                i.putExtra("correction_to_release ", true);
                // When dispatchData returns false, no screen opens and a "parse error" toast is
                // shown.
                if (dispatchData(result, i, mData)) {
                    getActivity().startActivityForResult(i, 1);
                } else {
                    PluginToastUtils.showShortToastSafe("parse error");
                }
                break;
            case TAG_GET_NORMAL_DETAIL:
                gotoDetail(result);
                break;
            case TAG_GET_EDIT_DETAIL:
                toEdit(result);
                break;
        }
    }

    /**
     * 获取人员详细信息详细
     */
    private void gotoDetail(long pid) {
        try {
            mAction = 4;
            Intent intent = new Intent(getActivity(), getBaseDetailActivity());
            intent.putExtra("key_population_id", pid);
            // The detail action id is sent as a primitive int here, while toEdit(long) and
            // toRelease put the Integer itself.
            intent.putExtra("key_population_detail_url", informationTypeModule.getDetailActionRes().intValue());
            intent.putExtra("EDIT", getBaseEditorActivityName());
            this.putDataForNextPage(intent);
            getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * Opens the module's editor for an existing person id with mAction set to 2 before
     * putDataForNextPage copies it into the intent.
     */
    public void toEdit(long pid) {
        try {
            mAction = 2;
            Intent intent = new Intent(getActivity(), getBaseEditorActivity());
            intent.putExtra("key_population_id", pid);
            intent.putExtra("key_population_detail_url", informationTypeModule.getDetailActionRes());
            intent.putExtra("in_edit", true);
            this.putDataForNextPage(intent);
            getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * Opens ReleasePeopleEdit for the person in edit mode. mAction is not changed here, and both
     * callers set it to 2 first.
     */
    public void toRelease(long pid) {
        try {
            Intent intent = new Intent(getActivity(), ReleasePeopleEdit.class);
            intent.putExtra("key_population_id", pid);
            intent.putExtra("key_population_detail_url", informationTypeModule.getDetailActionRes());
            intent.putExtra("in_edit", true);
            intent.putExtra("correction_to_release ", true);
            this.putDataForNextPage(intent);
            getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.Log(e);
        }
    }


    /**
     * Opens the editor from already loaded JSON. This path has no try block and does not change
     * mAction, and empty JSON is simply not attached.
     */
    public void toEdit(String resultJson) {
        Intent intent = new Intent(getActivity(), getBaseEditorActivity());
        this.putDataForNextPage(intent);
        intent.putExtra("in_edit", true);
        if (!TextUtils.isEmpty(resultJson)) {
            intent.putExtra("key_json_result", resultJson);
        }
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * 获取人员详细信息详细
     */
    private void gotoDetail(String result) {
        try {
            mAction = 4;
            Intent intent = new Intent(getActivity(), getBaseDetailActivity());
            intent.putExtra("key_json_result", result);
            intent.putExtra("EDIT", getBaseEditorActivityName());
            this.putDataForNextPage(intent);
            if (dispatchData(result, intent, mData)) {
                getActivity().startActivityForResult(intent, 1);
            } else {
                PluginToastUtils.showShortToastSafe("parse error");
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * Subclasses parse the detail JSON into the intent and the page bundle. Returning false
     * cancels the navigation and shows a "parse error" toast.
     */
    protected abstract boolean dispatchData(String result, Intent intent, Bundle data);


    @Override
    public void onLoadPeopleDetailFail(String result, int tag) {
        String err = HttpErrorProcessor.process4ErrMsg(result);
        PluginToastUtils.showShortToastSafe(err != null ? err : result);
    }

    /**
     * 判断数据是否存在，如果不存在则下载到本地
     */
    protected void checkProperties() {
        String[] propertyDomainName = {"刑释解教类型", "刑法类别", "危险程度", "戒毒情况", "闲散青少年人员类型", "关注程度", "危险从业类别",
                "救助原因", "流入原因", "证件种类"};
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(propertyDomainName,
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        if (mAdapter != null) {
                            refresh();
                        }
                    }
                });

    }

    /**
     * 初始化相关获取模块信息
     */
    protected void initModules() {
        // The module is looked up by the name at mModuleArray_index. If getMoudesArrayRes returns
        // null, informationTypeModule stays null and getModuleTagName returns an empty string.
        PluginSourceClassController.initAnnotationClass(this, MyPluginApplication.getSourcePackageName());
        if (getMoudesArrayRes() != null) {

            mModuleArray = getResources().getStringArray(getMoudesArrayRes());
            informationTypeModule = MyDataCach.InformationModules.getModule(mModuleArray[mModuleArray_index]);
        }
    }

    /**
     * 取消以本页面为tag的okhttp请求
     */
    private void cancelOkhttpTag() {
        // Cancels the OkHttp requests tagged with this fragment. The adapter calls it as its
        // cancelLoading step.
        OkHttpClientManager.cancelTag(this);
    }


    @SuppressWarnings("unchecked")
    protected AutoLoadPullToRefreshAdapter<MPeople> initAdapter() {

        return new AutoLoadPullToRefreshAdapter<MPeople>(mListView) {

            @Override
            public void cancelLoading() {
                cancelOkhttpTag();
            }

            @Override
            public View buildView(List<MPeople> dataSource, int position, View convertView, ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople> getNextPage(int page) {
                com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople> gridPage = null;
                Integer listUrlId = informationTypeModule.getListActionRes();
                String searchPrefix = "";
                // A missing or negative list action id means this module has no list. A toast is
                // shown and an empty page is returned.
                if (listUrlId == null || listUrlId < 0) {
                    ToastUtils.showShortToastSafe("该人员还没有列表");
                    //没有此功能
                    return new com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople>();
                } else {

                    Map<String, String> preParams = informationTypeModule.getPreParams();

                    // Example: a search sets mAction to 5, so page 1 merges mSearchParams. A
                    // successful load then resets mAction to 4, so page 2 still merges because
                    // page is not 1, while a later pull-to-refresh at page 1 clears the search.
                    if (mAction != 5 && page == 1) {
                        mSearchParams.clear();
                    } else {
                        preParams.putAll(mSearchParams);
                    }

                    // The org id comes from gid when an org was chosen. Otherwise it comes from
                    // the login org, or its parent when internalId is 1.
                    String curOrgId = "";
                    if (gid.equals("")) {
                        if (internalId == 1) {
                            curOrgId += String.valueOf(DataCache.LoginUser.getUserBelongOrg().getParentOrg().getId());
                        } else {
                            curOrgId += String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId());
                        }
                    } else {
                        curOrgId = gid;
                    }

                    //第一次加载数据
                    if (isFirstLoadData) {

                        // The host's filter map is applied only when the host is PopulationAllList
                        // and its tab indices equal this fragment's, so other tabs in the same
                        // host load unfiltered.
                        if (getActivity() instanceof PopulationAllList) {
                            final Map<String, String> map_filtrate = ((PopulationAllList) getActivity()).map_filtrate;
                            if (map_filtrate != null && ((PopulationAllList) getActivity()).firstlevel_index == firstlevel_index && ((PopulationAllList) getActivity()).secondlevel_index == secondlevel_index) {
                                preParams.putAll(map_filtrate);//预加载数据
                            }
                        }
                        isFirstLoadData = !isFirstLoadData;
                    }


                    // When this is set, the empty view is switched to the reselect-org tip and the
                    // timeout branch below is skipped.
                    boolean isCityOrProvice = false;

                    //行政级别大于市级时不加载数据 提示重新选择组织
                    if (selectOrg != null && selectOrg.getOrgLevel() != null &&
                            selectOrg.getOrgLevel().getInternalId() != null
                            && selectOrg.getOrgLevel().getInternalId() > 30) {

                        isCityOrProvice = true;
                        handleReSelectOrg();

                        com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople> gridPage1 = new com.aldelin.appcloud.host.lib.common.domain.GridPage<>();
                        return gridPage1;
                    } else {

                        // ReallyPopulationListFragment requests logOut 0, and the important and
                        // care lists request isEmphasis 0. Both keys use the module's search
                        // prefix.
                        if (PopulationListCommonFragment.this instanceof ReallyPopulationListFragment) {
                            searchPrefix = informationTypeModule.getSearchPrefix() + ".logOut";
                            preParams.put(searchPrefix, "0");
                        } else if (PopulationListCommonFragment.this instanceof ImportantPopulationListFragment || PopulationListCommonFragment.this instanceof CarePopulationListFragment) {
                            //重点人员 关注特定人员列表 区别于填报modules 列表 显示为’不是关注人员‘的人
                            searchPrefix = informationTypeModule.getSearchPrefix() + ".isEmphasis";
                            preParams.put(searchPrefix, "0");
                        }
                        // Generic keys are renamed after all merges so that both search and filter
                        // values reach the module-specific parameter names.
                        changeParams(preParams);
                        // The module's key string picks between the two special presenter loaders
                        // and the generic loadList, which also gets the org prefix and the list
                        // action id.
                        boolean isPyramidSchemesModule = !TextUtils.isEmpty(getModuleTagName()) && getResources().getString(R.string.population_pyramid_schemes_key_module).equals(getModuleTagName());
                        boolean isInvolvingStabilityPersonnelModule = !TextUtils.isEmpty(getModuleTagName()) && getResources().getString(R.string.population_involving_stability_personnel_key_module).equals(getModuleTagName());
                        if (isPyramidSchemesModule) {
                            gridPage = populationListPresenter.loadPyramidSchemesList(preParams, page, curOrgId);
                        } else if (isInvolvingStabilityPersonnelModule) {
                            gridPage = populationListPresenter.loadInvolvingStabilityPersonnelList(preParams, page, curOrgId);
                        } else {
                            gridPage = populationListPresenter.loadList(preParams, page, getModuleTagName(), informationTypeModule.getOrgPrefix(), curOrgId, listUrlId);
                        }
                    }

                    // Only a null first page shows the timeout tip and becomes an empty page. A
                    // null later page is returned as is, and mAction is still reset to 4.
                    if (!isCityOrProvice) {
                        if (page == 1 && gridPage == null) {
                            //网络请求超时

                            handleOutTime();

                            return new com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople>();

                        } else {
                            mAction = 4;
                        }
                    }

                    return gridPage;
                }
            }

            @Override
            public void onExecuteCompletelyFinally(com.aldelin.appcloud.host.lib.common.domain.GridPage<MPeople> result, List<MPeople> dataSet) {
                totalCount = (int) (result != null ? result.getRecords() : 0);
                String countStr = "共" + totalCount + "条";
                mCountView.setText(countStr);
            }
        };
    }

    /**
     * 市或者省级发送消息
     */
    private void handleReSelectOrg() {
        Message outTimeMsg = new Message();
        outTimeMsg.arg1 = RE_SELECT_ORG;
        handler.sendMessage(outTimeMsg);
    }

    /**
     * 超时发送消息
     */
    private void handleOutTime() {
        Message outTimeMsg = new Message();
        outTimeMsg.arg1 = OUT_TIME;
        handler.sendMessage(outTimeMsg);
    }

    /***
     * 将通用查询参数转换为模块对应的参数名
     */
    private void changeParams(Map<String, String> preParams) {
        if (preParams != null) {
            if (preParams.containsKey("searchCondition.gender.id")) {
                preParams.put(informationTypeModule.getGenderSearchKey(), preParams.remove("searchCondition.gender.id"));
            }
            if (preParams.containsKey("searchCondition.name")) {
                preParams.put(informationTypeModule.getSearchPrefix() + ".name", preParams.remove("searchCondition.name"));
            }
            if (preParams.containsKey("searchCondition.idCardNo")) {
                preParams.put(informationTypeModule.getSearchPrefix() + ".idCardNo", preParams.remove("searchCondition.idCardNo"));
            }

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.population_menu_event_list_with_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 描述：人口搜索
     */
    public void searchPopulation() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PopulationSearchActivity.class);
        intent.putExtra("key_module_type", getModuleTagName());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_id_search) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PopulationSearchActivity.class);

            intent.putExtra("key_module_type", getModuleTagName());
            startActivity(intent);
        } else if (itemId == R.id.menu_id_add) {
            add();
        } else {
            return super.onOptionsItemSelected(item);
        }


        return true;
    }

    /**
     * 描述：新增人口
     */
    public void add() {
        mAction = 1;

        Intent i = new Intent(getActivity(), getBaseEditorActivity());
        this.putDataForNextPage(i);
        getActivity().startActivityForResult(i, 1);
    }

    /**
     * 无参数的refresh法
     */
    public void refresh() {
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Clears old conditions and sets mAction to 5 before the dialog, so doSearch's values survive
     * getNextPage's page-1 clearing.
     */
    public void search() {
        mSearchParams.clear();
        mAction = 5;
        showSearchDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event4RefreshData event) {
        if (event != null) {
            mSearchParams.clear();
            mSearchParams.putAll(event.map);
            mAction = 5;
            refresh();
        }
    }

    /**
     * Same handling as the event subscriber, for callers that pass the event directly.
     */
    public void searchBack(Event4RefreshData event) {
        if (event != null) {
            mSearchParams.clear();
            mSearchParams.putAll(event.map);
            mAction = 5;
            refresh();
        }
    }

    /**
     * Same as the event variant, but takes the condition map directly and ignores null.
     */
    public void searchBack(Map<String, String> map) {
        if (map != null) {
            mSearchParams.clear();
            mSearchParams.putAll(map);
            mAction = 5;
            refresh();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        {
            if (requestCode == 1 && resultCode == 10) {
                mSearchParams.clear();
                refresh();
            }
        }
    }


    /**
     * Drops the search conditions and reloads. With mAction not 5, page 1 clears them again
     * anyway.
     */
    public void refreshWithAdd() {
        mSearchParams.clear();
        refresh();
    }

    /**
     * 弹出搜索框
     */
    protected void showSearchDialog() {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.population_dialog_search, null);
        final EditItemBox nameET = (EditItemBox) v.findViewById(R.id.ap_search_name);
        final EditItemBox idCardNoET = (EditItemBox) v.findViewById(R.id.ap_search_idcard);

        if (getString(informationTypeModule.getModuleNameRes()).equals(getString(R.string.population_oversea_title))) {
            idCardNoET.setTitle("证件号：");
        }

        BaseDialogWindow dialog = new BaseDialog.Builder(getActivity()).
                setTitle(R.string.search).addCloseIcon()
                .setCancelable(true)
                .setDialogContentView(v)
                .addPositiveButton(getString(R.string.search),
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View v) {
                                String name = nameET.getText();
                                String idCardNo = idCardNoET.getText();
                                doSearch(name, idCardNo);
                                hideSoftInputMethod(nameET.getEditText());
                                return false;
                            }

                        })
                .addNegativeButton(getString(R.string.population_cancel), null)
                .create();
        dialog.show();
    }

    /**
     * The keyboard is closed with HIDE_NOT_ALWAYS through the field's window token. A null service
     * is skipped.
     */
    protected void hideSoftInputMethod(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 描述：执行搜索
     */
    private void doSearch(String name, String idCard) {
        mSearchParams.put("searchCondition.name", name);
        mSearchParams.put("searchCondition.idCardNo", idCard);
        refresh();
    }

    /**
     * Caches each row's views in the row's tag. The public fields let subclasses change them in
     * setItemTypeDiffInfo.
     */
    public final class ViewHolder {
        TextView textView_name;
        public TextView textView_self;
        TextView textView_address;
        public TextView btn_service;
        public TextView btn_operation;
        ImageView imageView_gender;
        public TextView btn_new_service;
        TextView textView_time;
        public TextView btn_more;
    }

    /**
     * 列表项按钮及搜索、筛选的点击响应
     */
    @Override
    public void onClick(View v) {
        final int pos = (int) v.getTag();
        int id = v.getId();

        mPeople_selected = null;
        // The row is looked up only when the position is inside the data set. An out-of-range tag
        // leaves mPeople_selected null.
        if (pos < mAdapter.getDataSet().size()) {
            mPeople_selected = mAdapter.getDataSet().get(pos);
            if (mPeople_selected == null) {
                return;
            }
        }


        if (id == R.id.btn_service) {//服务记录列表
            getServicceRecord(pos);

        } else if (id == R.id.btn_operation) {//选择要进行的操作弹框

            // Only the first option, the population attribute change, acts, and only when the
            // module has a detail action. It opens the release editor for the row.
            String[] options = getResources().getStringArray(R.array.population_operation);

            new BaseDialog.Builder(getActivity())
                    .setTitle(getString(R.string.population_choose_what_you_want))
                    .setItems(options, new BaseDialog.Builder.OnDialogItemClickListener() {
                        @Override
                        public boolean onDialogItemClick(AdapterView<?> adapterView, View itemView, int position, boolean isClearPosition) {
                            switch (position) {
                                case 0:
                                    //人口属性变更
                                    if (getDetailAction() != 0) {
                                        mAction = 2;
                                        mDeath = mAdapter.getDataSet().get(pos).isDeath();
                                        mLogout = String.valueOf(mAdapter.getDataSet().get(pos).getLogOut());
                                        toRelease(mAdapter.getDataSet().get(pos).getId());
                                    }

                                    break;
                            }

                            return false;
                        }
                    }).create().show();

        } else if (id == R.id.btn_more) {
            // The pop-up is created once and reused. Later opens reset its selected person first
            // and then attach a fresh listener bound to this click's position.
            if (populationItemMorePop == null) {
                populationItemMorePop = new PopulationItemMorePop(getActivity());
            } else {
                populationItemMorePop.setmPeople_selected();
            }
            populationItemMorePop.setOnPopulationItemMoreListener(new PopulationItemMorePop.OnPopulationItemMoreListener() {
                @Override
                public void onDelAction() {
                }

                @Override
                public void onModify() {
                    //修改
                    if (mPeople_selected.getId() != -1 && informationTypeModule.getDetailActionRes() != -1) {
                        toEdit(mPeople_selected.getId());
                    }
                }


                @Override
                public void onChange() {
                    if (getDetailAction() != 0) {
                        mAction = 2;
                        mDeath = mAdapter.getDataSet().get(pos).isDeath();
                        mLogout = String.valueOf(mAdapter.getDataSet().get(pos).getLogOut());
                        toRelease(mAdapter.getDataSet().get(pos).getId());
                    }
                }
            });

            //仅矫正对象显示属性变更
            if (informationTypeModule.getModuleKeyRes() == R.string.population_corrections_object_key_module) {
                populationItemMorePop.btn_change.setVisibility(View.VISIBLE);
            } else {
                populationItemMorePop.btn_change.setVisibility(View.GONE);
            }

            populationItemMorePop.showAtLocation(relay_root, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_new_service) {
            addNewService(pos);
        } else if (id == R.id.ll_search) {//搜索
            search();
        } else if (id == R.id.ll_filtrate) {//筛选
            // Opens the filter screen with the index mapped from this fragment's tab pair.
            PopulationFiltrateActivity.startActivity(getContext(), getFiltrateIndexBytabIndex(firstlevel_index, secondlevel_index));
        }
    }

    /**
     * 显示选择组织 的弹框
     */
    protected void showSelectDepartmentDialog() {
        if (selectDepartmentLayout == null) {
            selectDepartmentLayout = new SelectDepartmentLayout(getActivity(), false, null) {
                @Override
                public void confirm(Organization selectedOrg) {
                    selectOrg = selectedOrg;
                    population_select.setText(selectedOrg.getOrgName());
                    mSearchParams.put("orgId", String.valueOf(selectedOrg.getId()));
                    gid = String.valueOf(selectedOrg.getId());
                    mAction = 4;
                    selectDepartmentPop.dismiss();
                    refresh();
                }
            };
        }
        if (selectDepartmentPop == null) {
            selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(getActivity(), selectDepartmentLayout.getLayout(), null);
        }
        selectDepartmentPop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 获取服务记录 后地跳转
     */
    protected void getServicceRecord(int pos) {
    }

    /**
     * 设置 控件的可见性 并且添加 标题描述文字
     */
    protected void setTextVisable(TextView v, String value, String base) {
        if (TextUtils.isEmpty(value)) {
            v.setVisibility(View.GONE);
            v.setText("");
        } else {
            setTextVisable(v, base + "：" + value);
        }
    }


    /**
     * 将item 显示的 view 抽取 方便 子类重写
     */
    @SuppressLint("InflateParams")
    protected View initAdapterView(List<MPeople> dataSource, int position, View convertView) {
        ViewHolder holderView;
        MPeople box = dataSource.get(position);
        // A recycled view without a ViewHolder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(PopulationListCommonFragment.this.getContext()).inflate(R.layout.population_list_item_new, null);
            holderView.textView_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderView.textView_self = (TextView) convertView.findViewById(R.id.tv_self);
            holderView.textView_address = (TextView) convertView.findViewById(R.id.tv_address);
            holderView.btn_service = (TextView) convertView.findViewById(R.id.btn_service);
            holderView.btn_operation = (TextView) convertView.findViewById(R.id.btn_operation);
            holderView.imageView_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
            holderView.btn_new_service = (TextView) convertView.findViewById(R.id.btn_new_service);
            holderView.textView_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderView.btn_more = (TextView) convertView.findViewById(R.id.btn_more);

            // All row buttons share this fragment as their listener, and their position tags are
            // reset on every bind because the views are reused.
            holderView.btn_service.setOnClickListener(this);
            holderView.btn_operation.setOnClickListener(this);
            holderView.btn_new_service.setOnClickListener(this);
            holderView.textView_time.setOnClickListener(this);
            holderView.btn_more.setOnClickListener(this);

            holderView.btn_service.setVisibility(View.VISIBLE);

            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }


        // The English name is added in brackets when both names exist. Name "A" and English name
        // "B" give "A(B)", and only the English name is shown when the name is null.
        if (box.getEnglishName() != null) {
            if (box.getName() != null) {
                String name = (box.getName() + "(" + box.getEnglishName() + ")");
                holderView.textView_name.setText(name);
            } else {
                holderView.textView_name.setText(box.getEnglishName());
            }
        } else {
            holderView.textView_name.setText(box.getName());
        }

        String address = box.getCurrentAddress();
        if (address != null) {
            String string = "地    址：" + address;
            holderView.textView_address.setText(string);
        } else {
            holderView.textView_address.setText(getString(R.string.population_current_no_address));
        }

        // If the subclass's row info throws, the error is logged and the self text is hidden, so
        // one bad row does not break the list.
        try {
            setItemTypeDiffInfo(holderView, box);
        } catch (Exception e) {
            Logger.Log(e);
            setTextVisable(holderView.textView_self, "");
        }
        holderView.btn_service.setTag(position);
        holderView.btn_operation.setTag(position);
        holderView.btn_new_service.setTag(position);
        holderView.textView_time.setTag(position);
        holderView.btn_more.setTag(position);

        // The gender icon is shown only when the dictionary name matches the male or female
        // string. A missing gender, a missing name or any other value hides it.
        if (box.getGender() != null) {
            String genderName = DataCache.PropertyMap.getDictDispalyNameById(box.getGender().getId(), "性别");
            if (genderName != null) {
                if (genderName.equals(getString(R.string.population_man))) {
                    holderView.imageView_gender.setVisibility(View.VISIBLE);
                    holderView.imageView_gender.setImageResource(R.drawable.population_icon_list_img_man);
                } else if (genderName.equals(getString(R.string.population_female))) {
                    holderView.imageView_gender.setVisibility(View.VISIBLE);
                    holderView.imageView_gender.setImageResource(R.drawable.population_icon_list_img_woman);
                } else {
                    holderView.imageView_gender.setVisibility(View.GONE);
                }
            } else {
                holderView.imageView_gender.setVisibility(View.GONE);
            }
        } else {
            holderView.imageView_gender.setVisibility(View.GONE);
        }

        // A "T" separator is replaced by a space, and the leading yyyy-MM-dd part is parsed and
        // shown as yyyy.MM.dd. If parsing fails, the text keeps the replaced string. An empty
        // value clears the time.
        String date = box.getLastRecordTime();
        if (!TextUtils.isEmpty(date)) {
            try {
                if (date.contains("T")) {
                    date = date.replace("T", " ");
                }
                date = simpleDateFormat_to.format(simpleDateFormat_yMd.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String time = "最后服务时间 " + date;
            holderView.textView_time.setText(time);
        } else {
            holderView.textView_time.setText("");
        }
        return convertView;
    }


    /**
     * 每一个item 差异化的显示内容 子类进行实现
     */
    protected void setItemTypeDiffInfo(ViewHolder holderView, MPeople box) {
    }


    /**
     * Parse and output formats used only by initAdapterView for the last-service time.
     */
    SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat simpleDateFormat_to = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /**
     * 设置文字的可见性 为隐藏时清空数据 可见时 为其填值
     */
    protected void setTextVisable(TextView v, String value) {
        if (TextUtils.isEmpty(value)) {
            v.setVisibility(View.GONE);
            v.setText("");
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText(value);
        }
    }


    /**
     * 根据模块 找到 对应的编辑界面
     */
    protected Class<?> getBaseEditorActivity() {

        return informationTypeModule.getTargetClass();
    }

    protected String getBaseEditorActivityName() {

        return informationTypeModule.getTargetClass().getName();
    }

    /**
     * 根据模块 找到 对应的详情界面
     */
    protected Class<?> getBaseDetailActivity() {

        return informationTypeModule.getDetailClass();
    }

    /**
     * 返回模块 key_id
     */
    protected String getModuleTagName() {
        if (informationTypeModule == null) {
            return "";
        } else {
            if (this.isAdded()) {
                return getResources().getString(informationTypeModule.getModuleKeyRes());
            } else {
                return "";
            }

        }

    }

    /**
     * 人口详情行为
     */
    protected int getDetailAction() {
        return informationTypeModule.getDetailActionRes();
    }

    /**
     * 根据模块 显示不同的 详情使用的 参数名
     */
    protected String getDetailRequestKey() {

        return getDetailAction() == R.string.population_action_op_detail ? "overseaPersonnel.id" : "population.id";
    }

    /**
     * 进入下一个Activity传输数据
     */
    protected void putDataForNextPage(Intent i) {
        mData.clear();
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(i, mSpeicalRP, "srp");
        i.putExtra("death", mDeath);
        i.putExtra("logout", mLogout);
        i.putExtra("action", mAction);
        i.putExtra("identify", getModuleTagName());

        i.putExtra("extra_data", getDetailRequestKey());
        i.putExtra("page_data", mData);
        i.putExtra("servicerecordkey", informationTypeModule.getSerciceRecordTagKeyRes().intValue());
        i.putExtra("isallsearch", isAllSearch ? "true" : "");
    }

    /**
     * 获取该module 对应的array 存储的字符串数组--名称
     */
    protected abstract Integer getMoudesArrayRes();


    /**
     * Opens the service-record add screen for the row with operation 0 and the login org id. The
     * service object is built as "id-name-key", using the English name for overseas people.
     * Attention level is flagged for every type except floating, household and overseas.
     */
    void addNewService(int pos) {

        Object object = mAdapter.getDataSet().get(pos);

        MPeople mPeopleInfo = (MPeople) object;
        mId = String.valueOf(mPeopleInfo.getId());

        UmsAgent.onEvent(BaseApplication.getIns(), "population_service_add");

        Intent intentObj = new Intent(getActivity(), ServiceRecordAddAndDetailActivity.class);

        int operation = 0;
        intentObj.putExtra("operation", operation);

        String mServiceRecordId = DataCache.LoginUser.getUserBelongOrg().getId().toString();
        intentObj.putExtra("recordobjectid", mServiceRecordId);
        String peopleType = getResources().getString(informationTypeModule.getSerciceRecordTagKeyRes());
        if (!(peopleType.equals("floatingPopulation") || peopleType.equals("householdStaff")
                || peopleType.equals("overseaPersonnel"))) {
            intentObj.putExtra("attentionlevel", true);
        }
        String name;
        if (peopleType.equals("overseaPersonnel")) {
            name = mPeopleInfo.getEnglishName();
        } else {
            name = mPeopleInfo.getName();
        }
        String serviceObject = mPeopleInfo.getId() + "-"
                + name + "-"
                + getResources().getString(informationTypeModule.getSerciceRecordTagKeyRes());
        intentObj.putExtra("service_object", serviceObject);
        getActivity().startActivityForResult(intentObj, 2);

    }

    /**
     * Maps the tab pair to a filter index, for example (0,1) to 1, (1,2) to 5 and (2,0) to 9. Any
     * unlisted pair, such as (0,0), gives 0.
     */
    public int getFiltrateIndexBytabIndex(int firstlevel_index, int secondlevel_index) {
        int index = 0;
        if (firstlevel_index == 0 && secondlevel_index == 1)
            index = 1;
        else if (firstlevel_index == 0 && secondlevel_index == 2)
            index = 2;
        else if (firstlevel_index == 1 && secondlevel_index == 0)
            index = 3;
        else if (firstlevel_index == 1 && secondlevel_index == 1)
            index = 4;
        else if (firstlevel_index == 1 && secondlevel_index == 2)
            index = 5;
        else if (firstlevel_index == 1 && secondlevel_index == 3)
            index = 6;
        else if (firstlevel_index == 1 && secondlevel_index == 4)
            index = 7;
        else if (firstlevel_index == 1 && secondlevel_index == 5)
            index = 8;
        else if (firstlevel_index == 2 && secondlevel_index == 0)
            index = 9;
        return index;
    }
}
