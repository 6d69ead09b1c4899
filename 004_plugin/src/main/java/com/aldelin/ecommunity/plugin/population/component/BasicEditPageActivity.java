/*
 * Base screen for population edit pages. onCreate reads the action code and the request prefix
 * from the launching Intent, then waits for the property dictionaries named by
 * getNeedPropertyNames before it builds a MyViewBehavioralController. That controller's data
 * source merges the shared InformationDataCache view bindings with whatever the subclass adds in
 * makeDataSouce. The controller reports each view it finds to onFound, which disables every view
 * for action 4, or otherwise only the ids returned by notEditableView. Submit checks the
 * controller's request params and the validity date range before save writes them back to
 * InformationDataCache and finishes with RESULT_OK. Cancel and back ask for confirmation first.
 */
package com.aldelin.ecommunity.plugin.population.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;
import com.aldelin.mobile.library.util.DataCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 设置填充数据源：重写protected void makeDataSouce(SparseArray<Object> data)方法
 */
public abstract class BasicEditPageActivity extends BaseNewActivity implements
        View.OnClickListener, PopulationKeySet, ViewBehavioralController.OnViewFoundListener,
        BehaviorOptional.OnOptionClickListener, BehaviorCheckBox.OnCheckStatusChanged,
        BehaviorButton.OnButtonClickListener,
        BehaviorMultiOptional.MultiOptionalClickListener {
    /**
     * Null until the property-dictionary callback runs initViewBehavioralController, and submit
     * handling reads request params from it.
     */
    protected ViewBehavioralController mFactory;
    /**
     * Filled lazily from notEditableView() on the first onFound call and reused for later views.
     */
    private int[] mNotEditableView;
    /**
     * Action code from the "action" Intent extra, defaulting to 1; the value 4 hides the submit
     * item and disables every found view.
     */
    protected int mAction = 1;
    // 请求参数的前缀
    protected static String prefix = null;
    protected String prefix_House = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Read before super.onCreate, so mAction is already set when base-class setup runs.
        mAction = getIntent().getIntExtra("action", 1);
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutResId());
        // prefix is static, so every page created overwrites the value seen by all instances;
        // ReallyPopulationHouseInfo forces it to null so its controller gets no prefix.
        prefix = getIntent().getStringExtra("params_prefix");
        //判断是否是人员信息页面进入的房屋信息详情页;
        if (this instanceof ReallyPopulationHouseInfo) {
            prefix = null;
        }
        prefix_House = getIntent().getStringExtra(
                "params_prefix_house");

        // The controller is built only inside this callback, so mFactory stays null until the
        // dictionaries named by getNeedPropertyNames are available.
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                getNeedPropertyNames(),
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        initViewBehavioralController();
                    }
                });
    }

    /**
     * Default asks for no property dictionaries; subclasses return the domain names their views
     * need.
     */
    protected String[] getNeedPropertyNames() {
        return new String[0];
    }

    public void initViewBehavioralController() {
        // The static prefix is handed to the controller when it is built, so a later change to
        // prefix does not reach an existing controller through this call.
        mFactory = new MyViewBehavioralController(prefix) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // Copies the shared view bindings into a fresh SparseArray so that makeDataSouce
                // can add or replace keys without altering the InformationDataCache binder itself.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache
                        .getInstance().getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                // Subclass entries are put after the cached ones, so on an equal key the subclass
                // value wins.
                makeDataSouce(dataSrc);
                // Fills the merged array from the cached request map through the controller before
                // it is returned.
                mFactory.putRequestParams(InformationDataCache.getInstance()
                        .getRequestMap(), dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // Property-dictionary bindings are copied the same way; this source has no
                // subclass hook.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache
                        .getInstance().getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }

                return dataSrc;
            }
        };
        // All listeners are registered before setConfig applies the view config.
        mFactory.setOnOptionClickListener(this);
        mFactory.setOnViewFoundListener(this);
        mFactory.setOnCheckBoxStateListener(this);
        mFactory.setOnButtonClickListener(this);
        mFactory.setOnMultiOptionalClickListener(this);
        setConfig();

    }

    /**
     * Applies the config named by getViewConfigName, then calls the onApplyConfigComplete hook; an
     * override that skips this method's body also skips the hook.
     */
    protected void setConfig() {
        mFactory.applyConfig(this, getViewConfigName());
        onApplyConfigComplete();
    }

    protected void onApplyConfigComplete() {

    }

    protected abstract String getViewConfigName();

    public abstract Integer getContentLayoutResId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final boolean result;
        // Submit runs three checks in order: the static validate, the controller's required-param
        // check and its check of optional params.
        if (id == R.id.menu_id_submit) {
            Map<String, String> params = mFactory.getRequestParams();
            if (validate() && mFactory.validateRequestParams(params)
                    && mFactory.validateUnNecessaryRequestParams(params)) {
                // 有效期起止时间判断
                String startDateStr = params
                        .get("population.periodOfValidityStart");
                String endDateStr = params.get("population.periodOfValidityEnd");
                // timeJudgment returns true when the range is invalid, so save runs only when it
                // returns false; a start one day after the end blocks the save and shows the tip.
                if (!timeJudgment(
                        startDateStr,
                        endDateStr,
                        getString(R.string.population_start_time_before_end_time))) {
                    save(params);
                }
            }
            // The item counts as handled even when a check fails, and the page stays open.
            result = true;
        } else if (id == R.id.menu_id_cancel) {
            showEixtDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Returns true, after showing tip, only when both strings are non-empty and the start parses
     * to a later time than the end; equal dates or a missing date return false.
     */
    protected boolean timeJudgment(String startDateStr, String endDateStr,
                                   String tip) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(startDateStr)
                && !TextUtils.isEmpty(endDateStr)) {
            // If one string fails to parse, its Calendar keeps the current time from getInstance
            // and the comparison still runs against that time.
            try {
                startDate.setTime(sdf.parse(startDateStr));
                endDate.setTime(sdf.parse(endDateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                PluginToastUtils.showShortToastSafe(tip);
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores the params in the shared cache, lets the subclass add extras to the result Intent,
     * then returns RESULT_OK to the caller.
     */
    protected void save(Map<String, String> params) {
        InformationDataCache.getInstance().putRequestData(params);
        Intent intent = new Intent();
        putSaveBackData(intent);
        setResult(RESULT_OK, intent);
        finish();
    }
    protected void putSaveBackData(Intent intent) {
    }
    /**
     * Static, so the call in onOptionsItemSelected always binds to this method, which returns
     * true.
     */
    protected static boolean validate() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.population_menu_save_and_back, menu);
        // Action 4 hides the submit item and leaves only cancel to close the page.
        if (mAction == 4) {
            menu.findItem(R.id.menu_id_submit).setVisible(false);
        } else {
            menu.findItem(R.id.menu_id_submit).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void makeDataSouce(SparseArray<Object> sparseArray) {

    }

    @Override
    public void onOptionClick(String key, int key_view, String option_id,
                              String option_value) {
    }

    /**
     * Default null means only mAction decides whether a found view is enabled.
     */
    protected int[] notEditableView() {
        return null;
    }

    @Override
    public void onFound(View view, ControllerCore.ViewAttribute config) {

        if (mAction == 4) {
            view.setEnabled(false);

        } else {
            // If notEditableView returns null, the field stays null and the method is asked again
            // on the next view.
            mNotEditableView = mNotEditableView == null ? notEditableView()
                    : mNotEditableView;
            if (mNotEditableView != null) {
                for (int notEditableViewId : mNotEditableView) {
                    if (view.getId() == notEditableViewId) {
                        view.setEnabled(false);
                        return;
                    }
                }
            }
            // Views not listed are explicitly enabled, whatever state the layout gave them.
            view.setEnabled(true);
        }

    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox,
                                 String key_ViewIds, boolean isChecked) {


    }

    @Override
    public void onButtonClick(View v, String key_view, String key_view2) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through the same confirmation dialog as the
        // cancel item.
        showEixtDialog();
    }

    /**
     * Confirming finishes without calling setResult, unlike save, which sets RESULT_OK; the
     * negative button has no listener.
     */
    protected void showEixtDialog() {
        BaseDialog.Builder alertDialog = new BaseDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.population_if_back));
        alertDialog.setTitle("提示");
        alertDialog.addPositiveButton(getString(R.string.confirm),
                new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        finish();
                        return false;
                    }
                });

        alertDialog.addNegativeButton(
                getString(R.string.population_cancel), null);
        alertDialog.show();
    }

    /**
     * resId must name an ItemBoxBase in the current content view, because the result of
     * findViewById is cast and used without a check.
     */
    protected void setItemBoxRequire(int resId) {
        ItemBoxBase editText = (ItemBoxBase) findViewById(resId);
        editText.setRequire(true);

    }

    @Override
    public void onMultiOptionalClick(String key, String id, String itemName, boolean isSelected) {

    }

}
