/*
 * Abstract base screen for adding or viewing a place record, driven by the intent extras "action",
 * "id" and "place_type". In view mode (action 4) onCreate requests the place detail, and in add
 * mode (action 1) it builds the view controller at once. Replies arrive in onResponseAccept: flag
 * 1 turns the detail JSON into the entity for the place type, lets a subclass hook copy it into
 * the shared InformationDataCache binder, and then builds the controller so only filled fields
 * show. Flag 2 reads an AddBasicInfoResult, posts a LocationUploadEvent and closes. The submit
 * menu item validates the controller's request params and passes them to save, which stores them
 * in the same cache. Subclasses supply the layout, the view config name and the binding hooks.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.MobileActivity;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.CommonComplexPlace;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.FinancialInstitution;
import com.aldelin.ecommunity.plugin.place.entity.Hospital;
import com.aldelin.ecommunity.plugin.place.entity.LocationBaseInfo;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.ecommunity.plugin.place.entity.PlaceServiceRecord;
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.ecommunity.plugin.place.entity.SendDelivery;
import com.aldelin.ecommunity.plugin.place.entity.SpecialTrade;
import com.aldelin.ecommunity.plugin.place.model.PlaceKeySet;
import com.aldelin.ecommunity.plugin.place.remote.RemoteOrganizationPlace;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.entity.AddBasicInfoResult;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集(编辑)页Activity基类
 */
public abstract class PlaceBasicEditPageActivity extends MobileActivity
        implements View.OnClickListener, PlaceKeySet, ViewBehavioralController.OnViewFoundListener,
        BehaviorOptional.OnOptionClickListener, BehaviorCheckBox.OnCheckStatusChanged,
        BehaviorButton.OnButtonClickListener, HttpExecutor.OnMessageAcceptListener {

    /**
     * Organization picker row. onCreate fills it when the user has exactly one organization.
     */
    protected ButtonItemBox mOrg;

    /**
     * Screen mode from the "action" extra, 1 when the extra is absent. 1 is add mode and 4 is
     * read-only view mode; other values neither load detail nor build the controller in onCreate.
     */
    protected int mAction = 1;
    protected String id;
    protected String keyType;
    protected OtherLocale otherLocale;
    protected School school;
    protected Organization mOrganization;
    /**
     * Place type from the "place_type" extra, -1 when absent. -1 and any other unlisted value take
     * the enterprise path in getPlaceDetail and in the flag 1 reply.
     */
    protected int placeType;
    protected NewSocietyOrganizations newSocietyOrganizations;
    protected Enterprise enterprise;
    protected Hospital hospital;
    protected SpecialTrade specialTrade;
    protected CommonComplexPlace commonComplexPlace;
    protected FinancialInstitution financialInstitution;
    protected SendDelivery sendDelivery;
    protected View innerLayout, textMore;
    /**
     * Set back to true after every submit reply, successful or not, and after a failed submit
     * (flag 2).
     */
    protected boolean clickOn = true;
    protected String[] importantTitles;
    /**
     * Reused for every detail request, so getPlaceDetail clears it before adding keys.
     */
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    protected RemotePlace mRemote = null;
    protected RemoteOrganizationPlace mRemoteOrg = null;

    /**
     * Static, so all instances share one value, and the most recent onCreate overwrites it before
     * the controller is built with it.
     */
    protected static String prefix = null;
    protected String prefix_House;
    protected ViewBehavioralController mFactory;

    /**
     * Stays true unless a subclass changes it before onCreate runs. When false, the
     * single-organization auto-fill is skipped.
     */
    protected boolean isNotService = true;

    protected PlaceServiceRecord mPlaceServiceRecord = new PlaceServiceRecord();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is read before the layout and the menu are set up, because the detail request,
        // the menu and onFound all branch on it.
        mAction = getIntent().getIntExtra("action", 1);
        id = getIntent().getStringExtra("id");
        placeType = getIntent()
                .getIntExtra("place_type", -1);
        // 监听
        setOnMessageAcceptListener(this);
        mRemote = new RemotePlace();
        mRemoteOrg = new RemoteOrganizationPlace();

        // Only view mode fetches the existing record. The controller for that mode is built later,
        // in initViewData, once the reply arrives.
        if (mAction == 4) {
            getPlaceDetail();
        }

        setContentView(getContentLayoutResId());
        mOrg = (ButtonItemBox) findViewById(R.id.icon_org);
        // Auto-fill applies only when adding. Example: a user with two organizations gets nothing
        // filled and must pick one.
        if (mAction == 1 && isNotService
                && DataCache.LoginUser.getAllOrgs().size() == 1) {
            // 只有一个组织时给组织赋值
            this.mOrganization = DataCache.LoginUser.getAllOrgs().get(0);
            mOrg.setText(mOrganization.getOrgName());
        }
        // The prefix is read before initViewBehavioralController below, which passes it to the
        // controller constructor.
        prefix = getIntent().getStringExtra("params_prefix");
        prefix_House = getIntent().getStringExtra("params_prefix_house");
        textMore = findViewById(R.id.more);
        importantTitles = getResources().getStringArray(
                R.array.zj_importamt_plice_list);
        // Layouts without a "more" view are allowed, so the click listener is attached only when
        // the view exists.
        if (textMore != null) {
            textMore.setOnClickListener(this);
        }
        innerLayout = findViewById(R.id.layout_inner);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
            if (getToolBar() != null) {
            }
        }
        // Add mode has no remote data to wait for, so the controller is configured here straight
        // away.
        if (mAction == 1) {
            // 同步初始化
            initViewBehavioralController();
        }
    }

    /**
     * Default key is null. Subclasses may return their own.
     */
    protected String getTypeKey() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 获得场所信息 */
    protected void getPlaceDetail() {
        // Picks the remote call and the id key by place type. Example: type 9 sends
        // {"otherLocale.id": id} to viewOther, and type -1 sends {"enterprise.id": id} to
        // viewEnterprise. Types 14 to 19 pass the id directly and leave the map unused.
        mSearchParams.clear();
        if (placeType == 5) {
            mSearchParams.put("id", id);
            mRemote.viewSchool(mSearchParams);
        } else if (placeType == 9) {
            mSearchParams.put("otherLocale.id", id);
            mRemote.viewOther(mSearchParams);
        }else if (placeType == 10) {
            // The society view takes its endpoint from a string resource as well as the id map.
            String action = PluginInnerUtils.getAction(R.string.action_oi_society_view);
            mSearchParams.put("id", id);
            mRemote.viewNewsociety(mSearchParams, action);
        } else if (placeType == 15) {
            mRemoteOrg.viewServiceRecord(id);
            // 服务场所信息
        } else if (placeType == 14) {
            mRemote.viewFinancialInstitution(id);
            /** 邮件业投递场所 */
        } else if (placeType == 16) {
            mRemote.viewSendDelivery(id);
            /** 其它综合场所 */
        } else if (placeType == 17) {
            mRemote.viewCommonComplexPlace(id);
            /** 特种行业 */
        } else if (placeType == 18) {
            mRemote.viewSpecialTrade(id);
            /** 医院 */
        } else if (placeType == 19) {
            mRemote.viewHospital(id);

       } else {
            mSearchParams.put("enterprise.id", id);
            mRemote.viewEnterprise(mSearchParams);
        }
        // 其它场所详细信息
    }

    @Override
    public void onResponseAccept(String result, int flag) {
        // Flag 2 is the reply to a submit. Unparsable JSON leaves the result null, which falls
        // through to showing the raw reply as an error.
        if (flag == 2) {
            AddBasicInfoResult addBasicInfoResult = null;

            try {
                addBasicInfoResult = new Gson().fromJson(result,
                        AddBasicInfoResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // 数据处理
            if (addBasicInfoResult != null
                    && addBasicInfoResult.getErrorCode() != null
                    && "0".equals(addBasicInfoResult.getErrorCode())) {
                hideSoftInputMethod();
                // Result code 10 here differs from the RESULT_OK set by save.
                setResult(10);
                PluginToastUtils.showShortToastSafe(R.string.data_submited);

                if (addBasicInfoResult.getData() != null) {
                    // 广播采集完成的会登记数据，如果切换到已登记页面，则需要采集页和主页面刷新小红点
                    LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
                    // keyType is only a field here; if no subclass assigns it, the event carries
                    // null.
                    locationUploadEvent.locationType = keyType;
                    // The returned data is turned into a string by concatenation, whatever its
                    // parsed type.
                    locationUploadEvent.positionId = addBasicInfoResult.getData() + "";
                    EventDispatchManager.instance().postEvent(
                            locationUploadEvent);
                    finish();
                } else {
                    // A success code with no data shows the server's error message and keeps the
                    // screen open.
                    showErrorTips(addBasicInfoResult.getErrorMessage());
                }
            } else {
                showErrorTips(result);
            }

            clickOn = true;
        } else if (flag == 1) {
            // Flag 1 is the detail reply. Each case parses into its own entity with the
            // "yyyy-MM-dd" date format and takes the organization from it before binding.
            switch (placeType) {
                // Types 0, 1, 2 and any type not listed below share the enterprise entity.
                case 0:
                case 1:
                case 2:
                default:
                    // If parsing fails, the error tip is shown and the enterprise field keeps its
                    // earlier value, so binding happens only when that value is non-null.
                    try {
                        enterprise = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, Enterprise.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorTips(result);
                    }
                    if (enterprise != null) {
                        mOrganization = enterprise.getOrganization();
                        bindData(enterprise, InformationDataCache.getInstance()
                                .getViewDataBinder());
                        initViewData();
                    }
                    break;
                case 19:
                    // Here a parse failure only prints the trace, and bindData and initViewData
                    // still run with whatever the hospital field holds. Cases 18, 14, 16 and 17
                    // follow the same pattern.
                    try {
                        hospital = new GsonBuilder().setDateFormat("yyyy-MM-dd")
                                .create().fromJson(result, Hospital.class);
                        if (hospital != null) {
                            mOrganization = hospital.getOrganization();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    bindData(hospital, InformationDataCache.getInstance()
                            .getViewDataBinder());
                    initViewData();
                    break;
                case 18:
                    try {
                        specialTrade = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, SpecialTrade.class);
                        if (specialTrade != null) {
                            mOrganization = specialTrade.getOrganization();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    bindData(specialTrade, InformationDataCache.getInstance()
                            .getViewDataBinder());
                    initViewData();
                    break;
                case 9:
                    try {
                        otherLocale = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, OtherLocale.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorTips(result);
                    }
                    if (otherLocale != null) {
                        mOrganization = otherLocale.getOrganization();
                        bindData(otherLocale, InformationDataCache.getInstance()
                                .getViewDataBinder());
                        initViewData();
                    }
                    break;
                case 5:
                    try {
                        school = new GsonBuilder().setDateFormat("yyyy-MM-dd")
                                .create().fromJson(result, School.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorTips(result);
                    }
                    if (school != null) {
                        mOrganization = school.getOrganization();
                        bindData(school, InformationDataCache.getInstance()
                                .getViewDataBinder());
                        initViewData();
                    }
                    break;
                case 10:
                    try {
                        newSocietyOrganizations = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, NewSocietyOrganizations.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorTips(result);
                    }
                    if (newSocietyOrganizations != null) {
                        mOrganization = newSocietyOrganizations
                                .getOrganization();
                        // Social organizations use their own binding hook rather than bindData.
                        bindOrganizationData(newSocietyOrganizations,
                                InformationDataCache.getInstance()
                                        .getViewDataBinder());
                        initViewData();
                    }
                    break;
                case 14:
                    try {
                        financialInstitution = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, FinancialInstitution.class);
                        if (financialInstitution != null) {
                            mOrganization = financialInstitution
                                    .getOrganization();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    bindData(financialInstitution, InformationDataCache
                            .getInstance().getViewDataBinder());
                    initViewData();
                    break;
                case 16:
                    try {
                        sendDelivery = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, SendDelivery.class);
                        if (sendDelivery != null) {
                            mOrganization = sendDelivery.getOrganization();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    bindData(sendDelivery, InformationDataCache.getInstance()
                            .getViewDataBinder());
                    initViewData();
                    break;
                case 17:
                    try {
                        commonComplexPlace = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd").create()
                                .fromJson(result, CommonComplexPlace.class);
                        if (commonComplexPlace != null) {
                            mOrganization = commonComplexPlace.getOrganization();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    bindData(commonComplexPlace, InformationDataCache
                            .getInstance().getViewDataBinder());
                    initViewData();
                    break;
            }
        }
    }

    /**
     * Building the controller only after binding lets it see the cached values, so it can hide
     * empty controls.
     */
    private void initViewData() {
        // 获取到数据后初始化控制类，只显示有数据的控件
        initViewBehavioralController();
        mFactory.setJustLookWhichHasData();
    }

    /**
     * Hook that copies the fetched entity into the shared view binder. It does nothing by default.
     */
    protected void bindData(LocationBaseInfo bean,
                            SparseArray<Object> dataBinder) {
    }

    /**
     * Binding hook for social organization records. It does nothing by default.
     */
    public void bindOrganizationData(NewSocietyOrganizations newSocietyOrganizations,
                                     SparseArray<Object> dataBinder) {

    }

    /**
     * Uses the server's "message" field when there is one. Example: {"message":"x"} shows "x",
     * while plain text or JSON without the field is logged and a fixed failure toast is shown.
     */
    private void showErrorTips(String result) {
        String errorTip = getFormateError(result);
        if (TextUtils.isEmpty(errorTip)) {
            Logger.d(result);
            PluginToastUtils.showShortToastSafe("请求失败");
        } else {
            PluginToastUtils.showShortToastSafe(errorTip);
        }
    }

    /**
     * Returns null both for input that is not JSON and for JSON without a "message" key.
     */
    private String getFormateError(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("message")) {
                return obj.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The raw error is shown first, and then the handling depends on which request failed.
     */
    @Override
    public void onErrorResponseAccept(String result, int flag) {

        // 显示错误相应的错误内容
        showErrorTips(result);

        if (flag == 2) {
            clickOn = true;
        } else if (flag == 1) {
            PluginToastUtils.showShortToastSafe(R.string.error_pre_place_data);
            finish();
        }
    }

    protected void hideSoftInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // Hiding the keyboard needs a window token from a focused view, so nothing is done when no
        // view has focus.
        if (focusView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Creates a new controller each time it is called, replacing mFactory, and wires this activity
     * in as the listener for options, found views, check boxes and buttons.
     */
    public void initViewBehavioralController() {
        // 配置视图
        mFactory = new MyViewBehavioralController(prefix) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // Copies the cached binder into a fresh array so subclass additions do not change
                // the cache. makeDataSouce runs after the copy, so its values win for the same
                // key.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache
                        .getInstance().getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                makeDataSouce(dataSrc);
                // Merges the cached request map into the same data source before handing it to the
                // controller.
                mFactory.putRequestParams(
                        InformationDataCache.getInstance().getRequestMap(),
                        dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                SparseArray<String> dataSrc = new SparseArray<String>();
                // The order is the reverse of the data source: subclass entries are added first
                // and cached dictionary entries then overwrite them for equal keys.
                makePropertyDomainSource(dataSrc);
                SparseArray<String> viewData_P = InformationDataCache
                        .getInstance().getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };

        // 配置
        mFactory.applyConfig(this, getViewConfigName());
        mFactory.setOnOptionClickListener(this);
        mFactory.setOnViewFoundListener(this);
        mFactory.setOnCheckBoxStateListener(this);
        mFactory.setOnButtonClickListener(this);

        // setConfig is called after the listeners are set, so a re-apply from its callback runs on
        // a fully wired controller.
        setConfig();

        // 获取数据字典的配置
        mFactory.doSomethingWithPropertyDictsByDomainName(getPropertyDictsDomainNames());
    }

    protected abstract String getViewConfigName();

    /**
     * Override to name the dictionary domains this screen needs. The default is an empty array.
     */
    protected String[] getPropertyDictsDomainNames() {
        return new String[0];
    }

    /**
     * Hook that adds property dictionary entries. Cache entries with the same key replace them.
     */
    protected void makePropertyDomainSource(SparseArray<String> data) {

    }

    /**
     * Requests a fixed list of dictionary domains from the data cache. When they are ready, it
     * re-applies the view config so option controls can use them, and then runs the subclass sort
     * hook.
     */
    protected void setConfig() {
        String[] propertyDomainName = {"\u4f01\u4e1a\u7c7b\u578b",
                "\u5173\u6ce8\u7a0b\u5ea6", "\u804c\u4e1a",
                "\u6d88\u9632\u5b89\u5168\u91cd\u70b9\u7c7b\u522b", "\u6cbb\u5b89\u91cd\u70b9\u7c7b\u522b",
                "\u5b66\u6821\u6027\u8d28", "\u5b66\u6821\u7c7b\u578b",
                "\u5176\u4ed6\u573a\u6240\u7c7b\u578b",
                "\u793e\u4f1a\u7ec4\u7ec7\u7c7b\u578b",
                "\u793e\u4f1a\u7ec4\u7ec7\u7c7b\u578b\u5206\u7c7b",
                "\u91d1\u878d\u673a\u6784\u4e1a\u52a1\u7c7b\u578b"};
        // 从数据库获取属性字典的数据对应域
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                propertyDomainName,
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

                    @Override
                    public void callback() {
                        mFactory.applyConfig(PlaceBasicEditPageActivity.this,
                                getViewConfigName());
                        sortOrgChildTypes_zj();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        // Submit goes ahead only when both checks pass. Because validate is static, this call
        // always resolves to this class's version, which returns true.
        if (itemId == R.id.menu_id_submit) {
            Map<String, String> params = mFactory.getRequestParams();
            if (validate(mFactory)
                    && mFactory.validateRequestParams(params)) {
                save(params);
            }
        } else if (itemId == R.id.menu_id_cancel) {
            showEixtDialog();
        } else {
            // Items other than submit and cancel go to the superclass, such as the home-as-up
            // arrow.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 保存信息, 当前Activity已 Finish
     *
     * @param params 属性请求数据
     */
    protected void save(Map<String, String> params) {
        // Params are handed over through the shared cache rather than sent from here. The caller
        // gets RESULT_OK with any extras from putSaveBackData.
        InformationDataCache.getInstance().putRequestData(params);
        Intent intent = new Intent();
        putSaveBackData(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 将保存后返回的带的数据放在intent, {@link android.app.Activity#setResult(int, Intent)}
     *
     * @param intent
     */
    protected void putSaveBackData(Intent intent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_and_back, menu);
        // View mode is read-only, so the submit item is hidden and only cancel remains.
        if (mAction == 4) {
            menu.findItem(R.id.menu_id_submit).setVisible(false);
        } else {
            menu.findItem(R.id.menu_id_submit).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
    }

    public abstract Integer getContentLayoutResId();

    /**
     * Hook for adding or overriding controller data after the cached values are copied.
     */
    protected void makeDataSouce(SparseArray<Object> data) {

    }

    /**
     * Cache for notEditableView(). A null result is asked for again on each found view.
     */
    protected int[] mNotEditableView;

    protected int[] notEditableView() {
        return null;
    }

    @Override
    public void onFound(View view, ControllerCore.ViewAttribute config) {
        if (mAction == 4) {
            view.setEnabled(false);// 全部只读
            return;
        }
        mNotEditableView = mNotEditableView == null ? notEditableView()
                : mNotEditableView;
        if (mNotEditableView != null) {
            for (int id : mNotEditableView) {
                if (view.getId() == id) {
                    view.setEnabled(false);
                    return;
                }
            }
        }
        // Views not in the locked list are set enabled explicitly rather than left in their
        // current state.
        view.setEnabled(true);
    }

    /**
     * Extra validation hook, always true here. Being static, it cannot be overridden, only hidden.
     */
    protected static boolean validate(ViewBehavioralController factory) {
        return true;
    }

    @Override
    public void onOptionClick(String key, int which, String id, String value) {
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox swibox, String key,
                                 boolean status) {

    }

    @Override
    public void onButtonClick(View view, String key, String defaultValue) {

    }

    /**
     * Back follows the same path as the cancel item, so add mode asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        showEixtDialog();
    }

    protected void showEixtDialog() {
        // Read-only mode has no edits to lose, so it closes without asking.
        if (mAction == 4) {
            PlaceBasicEditPageActivity.this.finish();
        } else {
            new BaseDialog.Builder(PlaceBasicEditPageActivity.this)
                    .setMessage("是否返回？").setTitle("提示")
                    .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
                        @Override
                        public boolean onDialogButtonClick(View view) {
                            PlaceBasicEditPageActivity.this.finish();
                            return false;
                        }
                    }).addNegativeButton("取消", null).show();
        }
    }

    /**
     * Hook run after the property dictionaries load and the config is re-applied. It does nothing
     * by default.
     */
    protected void sortOrgChildTypes_zj() {

    }

}
