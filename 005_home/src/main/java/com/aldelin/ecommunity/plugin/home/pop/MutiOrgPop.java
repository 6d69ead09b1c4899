/*
 * Provides a bottom popup for picking several organizations while walking down levels of
 * organizations; subclasses decide what happens on confirm. The list shows what OrgModel returns
 * for currOrgKey, and each row's check box records its state in map under that same key, so ticks
 * are kept per level. Tapping a row's arrow moves one level down and pushes that organization onto
 * backStack, and the back button pops it and restores the previous key. Confirm hands map to
 * confirm and closes; cancel clears map and closes.
 */
package com.aldelin.ecommunity.plugin.home.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.remote.OrgModel;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.config.MyGlobalVariable;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 功能名称：组织多选弹框
 */
public abstract class MutiOrgPop implements View.OnClickListener {

    /**
     * Key for the starting level. It is restored on going back from the login user's own
     * organization.
     */
    private static final long DEFAULT_ORG_KEY = -1;
    private SelectorPopupWindow popupWindow;
    @SuppressLint("UseSparseArrays")
    private Map<Long, Map<Organization, Boolean>> map = new HashMap<Long, Map<Organization, Boolean>>();
    /**
     * Organizations drilled into, oldest first. The last element is the organization whose level
     * is currently shown.
     */
    private LinkedList<Organization> backStack = new LinkedList<Organization>();

    private final OrgModel orgModel;

    private Context context;
    private long currOrgKey;

    protected MutiOrgPop(Context context) {
        this.context = context;
        currOrgKey = DEFAULT_ORG_KEY;
        this.orgModel = new OrgModel();
        // orgModel is assigned before init because the adapter built there reads it on each page
        // load.
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_muti_org_popwindow, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        listView = (AutoLoadPullToRefreshListView<Organization>) contentView.findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        initAdapter();
        listView.setAdapter(adapter);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        // Semi-transparent black backdrop behind the popup.
        popupWindow = new SelectorPopupWindow(context, contentView)
                .setBgColor2(0x80000000)
        ;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Receives this popup's own map object, not a copy.
     */
    protected abstract void confirm(Map<Long, Map<Organization, Boolean>> map);

    public void show(View anchor) {
        if (popupWindow != null) {
            // Caps the list at 60% of the screen height before showing, e.g. 1152 px on a 1920 px
            // screen. The cast drops any fraction.
            int height = (int) (MyGlobalVariable.SCREEN_HEIGHT * 0.6);
            MyUtils.setViewHeight2(listView, height);
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private TextView tvTitle;
    private AutoLoadPullToRefreshListView<Organization> listView;
    private AutoLoadPullToRefreshAdapter<Organization> adapter;

    private void initAdapter() {
        adapter = new AutoLoadPullToRefreshAdapter<Organization>(listView) {
            @Override
            public GridPage<Organization> getNextPage(int pageNumber) {
                // Reads currOrgKey at call time, so changing the key and then calling
                // resetAdapterAndRefresh switches the level shown.
                List<Organization> data = orgModel.getOrg(currOrgKey);

                GridPage<Organization> gridPage;
                // An empty or missing result shows a toast and returns an empty page rather than
                // null.
                if (StringUtil.isEmptyList(data)) {
                    PluginToastUtils.showShortToastSafe("没有了");
                    gridPage = new GridPage<Organization>();
                } else {
                    gridPage = new GridPage<Organization>(data);
                }
                return gridPage;
            }

            @Override
            public View buildView(List<Organization> dataSource, int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_org_choose_listitem, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final Organization org = dataSource.get(position);

                if (org != null) {
                    holder.orgName.setText(org.getOrgName());

                    // Organizations at the minimum level get no arrow, so they cannot be drilled
                    // into. The position tag lets onClick find the row's organization.
                    PropertyDict dict = SelectDepartmentLayout.getMinOrgLevel();
                    if (org.getOrgLevel().equals(dict)) {
                        holder.imgGo.setVisibility(View.GONE);
                    } else {
                        holder.imgGo.setVisibility(View.VISIBLE);
                        holder.imgGo.setTag(position);
                        holder.imgGo.setOnClickListener(MutiOrgPop.this);
                    }
                }

                // The listener is replaced before setChecked, so a recycled view writes to this
                // row's organization. The setChecked call then only repeats the stored state: it
                // re-puts true or removes an absent key.
                holder.orgName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setCheck(org, isChecked);
                    }
                });

                holder.orgName.setChecked(getCheck(org));
                return convertView;
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(MutiOrgPop.this);
            }
        };
    }

    private void setCheck(Organization org, boolean check) {
        // A level's inner map is created on its first tick. Unticking removes only the
        // organization, so a level can be left mapped to an empty inner map.
        Map<Organization, Boolean> status = map.get(currOrgKey);
        if (check) {
            if (status == null) {
                status = new HashMap<Organization, Boolean>();
            }
            status.put(org, true);
            map.put(currOrgKey, status);
        } else {
            if (status != null) {
                status.remove(org);
            }
        }
    }

    private boolean getCheck(Organization org) {
        Map<Organization, Boolean> status = map.get(currOrgKey);
        return status != null && status.containsKey(org);
    }

    @SuppressLint("UseSparseArrays")
    public void setStatus(Map<Long, Map<Organization, Boolean>> map) {
        if (map == null) {
            this.map = new HashMap<Long, Map<Organization, Boolean>>();
        } else {
            this.map = new HashMap<Long, Map<Organization, Boolean>>();
            for (Map.Entry<Long, Map<Organization, Boolean>> entry : map.entrySet()) {
                Map<Organization, Boolean> inner = entry.getValue();
                this.map.put(entry.getKey(), inner == null ? null : new HashMap<Organization, Boolean>(inner));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            // Example: with backStack [A, B], back removes B and sets currOrgKey to B's parent id.
            // If B is the login user's own organization, the key returns to DEFAULT_ORG_KEY
            // instead.
            if (!StringUtil.isEmptyList(backStack)) {
                Organization preOrg = backStack.getLast();

                if (preOrg.equals(DataCache.LoginUser.getUserBelongOrg())) {
                    currOrgKey = DEFAULT_ORG_KEY;
                } else {
                    currOrgKey = preOrg.getParentOrg().getId();
                }

                backStack.remove(preOrg);

                adapter.resetAdapterAndRefresh();
            } else {
                PluginToastUtils.showShortToastSafe("没有了");
            }

        } else if (R.id.iv_cancel == id) {
            // Drops every level's ticks, including those loaded through setStatus, before closing.
            resetStatus();
            popupWindow.dismiss();
        } else if (R.id.tv_confirm == id) {
            confirm(map);
            popupWindow.dismiss();
        } else if (R.id.iv_go == id) {
            try {
                // The tag is the row position set in buildView. A missing tag or stale position
                // throws, and the exception is only logged.
                int position = (int) v.getTag();
                final Organization organization = adapter.getDataSet().get(position);

                // The level change happens inside this callback, after the 网格类型 and 网格分级
                // dictionaries are requested, so nothing moves until they are available.
                DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(new String[]{"网格类型",
                        "网格分级"}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        try {
                            List<PropertyDict> propertyDicts = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("网格类型");
                            PropertyDict orgType = DataCache.PropertyMap.getPropertyDictById(propertyDicts, organization.getOrgType().getId());
                            // Organizations whose type displays as 职能部门 are refused with a toast,
                            // and the level stays as it is.
                            if ("职能部门".equals(orgType.getDisplayName())) {
                                PluginToastUtils.showShortToastSafe("这是个职能部门");
                            } else {
                                currOrgKey = organization.getId();
                                backStack.add(organization);
                                adapter.resetAdapterAndRefresh();
                            }
                        } catch (Exception e) {
                            Logger.Log(e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.Log(e);
            }
        }
    }

    private void resetStatus() {
        // Clears the current map object in place, then redraws so every box shows unticked.
        map.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds one row's views and is cached in the row's tag so buildView can reuse them.
     */
    class ViewHolder {
        CheckBox orgName;
        ImageView imgGo;

        public ViewHolder(View view) {
            orgName = (CheckBox) view.findViewById(R.id.cb_org_name);
            imgGo = (ImageView) view.findViewById(R.id.iv_go);
        }
    }
}
