/*
 * Builds a two-pane organization picker. The left list holds the chosen path from the starting
 * organization down, and its last entry is the current one. The right SortListView lists the
 * direct children of that entry, drawn from mOrganizations_all. Tapping a child adds it to the
 * path and loads its children, unless its level equals minOrgLevel, in which case it goes straight
 * to the abstract confirm. Tapping a path entry cuts the path back to that entry. minOrgLevel
 * arrives through a property-dictionary callback, and children missing from the cache are fetched
 * by an AsyncTask that refills the right list when it finishes.
 */
package com.aldelin.ecommunity.plugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.utils.AppHelper;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.plugin.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择网格的View
 */
public abstract class SelectDepartmentLayout implements View.OnClickListener {

    /**
     * Root view inflated by init; getLayout calls init again if this is null.
     */
    protected View mViewGroup;

    /** 页面父容器 */
    protected Context mContext = null;

    /** 查询到的所有的组织 */
    protected List<Organization> mOrganizations_all;

    /** 选择到的组织 */
    protected List<Organization> mOrganizations_choice;

    /** 显示到的组织 */
    protected List<Map<String, String>> mOrganizations_show;

    /** 左边选择过程中，组织列表控件的尾部显示的小箭头 */
    protected ImageView mPointView;

    /** 左侧列表控件 */
    protected ListView choiceListView;

    /** 右侧列表控件 */
    protected SortListView mSortListView;

    /** 显示数据时的主键字段名 */
    private String mTitleKey = "titleKey";

    /** 显示数据时的数据字段名 */
    private String mDataKey = "dataKey";

    /** 选择的按钮 */
    private TextView confirm;

    /**
     * Adapter for the left path list; it wraps mOrganizations_choice itself, so changes to that
     * list show after notifyDataSetChanged.
     */
    protected SampleOrgAdapter sampleOrgAdapter;

    private Gson mGson;

    /** 最小组织级别 */
    private PropertyDict minOrgLevel;

    /** 上一次选中的组织 */
    private Organization lastSelectedOrg = null;

    /**
     * Top margin for the arrow, computed by setPointImageHeightBasedOnListView.
     */
    int mPointView_MarginTop = 0;
    /**
     * Measured once in init with unspecified specs and used to center the arrow on the last path
     * item.
     */
    protected int mPointImg_height;// 小箭头的高度
    protected int mPointImg_marginTop;// 小箭头的MarginTop

    /**
     * Optional; when set, it receives the display name of each tapped right-hand row before that
     * row is handled.
     */
    private OnChangeGridListener mOnChangeGridListener;

    /** 是否加载职能部门 */
    private boolean isLoadfunctionOrg;

    /**
     * Callback that receives the name of the organization tapped in the right list.
     */
    public interface OnChangeGridListener {
        void onChangeGrid(String gridName);
    }

    /**
     * isLoadfunctionOrg is unboxed on assignment, so passing null throws NullPointerException; a
     * null selectOrg falls back to the user's own organization in init.
     */
    public SelectDepartmentLayout(Context context, Boolean isLoadfunctionOrg,
            Organization selectOrg) {
        this.isLoadfunctionOrg = isLoadfunctionOrg;
        this.lastSelectedOrg = selectOrg;
        init(context);
    }

    /**
     * Same as the three-argument form with function-department loading turned off.
     */
    public SelectDepartmentLayout(Context context, Organization selectOrg) {
        this(context, false, selectOrg);
    }

    /**
     * Inflates the view, seeds the path with one organization and wires both lists. It registers
     * the level callback and, in function-department mode, starts the first load of the right
     * list.
     */
    private void init(Context context) {

        mContext = context;

        /** 选择页面的父容器 */
        mViewGroup = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_department, null);

        RelativeLayout layout1 = (RelativeLayout) mViewGroup.findViewById(R.id.layout1);
        layout1.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        /** 初始化所有组织 */
        mOrganizations_all = new ArrayList<Organization>();
        /** 初始化选择的组织 */
        mOrganizations_choice = new ArrayList<Organization>();
        /** 初始化显示的左边的数据 */
        mOrganizations_show = new ArrayList<Map<String, String>>();

        /** 初始化所有组织 */
        mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
        // With no organization passed in, the path starts at the organization the logged-in user
        // belongs to.
        lastSelectedOrg = lastSelectedOrg == null ? DataCache.LoginUser.getUserBelongOrg()
                : lastSelectedOrg;

        // The path always starts with exactly one entry, which is the initial selection.
        mOrganizations_choice.add(lastSelectedOrg);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        mGson = gsonBuilder.create();

        /** 显示选择的网格名 */
        choiceListView = (ListView) mViewGroup.findViewById(R.id.listView2);
        mSortListView = (SortListView) mViewGroup.findViewById(R.id.sortListView1);
        /** 显示右侧的字母查询，本需求暂时去掉 */
        mSortListView.setShowRightBar(false);

        mPointView = (ImageView) mViewGroup.findViewById(R.id.imageVeiw1);
        // measure(0, 0) uses unspecified specs, so the arrow reports its natural height before any
        // layout pass.
        mPointView.measure(0, 0);
        mPointImg_height = mPointView.getMeasuredHeight();
        sampleOrgAdapter = new SampleOrgAdapter(mContext, mOrganizations_choice);
        choiceListView.setAdapter(sampleOrgAdapter);
        AppHelper.setListViewHeightBasedOnChildren(choiceListView);

        // Tapping a path entry drops every deeper entry, lists the children of the clicked entry
        // and makes it the highlighted selection.
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                reloadChoiceOrgList(position);
                loadShowOrgList();
                lastSelectedOrg = getSelectDepartment();
                mSortListView.setSelectedOrg(lastSelectedOrg);
            }
        });

        confirm = (TextView) mViewGroup.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        mSortListView.setData(mOrganizations_show, mTitleKey);
        mSortListView.setSelectedOrg(lastSelectedOrg);

        // Tapping a right-hand row rebuilds its Organization from the JSON stored under mDataKey.
        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                if (mOnChangeGridListener != null) {
                    mOnChangeGridListener
                            .onChangeGrid(mOrganizations_show.get(position).get(mTitleKey));
                }

                Organization organization = mGson.fromJson(
                        mOrganizations_show.get(position).get(mDataKey), Organization.class);

                PropertyDict propertyDict = organization.getOrgLevel();
                // A row whose level equals minOrgLevel is confirmed at once. Any other row,
                // including every row tapped while minOrgLevel is still null, is added to the path
                // and its children are listed.
                if (propertyDict != null && propertyDict.equals(minOrgLevel)) {
                    lastSelectedOrg = organization;
                    mSortListView.setSelectedOrg(lastSelectedOrg);
                    confirm(lastSelectedOrg);

                } else {
                    lastSelectedOrg = organization;
                    add2ChoiceOrgList(lastSelectedOrg);
                    loadShowOrgList();
                }
            }
        });

        /** 初始化最小的网格级别 */
        DataCache.PropertyMap
                .doSomethingWithPropertyDictsByDomainName(
                        new String[] {
                            "网格分级"
                        },
                        new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

                            // Runs once the "网格分级" dictionaries are available. In the default mode
                            // this is the first time the right list is filled; before that it
                            // stays empty.
                            @Override
                            public void callback() {

                                minOrgLevel = getMinOrgLevel();

                                if (!isLoadfunctionOrg)
                                    loadShowOrgList();
                            }
                        });
        // Function-department mode: with a current selection, or an empty cache, children are
        // fetched in the background. Otherwise the cached list is shown without any further
        // sub-loading.
        if (isLoadfunctionOrg) {
            if (getSelectDepartment() != null || DataCache.LoginUser.getAllOrgs().size() <= 0)
                new LoadSubOrgsInSelectOrgTask().execute(getSelectDepartment());
            else {
                mOrganizations_all.clear();
                mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
                loadShowOrgList(false);
            }
        }
        // Both panes and the divider line get 70% of the screen height, for example 1344 px on a
        // 1920 px screen.
        setViewHeight(layout1, (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));
        setViewHeight(mViewGroup.findViewById(R.id.line), (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));
        setViewHeight2(choiceListView, (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));
    }
    /**
     * The view must sit in a LinearLayout, because the cast to LinearLayout.LayoutParams throws
     * otherwise.
     */
    public static void setViewHeight2(View view, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes a new height into the view's existing layout params and sets them again so the change
     * takes effect on the next layout.
     */
    private static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.7);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the inflated root; if it is null, init runs again, and since init always assigns
     * mViewGroup the recursion stops after one step.
     */
    public View getLayout() {
        if (mViewGroup != null) {
            return mViewGroup;
        }
        init(mContext);
        return getLayout();
    }


    /**
     * 当前登录登录用户的最小组织属性
     * 
     * @return PropertyDict 属性实体类
     */
    public static PropertyDict getMinOrgLevel() {
        // Returns the first "网格分级" entry whose display name contains "网格" or equals "片组片格". If
        // none matches, it returns a new entry holding only that display name and no id, so later
        // level checks compare by name. It returns null when the domain has no cached entries.
        List<PropertyDict> propertyDicts = DataCache.PropertyMap
                .getPropertyDictsByPropertyDomainName("网格分级");
        if (propertyDicts != null) {
            for (PropertyDict propertyDict : propertyDicts) {
                if (propertyDict.getDisplayName().contains("网格")
                        || propertyDict.getDisplayName().equals("片组片格")) {
                    return propertyDict;
                }
            }
            PropertyDict propertyDict = new PropertyDict();
            propertyDict.setDisplayName("片组片格");
            return propertyDict;
        }
        return null;
    }

    /**
     * Keeps the path entries up to and including index selected by removing index selected+1 once
     * for each later entry. For example, a path of size 4 with selected 1 removes index 2 twice,
     * leaving entries 0 and 1.
     */
    private void reloadChoiceOrgList(int selected) {
        for (int i = mOrganizations_choice.size() - 1; i >= 0; i--) {
            if (i > selected) {
                mOrganizations_choice.remove(selected + 1);
            }
        }

        refreshChoiceOrgList();
    }

    /**
     * Adds a drilled-into organization as the new last path entry.
     */
    private void add2ChoiceOrgList(Organization organization) {
        mOrganizations_choice.add(organization);

        refreshChoiceOrgList();
    }

    @SuppressLint("NewApi")
    private void refreshChoiceOrgList() {

        // Resizes the path list and moves the arrow before the redraw; both read the adapter
        // count, which already reflects the change because the adapter shares the list.
        AppHelper.setListViewHeightBasedOnChildren(choiceListView);
        setPointImageHeightBasedOnListView(choiceListView);
        sampleOrgAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the last path entry and also stores it in lastSelectedOrg, or stores null when the
     * path is empty.
     */
    public Organization getSelectDepartment() {
        if (mOrganizations_choice.size() > 0) {
            lastSelectedOrg = mOrganizations_choice.get(mOrganizations_choice.size() - 1);
        } else {
            lastSelectedOrg = null;
        }

        return lastSelectedOrg;
    }

    /**
     * In offline demo mode nothing is reloaded and the right list keeps its old rows.
     */
    private void loadShowOrgList() {
        if (!MyGlobalConstant.Demo_OffLine) {
            loadShowOrgList(true);
        }
    }

    /**
     * Rebuilds the right-hand rows in place. willloadsub controls whether missing children may be
     * fetched in the background; the task itself passes false, so a reload cannot start another
     * fetch.
     */
    private void loadShowOrgList(boolean willloadsub) {
        try {
            mOrganizations_show.clear();

            // With an empty path, the only row shown is the user's own organization.
            if (mOrganizations_choice.size() == 0) {
                Organization organization = DataCache.LoginUser.getUserBelongOrg();
                Map<String, String> inData = new HashMap<String, String>();
                inData.put(mTitleKey, organization.getOrgName());
                inData.put(mDataKey, mGson.toJson(organization));

                mOrganizations_show.add(inData);

            } else {
                Organization organization = mOrganizations_choice.get(mOrganizations_choice.size() - 1);

                Long id = organization.getId();
                // Linear scan of all cached organizations for those whose parent id equals the
                // current one; Long.equals compares the ids by value.
                for (Organization element : mOrganizations_all) {
                    if (element.getParentOrg() != null
                            && element.getParentOrg().getId().equals(id)) {
                        // In the GuangXi and ZheJiang publish areas, children whose type display
                        // name is "职能部门" are left out.
                        if (PublishArea.isTargetArea(PublishArea.GuangXi, PublishArea.ZheJiang)) {
                            String funOrg = element.getOrgType().getDisplayName();
                            if (Utils.validateString(funOrg) && funOrg.equals("职能部门")) {
                                continue;
                            }
                        }
                        Map<String, String> inData = new HashMap<String, String>();
                        inData.put(mTitleKey, element.getOrgName());
                        inData.put(mDataKey, mGson.toJson(element));

                        mOrganizations_show.add(inData);
                    }
                }

                if (willloadsub) {
                    // A background fetch starts only when the current organization is not at the
                    // minimum level, no children were found in the cache, and the organization
                    // reports that it has children. The level is compared by id when minOrgLevel
                    // has one and by display name when it does not.
                    if (minOrgLevel != null
                            && (minOrgLevel.getId() != null ? organization.getOrgLevel().getId()
                                    .intValue() != minOrgLevel.getId().intValue() : !organization
                                    .getOrgLevel().getDisplayName()
                                    .equals(minOrgLevel.getDisplayName()))) {
                        if (mOrganizations_show.size() == 0) {
                            if (organization.isHasChild()) {
                                new LoadSubOrgsInSelectOrgTask().execute(organization);
                            }

                        }
                    }
                }
            }

            // The right list redraws from the refilled rows; any exception is printed and leaves
            // the rows as far as they were rebuilt.
            mSortListView.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnChangeGridListener getOnChangeGridListener() {
        return mOnChangeGridListener;
    }

    public void setOnChangeGridListener(OnChangeGridListener selectDepartmentView) {
        mOnChangeGridListener = selectDepartmentView;
    }


    /**
     * Places the arrow beside the last path item and slides it there from where it was. The top
     * margin is the sum of the heights of all items but the last, plus half the difference between
     * the last item's height and the arrow's height, plus the dividers. For example, three 120 px
     * items, a 40 px arrow and 2 px dividers give 240 + 40 + 4 = 284.
     */
    public void setPointImageHeightBasedOnListView(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        mPointView_MarginTop = 0;
        for (int i = 0; i < listAdapter.getCount() - 1; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            mPointView_MarginTop += listItem.getMeasuredHeight();
        }

        View listItem = listAdapter.getView(listAdapter.getCount() - 1, null, listView);
        listItem.measure(0, 0);
        int itemHeightTemp = listItem.getMeasuredHeight();

        mPointView_MarginTop += (itemHeightTemp - mPointImg_height) / 2;

        mPointView_MarginTop += listView.getDividerHeight() * (listAdapter.getCount() - 1);

        ViewGroup.LayoutParams layoutParams = mPointView.getLayoutParams();
        // The bottom margin becomes the old top margin minus the new one, and the animation starts
        // offset by that same amount, so the arrow appears to move from its old spot to the new
        // one.
        int marginTop_old = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, mPointView_MarginTop, 0, marginTop_old
                - mPointView_MarginTop);

        mPointView.setLayoutParams(layoutParams);

        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0f, 0f, marginTop_old
                - mPointView_MarginTop, 0f);

        mTranslateAnimation.setInterpolator(new DecelerateInterpolator());
        mTranslateAnimation.setDuration(1000L);

        mTranslateAnimation.setAnimationListener(new PointAnimationListener(mPointView_MarginTop));

        mTranslateAnimation.setFillEnabled(true);
        mTranslateAnimation.setFillAfter(true);

        mPointView.startAnimation(mTranslateAnimation);
    }

    /**
     * Empties the local list and also clears the list returned by
     * DataCache.LoginUser.getAllOrgs(); the background task calls it before loading function
     * departments.
     */
    public void clearData() {
        mOrganizations_all.clear();
        DataCache.LoginUser.getAllOrgs().clear();
    }

    class PointAnimationListener implements Animation.AnimationListener {

        boolean flag = false;

        public PointAnimationListener(int mPointView_MarginTop) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    /**
     * Draws the path entries, each name written vertically, and highlights the entry whose name
     * equals lastSelectedOrg's name.
     */
    public class SampleOrgAdapter extends BaseAdapter {

        private List<Organization> mOrganizations_this;
        private Context mContext;

        public SampleOrgAdapter(Context context, List<Organization> organizations) {
            mContext = context;
            mOrganizations_this = organizations;
        }

        @Override
        public int getCount() {
            return mOrganizations_this.size();
        }

        @Override
        public Organization getItem(int position) {
            return mOrganizations_this.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_home_menu_grid_left, null);
                vHolder = new ViewHolder();
                vHolder.titleTv = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            if (getItem(position) != null) {
                String name = getItem(position).getOrgName();
                // An empty name becomes a single space so charAt(0) has a character to read;
                // "ABC", for example, is shown as "A\nB\nC".
                if (TextUtils.isEmpty(name)) {
                    name = " ";
                }
                // 组织名竖排显示，每个字一行
                String str = name.charAt(0) + "";
                for (int i = 1; i < name.length(); i++) {
                    str += "\n" + name.charAt(i);
                }
                vHolder.titleTv.setText(str);
                // Matching is by name, so every path entry with the selected organization's name
                // is highlighted.
                String selectedName = lastSelectedOrg.getOrgName();
                if (name.equals(selectedName))
                    vHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.primary));
                else
                    vHolder.titleTv.setTextColor(mContext.getResources().getColor(
                            R.color.text_black));

            }

            return convertView;
        }

        class ViewHolder {
            TextView titleTv;
        }
    }

    /**
     * The confirm button passes whatever was last selected, including an organization that was
     * only drilled into.
     */
    @Override
    public void onClick(View v) {
        confirm(lastSelectedOrg);
    }

    /**
     * Hook for subclasses, receiving the chosen organization; it is called from the confirm button
     * and from a tap on a minimum-level row.
     */
    public abstract void confirm(Organization org);

    /**
     * Shows a progress dialog on Utils.currentActivity and loads sub-organizations into DataCache
     * off the UI thread. Back on the UI thread it copies the cache into mOrganizations_all and
     * rebuilds the rows without any further fetching.
     */
    class LoadSubOrgsInSelectOrgTask extends AsyncTask<Organization, String, String> {

        @Override
        protected void onPostExecute(String result) {
            DialogUtils.showProgressDialog(Utils.currentActivity, false);
            mOrganizations_all.clear();
            mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
            super.onPostExecute(result);
            loadShowOrgList(false);
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgressDialog(Utils.currentActivity, true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Organization... params) {
            // In function-department mode the cache is cleared first and loaded with the flag set;
            // otherwise the one-argument loader is used.
            if (isLoadfunctionOrg) {
                clearData();
                DataCache.LoginUser.loadSubOrgsInTargetOrg(params[0], isLoadfunctionOrg);
            } else
                DataCache.LoginUser.loadSubOrgsInTargetOrg(params[0]);
            return null;
        }
    }
}
