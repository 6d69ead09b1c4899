/*
 * Builds a dialog that lets the user pick service objects, service team members or household
 * residents (chosen by a SelectType constant) from a paged pull-to-refresh list filled by
 * RemoteSelecttions, and hands the checked items to a SelectPersonsListener. The constructor
 * inflates the layout, wires the buttons and the list, and shows the caller's preselected items,
 * all checked; showDialog then applies the search-form configuration and opens the window. Search
 * and reset build mSearchParams and mAction, and the adapter's getNextPage reads both for every
 * page it fetches. The selection lives in mPeoples and in the position-keyed isSelected array.
 * Item clicks, select-all and each completed load keep the two in step, and a completed load
 * unchecks everything.
 */
package com.aldelin.ecommunity.plugin.population.population.servicerecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord.RemoteSelecttions;
import com.aldelin.ecommunity.plugin.population.model.BaseInfoTables;
import com.aldelin.ecommunity.plugin.population.model.HouseLivingPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyMember;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyObject;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds its views and selection state as instance fields; confirm and cancel both end with
 * BaseDialog.Builder.removeDialog(false).
 */
public class SelectPersonsDialog {

    private Context mContext;
    /**
     * Select-all box. Its state is read after the click has already toggled it. Unchecking any
     * single row clears it, but checking rows one by one never sets it.
     */
    private CheckBox mAllcheck;
    private AutoLoadPullToRefreshListView<Object> mListView;
    /**
     * Positions in isSelected and in item clicks refer to this adapter's data set.
     */
    private AutoLoadPullToRefreshAdapter<Object> mAdapter;
    /**
     * The selection result. The adapter shows a copy of it until the first load finishes. It
     * is never null after construction.
     */
    private List<Object> mPeoples;
    /**
     * Query parameters shared by search, reset and getNextPage. getNextPage adds a "page" entry,
     * so both search paths clear the map before rebuilding it, which also drops keys left by an
     * earlier mode of the form.
     */
    private HashMap<String, String> mSearchParams = new HashMap<String, String>();
    /**
     * Checked state per row, keyed by the row's position in the adapter's data set rather than by
     * the item, so initSelect rebuilds it whenever the data set is replaced; positions never
     * stored read as false.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();
    /**
     * Receives mPeoples on confirm; while it is null, confirm just closes the dialog.
     */
    private SelectPersonsListener mSelectPersonsListener = null;
    /**
     * Remote action chosen by the last search or reset; it stays empty until one runs and is
     * passed unchanged to every page request.
     */
    private String mAction = "";
    /**
     * Sent as houseId in household searches only.
     */
    private String mHouseId = "";
    /**
     * Replaces the logged-in user's organization in household searches.
     */
    private String mOrgId = "";
    /**
     * Fetches one page of results for the current action, parameters and select type.
     */
    private RemoteSelecttions mRemote;
    /**
     * Supplies option lists to the search form. Only the service-object mode gets a non-empty map,
     * with its type choices under "servicerecord_select_type"; the other modes get an empty map.
     */
    private ViewBehavioralController mFactory = new MyViewBehavioralController() {
        @Override
        public HashMap<String, Object> getDataSource() {
            HashMap<String, Object> data = new HashMap<String, Object>();
            if (mSelectType == SelectType.select_object) {
                // GuangXi offers six types, adding actualPopulation and leaving out CIVIL and
                // actualCompany; elsewhere the seven types below are listed in this order.
                if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
                    data = putDataSourceForGX(data);
                } else {
                    // Each pair holds a type code and its display name from BaseInfoTables; list
                    // order is the order the options appear in.
                    List<NameValuePair> personTypes = new ArrayList<NameValuePair>();
                    // 在入的重点场所
                    NameValuePair personType = new NameValuePair("IMPORTANTPLACE",
                            BaseInfoTables.getTypeDisplayNames("IMPORTANTPLACE"));
                    personTypes.add(personType);
                    NameValuePair personType1 = new NameValuePair("CIVIL",
                            BaseInfoTables.getTypeDisplayNames("CIVIL"));
                    personTypes.add(personType1);
                    NameValuePair personType2 = new NameValuePair("doubleNew",
                            BaseInfoTables.getTypeDisplayNames("doubleNew"));
                    personTypes.add(personType2);
                    // 在入的实有单位
                    NameValuePair personType3 = new NameValuePair("actualCompany",
                            BaseInfoTables.getTypeDisplayNames("actualCompany"));
                    personTypes.add(personType3);
                    // 在入的重点人员
                    NameValuePair personType4 = new NameValuePair("IMPORTANTPERSONNEL",
                            BaseInfoTables.getTypeDisplayNames("IMPORTANTPERSONNEL"));
                    personTypes.add(personType4);
                    // 在入的闲散青少年
                    NameValuePair personType5 = new NameValuePair("idleYouth",
                            BaseInfoTables.getTypeDisplayNames("idleYouth"));
                    personTypes.add(personType5);
                    // 在入的房屋出租房
                    NameValuePair personType6 = new NameValuePair("local_house", BaseInfoTables
                            .getTypeDisplayNames("local_house"));
                    personTypes.add(personType6);
                    data.put("servicerecord_select_type", personTypes);
                }
            }
            return data;
        }
    };
    private Button mConfirmButton, mCancelButton;
    private EditItemBox nameEditbox;// 姓名/身份证号
    /**
     * One of the SelectType constants. It decides the search action, the parameters, the class
     * each row is cast to and which columns show.
     */
    private int mSelectType;
    /**
     * Root of the inflated dialog content; every field, button and the list are found under it.
     */
    private View actionLayout;
    /**
     * Attached only in service-object mode (see showDialog). Choosing a main type rebuilds the
     * sub-type choices from that type's entry in BaseInfoTables.keyTablesMaps.
     */
    private BehaviorOptional.OnOptionClickListener mOptionClickListener = new BehaviorOptional.OnOptionClickListener() {
        @Override
        public void onOptionClick(String key, int position, String id, String name) {
            if (key.equalsIgnoreCase("servicerecord_select_type")) {
                // The sub-type selector is reset before its options change, so a sub-type picked
                // under the previous type is neither displayed nor sent as subType.
                ButtonItemBox subType = (ButtonItemBox) actionLayout
                        .findViewById(R.id.servicerecord_select_subtype);
                subType.setEnabled(true);
                subType.setText(mContext.getString(R.string.population_please_select));
                mSearchParams.remove("subType");
                // Old sub-type options are removed before the new list is set.
                mFactory
                        .removeData(
                                "servicerecord_select_subtype", null);
                List<NameValuePair> subPersonTypes = new ArrayList<NameValuePair>();
                // Options follow the map's key iteration order. Each key becomes a pair whose
                // value is getTypeValue(key) and whose label is getTypeDisplayNames(key).
                Map<String, String> keyMap = BaseInfoTables.keyTablesMaps.get(id);
                List<String> keyList = new ArrayList<String>(keyMap.keySet());
                for (int i = 0; i < keyList.size(); i++) {
                    String valueKey = keyList.get(i);
                    String typeValve = null;
                    if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
                        typeValve = BaseInfoTables.getTypeValue(valueKey);
                    } else {
                        typeValve = BaseInfoTables.getTypeValue(valueKey);
                    }
                    NameValuePair subPersonType = new NameValuePair(typeValve,
                            BaseInfoTables.getTypeDisplayNames(valueKey));
                    subPersonTypes.add(subPersonType);
                }
                mFactory.setData(
                        "servicerecord_select_subtype", subPersonTypes);
            }
        }
    };

    /**
     * Wires the views and shows the preselected items but does not open the dialog; showDialog
     * does that. The peoples list is kept by reference, so checking rows here changes the caller's
     * list, and null starts an empty one.
     */
    @SuppressLint("InflateParams")
    public SelectPersonsDialog(Context context, List<Object> peoples, int selecttype) {
        mContext = context;
        mPeoples = peoples;
        if (mPeoples == null) {
            mPeoples = new ArrayList<Object>();
        }
        mSelectType = selecttype;
        mRemote = new RemoteSelecttions();
        // Inflated without a parent because showDialog installs it as the dialog's content view.
        actionLayout = LayoutInflater.from(mContext).inflate(
                R.layout.population_dialog_service_record_select_person, null);
        mConfirmButton = (Button) actionLayout.findViewById(R.id.servicerecord_select_confirm);
        mCancelButton = (Button) actionLayout.findViewById(R.id.servicerecord_select_cancel);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.servicerecord_select_sesrch) {// ["查询"被点击]事件响应
                    doSearch();
                } else if (id == R.id.servicerecord_select_refresh) {// ["重置"被点击]事件响应
                    // Reset rebuilds the parameters from the form as it is now, adds the name
                    // field under serviceTeamMemberVo.name whatever the mode, and then reloads.
                    mSearchParams.clear();
                    searchParams();
                    // In service-object mode, searchParams adds the organization id only after the
                    // form passes validation. Its absence therefore means validation failed and a
                    // toast was shown, so no load starts.
                    if (mSelectType == SelectType.select_object
                            && !mSearchParams.containsKey("serviceObjectVo.organization.id")) {
                        return;
                    }
                    String name = nameEditbox.getContent();
                    // A null field content is sent as an empty string.
                    mSearchParams.put("serviceTeamMemberVo.name", name == null ? "" : name);
                    showList();
                } else if (id == R.id.servicerecord_select_allcheck) {// ["全选"被点击]事件响应
                    setAllCheckedorUnchecked();
                } else if (id == R.id.servicerecord_select_confirm) {// ["确定"被点击]事件响应
                    // Confirm needs at least one checked item. The listener gets mPeoples itself
                    // and the dialog closes only on that path; with nothing selected a toast is
                    // shown and the dialog stays open.
                    if (mPeoples.size() != 0) {
                        if (mSelectPersonsListener != null) {
                            mSelectPersonsListener.selectCompletely(mPeoples);
                        }
                        BaseDialog.Builder.removeDialog(false);
                    } else {
                        PluginToastUtils.showShortToastSafe("请选择住户");
                    }
                } else if (id == R.id.servicerecord_select_cancel) {// ["取消"被点击]事件响应
                    BaseDialog.Builder.removeDialog(false);
                }
            }
        };

        mConfirmButton.setOnClickListener(onClick);
        mCancelButton.setOnClickListener(onClick);
        nameEditbox = (EditItemBox) actionLayout.findViewById(R.id.servicerecord_select_name);
        // 查询按钮
        actionLayout.findViewById(R.id.servicerecord_select_sesrch).setOnClickListener(onClick);
        // 重置按钮
        actionLayout.findViewById(R.id.servicerecord_select_refresh).setOnClickListener(onClick);
        // The select-all box shares the click handler, and by the time onClick runs the CheckBox
        // has already flipped its own state.
        mAllcheck = (CheckBox) actionLayout.findViewById(R.id.servicerecord_select_allcheck);
        mAllcheck.setOnClickListener(onClick);

        mListView = (AutoLoadPullToRefreshListView<Object>) actionLayout
                .findViewById(R.id.servicerecord_select_list);
        // Pulling is enabled in both directions.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Called before setAdapter; initSelectedPeoples then gives the adapter the preselected
        // items directly.
        mListView.notLoadPageWhileSetAdapter();
        // Loading further pages on scroll is on only in the GuangXi publish area.
        mListView.setAutoLoadNextPageEnable(PublishArea.isTargetArea(PublishArea.GuangXi));

        // 设置ListView中的Item的OnClick事件
        AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the ViewHolder set in initAdapterView, so the box toggled here is the
                // one drawn for this row.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.checkCtrl.toggle();
                // 这里注意不要通过Id存取数据而是应该直接通过View去获取checkBox的值，然后将值给Adapter，否则
                // 当你的实体类里面没有id时会出现问题
                boolean isChecked = holder.checkCtrl.isChecked();
                // Stored by position so that initAdapterView redraws the same state when this row
                // view is recycled.
                isSelected.put(position, isChecked);
                List<Object> dataSource = mAdapter.getDataSet();

                // The clicked item is added to or removed from mPeoples. Unchecking any row also
                // clears select-all, but checking the last unchecked row does not set it.
                if (isChecked) {
                    mPeoples.add(dataSource.get(position));
                } else {
                    mAllcheck.setChecked(false);
                    // List.remove(Object) drops the first element equal to the item.
                    mPeoples.remove(dataSource.get(position));
                }
            }
        };

        mListView.setOnItemClickListener(mOnItemClick);
        // Created after mListView is assigned because initAdapter passes the list view to the
        // adapter.
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        // Uses mAdapter, so it runs after initAdapter.
        initSelectedPeoples();
        resetView();

    }

    /**
     * Hides or relabels form fields and list headers per select type; views it does not touch keep
     * the layout's defaults.
     */
    private void resetView() {
        if (mSelectType == SelectType.select_tenement || mSelectType == SelectType.select_person) {
            actionLayout.findViewById(R.id.servicerecord_select_type).setVisibility(View.GONE);
            actionLayout.findViewById(R.id.servicerecord_select_subtype).setVisibility(View.GONE);
        }
        TextView gender = (TextView) actionLayout.findViewById(R.id.servicerecord_select_gender);
        if (mSelectType == SelectType.select_tenement) {
            gender.setText(R.string.population_people_style);
            // Zero width with weight 3 makes this header's width a weighted share of its
            // LinearLayout rather than its text width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
            gender.setLayoutParams(params);
        }

        // Person mode has no certificate field or column. The name box is retitled for a name or
        // ID card, and this header column shows the team.
        if (mSelectType == SelectType.select_person) {
            actionLayout.findViewById(R.id.servicerecord_select_idcard).setVisibility(View.GONE);
            String titleString = mContext.getString(R.string.population_name_or_idcard);
            ((ItemBoxBase) actionLayout.findViewById(R.id.servicerecord_select_name)).setTitle(titleString);
            gender.setText(mContext.getString(R.string.team));
            actionLayout.findViewById(R.id.servicerecord_select_idCardNo).setVisibility(View.GONE);
        }

        // Object rows show only a name, so the gender and ID headers are hidden and the title
        // header is changed.
        if (mSelectType == SelectType.select_object) {
            String titleString = mContext.getString(R.string.population_service_personal);
            ((TextView) actionLayout.findViewById(R.id.servicerecord_select_titlename)).setText(titleString);
            actionLayout.findViewById(R.id.servicerecord_select_gender).setVisibility(View.GONE);
            actionLayout.findViewById(R.id.servicerecord_select_idCardNo).setVisibility(View.GONE);
        }
    }

    /**
     * The adapter gets its own copy, so adding to or removing from mPeoples on clicks does not
     * shift the rows shown. Row i starts as element i of mPeoples, and every row starts checked.
     */
    private void initSelectedPeoples() {
        mAdapter.setDataSource(new ArrayList<Object>(mPeoples));
        initSelect(mPeoples, true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the area's form configuration to the layout, sets the title for the select type,
     * builds the window and shows it.
     */
    public void showDialog() {
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            mFactory.applyConfig(actionLayout, "servicerecordselect_gx");
        } else {
            mFactory.applyConfig(actionLayout, "servicerecordselect");
        }
        // Stays 0 for a select type that matches none of the three constants.
        int titleId = 0;
        if (mSelectType == SelectType.select_object) {
            // The type/sub-type listener is attached only for service objects, the one mode whose
            // data source has options.
            mFactory.setOnOptionClickListener(mOptionClickListener);
            titleId = R.string.population_select_service_object;
        } else if (mSelectType == SelectType.select_tenement) {
            titleId = R.string.population_select_household;
        } else if (mSelectType == SelectType.select_person) {
            titleId = R.string.population_select_service_person;
        }

        BaseDialogWindow dialog = new BaseDialog.Builder(mContext).setTitle(titleId).addCloseIcon()
                .setDialogContentView(actionLayout).create();
        // Only the household list, the one mode showing all three columns, is widened to the
        // display width read from the window's default display. A null window leaves the default
        // width.
        if (mSelectType == SelectType.select_tenement) {
            Point size = new Point();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager wm = window.getWindowManager();
                wm.getDefaultDisplay().getSize(size);
                dialog.setWidth(size.x);
            }
        }

        dialog.show();
    }

    /**
     * Builds the GuangXi type list in display order and stores it under the key used outside
     * GuangXi; it fills and returns the same map it was given.
     */
    private HashMap<String, Object> putDataSourceForGX(HashMap<String, Object> data) {
        List<NameValuePair> personTypes = new ArrayList<NameValuePair>();
        NameValuePair personType = new NameValuePair("actualPopulation",
                BaseInfoTables.getTypeDisplayNames("actualPopulation"));
        personTypes.add(personType);
        // 在入的重点人员
        NameValuePair personType1 = new NameValuePair("IMPORTANTPERSONNEL",
                BaseInfoTables.getTypeDisplayNames("IMPORTANTPERSONNEL"));
        personTypes.add(personType1);
        // 在入的闲散青少年
        NameValuePair personType2 = new NameValuePair("idleYouth",
                BaseInfoTables.getTypeDisplayNames("idleYouth"));
        personTypes.add(personType2);
        NameValuePair personType3 = new NameValuePair("doubleNew",
                BaseInfoTables.getTypeDisplayNames("doubleNew"));
        personTypes.add(personType3);
        // 在入的重点场所
        NameValuePair personType4 = new NameValuePair("IMPORTANTPLACE",
                BaseInfoTables.getTypeDisplayNames("IMPORTANTPLACE"));
        personTypes.add(personType4);
        // 在入的房屋出租房
        NameValuePair personType5 = new NameValuePair("local_house", BaseInfoTables
                .getTypeDisplayNames("local_house"));
        personTypes.add(personType5);
        data.put("servicerecord_select_type", personTypes);
        return data;
    }

    /**
     * Rebuilds mPeoples from scratch. It is cleared, then each row in the adapter is marked with
     * the box's state and, when that state is checked, added in row order. For example, with 3
     * rows loaded and the box checked, mPeoples ends with those 3 items and positions 0 to 2 are
     * true; when unchecked it ends empty.
     */
    private void setAllCheckedorUnchecked() {
        boolean isChecked = mAllcheck.isChecked();
        List<Object> dataSource = mAdapter.getDataSet();
        mPeoples.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            isSelected.put(i, isChecked);
            if (isChecked) {
                mPeoples.add(dataSource.get(i));
            }
        }
        // Redraws the rows so their boxes read the new isSelected values.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used only in household searches, as the houseId parameter.
     */
    public void setHouseId(String houseId) {
        mHouseId = houseId;
    }

    /**
     * Applies to household searches only; null, empty or "0" leaves the user's organization in
     * place.
     */
    public void setOrgId(String orgId) {
        mOrgId = orgId;
    }

    /**
     * 查询方法
     */
    private void doSearch() {
        // Starts a fresh query. The parameters are cleared and rebuilt for the select type, and
        // then the adapter is reset and refreshed. In every mode the default organization comes
        // from the logged-in user.
        mSearchParams.clear();
        String orgId = DataCache.LoginUser.getCurrentUser().getOrganization().getId()
                .toString();
        if (mSelectType == SelectType.select_object) {// 服务对象
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_get_service_objects);
            // The form's current values come from mFactory. If its required fields are not all
            // filled, a toast is shown and no request is made, and the list stays as it was.
            mSearchParams.putAll(mFactory.getRequestParams());
            if (!mFactory.validateRequestParams(mSearchParams)) {
                PluginToastUtils
                        .showShortToastSafe(R.string.population_required_parameter_missing);
                return;
            } else {
                // The organization id is added after validation, so it takes no part in it.
                mSearchParams.put("serviceObjectVo.organization.id", orgId);
            }
        } else if (mSelectType == SelectType.select_person) {// 服务人员
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_get_service_persons);
            // Person search is scoped to the user's organization and filtered by the single
            // name-or-ID text.
            mSearchParams.put("serviceTeamMemberVo.org.id", orgId);
            String nameOrIdCard = ((EditItemBox) actionLayout
                    .findViewById(R.id.servicerecord_select_name)).getText();
            mSearchParams.put("serviceTeamMemberVo.name", nameOrIdCard);
        } else if (mSelectType == SelectType.select_tenement) {// 住户
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_search_add_tenements);
            // A set mOrgId overrides the user's organization unless it is null, empty or "0".
            if (mOrgId != null && !"".equals(mOrgId) && !"0".equals(mOrgId)) {
                orgId = mOrgId;
            }
            mSearchParams.put("orgId", orgId);
            mSearchParams.put("houseId", mHouseId);
            // Name and certificate number are sent as separate filters, together with orgId and
            // houseId.
            String name = ((EditItemBox) actionLayout.findViewById(R.id.servicerecord_select_name))
                    .getText();
            String certification = ((EditItemBox) actionLayout
                    .findViewById(R.id.servicerecord_select_idcard)).getText();
            mSearchParams.put("certificationNumber", certification);
            mSearchParams.put("name", name);
        }
        MyUtils.showMap(mSearchParams);
        showList();
    }

    /**
     * 重置时的查询方法
     */
    private void searchParams() {
        // Builds the same action and parameters as doSearch but neither clears the map nor loads;
        // the reset handler does both around it and adds the name filter in between.
        String orgId = DataCache.LoginUser.getCurrentUser().getOrganization().getId()
                .toString();
        if (mSelectType == SelectType.select_object) {// 服务对象
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_get_service_objects);
            mSearchParams.putAll(mFactory.getRequestParams());
            if (!mFactory.validateRequestParams(mSearchParams)) {
                PluginToastUtils
                        .showShortToastSafe(R.string.population_required_parameter_missing);
                return;
            } else {
                mSearchParams.put("serviceObjectVo.organization.id", orgId);
            }
        } else if (mSelectType == SelectType.select_person) {// 服务人员
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_get_service_persons);
            mSearchParams.put("serviceTeamMemberVo.org.id", orgId);
            String nameOrIdCard = ((EditItemBox) actionLayout
                    .findViewById(R.id.servicerecord_select_name)).getText();
            mSearchParams.put("serviceTeamMemberVo.name", nameOrIdCard);
        } else if (mSelectType == SelectType.select_tenement) {// 住户
            mAction = URLManager.getAction(MyPluginApplication.getInstance(),
                    R.string.population_action_search_add_tenements);
            // Same organization override as in doSearch.
            if (mOrgId != null && !"".equals(mOrgId) && !"0".equals(mOrgId)) {
                orgId = mOrgId;
            }
            mSearchParams.put("orgId",  orgId);
            mSearchParams.put("houseId", mHouseId);
            String name = ((EditItemBox) actionLayout.findViewById(R.id.servicerecord_select_name))
                    .getText();
            String certification = ((EditItemBox) actionLayout
                    .findViewById(R.id.servicerecord_select_idcard)).getText();
            mSearchParams.put("certificationNumber", certification);
            mSearchParams.put("name", name);
        }
    }

    /**
     * The adapter's callbacks tie paging to mAction and mSearchParams, and each finished load
     * resets the selection.
     */
    private AutoLoadPullToRefreshAdapter<Object> initAdapter() {
        return new AutoLoadPullToRefreshAdapter<Object>(mListView) {

            @Override
            public void cancelLoading() {
                // Cancels the OkHttp requests registered with this dialog instance as their tag.
                OkHttpClientManager.cancelTag(SelectPersonsDialog.this);
            }

            @SuppressLint("InflateParams")
            @Override
            public View buildView(List<Object> dataSource, int position, View convertView,
                                     ViewGroup parent) {
                // initAdapterView also stores the ViewHolder that the item-click handler reads
                // back.
                return initAdapterView(dataSource, position, convertView);
            }

            @Override
            public GridPage<Object> getNextPage(int page) {
                // The page number is written into the shared map as a string, so it travels with
                // the search filters and is overwritten by the next page request; for page 2 the
                // map gains page=2.
                mSearchParams.put("page", page + "");
                return mRemote.getRemoteSelections(mAction, mSearchParams, mSelectType);
            }

            @Override
            public void onExecuteCompletely(List<Object> dataSet) {
                // After a load, every earlier choice is dropped, including the preselected items,
                // and each row of the new data set starts unchecked, so isSelected positions line
                // up with the new rows.
                mPeoples.clear();
                initSelect(dataSet, false);
            }
        };
    }

    /**
     * Replaces the checked state for a whole list. Positions 0 to size-1 get isSelect, and entries
     * left from an earlier, longer list are removed by the clear. An empty list leaves no entries.
     */
    private void initSelect(List<Object> dataSource, boolean isSelect) {
        isSelected.clear();
        for (int i = 0; i < dataSource.size(); i++) {
            isSelected.put(i, isSelect);
        }
    }

    @SuppressLint("InflateParams")
    private View initAdapterView(List<Object> dataSource, int position, View convertView) {
        // A recycled row view is reused only when it carries a ViewHolder tag; otherwise a new row
        // is inflated and tagged.
        Object item = dataSource.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.population_list_item_service_record_select, null);
            viewHolder.checkCtrl = (CheckBox) convertView.findViewById(R.id.cb_service_check);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_service_select_name);
            viewHolder.gender = (TextView) convertView.findViewById(R.id.tv_service_select_gender);
            viewHolder.idCardNo = (TextView) convertView
                    .findViewById(R.id.tv_service_select_id_card_no);
            // Person rows never show an ID number, so that column is hidden once, when the row is
            // created.
            if (mSelectType == SelectType.select_person) {
                viewHolder.idCardNo.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is cast to the class for the current select type; an item of another class
        // throws ClassCastException.
        if (mSelectType == SelectType.select_object) {// 服务对象
            ServiceRecordRelyObject serviceOjbect = (ServiceRecordRelyObject) item;
            viewHolder.name.setText(serviceOjbect.getObjectName());
            viewHolder.gender.setVisibility(View.GONE);
            viewHolder.idCardNo.setVisibility(View.GONE);
        } else if (mSelectType == SelectType.select_person) {// 服务人员
            ServiceRecordRelyMember personData = (ServiceRecordRelyMember) item;
            viewHolder.name.setText(personData.getMemberName());
            // In person mode the gender column shows the member's team.
            viewHolder.gender.setText(personData.getMenberTeam());
        } else if (mSelectType == SelectType.select_tenement) {// 住户
            HouseLivingPopulationInfo tenement = (HouseLivingPopulationInfo) item;
            viewHolder.name.setText(tenement.getPersonName());
            // In household mode the gender column shows the resident type's display name and the
            // third column shows the certificate number.
            viewHolder.gender.setText(tenement.getType().getDisplayName());
            viewHolder.idCardNo.setText(tenement.getCertificateNumber());
        }

        // Positions never stored read as false, so rows outside the saved state draw unchecked.
        viewHolder.checkCtrl.setChecked(isSelected.get(position));
        return convertView;
    }

    private void showList() {
        // Used by both search and reset to restart loading with the parameters just built.
        mAdapter.resetAdapterAndRefresh();
    }

    public void setSelectPersonsListener(SelectPersonsListener selectListener) {
        mSelectPersonsListener = selectListener;
    }

    /**
     * Called on confirm only when the selection is non-empty, and it receives the dialog's own
     * mPeoples list.
     */
    public static interface SelectPersonsListener {
        public void selectCompletely(List<Object> peoples);
    }

    /**
     * Passed as the constructor's select type and on to the remote with each page request; any
     * other value matches none of this class's branches.
     */
    public static interface SelectType {
        public static final int select_object = 0;
        public static final int select_person = 1;
        public static final int select_tenement = 2;
    }

    /**
     * Cached child views of one row, stored as the row view's tag; gender also shows the team or
     * the resident type, depending on the mode.
     */
    public final class ViewHolder {
        public TextView name;
        public CheckBox checkCtrl;
        public TextView gender;
        public TextView idCardNo;
    }
}
