/*
 * Multi-select organization picker that lets the user drill down through levels of an organization
 * hierarchy. currOrgKey names the level being shown: -1 is the top level, and any other value is
 * the id of the parent whose children orgModel.getOrg returns. Checked organizations are stored
 * per level in a LongSparseArray keyed by currOrgKey. Drilling down pushes the organization onto
 * backStack and switches the key; back pops the stack and restores the parent's key. Callers
 * typically construct the popup, call setStatus, then call show; confirm hands the selection to
 * the subclass, and cancel clears it.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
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
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.remote.OrgModel;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 多选组织机构pop表
 */
public abstract class MutiOrgPop implements View.OnClickListener {

    /**
     * Key for the top level, used before any drill-down and after backing out to the login user's
     * organization.
     */
    private static final long DEFAULT_ORG_KEY = -1L;

    private SelectorPopupWindow popupWindow;
    private AutoLoadPullToRefreshListView<Organization> listView;
    private TextView tvTitle;
    private AutoLoadPullToRefreshAdapter<Organization> adapter;
    private Context context;

    /**
     * Maps a level key to the organizations checked at that level, each mapped to true; a missing
     * entry means nothing is checked at that level.
     */
    private LongSparseArray<Map<Organization, Boolean>> map = new LongSparseArray<>();
    /**
     * Organizations entered by drill-down; the last one is the parent of the level currently
     * shown.
     */
    private LinkedList<Organization> backStack = new LinkedList<>();

    /**
     * Read when getNextPage, setCheck and getCheck run, so it must be updated before the list
     * reloads.
     */
    private long currOrgKey;
    private final OrgModel orgModel;

    protected MutiOrgPop(Context context) {
        this.context = context;
        this.currOrgKey = DEFAULT_ORG_KEY;
        orgModel = new OrgModel();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.event_popupwindow_muti_org,
                null);

        tvTitle = (TextView) view.findViewById(R.id.title);
        listView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.listview);
        // Pulling is disabled; the list changes only through drill-down, back or setStatus.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        initAdapter();
        listView.setAdapter(adapter);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        // The background behind the content is semi-transparent black.
        popupWindow = new SelectorPopupWindow(context, view).setBgColor2(0x80000000);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show(View parent) {
        if (popupWindow != null) {
            // The height is recomputed on every show. For example, a 1920 px screen gives 1152 px.
            int height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.6);
            MyUtils.setViewHeight2(listView, height);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initAdapter() {
        adapter = new AutoLoadPullToRefreshAdapter<Organization>(listView) {

            @Override
            public GridPage<Organization> getNextPage(int page) {
                // The page argument is not passed on; each call requests all children of
                // currOrgKey.
                List<Organization> data = orgModel.getOrg(currOrgKey);
                final GridPage<Organization> gridPage;
                // A null or empty result shows a toast and returns an empty page.
                if (StringUtil.isEmptyList(data)) {
                    PluginToastUtils.showShortToastSafe("没有了");
                    gridPage = new GridPage<>();
                } else {
                    gridPage = new GridPage<>(data);
                }
                return gridPage;
            }

            @Override
            public View buildView(List<Organization> dataSource, int position, View convertView, ViewGroup parent) {
                return bindView(dataSource, position, convertView, parent);
            }

            @Override
            public void cancelLoading() {
                // Cancels any HTTP requests tagged with this popup instance.
                OkHttpClientManager.cancelTag(MutiOrgPop.this);
            }
        };
    }

    private View bindView(List<Organization> dataSource, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row when there is no recycled view or the recycled view has no holder;
        // otherwise it reuses the holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_list_item_checkable, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Organization org = dataSource.get(position);
        if (org != null) {
            holder.orgName.setText(org.getOrgName());
            PropertyDict minDict = SelectDepartmentLayout.getMinOrgLevel();
            // Organizations at the minimum level get no drill arrow. Others store their row
            // position in the arrow's tag, and onClick reads it back.
            if (org.getOrgLevel().equals(minDict)) {
                //已到达最底层
                holder.imgGo.setVisibility(View.GONE);
            } else {
                holder.imgGo.setVisibility(View.VISIBLE);
                holder.imgGo.setTag(Integer.valueOf(position));
                holder.imgGo.setOnClickListener(this);
            }
        }
        // The new listener must be set before setChecked below. A recycled checkbox would
        // otherwise fire the previous row's listener and write this row's state onto the previous
        // organization. With this order, any change fires setCheck(org, getCheck(org)), which
        // rewrites the same state.
        holder.orgName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheck(org, isChecked);
            }
        });
        holder.orgName.setChecked(getCheck(org));
        return convertView;
    }

    /**
     * Checking creates the level map if needed. Unchecking removes the entry but leaves the
     * possibly empty map stored for the level.
     */
    private void setCheck(Organization org, boolean isChecked) {
        Map<Organization, Boolean> status = map.get(currOrgKey);
        if (isChecked) {
            if (status == null) {
                status = new HashMap<>();
            }
            status.put(org, true);
            map.put(currOrgKey, status);
        } else {
            if (status != null) {
                status.remove(org);
            }
        }
    }

    /**
     * Only whether the key is present matters; the stored Boolean value is never read.
     */
    private boolean getCheck(Organization organization) {
        boolean isChecked = false;
        Map<Organization, Boolean> status = map.get(currOrgKey);
        if (status != null && status.containsKey(organization)) {
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * Passing null starts with no selection. A map passed in is copied, so the caller's map is
     * left as it was until confirm.
     */
    public void setStatus(LongSparseArray<Map<Organization, Boolean>> map) {
        this.map = new LongSparseArray<>();
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                Map<Organization, Boolean> inner = map.valueAt(i);
                // Inner maps are copied one level deep, so Organization objects are shared with
                // the caller; a null inner map stays null.
                this.map.put(map.keyAt(i), inner == null ? null : new HashMap<Organization, Boolean>(inner));
            }
        }
        // Redraws the rows so their checkboxes reflect the new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.back == id) {
            if (!StringUtil.isEmptyList(backStack)) {
                Organization preOrg = backStack.getLast();
                // Backing out of the login user's own organization returns to the top level.
                // Otherwise the key becomes the parent of the popped organization. For example,
                // with stack [A, B], popping B shows the children of B's parent.
                if (preOrg.equals(DataCache.LoginUser.getUserBelongOrg())) {
                    currOrgKey = DEFAULT_ORG_KEY;
                } else {
                    currOrgKey = preOrg.getParentOrg().getId();
                }
                backStack.remove(preOrg);
                // Reloads the list after the key changes, so getNextPage fetches the restored
                // level.
                adapter.resetAdapterAndRefresh();
            } else {
                PluginToastUtils.showShortToastSafe("没有了");
            }
        } else if (R.id.cancel == id) {
            // Cancel clears every checked org across all levels of this popup's copy.
            resetStatus();
            popupWindow.dismiss();
        } else if (R.id.confirm == id) {
            // Confirm hands over this popup's map; the next setStatus works on a copy of it.
            confirm(map);
            popupWindow.dismiss();
        } else if (R.id.image_go == id) {
            try {
                // Position stored by bindView, which indexes the adapter's current data set.
                int position = (int) v.getTag();
                final Organization organization = adapter.getDataSet().get(position);

                // Loads the named dictionaries before the callback runs, so the organization type
                // can be resolved to a display name.
                DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(new String[]{"网格类型", "网格分级"},
                        new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                            @Override
                            public void callback() {
                                try {
                                    List<PropertyDict> list = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("网格类型");
                                    PropertyDict propertyDict = DataCache.PropertyMap.getPropertyDictById(list,organization.getOrgType().getId());
                                    // An organization whose type display name matches this literal
                                    // only gets a toast and is not entered.
                                    if ("职能部门".equals(propertyDict.getDisplayName())) {
                                        PluginToastUtils.showShortToastSafe("这是个职能部门");
                                    } else {
                                        // The key is set and the organization pushed before the
                                        // refresh, so the reload fetches this organization's
                                        // children.
                                        currOrgKey = organization.getId();
                                        backStack.add(organization);
                                        adapter.resetAdapterAndRefresh();
                                    }
                                } catch (Exception e) {
                                    // Any failure is logged and the current level stays unchanged.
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
        // Clears the checked organizations at every level, not just the current one.
        map.clear();
        adapter.notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox orgName;
        ImageView imgGo;

        public ViewHolder(View view) {
            orgName = (CheckBox) view.findViewById(R.id.org_name);
            imgGo = (ImageView) view.findViewById(R.id.image_go);
        }
    }

    /**
     * Receives the popup's own map instance, not a copy.
     */
    protected abstract void confirm(LongSparseArray<Map<Organization, Boolean>> status);

}
