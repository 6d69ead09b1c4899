/*
 * Shows a paged, pull-to-refresh list of places and leaves the details to subclasses: the dropdown
 * title entries, the page fetch, the row binding and the editor screen. The list adapter asks
 * getNextPage for each page, which calls getPlaceList and may first clear mSearchParams depending
 * on mAction. Each finished page passes through sortDatas and updates totalCount and the count
 * label. Every reload goes through showList. The property-dictionary callback, an organization
 * choice, an editor result of 10, a refresh event and refresh() all trigger it. Row buttons carry
 * their position as a view tag, and onClick turns it into an intent for a detail screen.
 */
package com.aldelin.ecommunity.plugin.place.activity.list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.MobileActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PatrolmanListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceCheckListActivity;
import com.aldelin.ecommunity.plugin.place.activity.PlaceSearchActivity;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshData;
import com.aldelin.ecommunity.plugin.place.model.PlaceKeySet;
import com.aldelin.ecommunity.plugin.view.widget.SelectDepartmentPop;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PlaceListBaseActivity extends MobileActivity implements PlaceKeySet,View.OnClickListener{

    /**
     * Integer codes for place categories, numbered 1 through 13 with no gaps.
     */
    public static interface PlaceTypeModule {
        public static final int actualUnit = 1;
        public static final int safetyProductionKey = 2;// 安全生产重点
        public static final int fireSafetyKey = 3;// 消防安全重点
        public static final int securityKey = 4;// 安防重点（治安重点）
        public static final int school = 5;// 学校
        public static final int dangerousChemicalUnit = 6;// 危化单位
        public static final int internetServiceUnit = 7;// 网络服务场所
        public static final int publicPlace = 8;// 公共场所
        public static final int otherPlace = 9;// 其他场所
        public static final int newSocietyOrganization = 10;// 新社会组织
        public static final int newEconomicOrganization = 11;// 新经济组织
        public static final int enterpriseKey = 12;// 规模以上企业
        public static final int enterpriseDownKey = 13;// 规模以下企业
    }
    // 数据视图
    protected AutoLoadPullToRefreshListView<Object> mListView = null;
    // 数据Adapter
    protected AutoLoadPullToRefreshAdapter<Object> mAdapter = null;
    // 列表map
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    // 记录上一次选中的场所类型
    private int lastChoose = 0;

    /**
     * Organization id kept as a string. It starts as the login user's organization and is replaced
     * when a department is picked. It is sent to the check and patrol screens.
     */
    protected String mOrgId;
    /**
     * Together with mPlaceName and mPlaceAddress, this holds the row chosen last; subclasses fill
     * these in initPositionData.
     */
    protected String mId;
    protected String mPlaceName;
    protected String mPlaceAddress;

    /**
     * Load mode. add() sets it to 1 and a refresh event sets it to 5. getNextPage sets it back to
     * 4 on every page request. For example, an event sets 5, then getNextPage(1) keeps the filters
     * and sets 4, so a later pull-to-refresh clears them.
     */
    protected int mAction = 4;

    /**
     * Sent to the search screen and to getBaseEditorActivity; it stays 0 unless a subclass sets
     * it.
     */
    protected int placeType = 0;

    private Bundle mData;
    private TextView mCountView;
    protected String[] titleStrings;
    private TextView barTitle;
    private ImageView choose_icon;
    private PopupWindow overWindow = null;
    /**
     * Record count from the last finished page load, or 0 when that result was null.
     */
    private int totalCount;
    /**
     * Sent as the "emun" extra to the patrol screen; the default is 2.
     */
    protected int module = 2;
    protected  String mType;
    /**
     * Passed unchanged to the check-list screen.
     */
    public String str_placeType ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.population_list);
        mCountView = (TextView) findViewById(R.id.count);
        orgSelect = (TextView)findViewById(R.id.population_select);
        orgSelect.setVisibility(View.VISIBLE);
        orgSelect.setOnClickListener(this);
        // The selector first shows the login user's organization; mOrgId is set to match two lines
        // below.
        orgSelect.setText(DataCache.LoginUser.getUserBelongOrg().getOrgName());
        setTitle("");
        mOrgId = ""+ String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId());
        // This runs before mAdapter is assigned. If the dictionary callback arrives first, its
        // null check stops it from starting a load.
        checkProperties();
        mData = new Bundle();
        mListView = (AutoLoadPullToRefreshListView) findViewById(R.id.sgb_base_list);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(mOnItemClick);
        View emView= LayoutInflater.from(this).inflate(R.layout.item_empty,null);
        mListView.setEmptyView(emView);
        mListView.notLoadPageWhileSetAdapter();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        // Fling and idle hide the count label and touch-scroll shows it. onScroll also sets
        // visibility from the first visible row each time it fires, so the label comes back
        // whenever the top row has scrolled off.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mCountView.setVisibility(View.GONE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mCountView.setVisibility(View.VISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mCountView.setVisibility(View.GONE);
                        break;
                    default:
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
                // The text is rebuilt from totalCount on every scroll callback, so it follows the
                // latest finished load.
                mCountView.setText("共"+total+"条");
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
            getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.hideSoftInputFromWindow(v);
                    finish();
                }
            });
        }
        // initDropTitle must fill titleStrings before the next lines read titleStrings[0]; a null
        // or empty array throws here.
        initDropTitle();
        View customView = LayoutInflater.from(this).inflate(R.layout.bar_title_layout, new LinearLayout(this), false);
        choose_icon = (ImageView) customView.findViewById(R.id.choose_icon);
        barTitle = (TextView) customView.findViewById(R.id.bar_title);
        barTitle.setText(titleStrings[0]);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customView);
        // The dropdown arrow and click handler appear only when there is more than one title to
        // choose from.
        if (titleStrings.length > 1) {
            choose_icon.setVisibility(View.VISIBLE);
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler acts only when the clicked view's id is R.id.bar_ll.
                    if (v.getId() == R.id.bar_ll) {
                        // Each click builds a new popup and list, and overWindow is replaced with
                        // the new window.
                        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview_up, null);
                        final ListView popListView = (ListView) contentView.findViewById(R.id.pop_listView);
                        final FrameLayout none = (FrameLayout) contentView.findViewById(R.id.none);
                        popListView.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return titleStrings.length;
                            }

                            @Override
                            public Object getItem(int position) {
                                return position;
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolders viewHolder = null;
                                if (convertView == null) {
                                    viewHolder = new ViewHolders();
                                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_state_item, null);
                                    viewHolder.state = (TextView) convertView.findViewById(R.id.state);
                                    viewHolder.choose = (ImageView) convertView.findViewById(R.id.is_choose);
                                    convertView.setTag(viewHolder);
                                } else {
                                    viewHolder = (ViewHolders) convertView.getTag();
                                }
                                viewHolder.state.setText(titleStrings[position]);
                                // The row at lastChoose is shown in the primary color with its
                                // check mark, and every other row in black with no mark.
                                if (position == lastChoose) {
                                    viewHolder.state.setTextColor(getResources().getColor(R.color.primary));
                                    viewHolder.choose.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.state.setTextColor(getResources().getColor(R.color.black));
                                    viewHolder.choose.setVisibility(View.GONE);
                                }
                                return convertView;
                            }
                        });
                        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The title is set and filters are cleared even when the same
                                // entry is picked again, but changePage runs only on a real
                                // change. For example, with lastChoose at 0, picking 2 calls
                                // changePage(2); picking 2 again does not.
                                barTitle.setText(titleStrings[position]);
                                mSearchParams.clear();
                                if (lastChoose != position) {
                                    changePage(position);
                                }
                                lastChoose = position;
                                popupDismiss(overWindow);
                            }
                        });
                        // ARGB color with alpha 0x80, a half-transparent black backdrop behind the
                        // popup.
                        ColorDrawable dw1 = new ColorDrawable(0x80000000);
                        overWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        overWindow.setBackgroundDrawable(dw1);
                        overWindow.setTouchable(true);
                        overWindow.setFocusable(true);
                        overWindow.setOutsideTouchable(true);
                        // Tapping the area outside the list closes the popup.
                        none.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupDismiss(overWindow);
                            }
                        });
                        overWindow.setBackgroundDrawable(dw1);
                        overWindow.setAnimationStyle(R.style.AnimTop);
                        // The popup is anchored just below the toolbar.
                        overWindow.showAsDropDown(getToolBar());
                    }
                }
            });
        } else {
            choose_icon.setVisibility(View.GONE);
        }
    }

    protected abstract void initDropTitle();

    protected abstract void changePage(int index);

    /**
     * Requests the property dictionaries for a fixed set of domain names. Once they are available,
     * the callback starts the first list load, provided the adapter already exists.
     */
    protected void checkProperties() {
        String[] propertyDomainName = {"\u4f01\u4e1a\u7c7b\u578b", "\u5173\u6ce8\u7a0b\u5ea6", "\u804c\u4e1a", "\u6d88\u9632\u5b89\u5168\u91cd\u70b9\u7c7b\u522b", "\u6cbb\u5b89\u91cd\u70b9\u7c7b\u522b", "\u5b66\u6821\u6027\u8d28", "\u5b66\u6821\u7c7b\u578b", "\u5176\u4ed6\u573a\u6240\u7c7b\u578b", "\u793e\u4f1a\u7ec4\u7ec7\u7c7b\u578b", "\u793e\u4f1a\u7ec4\u7ec7\u7c7b\u578b\u5206\u7c7b", "\u91d1\u878d\u673a\u6784\u4e1a\u52a1\u7c7b\u578b"};
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(propertyDomainName, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
            @Override
            public void callback() {
                if (mAdapter != null) {
                    showList();
                }
            }
        });
    }

    /**
     * Builds the adapter that links the auto-load list to this class's hooks for fetching, binding
     * and post-processing.
     */
    protected AutoLoadPullToRefreshAdapter<Object> initAdapter() {
        AutoLoadPullToRefreshAdapter<Object> mAdapter = new AutoLoadPullToRefreshAdapter<Object>(mListView) {

            @Override
            public void cancelLoading() {
                // Cancels the OkHttp requests registered with this activity as their tag.
                OkHttpClientManager.cancelTag(PlaceListBaseActivity.this);
            }

            @Override
            public View buildView(List<Object> dataSource, int position, View convertView, ViewGroup parent) {
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<Object> getNextPage(int currentPageIndex) {
                // A first-page load clears the filters unless a refresh event set mAction to 5;
                // later pages keep them.
                if (mAction != 5 && currentPageIndex == 1) {
                    mSearchParams.clear();
                }
                mAction = 4;
                return getPlaceList(currentPageIndex);
            }

            @Override
            public void onExecuteCompletelyFinally(GridPage<Object> result, List<Object> dataList) {
                if (result != null) {
                    // sortDatas only runs with a non-null result, while the count below also
                    // handles null as 0.
                    sortDatas(result,dataList);
                }
                totalCount = (int) (result != null ? result.getRecords() : 0);
                mCountView.setText("共"+totalCount+"条");
            }
        };
        return mAdapter;
    }

    /**
     * Hook for reordering or changing a loaded page; the default does nothing.
     */
    protected void sortDatas(GridPage result,List dataList){}

    /**
     * Does nothing when the window is null or not showing.
     */
    protected void popupDismiss(PopupWindow overWindow) {
        if (overWindow != null && overWindow.isShowing()) {
            overWindow.dismiss();
        }
    }

    /**
     * Default page fetch returns null, which the adapter's completion step treats as zero records.
     */
    protected GridPage<Object> getPlaceList(int currentPageIndex) {
        return null;
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_id_search) {
            Intent intent = new Intent();
            intent.setClass(this, PlaceSearchActivity.class);
            // The search screen gets the concrete subclass name and placeType.
            intent.putExtra("tag_place_class", getClass().getName());
            intent.putExtra("tag_place_type", placeType);
            startActivity(intent);
        } else if (id == R.id.menu_id_add) {
            add();
        } else {
            // Unhandled menu items, including the toolbar home item, go to the superclass.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_eventlist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 打开新增页面
     */
    public void add() {
        // Mode 1 marks an add. The next page request sets it back to 4, so it does not keep
        // filters.
        mAction = 1;
        Intent i = new Intent(this, getBaseEditorActivity(placeType));
        i.putExtra("action", mAction);
        // Request code 0. onActivityResult reacts only to resultCode 10, whatever the request
        // code.
        startActivityForResult(i, 0);
    }

    /**
     * Clears every filter, then reloads from the first page.
     */
    public void refresh() {
        mSearchParams.clear();
        showList();
    }

    protected abstract Class<?> getBaseEditorActivity(int type);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 reloads the list, with the filters cleared; other codes leave the
        // list as it is.
        if (resultCode == 10) {
            mSearchParams.clear();
            showList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event4RefreshData event) {
        // A null or empty map keeps the current filters, but a non-null event still sets mode 5
        // and reloads.
        if (event != null) {
            if (event.map != null && !event.map.isEmpty()) {
                mSearchParams.clear();
                mSearchParams.putAll(event.map);
            }
            // mAction is set to 5 before showList() starts the reload, so getNextPage(1), run in
            // the background, sees 5 and keeps the event's filters instead of clearing them.
            mAction = 5;
            showList();
        }
    }

    /**
     * mAdapter must be set first; onCreate sets it, and the dictionary callback checks for it.
     */
    protected void showList() {
        mAdapter.resetAdapterAndRefresh();
    }

    /**
     * Cached views of one list row. textView_time is bound to the R.id.textView_idCardNo view.
     */
    public final class ViewHolder {
        public TextView textView_name;
        public TextView textView_time;
        public TextView textView_address;
        public TextView textView_type;
        public TextView btn_Service;
        public TextView btn_Check;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_Service) {
            // The position was stored as an Integer tag in initAdapterView and is unboxed here.
            int position = (int) v.getTag();
            getServicceRecord(position);
        } else if (id == R.id.population_select) {
            // The department popup is built once and reused on later clicks.
            if (selectDepartmentPop == null) {
                selectDepartmentPop = new SelectDepartmentPop(this, false) {
                    @Override
                    protected void selectOrg(Organization org) {
                        if (org != null) {
                            // A null choice is ignored. Otherwise the new organization reloads the
                            // list and mSearchParams is left as it is.
                            mOrgId = "" + String.valueOf(org.getId());
                            orgSelect.setText(org.getOrgName());
                            showList();
                        }
                    }
                };
            }
            selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_Check) {
            int position = (int) v.getTag();
            // The subclass must fill mId, mPlaceName and mPlaceAddress here before they go into
            // the intent.
            initPositionData(position);
            String  type ="";
            // The prefix depends on the concrete subclass, and the current dropdown title is
            // appended to it. For ImportantPlaceListActivity with title X the result is "重点场所-X".
            // Any other subclass gets "-X".
            if (PlaceListBaseActivity.this instanceof ImportantPlaceListActivity) {
                type = type + "重点场所";
            } else if (PlaceListBaseActivity.this instanceof OrganizationBaseListActivity) {
                type =type+"两新组织";
            } else if (PlaceListBaseActivity.this instanceof CompanyListActivity) {
                type =type+"企业";
            }
            type = type +"-"+barTitle.getText().toString();
            Intent intent = new Intent(this, PlaceCheckListActivity.class);
            intent.putExtra("mOrgId", mOrgId);
            intent.putExtra("mId", mId);
            intent.putExtra("company", mPlaceName);
            intent.putExtra("type", type);
            intent.putExtra("str_placeType",str_placeType);
            intent.putExtra("address", mPlaceAddress);
            startActivity(intent);
        }
    }

    /**
     * Default does nothing, so the row fields keep whatever values they had before.
     */
    protected void initPositionData(int position) {}

    /**
     * Reads mId and mPlaceName as they stand; the position is not used here.
     */
    protected void getServicceRecord(int position) {
        Intent i = new Intent(PlaceListBaseActivity.this, PatrolmanListActivity.class);
        i.putExtra("emun", module);
        i.putExtra("id", mId);
        i.putExtra("placeName", mPlaceName);
        // Falls back to the login user's organization id when mOrgId is null.
        i.putExtra("orgid", mOrgId != null ? mOrgId : DataCache.LoginUser.getUserBelongOrg().getId().toString());
        startActivityForResult(i, 0);
    };

    /**
     * A tap on a list row goes to getDetail with the tapped view and its position.
     */
    protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getDetail(view,position);
        }

    };

    /**
     * Hook for opening a row's detail screen; the default does nothing.
     */
    protected void getDetail(View view, int position){}

    /**
     * Reuses the holder stored in the view's tag, or inflates a new row. Any exception from the
     * binding steps is logged and the view is returned as far as it got.
     */
    protected View initAdapterView(List<Object> dataSource, int position, View convertView){
        try{
            ViewHolder viewHolder = null;
            // A recycled view with no tag is treated as new and inflated again.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this).inflate(R.layout.place_lsit_item, null);
                viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
                viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_idCardNo);
                viewHolder.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
                viewHolder.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
                viewHolder.btn_Service = (TextView) convertView.findViewById(R.id.btn_Service);
                viewHolder.btn_Check = (TextView) convertView.findViewById(R.id.btn_Check);
                // The service listener is set once, when the row is inflated. The check listener
                // is set again on every bind.
                viewHolder.btn_Service.setOnClickListener(this);
                viewHolder.btn_Check = (TextView) convertView.findViewById(R.id.btn_Check);
                convertView.setTag(viewHolder);
            }
            // Position tags are refreshed on every bind, so recycled rows report their current
            // position. If setListItem throws, the service tag below is skipped and keeps its
            // earlier value.
            viewHolder.btn_Check.setTag(position);
            viewHolder.btn_Check.setOnClickListener(this);
            setListItem(dataSource,position,convertView,viewHolder);
            viewHolder.btn_Service.setTag(position);
        }catch (Exception e){
            Logger.Log(e);
        }
        return convertView;
    }

    /**
     * Subclasses fill the row here; initAdapterView ignores the return value.
     */
    protected View setListItem(List<Object> dataSource, int position, View convertView, ViewHolder viewHolder) throws Exception {
        return null;
    };


    /**
     * Null or empty text hides the view and clears it; otherwise the view is shown with the text.
     */
    protected void setTextVisable(TextView view, String txt) {
        if (TextUtils.isEmpty(txt)) {
            view.setVisibility(View.GONE);
            view.setText("");
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(txt);
        }
    }

    /**
     * Non-empty text is shown as the title, a full-width colon, then the text. For example, title
     * "A" and text "B" give "A：B".
     */
    protected void setTextVisable(TextView view, String txt, String title) {
        if (TextUtils.isEmpty(txt)) {
            view.setVisibility(View.GONE);
            view.setText("");
        } else {
            setTextVisable(view, title + "：" + txt);
        }
    }

    /**
     * Organization selector label, filled in onCreate and updated when a department is chosen.
     */
    protected TextView orgSelect;
    private SelectDepartmentPop selectDepartmentPop;

    /**
     * Cached views of one dropdown entry: its label and its check mark.
     */
    private class ViewHolders {
        TextView state;
        ImageView choose;
    }
};
