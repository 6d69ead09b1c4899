/*
 * Drives an edit page for a household-register record, here used for delivered employees. onCreate
 * looks up the field views, and the out-going switch decides whether the out-going fields are
 * shown and whether their reason and date are required. Button clicks open a date picker or an
 * area picker, and the area picker writes the chosen province, city and district into the shared
 * request map. bindData fills a view-id-keyed SparseArray from a MHouseholdRegister. Picking a
 * relationship sends an account-number check whose type-3 JSON reply fills the four household
 * display fields and may reject a second household head.
 */
package com.aldelin.ecommunity.plugin.population.population.other.delivering_the_employees;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.AreaPickerForServer;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.internet.remote.basic_info.RemoteBasicPeople;
import com.aldelin.ecommunity.plugin.population.model.CensusRegisterFamily;
import com.aldelin.ecommunity.plugin.population.model.MHouseholdRegister;
import com.aldelin.mobile.library.util.DataCache;

public class DeliveringTheEmployeesRegisterInfo extends BasicEditPageActivity implements
        HttpExecutor.OnMessageAcceptListener {

    DatePickerWidget mDatePicker;
    AreaPickerForServer mAreaPicker;
    /**
     * Province, city and district names, in that order. They are passed to the area picker as its
     * preselection and replaced by its result, so the result must hold at least three entries for
     * indexes 0 to 2.
     */
    private String[] mRegions = new String[3];
    ButtonItemBox mytv_personName;
    EditItemBox hs_account_number, hs_homephone;//账户号
    ButtonItemBox hs_relationship;//与户主关系
    ButtonItemBox hs_ph_status;//人户状态
    SwitchItemBox hs_switch_out;//是否有外出记录
    ButtonItemBox hs_household_name;
    ButtonItemBox hs_household_idcard;// 户口证件号(对外展示)
    ButtonItemBox hs_mobile_number;//联系人手机号(对外展示)
    ButtonItemBox hs_home_number;//固定号(对外展示)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.population_household_info);
        mDatePicker = new DatePickerWidget(this);
        hs_switch_out = (SwitchItemBox) findViewById(R.id.hs_switch_out);
        // showOutLayout looks views up by id itself, so it can run before the field references
        // below are assigned.
        showOutLayout(hs_switch_out.getSwitchState());
        mytv_personName = (ButtonItemBox)findViewById(R.id.mytv_personName);
        hs_account_number = (EditItemBox)findViewById(R.id.hs_account_number);
        hs_relationship = (ButtonItemBox)findViewById(R.id.hs_relationship);
        hs_ph_status = (ButtonItemBox)findViewById(R.id.hs_ph_status);
        hs_homephone = (EditItemBox)findViewById(R.id.hs_homephone);
        hs_switch_out = (SwitchItemBox)findViewById(R.id.hs_switch_out);
        hs_household_idcard = (ButtonItemBox)findViewById(R.id.hs_household_idcard);
        hs_household_name = (ButtonItemBox)findViewById(R.id.hs_household_name);
        hs_mobile_number = (ButtonItemBox)findViewById(R.id.hs_mobile_number);
        hs_home_number = (ButtonItemBox)findViewById(R.id.hs_home_number);

        // 4: view-only (detail) mode
        if (mAction == 4) {
            // Must come after the lookups above: setViewEnabled null-checks only mytv_personName
            // and dereferences every other field directly.
            setViewEnabled(false);
        }
        // Registers this activity so remote replies reach onResponseAccept and
        // onErrorResponseAccept.
        setOnMessageAcceptListener(this);
    }

    @Override
    protected int[] notEditableView() {
        // The four household display fields. The user cannot type into them; they are filled only
        // by bindData and upDateLookItem.
        return new int[] { R.id.hs_household_idcard, R.id.hs_household_name, R.id.hs_mobile_number, R.id.hs_home_number };
    }

    /**
     * Shows or hides all four out-going fields. Only reason and date toggle their required flag,
     * so hidden required fields cannot block validation, while destination and detail address stay
     * optional either way.
     */
    public void showOutLayout(boolean visibility) {
        if (visibility) {
            findViewById(R.id.hs_out_reason).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_date).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_destination).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_detail_address).setVisibility(View.VISIBLE);
            mFactory.restoreRequired(R.id.hs_out_reason);
            mFactory.restoreRequired(R.id.hs_out_date);
        } else {
            findViewById(R.id.hs_out_reason).setVisibility(View.GONE);
            findViewById(R.id.hs_out_date).setVisibility(View.GONE);
            findViewById(R.id.hs_out_destination).setVisibility(View.GONE);
            findViewById(R.id.hs_out_detail_address).setVisibility(View.GONE);
            mFactory.ignoreRequired(R.id.hs_out_reason);
            mFactory.ignoreRequired(R.id.hs_out_date);
        }
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_register_info;
    }

    /**
     * Static, so it reads no activity state. Besides filling the binder, it writes addressInfoId
     * into the shared request map.
     */
    public static void bindData(MHouseholdRegister holdr,
            SparseArray<Object> viewDataBinder) {
        InformationDataCache.getInstance().getRequestMap()
                .put("householdStaff.addressInfoId", holdr.getAddressInfoId());
        viewDataBinder.put(R.id.hs_switch_out, holdr.getOutGone());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_out_reason, "外出原因", holdr.getOutReasons());
        if (holdr.getReasonsDate() == null) {
            // A null date is bound as an empty string rather than null.
            viewDataBinder.put(R.id.hs_out_date, "");
        } else {
            viewDataBinder.put(R.id.hs_out_date, holdr.getReasonsDate());
        }
        String out_adress1 = ""; //省
        String out_adress2 = ""; // 市
        String out_adress3 = ""; // 区
        if (holdr.getOutProvince() != null) {
            out_adress1 = holdr.getOutProvince();
        }
        if (holdr.getOutCity() != null) {
            out_adress2 = holdr.getOutCity();
        }
        if (holdr.getOutDistrict() != null) {
            out_adress3 = holdr.getOutDistrict();
        }
        // Null parts become empty strings before joining, with no separator: province "A", city
        // null and district "C" give "AC".
        viewDataBinder.put(R.id.hs_out_destination, out_adress1 + out_adress2 + out_adress3);
        viewDataBinder.put(R.id.hs_out_detail_address, holdr.getGoOutDetailedAddress());
        viewDataBinder.put(R.id.hs_homephone, holdr.getHomePhone());
        viewDataBinder.put(R.id.hs_account_number, holdr.getAccountNumber());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_relationship,"与户主关系", holdr.getRelationShipWithHead());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_ph_status,"人户状态", holdr.getResidentStatus());
        // Without a census family, the four display ids are left out of the binder entirely.
        if (holdr.getCensusRegisterFamily() != null) {
            viewDataBinder.put(R.id.hs_household_idcard, holdr.getCensusRegisterFamily().getIdCardNo());
            viewDataBinder.put(R.id.hs_household_name, holdr.getCensusRegisterFamily().getHouseholdName());
            viewDataBinder.put(R.id.hs_mobile_number, holdr.getCensusRegisterFamily().getMobileNumber());
            viewDataBinder.put(R.id.hs_home_number, holdr.getCensusRegisterFamily().getTelePhone());
        }
    }

    @Override
    protected String getViewConfigName() {
        return "HouseHoldAccount";
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox caller, String key, boolean isChecked) {
        if (key.equals("hs_switch_out")) {
            showOutLayout(isChecked);
        }
        // The layout is updated before the base class handles the change, for the one switch key
        // only.
        super.onCheckedChanged(caller, key, isChecked);
    }

    @Override
    public void onButtonClick(View caller, String key_view, String requestKey) {
        if (key_view.equals("hs_out_date")) {
            // Dates after today are refused and the time part is hidden. The picker is attached to
            // the clicked view.
            mDatePicker.notAllowAfterToday().setPickerCaller(caller).hideTime();
            mDatePicker.showDatePicker();
        } else if (key_view.equals("hs_out_destination")) {
            // A new picker is built on every click. Its override stores each region under a
            // request-map key made of prefix plus the field name.
            mAreaPicker = new AreaPickerForServer(this, getString(R.string.population_go_out_destination)) {

                @Override
                public void onAreaSelected(String displayName, final String[] regionNames,
                        View caller) {
                    mRegions = regionNames;
                    InformationDataCache.getInstance().getRequestMap()
                            .put(prefix + "outProvince", mRegions[0]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(prefix + "outCity", mRegions[1]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(prefix + "outDistrict", mRegions[2]);
                }
            };
            // The previous selection in mRegions is handed in, so the picker reopens on the last
            // chosen area.
            mAreaPicker.setCaller(caller).showAreaSelector(mRegions);
        }
    }

    protected RemoteBasicPeople mRemote = new RemoteBasicPeople();

    /**
     * 验证账号
     */
    private void ValidateAccountNumber(final String accountNumber) {
        String account_number = accountNumber;
        String orgId = "" + DataCache.LoginUser.getUserBelongOrg().getId();
        upDateLookItem("", "", "", "");
        mRemote.validateAccountNumber(account_number, orgId);
    }

    @Override
    public void onResponseAccept(String str, int type) {
        try {
            switch (type) {//3:验证账号type
                case 3:
                    Gson gson = new Gson();
                    CensusRegisterFamily cr = gson.fromJson(str, CensusRegisterFamily.class);
                    // Server values are shown first. The branches below may overwrite them
                    // depending on the relationship text.
                    upDateLookItem(cr.getIdCardNo(), cr.getHouseholdName(), cr.getMobileNumber(), cr.getTelePhone());

                    if (cr.getHouseholdName() == null) {
                        // No head exists on the account. If this person is being entered as head
                        // ("户主"), the cached countryman's id card and name are shown instead.
                        if (hs_relationship.getText().contains("户主")) {
                            upDateLookItem(MyDataCach.sHouseholdMCountrymen.getIdCardNo(), MyDataCach.sHouseholdMCountrymen.getName(), "", "");
                        } else {
                            upDateLookItem("", "", "", "");
                        }
                    } else {
                        if (cr.getHouseholdName().equals(mytv_personName.getText())) {//重叠
                            // The returned head is this person. Their data stays only while the
                            // relationship still says head.
                            if (!hs_relationship.getText().contains("户主")) {
                                upDateLookItem("", "", "", "");
                            }
                        } else {
                            // A different head already exists, so a head relationship is cleared
                            // and the user is told a head exists.
                            if (hs_relationship.getText().contains("户主")) {
                                hs_relationship.setText("");
                                Toast.makeText(this, "已经存在户主", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onErrorResponseAccept(String str, int type) {

    }

    /**
     * Arguments are in display order: id card, name, mobile, home phone.
     */
    private void upDateLookItem(String one, String two, String three, String four) {
        hs_household_idcard.setText(one);
        hs_household_name.setText(two);
        hs_mobile_number.setText(three);
        hs_home_number.setText(four);
    }

    private void setViewEnabled(boolean enabled) {
        if (mytv_personName != null)
            mytv_personName.setEnabled(enabled);
        hs_account_number.setEnabled(enabled);
        hs_relationship.setEnabled(enabled);
        hs_ph_status.setEnabled(enabled);
        // For the home phone, only its inner EditText is toggled, not the whole item box.
        hs_homephone.getEditText().setEnabled(enabled);
        hs_switch_out.setEnabled(enabled);
    }

    @Override
    public void onOptionClick(String key, int index, String value, String label) {
        // The base class handles the option first. Choosing a relationship then rechecks the
        // account with the current account number text and re-enables the fields, including in
        // view-only mode.
        super.onOptionClick(key, index, value, label);
        if (key.equals("hs_relationship")) {
            ValidateAccountNumber(hs_account_number.getText());
            setViewEnabled(true);
        }
    }
}
