/*
 * Add/update screen for an overseas person, built on BasicPopulationEdit.
 * initViewBehavioralController creates a controller fed from copies of the shared
 * InformationDataCache binders, applies the "BaseOversea" config and adjusts the field visibility.
 * bindingViewData delegates to OverSeaSelfInfo.bindData. onClick opens OverSeaSelfInfo for a
 * result or opens the house-info page. submit checks the English name before delegating, and
 * request keys use the "overseaPersonnel." and "houseInfo." prefixes.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.OverseaPersonnel;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OverseasEdit extends BasicPopulationEdit<OverseaPersonnel> implements View.OnClickListener {
    private EditItemBox pe_english_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.population_oversea_title);
    }


    @Override
    public void initViewBehavioralController() {
        // Both data sources copy every cached entry into a new SparseArray, so later puts do not
        // alter the cache's binders. The view data source then has the cached request map merged
        // in.
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                SparseArray<Object> dataSource = new SparseArray<>();
                SparseArray<Object> viewDataBinder = InformationDataCache.getInstance().getViewDataBinder();
                for (int i = 0; i < viewDataBinder.size(); i++) {
                    dataSource.put(viewDataBinder.keyAt(i), viewDataBinder.valueAt(i));
                }
                OverseasEdit.this.mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSource);

                return dataSource;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                SparseArray<String> dataSource = new SparseArray<>();
                SparseArray<String> viewDataBinder_P = InformationDataCache.getInstance().getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewDataBinder_P.size(); i++) {
                    dataSource.put(viewDataBinder_P.keyAt(i), viewDataBinder_P.valueAt(i));
                }
                return dataSource;
            }
        };
        mFactory.applyConfig(this, "BaseOversea");
        ButtonItemBox pe_sex = (ButtonItemBox) findViewById(R.id.pe_sex);
        EditItemBox ap_fix_personName = (EditItemBox) findViewById(R.id.ap_fix_personName);
        ap_fix_personName.setVisibility(View.GONE);
        TextView tv_people_label = (TextView) findViewById(R.id.tv_people_label);
        pe_english_name = (EditItemBox) findViewById(R.id.pe_english_name);
        pe_english_name.setVisibility(View.VISIBLE);
        // Gives the English name field the email-address text variation.
        pe_english_name.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ButtonItemBox pe_certificateType = (ButtonItemBox) findViewById(R.id.pe_certificateType);
        EditItemBox pe_certificateNo = (EditItemBox) findViewById(R.id.pe_certificateNo);
        // Prepends a red full-width asterisk to the label. The original text is saved, the label
        // is replaced by the marker, then the saved text is appended.
        String trim = tv_people_label.getText().toString();
        tv_people_label.setText(Html.fromHtml("<font color=red>＊</font>"));
        tv_people_label.append(trim);
        findViewById(R.id.scan_card).setVisibility(View.GONE);
        pe_sex.setVisibility(View.VISIBLE);
        pe_certificateType.setVisibility(View.VISIBLE);
        pe_certificateNo.setVisibility(View.VISIBLE);
        ap_fix_personName.setRequire(false);
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return null;
    }

    @Override
    public void bindingViewData(OverseaPersonnel assistPopulation, OverseaPersonnel base, SparseArray<Object> viewDataBinder) {
        // A null assistPopulation leaves the binder untouched; base is not used.
        if (assistPopulation != null) {
            OverSeaSelfInfo.bindData(assistPopulation, viewDataBinder);
        }
    }

    @Override
    protected int getActionID() {
        // mAction 1 gives the add action, 2 gives the update action and any other value gives -1.
        return mAction == 1 ? R.string.population_action_op_add
                : mAction == 2 ? R.string.population_action_op_update : -1;
    }

    @Override
    public String getPrefix() {
        return "overseaPersonnel.";
    }

    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

    @Override
    protected boolean getShowHousehold() {
        return false;
    }

    @Override
    protected void getActualParams(HashMap<String, String> params) {
        // Copies houseInfo.address into overseaPersonnel.currentAddress, which is put as null when
        // that key is absent. isHaveHouse is always sent as "true".
        params.put(getPrefix() + "currentAddress", params.get("houseInfo.address"));
        params.put(getPrefix() + "isHaveHouse", "true");
    }

    @Override
    protected boolean isActualPopulation() {
        return true;
    }

    @Override
    public void submit() {
        // An empty name skips the check. A non-empty name that fails isEnglishName shows a toast
        // and returns without submitting, and an all-space name reaches the check because
        // TextUtils.isEmpty only rejects empty text.
        String nameText = pe_english_name.getText();
        if (!TextUtils.isEmpty(nameText)) {
            if (!isEnglishName(nameText)) {
                PluginToastUtils.showShortToastSafe("输入的英文名不合法");
                return;
            }
        }
        super.submit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mytv_per_info) {
            Intent intent = new Intent(this, OverSeaSelfInfo.class);
            putDataForNextPage(intent);
            // Request code 64001 tags the result coming back from OverSeaSelfInfo.
            startActivityForResult(intent, 64001);
        } else if (id == R.id.mytv_house_info) {
            startPageEditActivity(ReallyPopulationHouseInfo.class);
        }
    }

    /**
     * 判断是否是英文名
     */
    private boolean isEnglishName(String nameText) {
        // Whitespace is removed first, so "Mary Ann" becomes "MaryAnn" and matches. "José" fails
        // on é. An all-space name becomes empty and fails because + needs at least one letter.
        nameText = nameText.replaceAll("\\s+", "");
        Pattern pattern = Pattern.compile("[a-zA-Z]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(nameText);
        return matcher.matches();
    }
}
