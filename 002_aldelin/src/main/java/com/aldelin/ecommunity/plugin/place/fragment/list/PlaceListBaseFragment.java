/*
 * Base for place list screens: it shows a paged, pull-to-refresh list for one organization, with
 * search, filter, inspection and visit actions on each row. loadData runs initView, which builds
 * the list and its adapter, and then showList, which resets the adapter so that it asks
 * getNextPage for page 1. getNextPage checks the level of the chosen organization and then calls
 * the getPlaceList hook. Each row is built by initAdapterView and filled by the setListItem hook.
 * mSearchParams and mAction are shared by the event handlers, refleshWithSearch and getNextPage:
 * mAction 5 makes the next page-1 load keep the params, and any other value clears them.
 */
package com.aldelin.ecommunity.plugin.place.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PatrolmanAddActivity;
import com.aldelin.ecommunity.plugin.place.activity.PatrolmanListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceCheckListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceFiltrateActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceSearchActivity;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshData;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshItem;
import com.aldelin.ecommunity.plugin.place.model.PlaceKeySet;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.view.widget.SelectDepartmentPop;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.appcloud.lib.common.utils.DisplayUtil;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.deanwild.flowtextview.FlowTextView;

public abstract class PlaceListBaseFragment extends BaseLazyFragment
        implements PlaceKeySet, View.OnClickListener {
    /**
     * Read on every row bind in initAdapterView, so changing it takes effect as rows are rebound.
     */
    protected boolean hideLocationIco = false;
    public static final String EXTRA_MMODULEARRAY_INDEX = "mModuleArray_index";
    /**
     * Set by the row button clicks to the tapped row's position.
     */
    private int currentPosition = -1;

    private ImageView choose_icon;
    private Bundle mData;
    private TextView mCountView;
    /**
     * Codes carried in Message.arg1 and read by the handler's switch; they are not Message.what
     * values.
     */
    protected final int OUT_TIME = 12;
    protected final int RE_SELECT_ORG = 13;
    // 根据消息类型切换空数据提示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler posts to the looper of the thread that constructed the
            // fragment, so getNextPage can request these empty-view changes through handleOutTime
            // and handleReSelectOrg.
            super.handleMessage(msg);
            switch (msg.arg1) {
                case OUT_TIME:
                    imgv_emptyIcon.setVisibility(View.VISIBLE);
                    tv_emptyTip.setText(R.string.no_data);
                    tv_emptyTip.setTextColor(0xFFB4B5B5);
                    break;
                case RE_SELECT_ORG:
                    tv_emptyTip.setTextColor(getResources().getColor(R.color.black));
                    imgv_emptyIcon.setVisibility(View.GONE);
                    tv_emptyTip.setText(getString(R.string.select_org_bellow_cit_prov));
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayout lin_search, ll_filtrate;
    ImageView imgv_emptyIcon;
    TextView tv_emptyTip;
    private SelectDepartmentPop selectDepartmentPop;

    public PlaceListBaseFragment() {

    }

    protected TextView orgSelect;

    protected Organization searchOrg;

    View view_root;

    /**
     * 以下是List的属性
     */
    protected AutoLoadPullToRefreshListView<Object> mListView = null;
    protected AutoLoadPullToRefreshAdapter<Object> mAdapter = null;
    /**
     * Request filters for getPlaceList; replaced by search events and refleshWithSearch, and
     * emptied by refresh or by a page-1 load when mAction is not 5.
     */
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    private int lastChoose = 0;
    /**
     * Load mode: 4 is a plain load (params cleared on page 1), 5 keeps the current params for the
     * next page-1 load, and add sets 1 and sends it as the "action" extra.
     */
    protected int mAction = 4;

    protected String mId;
    protected String mOrgId;
    protected String mPlaceName;
    protected String mPlaceAddress;
    protected String mType;
    protected int placeType = 0;
    private PopupWindow overWindow = null;
    private int totalCount;
    protected String[] titleStrings;
    protected int module = 2;
    public String str_placeType = "";
    private TextView barTitle;//标题  用于在跳转页面
    public int firstlevel_index;
    public int secondlevel_index;
    boolean isFirstLoadData = true;
    public int mModuleArray_index = 0;

    /**
     * 方法入口
     */
    @Override
    public void loadData() {
        // initView must run before showList, because showList does nothing until initView has
        // created mAdapter.
        initView(view_root);
        showList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tab indexes are read before inflating, so they are set before any click handler can
        // use them.
        initArguments();
        // Registration here is paired with unregister in onDestroy so the bus stops delivering
        // refresh events to a destroyed fragment.
        EventDispatchManager.instance().register(this);
        view_root = inflater.inflate(R.layout.place_list_fragment, null);
        return view_root;
    }

    @Override
    public void onDestroy() {
        EventDispatchManager.instance().unregister(this);
        super.onDestroy();
    }

    private void initView(View inflate) {
        // The list starts on the logged-in user's organization; the org popup can replace
        // searchOrg and mOrgId later.
        searchOrg = DataCache.LoginUser.getUserBelongOrg();
        mCountView = (TextView) inflate.findViewById(R.id.count);
        orgSelect = (TextView) inflate.findViewById(R.id.population_select);
        orgSelect.setVisibility(View.VISIBLE);
        orgSelect.setOnClickListener(this);
        orgSelect.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
        lin_search = (LinearLayout) inflate.findViewById(R.id.lin_search);
        lin_search.setOnClickListener(this);
        ll_filtrate = (LinearLayout) inflate.findViewById(R.id.ll_filtrate);
        ll_filtrate.setOnClickListener(this);

        // Kept as a string because it goes straight into intent extras.
        mOrgId = "" + String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId());
        // This runs before initAdapter. On the first initView, a callback that fires at once finds
        // mAdapter null and skips its reload; the showList in loadData then does the first load.
        checkProperties();
        mData = new Bundle();
        mListView = (AutoLoadPullToRefreshListView) inflate.findViewById(R.id.sgb_base_list);
        // BOTH enables pulling from the top and from the bottom of the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(mOnItemClick);
        View emView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, null);
        tv_emptyTip = (TextView) emView.findViewById(R.id.tit);
        imgv_emptyIcon = (ImageView) emView.findViewById(R.id.ima);
        mListView.setEmptyView(emView);
        mListView.notLoadPageWhileSetAdapter();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        // Users whose organization level has internal id 0 do not get the organization selector
        // view.
        if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId() == 0) {
            inflate.findViewById(R.id.population_selectorg).setVisibility(View.GONE);
        }

        // 列表滚动时显示共多少条数据
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the finger drags the list the count badge is shown; it is hidden on idle
                // and on fling, although onScroll may show it again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mCountView.setVisibility(View.GONE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mCountView.setVisibility(View.VISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mCountView.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // At the top of the list the badge is hidden, and anywhere below it is shown with
                // the total from the last load.
                if (firstVisibleItem == 0) {
                    mCountView.setVisibility(View.GONE);
                } else {
                    mCountView.setVisibility(View.VISIBLE);
                }
                int total = totalCount;
                mCountView.setText("共" + total + "条");
            }
        });
    }

    private void initArguments() {
        // Missing arguments leave all three indexes at 0, which getFiltrateIndexBytabIndex maps to
        // filter index 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mModuleArray_index = arguments.getInt(EXTRA_MMODULEARRAY_INDEX, 0);
            firstlevel_index = arguments.getInt("firstlevel_index", 0);
            secondlevel_index = arguments.getInt("secondlevel_index", 0);
        }
    }

    protected void checkProperties() {
        // Dictionary domains that must be cached before rows can show display names, for example
        // the "关注程度" lookup in setStatus.
        String[] domainNames = {"企业类型", "关注程度", "职业", "消防安全重点类别", "治安重点类别", "学校性质", "学校类型", "其他场所类型",
                "社会组织类型", "社会组织类型分类", "金融机构业务类型"};
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(domainNames, new
                DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    public void callback() {
                        if (mAdapter != null) {
                            // This reload only brings the dictionary names into the rows: the
                            // search in force (e.g. the filter the list was opened with) stays.
                            mAction = 5;
                            showList();
                        }
                    }
                });
    }

    protected AutoLoadPullToRefreshAdapter<Object> initAdapter() {
        // Each callback here works on the fragment's fields, so the adapter shares mSearchParams,
        // mAction, searchOrg and totalCount with the rest of the class.
        AutoLoadPullToRefreshAdapter<Object> mAdapter = new AutoLoadPullToRefreshAdapter<Object>(mListView) {

            @Override
            public void cancelLoading() {
                // Requests are tagged with the fragment, so cancelling by this tag drops every
                // pending request of this list.
                OkHttpClientManager.cancelTag(PlaceListBaseFragment.this);
            }

            @Override
            public View buildView(List<Object> dataSource, int position,
                                  View convertView, ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<Object> getNextPage(int page) {
                // Params are cleared only for a first page that was not requested in mode 5. For
                // example, a search event sets 5, the page-1 load keeps its params and resets the
                // mode to 4, and a later pull-down refresh (page 1 with mode 4) clears them.
                if (mAction != 5 && page == 1) {
                    mSearchParams.clear();
                }
                mAction = 4;
                boolean needReturn = false;
                GridPage<Object> pagelist = null;
                // An organization level above 30 is treated as too high to list, so no request is
                // made and the user is asked to pick a lower organization.
                if (searchOrg != null && searchOrg.getOrgLevel() != null
                        && searchOrg.getOrgLevel().getInternalId() != null
                        && searchOrg.getOrgLevel().getInternalId() > 30)
                {
                    //选择的组织机构是市级以上组织机构。需要提量进行重新组织机构选择
                    needReturn = true;
                } else {
                    // The base getPlaceList returns null, so a subclass that does not override it
                    // always ends up in the no-data branch on page 1.
                    pagelist = getPlaceList(page);
                }
                //展现列表上面的空数据
                if (needReturn) {
                    // An empty GridPage is returned instead of null in both branches, so the
                    // adapter gets a page object; a null on a later page is passed through
                    // unchanged.
                    handleReSelectOrg();
                    pagelist = new GridPage<Object>();
                } else if (page == 1 && pagelist == null) {
                    handleOutTime();
                    pagelist = new GridPage<Object>();
                }
                return pagelist;
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage<Object> page, List<Object> fetchedData) {
                // Subclasses can reorder fetchedData through sortDatas before the count is
                // updated.
                if (page != null) {
                    sortDatas(page, fetchedData);
                }
                // getRecords is cast to int for the badge; a null page shows a count of 0.
                totalCount = (int) (page != null ? page.getRecords() : 0);
                mCountView.setText("共" + totalCount + "条");
            }
        };
        return mAdapter;
    }

    private void handleReSelectOrg() {
        // A fresh Message goes through handler, and only arg1 is set to select the branch in
        // handleMessage.
        Message message = new Message();
        message.arg1 = RE_SELECT_ORG;
        handler.sendMessage(message);
    }

    private void handleOutTime() {
        Message message = new Message();
        message.arg1 = OUT_TIME;
        handler.sendMessage(message);
    }

    //子类按需实现，用于排序
    protected void sortDatas(GridPage page, List fetchedData) {
    }

    /**
     * Dismisses the given window, not the overWindow field, and only when it is non-null and
     * currently showing.
     */
    protected void popupDismiss(PopupWindow overWindow) {
        if (overWindow != null && overWindow.isShowing()) {
            overWindow.dismiss();
        }
    }

    /**
     * Hook for subclasses to fetch one page (numbered from 1) using mSearchParams and searchOrg;
     * returning null on page 1 shows the no-data hint.
     */
    protected GridPage<Object> getPlaceList(int currentpage) {
        return null;
    }

    /**
     * 获取某一条数据，供去查看详情，或者编辑使用
     *
     * @param view
     * @param position
     */
    protected void getDetail(View view, int position) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu search and tap on lin_search lead to the same search(); menu add opens the editor.
        int id = item.getItemId();
        if (id == R.id.menu_id_search) {
            search();
            return true;
        } else if (id == R.id.menu_id_add) {
            add();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void add() {
        // Setting 1 here also means the next page-1 load clears mSearchParams, because 1 is not 5.
        mAction = 1;
        Intent i = new Intent(getContext(), getBaseEditorActivity(placeType));
        i.putExtra("action", mAction);
        // Request code 0 is shared with the visit record screens started from onClick and
        // getServicceRecord.
        startActivityForResult(i, 0);
    }

    /**
     * Supplies the editor screen class opened by add for the given place type.
     */
    protected abstract Class<?> getBaseEditorActivity(int placeType);

    public void refresh() {
        // Clearing here drops the active filters, so a refresh from Event4RefreshItem always
        // reloads the list without them.
        mSearchParams.clear();
        showList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event4RefreshData event) {
        // A refresh event with a null or empty map keeps the current search params and only
        // reloads; mAction is set to 5 before showList so the next page-1 request (run in the
        // background) keeps those params.
        if (event != null) {
            if (event.map != null && !event.map.isEmpty()) {
                mSearchParams.clear();
                mSearchParams.putAll(event.map);
            }
            mAction = 5;
            showList();
        }
    }

    protected void showList() {
        // A page not shown yet has no list until it loads (the refresh events reach every page).
        if (mAdapter != null) {
            mAdapter.resetAdapterAndRefresh();
        }
    }

    protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail is opened only when the network check succeeds; the check is given the
            // foreground activity.
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                getDetail(view, position);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tourField_condition) {
            // The tag is the row position stored by initAdapterView on each bind, and it is
            // unboxed here.
            int position = (int) v.getTag();
            currentPosition = position;
            getServicceRecord(position);
        } else if (id == R.id.tv_add_tourField_record) {
            int position = (int) v.getTag();
            currentPosition = position;
            // The subclass hook is expected to copy the row's values into mId and mPlaceName
            // before the intent reads them.
            initPositionData(position);
            Intent intentObj = new Intent(getContext(), PatrolmanAddActivity.class);// //跳转到新增走访页面
            intentObj.putExtra("placeId", mId);
            intentObj.putExtra("placeName", mPlaceName);
            intentObj.putExtra("emun", module);
            intentObj.putExtra("orgId", mOrgId);
            intentObj.putExtra("fromlist", true);
            intentObj.putExtra("action", 1);
            startActivityForResult(intentObj, 0);
        } else if (id == R.id.population_select) {
            // The popup is built once and reused on later taps.
            if (null == selectDepartmentPop) {
                selectDepartmentPop = new SelectDepartmentPop(getContext(), false) {
                    @Override
                    protected void selectOrg(Organization org) {
                        if (null != org) {
                            searchOrg = org;
                            mOrgId = "" + String.valueOf(org.getId());
                            orgSelect.setText(org.getOrgName());
                            // Unless mAction is 5, the page-1 load this starts also clears
                            // mSearchParams, so picking an organization drops the active search.
                            showList();
                        }
                    }
                };
            }
            selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_Check) {
            int position = (int) v.getTag();
            // This branch fills mId, mPlaceName and mPlaceAddress for the tapped row, but it does
            // not update currentPosition.
            initPositionData(position);
            String type = "";
            // The label depends on the concrete subclass; for example a CompanyListFragment
            // without barTitle sends type "企业".
            if (this instanceof ImportantPlaceListFragment) {
                type += "重点场所";
            } else if (this instanceof OrganizationBaseListFragment) {
                type += "两新组织";
            } else if (this instanceof CompanyListFragment) {
                type += "企业";
            }
            // The title part is added only when barTitle is set.
            if (barTitle != null) {
                type += "-" + barTitle.getText().toString();
            }
            Intent intent = new Intent(getContext(),
                    PlaceCheckListActivity.class);
            intent.putExtra("mOrgId", mOrgId);
            intent.putExtra("mId", mId);
            intent.putExtra("company", mPlaceName);
            intent.putExtra("type", type);
            intent.putExtra("str_placeType", str_placeType);
            intent.putExtra("address", mPlaceAddress);

            startActivity(intent);
        } else if (id == R.id.lin_search) {
            search();
        } else if (id == R.id.ll_filtrate) {
            //跳转筛选页面
            PlaceFiltrateActivity.startActivity(getContext(), getFiltrateIndexBytabIndex(firstlevel_index, secondlevel_index));
        }
    }

    private void search() {
        // The extras carry the concrete subclass name, the first-level tab index and placeType.
        Intent intent = new Intent();
        intent.setClass(getContext(), PlaceSearchActivity.class);
        intent.putExtra("tag_place_class", getClass().getName());
        intent.putExtra("tag_place_first_type", firstlevel_index);
        intent.putExtra("tag_place_type", placeType);
        startActivity(intent);
    }

    protected void initPositionData(int position) {
    }

    protected abstract void changePage(int position);

    protected abstract void initDropTitle();

    /**
     * Opens the visit record list for the row filled by initPositionData; it reads mId and
     * mPlaceName as they are at the time of the call.
     */
    protected void getServicceRecord(int position) {
        Intent intent = new Intent(getContext(),
                PatrolmanListActivity.class);
        intent.putExtra("emun", module);
        intent.putExtra("id", mId);
        intent.putExtra("placeName", mPlaceName);
        // Falls back to the user's own organization id when mOrgId is null, which can happen only
        // before initView or if a subclass clears it.
        intent.putExtra("orgid", (mOrgId != null ? mOrgId : DataCache.LoginUser.getUserBelongOrg().getId().toString()));
        startActivityForResult(intent, 0);
    }

    /**
     * 处理显示的View
     *
     * @param dataSource
     * @param position
     * @param convertView
     * @return
     */
    protected View initAdapterView(List<Object> dataSource, int position, View convertView) {
        try {
            ViewHolder item = null;
            // A recycled row is reused only if it carries a holder tag; any other row is inflated
            // again and gets a new holder.
            if (convertView != null && convertView.getTag() != null) {
                item = (ViewHolder) convertView.getTag();
            } else {
                item = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.place_list_item_new, null);
                item.textView_name = (FlowTextView) convertView.findViewById(R.id.textView_name);
                item.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
                item.img_address = (ImageView) convertView.findViewById(R.id.img_address);
                item.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                item.tv_tourField_condition = (TextView) convertView.findViewById(R.id.tv_tourField_condition);
                item.tv_add_tourField_record = (TextView) convertView.findViewById(R.id.tv_add_tourField_record);
                item.tv_tourField_time = (TextView) convertView.findViewById(R.id.tv_tourField_time);
                item.splite_horizontal_0 = convertView.findViewById(R.id.splite_horizontal_0);
                item.tv_tourField_time_title = (TextView) convertView.findViewById(R.id.tv_tourField_time_title);
                // Listeners are attached once when a row is created, but the position tags below
                // are rewritten on every bind, so a recycled row reports its current position.
                item.tv_tourField_condition.setOnClickListener(this);
                item.tv_add_tourField_record.setOnClickListener(this);
                convertView.setTag(item);
            }
            if (hideLocationIco) {
                item.img_address.setVisibility(View.GONE);
            } else {
                item.img_address.setVisibility(View.VISIBLE);
            }
            item.tv_tourField_condition.setTag(position);
            item.tv_add_tourField_record.setTag(position);
            item.textView_name.setTextColor(getResources().getColor(
                    R.color.txt_item));
            // The size passed in is the 17dp value already converted to pixels by dip2px.
            item.textView_name.setTextSize(DisplayUtil.dip2px(getActivity(), 17));
            setListItem(dataSource, position, convertView, item);
        } catch (Exception e) {
            Logger.Log(e);
        }
        return convertView;
    }

    //设置状态
    public void setStatus(ViewHolder item, LocationBaseInfo info) {
        // The badge text comes from the "关注程度" dictionary name; for example "中等" gives "中等关注" on
        // an orange background.
        if (info != null && info.getAttentionExtent() != null) {
            String attentionExtent = DataCache.PropertyMap
                    .getDictDispalyNameById(
                            info.getAttentionExtent().getId(), "关注程度");
            if (!TextUtils.isEmpty(attentionExtent)) {
                item.tv_status.setVisibility(View.VISIBLE);
                if (attentionExtent.equals("一般")) {
                    item.tv_status.setText("一般关注");
                    item.tv_status.setBackgroundResource(R.drawable.bg_trouble_green);
                } else if (attentionExtent.equals("中等")) {
                    item.tv_status.setText("中等关注");
                    item.tv_status.setBackgroundResource(R.drawable.bg_trouble_orange);
                } else if (attentionExtent.equals("严重")) {
                    item.tv_status.setText("严重关注");
                    item.tv_status.setBackgroundResource(R.drawable.bg_trouble_red);
                } else {
                    // Any other dictionary name, an empty name or missing info hides the badge and
                    // resets it to the green "一般关注" style, so a recycled row never shows a stale
                    // status.
                    item.tv_status.setText("一般关注");
                    item.tv_status.setBackgroundResource(R.drawable.bg_trouble_green);
                    item.tv_status.setVisibility(View.GONE);
                }
            } else {
                item.tv_status.setText("一般关注");
                item.tv_status.setBackgroundResource(R.drawable.bg_trouble_green);
                item.tv_status.setVisibility(View.GONE);
            }
        } else {
            item.tv_status.setText("一般关注");
            item.tv_status.setBackgroundResource(R.drawable.bg_trouble_green);
            item.tv_status.setVisibility(View.GONE);
        }
    }

    protected void setTextVisable(TextView tv_title, String str, String title) {
        // With title "地址" and str "X" the view shows "地址：X"; an empty or null str hides and clears
        // it.
        if (TextUtils.isEmpty(str)) {
            tv_title.setVisibility(View.GONE);
            tv_title.setText("");
        } else {
            setTextVisable(tv_title, title + "：" + str);
        }
    }

    //将字段值为null 的item隐藏
    protected void setTextVisable(TextView v, String txt) {
        if (TextUtils.isEmpty(txt)) {
            v.setVisibility(View.GONE);
            v.setText("");
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText(txt);
        }
    }

    /**
     * The same hide-when-empty rule as the TextView overload, applied to the FlowTextView used for
     * row names.
     */
    protected void setTextVisable(FlowTextView v, String txt) {
        if (TextUtils.isEmpty(txt)) {
            v.setVisibility(View.GONE);
            v.setText("");
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText(txt);
        }
    }

    /**
     * Hook that fills one row from dataSource; the base version does nothing, and initAdapterView
     * ignores the returned view.
     */
    protected View setListItem(List<Object> dataSource, int position, View convertView, ViewHolder item) throws Exception {
        return null;
    }

    public void refleshWithSearch(Map<String, String> map) {
        // A null map is ignored. An empty map clears the params and reloads without filters, while
        // an empty map in a refresh event keeps the current params.
        if (map != null) {
            mSearchParams.clear();
            mSearchParams.putAll(map);
            mAction = 5;
            showList();
        }
    }

    /**
     * Renames the generic "mobilePlaceVo.*" keys in the given map to the place-specific prefix.
     * For example, with place "company" and nameString "companyName", "mobilePlaceVo.name"="abc"
     * becomes "company.companyName"="abc"; with an empty nameString it becomes "company.name".
     * Keys that are absent are left alone, and any existing key with the new name is overwritten.
     */
    protected void changeParams(HashMap<String, String> mSearchParams,
                                String place, String nameString) {
        if (mSearchParams.containsKey("mobilePlaceVo.hasServiceRecord")) {
            mSearchParams.put(place + ".hasServiceRecord",
                    mSearchParams.get("mobilePlaceVo.hasServiceRecord"));
            mSearchParams.remove("mobilePlaceVo.hasServiceRecord");
        }

        if (mSearchParams.containsKey("mobilePlaceVo.hasServiceTeamMember")) {
            mSearchParams.put(place + ".hasServiceTeamMember",
                    mSearchParams.get("mobilePlaceVo.hasServiceTeamMember"));
            mSearchParams.remove("mobilePlaceVo.hasServiceTeamMember");
        }
        if (mSearchParams.containsKey("mobilePlaceVo.isEmphasis")) {
            mSearchParams.put(place + ".isEmphasis",
                    mSearchParams.get("mobilePlaceVo.isEmphasis"));
            mSearchParams.remove("mobilePlaceVo.isEmphasis");
        }

        if (mSearchParams.containsKey("mobilePlaceVo.isHasLocation")) {
            mSearchParams.put(place + ".isHasLocation",
                    mSearchParams.get("mobilePlaceVo.isHasLocation"));
            mSearchParams.remove("mobilePlaceVo.isHasLocation");
        }

        if (mSearchParams.containsKey("mobilePlaceVo.name")) {
            if (!TextUtils.isEmpty(nameString)) {
                mSearchParams.put(place + "." + nameString,
                        mSearchParams.get("mobilePlaceVo.name"));
            } else {
                mSearchParams.put(place + ".name",
                        mSearchParams.get("mobilePlaceVo.name"));
            }

            mSearchParams.remove("mobilePlaceVo.name");
        }

        if (mSearchParams.containsKey("mobilePlaceVo.isEmphasis")) {
            mSearchParams.put(place + ".isEmphasis",
                    mSearchParams.get("mobilePlaceVo.isEmphasis"));
            mSearchParams.remove("mobilePlaceVo.isEmphasis");
        }
    }

    /**
     * 列表
     */
    public final class ViewHolder {
        // 列表名称
        public FlowTextView textView_name;

        // 列表地址
        public TextView textView_address, tv_status, tv_tourField_condition, tv_add_tourField_record, tv_tourField_time, tv_tourField_time_title;
        /**
         * Holds the row's child views so a recycled row skips findViewById; it is stored as the
         * row view's tag.
         */
        public ImageView img_address;
        public View splite_horizontal_0;

    }

    private class ViewHolders {
        ImageView choose;
        TextView state;
    }

    /**
     * 根据一级、二级标签下标获取对应的筛选下标
     */
    public int getFiltrateIndexBytabIndex(int first, int second) {
        // Tab pairs that are not listed, such as (0,0) or (1,1), fall through to filter index 0.
        int result = 0;

        if (first == 0 && second == 1) {
            result = 1;
        } else if (first == 0 && second == 2) {
            result = 2;
        } else if (first == 0 && second == 3) {
            result = 3;
        } else if (first == 0 && second == 4) {
            result = 4;
        } else if (first == 1 && second == 0) {
            result = 5;
        } else if (first == 2 && second == 0) {
            result = 6;
        } else if (first == 2 && second == 1) {
            result = 7;
        } else if (first == 0 && second == 5) {
            result = 8;
        } else if (first == 0 && second == 6) {
            result = 9;
        } else if (first == 0 && second == 7) {
            result = 10;
        } else if (first == 0 && second == 8) {
            result = 11;
        } else if (first == 0 && second == 9) {
            result = 12;
        }

        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event4RefreshItem eventObj) {
        // Any single-item refresh event reloads the whole list and drops the search filters
        // through refresh().
        refresh();
    }

    /**
     * 更新列表数据
     */
    public void refreshItemPatroManTime(int patrolId) {

    }

    /**
     * Interface fields are implicitly public static final; the values 1 to 19 are all distinct,
     * with actualUnit = 1 declared last.
     */
    public interface PlaceTypeModule {
        int safetyProductionKey = 2;
        int fireSafetyKey = 3;
        int securityKey = 4;
        int school = 5;
        int dangerousChemicalUnit = 6;
        int internetServiceUnit = 7;
        int publicPlace = 8;
        int otherPlace = 9;
        int newSocietyOrganization = 10;
        int newEconomicOrganization = 11;
        int enterpriseKey = 12;
        int enterpriseDownKey = 13;
        int financialInstitution = 14;
        int serviceRecord = 15;
        int sendDelivery = 16;
        int commonComplexPlace = 17;
        int specialTrade = 18;
        int hospital = 19;
        int actualUnit = 1;
    }
}
