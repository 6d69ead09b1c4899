/*
 * Runs a place-editing screen. On creation it shows or hides a reference-data link based on
 * mAction and the host app's PRODUCT_FLAVOR_NAME metadata, and it posts a GPS switch event that
 * onDestroy later reverses. Tapping the link fetches reference data for the entered social credit
 * code and passes it to fillData. The submit menu item either moves a screen from mAction 4 to
 * mAction 2 and enables its fields through editmode, or submits the form. An organization picker
 * is built lazily and accepts only organizations at the minimum level.
 */
package com.aldelin.ecommunity.plugin.place.activity.edit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.bean.SocialData;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlaceBasicEditActivity extends PlaceBasicEditPageActivity {
    /**
     * Inner detail data, replaced in onActivityResult from the intent tag key_inner_detail_data.
     */
    protected SparseArray<Object> tempData;
    protected TextView tv_data_ref;
    /**
     * Request parameters, captured from mFactory when edit mode starts and replaced by a returned
     * intent's key_more_params.
     */
    protected Map<String,String> tempParams;

    /**
     * Both picker objects are created on the first orgSelect call and reused after that.
     */
    protected SelectDepartmentLayout selectDepartmentLayout;
    protected SelectorPopupWindow selectDepartmentPop;

    /**
     * Set on the first confirm from SelectDepartmentLayout.getMinOrgLevel and used to check each
     * chosen organization's level.
     */
    protected PropertyDict minOrgLevel;

    private EditItemBox et_social_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed view lookup or metadata read is logged here, so onCreate can still post the GPS
        // event below.
        try {
            et_social_no =  (EditItemBox) findViewById(R.id.unified_social_credit_code);
            tv_data_ref = (TextView) findViewById(R.id.tv_data_ref);
            if(tv_data_ref!=null){
                tv_data_ref.setOnClickListener(mListener);
                // With mAction 4 the link is hidden; otherwise it is shown unless the host flavor
                // name is exactly "wenzhou".
                if(mAction == 4){
                    tv_data_ref.setVisibility(View.GONE);
                }else {
                    tv_data_ref.setVisibility(View.VISIBLE);
                    Bundle metaData = null;
                    try {
                        // The metadata comes from the host context's package, not from the plugin.
                        metaData = Utils.getHostContext().getPackageManager().getApplicationInfo(Utils.getHostContext()
                                .getPackageName(), PackageManager.GET_META_DATA).metaData;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                   if(metaData != null){
                       String product_flavor_name = metaData.getString("PRODUCT_FLAVOR_NAME");
                       if(!TextUtils.isEmpty(product_flavor_name)&&"wenzhou".equals(product_flavor_name)){
                           tv_data_ref.setVisibility(View.GONE);
                       }
                   }
                }
            }

        } catch (Exception e) {
            Logger.Log(e);
        }
        // State 1 is posted on create and state 2 on destroy, so each screen brackets its lifetime
        // with one pair of events.
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 1;
        EventDispatchManager.instance().postEvent(gpsSwitch);
    }

    /**
     * Returns null here; editmode passes this name to ControllerCore.read.
     */
    @Override
    protected String getViewConfigName() {
        return null;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_data_ref:
                    final String socialNo = et_social_no.getContent();
                    // An empty code shows the format-error toast; a non-empty code then goes
                    // through validateSocialNo.
                    if(!TextUtils.isEmpty(socialNo)&&validateSocialNo(socialNo)) {
                        RemotePlace.getPrefData(socialNo, new HttpExecutor.Callback() {
                            @Override
                            public void onResultAccept(String response, int statusCode) {
                                Logger.d(response);
                                try {
                                    // The response must have a data object whose placeReference
                                    // value is a JSON string that Gson parses into SocialData; a
                                    // missing key or a parse failure shows the same
                                    // no-reusable-data toast as an error response.
                                    JSONObject jsonObject = new JSONObject(response);
                                    SocialData socialData = new Gson().fromJson(jsonObject.getJSONObject("data").getString("placeReference"), SocialData.class);
                                    fillData(socialData);
                                } catch (Exception e) {
                                    Logger.Log(e);
                                    PluginToastUtils.showShortToastSafe("无可复用数据。");
                                }

                            }
                            @Override
                            public void onErrorResponseAccept(String response, int statusCode) {
                                Logger.d(response);
                                PluginToastUtils.showShortToastSafe("无可复用数据。");
                            }
                        });
                    }else {
                        PluginToastUtils.showShortToastSafe("统一社会信用代码格式有误！");
                    }
                    break;
            }
        }
    };


    // Every non-empty code is currently accepted
    private boolean validateSocialNo(String socialNo) {
        return true;
    }

    /**
     * Empty here; receives the parsed reference data from the lookup callback.
     */
    protected void fillData(SocialData socialData) {
    }

    @Override
    public Integer getContentLayoutResId() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both temp fields are replaced only for RESULT_OK with a non-null intent; the TypeTokens
        // keep their generic types, and super runs in every case.
        if(resultCode==RESULT_OK){
            if(data!=null){
                tempParams=RepluginSerializableTransmitter.getInstance().getSerializableWithTag(data, "key_more_params", new TypeToken<Map<String,String>>(){});
                tempData=RepluginSerializableTransmitter.getInstance().getSerializableWithTag(data, "key_inner_detail_data", new TypeToken<SparseArray<Object>>(){});

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passing true shows textMore and hides innerLayout, and false does the reverse; a null view
     * is skipped.
     */
    protected void changeMode(boolean isAdd) {
        if(textMore!=null){
            textMore.setVisibility(isAdd?View.VISIBLE:View.GONE);
        }
        if(innerLayout!=null){
            innerLayout.setVisibility(isAdd?View.GONE:View.VISIBLE);
        }
    }

    /**
     * The submit item is always visible; its title reads edit when mAction is 4 and submit
     * otherwise.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mAction == 4) {
            menu.findItem(R.id.menu_id_submit).setVisible(true);
            menu.findItem(R.id.menu_id_submit).setTitle(R.string.edit);
        } else {
            menu.findItem(R.id.menu_id_submit).setVisible(true);
            menu.findItem(R.id.menu_id_submit).setTitle(R.string.submit);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the submit and cancel items report that they were handled; other items
        // return super's result.
        boolean isSelected = true;
        int id = item.getItemId();
        //按钮提交事件
        if (id == R.id.menu_id_submit) {
            // Here the press does not submit: it sets mAction to 2, shows all views, repeats
            // onCreate's flavor check for the link, enables fields, and invalidates the menu so
            // onPrepareOptionsMenu retitles the item to submit.
            if (mAction == 4) {
                mAction = 2;
                if (mFactory != null) {
                    mFactory.setAllViewVisible();
                }
                tv_data_ref.setVisibility(View.VISIBLE);
                Bundle metaData = null;
                try {
                    metaData = Utils.getHostContext().getPackageManager().getApplicationInfo(Utils.getHostContext()
                            .getPackageName(), PackageManager.GET_META_DATA).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(metaData != null){
                    String product_flavor_name = metaData.getString("PRODUCT_FLAVOR_NAME");
                    if(!TextUtils.isEmpty(product_flavor_name)&&"wenzhou".equals(product_flavor_name)){
                        tv_data_ref.setVisibility(View.GONE);
                    }
                }
                editmode();
                PlaceBasicEditActivity.this.supportInvalidateOptionsMenu();
            } else {
                // When clickOn is false the press is consumed and nothing is sent; submit runs
                // only if NetworkUtil reports a network.
                if(clickOn == false) return true;
                if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                    this.submit();
                }
            }
        } else if (id == R.id.menu_id_cancel) {
            // Cancel opens the exit dialog and does not submit anything.
            showEixtDialog();
        } else {
            isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;
    }

    /**
     * For every configured view that viewEnable accepts and that matches one of the item-box
     * types, the view is enabled. holdTempData then saves the parameters and switches to add mode.
     */
    protected void editmode(){
        LinkedHashMap<Integer, ControllerCore.ViewAttribute> mAttrs = ControllerCore.read(getViewConfigName());

        Iterator<Map.Entry<Integer, ControllerCore.ViewAttribute>> iter = mAttrs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ControllerCore.ViewAttribute> entry = iter.next();
            ControllerCore.ViewAttribute attr = entry.getValue();
            View view = findViewById(attr.viewId);
            // Because viewEnable returns false in this class, the loop enables nothing unless that
            // method returns true.
            if(!viewEnable(view)) continue;
            if (view instanceof ButtonItemBox) {
                view.setEnabled(true);
            } else if (view instanceof EditItemBox) {
                view.setEnabled(true);
            } else if (view instanceof SwitchItemBox) {
                view.setEnabled(true);
            }else if(view instanceof ItemBoxBase){
                view.setEnabled(true);
            }
        }
        holdTempData();
        //编辑模式下阻止修改场所类型
        if(mAction == 2){
            // This runs after the loop so the loop cannot leave the place-type box enabled; if the
            // view is absent, nothing happens.
            ButtonItemBox buttonItemBox =  (ButtonItemBox)findViewById(R.id.safe_placeType);
            if(buttonItemBox != null){
                buttonItemBox.setEnabled(false);
            }
        }
    }

    /**
     * Keeps the previous tempParams when mFactory is null, then calls changeMode(true).
     */
    protected void holdTempData() {
        if(mFactory!=null){
            tempParams=mFactory.getRequestParams();
        }
        changeMode(true);
    }

    /**
     * Decides whether editmode's loop handles a view; it returns false for every view here.
     */
    protected boolean viewEnable(View view) {
        return false;
    }

    /**
     * Empty here; reached only after the clickOn and network checks in onOptionsItemSelected.
     */
    protected void submit() {
    }

    @Override
    protected void onDestroy() {
        // Clears the shared cache singleton and then posts state 2 to match onCreate's state 1.
        InformationDataCache.getInstance().clearCache();
        GPSSwitch gpsSwitch = new GPSSwitch();
        gpsSwitch.switchState = 2;
        EventDispatchManager.instance().postEvent(gpsSwitch);
        super.onDestroy();
    }

    /**
     * Empty here; confirm calls it after mOrg and mOrganization are set.
     */
    public void selectOrganization(Organization object) {
    }



    /**
     * Later calls reuse the layout and popup from the first call; the popup opens at the bottom of
     * the window.
     */
    public void orgSelect(View pView) {
        if (selectDepartmentLayout == null) {
            selectDepartmentLayout = new SelectDepartmentLayout(this, false, null) {

                @Override
                public void confirm(Organization organization) {
                    // The level is fetched on the first confirm, even when the organization passed
                    // is null.
                    if (PlaceBasicEditActivity.this.minOrgLevel == null) {
                        PlaceBasicEditActivity.this.minOrgLevel = SelectDepartmentLayout.getMinOrgLevel();
                    }
                    if (organization == null) {
                        return;
                    }
                    // An organization whose level differs from minOrgLevel gets a toast and the
                    // popup stays open; an organization with a null level is accepted.
                    if (organization != null && organization.getOrgLevel() != null
                            && !organization.getOrgLevel().equals(PlaceBasicEditActivity.this.minOrgLevel)) {
                        PluginToastUtils.showShortToastSafe("请先选择网格级别组织机构进行新增！");
                    } else {
                        // On acceptance the name is shown, the organization is stored, the hook
                        // runs and the popup closes.
                        PlaceBasicEditActivity.this.mOrg.setText(organization.getOrgName());
                        PlaceBasicEditActivity.this.mOrganization = organization;
                        PlaceBasicEditActivity.this.selectOrganization(organization);
                        PlaceBasicEditActivity.this.selectDepartmentPop.dismiss();
                    }
                }
            };
        }
        if (selectDepartmentPop == null) {
            selectDepartmentPop = PopWindowSelectorUtils.popDepartmentSelector(this, selectDepartmentLayout.getLayout(), null);
        }
        selectDepartmentPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A null mOrganization gives a toast and false. With containTown true, an internal id above 30
     * is rejected (31 fails, 30 passes); with containTown false, any id other than 0 is rejected.
     * A null level or a null id passes in both cases.
     */
    protected boolean organizationIsGird(boolean containTown) {
        if(mOrganization == null){
            PluginToastUtils.showShortToastSafe(R.string.please_choose_grid);
            return false;
        }else {
            if(containTown){
                if (mOrganization != null && mOrganization.getOrgLevel() != null && mOrganization.getOrgLevel().getInternalId() != null && mOrganization.getOrgLevel().getInternalId() > 30) {
                    PluginToastUtils.showShortToastSafe(R.string.please_choose_below_county);
                    return false;
                }
            }else {
                if (mOrganization != null && mOrganization.getOrgLevel() != null && mOrganization.getOrgLevel().getInternalId() != null && mOrganization.getOrgLevel().getInternalId() != 0) {
                    PluginToastUtils.showShortToastSafe(R.string.please_choose_grid_hierarchy);
                    return false;
                }
                return true;
            }
            // Reached only from the containTown branch once its check passes.
            return  true;
        }
    }
}
