/*
 * Edits the household-registration part of a childbearing-age woman's record: account number,
 * relationship to household head, resident status, home phone and an optional going-out section.
 * The static bindData copies a saved MHouseholdRegister into a view-id map and the shared request
 * map, and the pickers on the page write their selections back into that request map. Choosing a
 * relationship starts an account-number lookup. Its task-3 reply fills four read-only
 * household-head fields, which are then checked against the person's name and the chosen
 * relationship. The going-out switch shows or hides four fields and sets whether reason and date
 * are required.
 */
package com.aldelin.ecommunity.plugin.population.population.other.women_of_childbearing_age;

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

public class WomenOfChildbearingAgeRegisterInfo extends BasicEditPageActivity
        implements
        HttpExecutor.OnMessageAcceptListener {

    DatePickerWidget mDatePicker;
    AreaPickerForServer mAreaPicker;

    ButtonItemBox mytv_personName;
    EditItemBox hs_account_number;
    ButtonItemBox hs_relationship;
    ButtonItemBox hs_ph_status;
    EditItemBox hs_homephone;
    SwitchItemBox hs_switch_out;
    /**
     * These four fields are filled only by the account lookup or by bindData; notEditableView
     * lists them.
     */
    ButtonItemBox hs_household_idcard, hs_household_name, hs_mobile_number,
            hs_home_number;

    /**
     * Holds the province, city and district from the last area selection. It starts as three nulls
     * and is replaced by the picker's array.
     */
    private String[] mRegions = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.population_household_info);

        mDatePicker = new DatePickerWidget(this);

        // Reads the switch through findViewById because hs_switch_out is not assigned until a few
        // lines later. The going-out section therefore matches the switch state from the start.
        showOutLayout(((SwitchItemBox) findViewById(R.id.hs_switch_out))
                .getSwitchState());

        mytv_personName = (ButtonItemBox) findViewById(R.id.mytv_personName);

        hs_account_number = (EditItemBox) findViewById(R.id.hs_account_number);
        hs_relationship = (ButtonItemBox) findViewById(R.id.hs_relationship);
        hs_ph_status = (ButtonItemBox) findViewById(R.id.hs_ph_status);
        hs_homephone = (EditItemBox) findViewById(R.id.hs_homephone);
        hs_switch_out = (SwitchItemBox) findViewById(R.id.hs_switch_out);

        hs_household_idcard = (ButtonItemBox) findViewById(R.id.hs_household_idcard);
        hs_household_name = (ButtonItemBox) findViewById(R.id.hs_household_name);
        hs_mobile_number = (ButtonItemBox) findViewById(R.id.hs_mobile_number);
        hs_home_number = (ButtonItemBox) findViewById(R.id.hs_home_number);

        // action 4 shows the page read-only
        if (mAction == 4) {
            // Runs after every field is looked up, so setViewEnabled does not dereference
            // unassigned boxes.
            setViewEnabled(false);
        }
        // Routes network replies, including the account-number validation, to onResponseAccept.
        setOnMessageAcceptListener(this);
    }

    @Override
    protected int[] notEditableView() {
        return new int[] {R.id.hs_household_idcard, R.id.hs_household_name,
                R.id.hs_mobile_number, R.id.hs_home_number};
    }

    public void showOutLayout(boolean state) {
        if (state) {
            findViewById(R.id.hs_out_reason).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_date).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_destination).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_out_detail_address)
                    .setVisibility(View.VISIBLE);
            // Reason and date are required only while visible. Destination and detail address stay
            // optional in both states.
            mFactory.restoreRequired(R.id.hs_out_reason);
            mFactory.restoreRequired(R.id.hs_out_date);
        } else {
            findViewById(R.id.hs_out_reason).setVisibility(View.GONE);
            findViewById(R.id.hs_out_date).setVisibility(View.GONE);
            findViewById(R.id.hs_out_destination).setVisibility(View.GONE);
            findViewById(R.id.hs_out_detail_address).setVisibility(View.GONE);
            // Hidden fields are excluded from required checks, so a record with the switch off can
            // be saved without an out reason or date.
            mFactory.ignoreRequired(R.id.hs_out_reason);
            mFactory.ignoreRequired(R.id.hs_out_date);
        }
    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_register_info;
    }

    public static void bindData(MHouseholdRegister mChildbearingAge,
            SparseArray<Object> viewDataBinder) {
        // Static so the edit page can bind data before this page exists. Writes the address id
        // directly into the shared request map, not the view map.
        InformationDataCache.getInstance()
                .getRequestMap()
                .put("householdStaff.addressInfoId",
                        mChildbearingAge.getAddressInfoId());
        viewDataBinder.put(R.id.hs_switch_out, mChildbearingAge.getOutGone());
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder, R.id.hs_out_reason, "外出原因",
                mChildbearingAge.getOutReasons());
        // A null date is bound as an empty string so the date field shows blank.
        if (mChildbearingAge.getReasonsDate() == null) {
            viewDataBinder.put(R.id.hs_out_date, "");
        } else {
            viewDataBinder.put(R.id.hs_out_date,
                    mChildbearingAge.getReasonsDate());
        }
        // Null parts become empty strings before joining. For example, province "A", null city and
        // district "C" give "AC".
        String outProvince = "",
                outCity = "",
                outDistrict = "";
        if (mChildbearingAge.getOutProvince() != null) {
            outProvince = mChildbearingAge.getOutProvince();
        }
        if (mChildbearingAge.getOutCity() != null) {
            outCity = mChildbearingAge.getOutCity();
        }
        if (mChildbearingAge.getOutDistrict() != null) {
            outDistrict = mChildbearingAge.getOutDistrict();
        }
        viewDataBinder.put(R.id.hs_out_destination, outProvince + outCity
                + outDistrict);
        viewDataBinder.put(R.id.hs_out_detail_address,
                mChildbearingAge.getGoOutDetailedAddress());
        viewDataBinder.put(R.id.hs_homephone, mChildbearingAge.getHomePhone());

        viewDataBinder.put(R.id.hs_account_number,
                mChildbearingAge.getAccountNumber());
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder, R.id.hs_relationship, "与户主关系",
                mChildbearingAge.getRelationShipWithHead());
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder, R.id.hs_ph_status, "人户状态",
                mChildbearingAge.getResidentStatus());

        // Without a census family the four household-head fields are left unbound.
        if (mChildbearingAge.getCensusRegisterFamily() != null) {
            viewDataBinder.put(R.id.hs_household_idcard, mChildbearingAge
                    .getCensusRegisterFamily().getIdCardNo());
            viewDataBinder.put(R.id.hs_household_name, mChildbearingAge
                    .getCensusRegisterFamily().getHouseholdName());
            viewDataBinder.put(R.id.hs_mobile_number, mChildbearingAge
                    .getCensusRegisterFamily().getMobileNumber());
            viewDataBinder.put(R.id.hs_home_number, mChildbearingAge
                    .getCensusRegisterFamily().getTelePhone());
        }
    }

    @Override
    protected String getViewConfigName() {
        return "HouseHoldAccount";
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox caller, String key,
            boolean state) {
        // Toggles the going-out section before the base class records the new state.
        if (key.equals("hs_switch_out")) {
            showOutLayout(state);
        }
        super.onCheckedChanged(caller, key, state);
    }

    @Override
    public void onButtonClick(View caller, final String key_view,
            String requestKey) {
        if (key_view.equals("hs_out_date")) {
            // Blocks dates after today and shows the date part only.
            mDatePicker.notAllowAfterToday().setPickerCaller(caller)
                    .hideTime();
            mDatePicker.showDatePicker();
        } else if (key_view.equals("hs_out_destination")) {
            mAreaPicker = new AreaPickerForServer(this,
                    getString(R.string.population_go_out_destination)) {

                @Override
                public void onAreaSelected(String displayRegion,
                        String[] regionNames, View caller) {
                    // Keeps the picked names so reopening the picker receives them. Each is also
                    // written to the request map under prefix plus outProvince, outCity or
                    // outDistrict. Indices 0 to 2 assume the picker returns at least three names.
                    WomenOfChildbearingAgeRegisterInfo.this.mRegions = regionNames;
                    InformationDataCache.getInstance().getRequestMap()
                            .put(WomenOfChildbearingAgeRegisterInfo.prefix + "outProvince",
                                    WomenOfChildbearingAgeRegisterInfo.this.mRegions[0]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(WomenOfChildbearingAgeRegisterInfo.prefix + "outCity",
                                    WomenOfChildbearingAgeRegisterInfo.this.mRegions[1]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(WomenOfChildbearingAgeRegisterInfo.prefix + "outDistrict",
                                    WomenOfChildbearingAgeRegisterInfo.this.mRegions[2]);
                }
            };
            // Passes the last selected names, which are three nulls before the first pick.
            mAreaPicker.setCaller(caller).showAreaSelector(mRegions);

        }
    }

    protected RemoteBasicPeople mRemote = new RemoteBasicPeople();

    private void ValidateAccountNumber(String accountNumber) {
        // Concatenation with "" turns the organisation id into a string for the request.
        String userOrgId = "" + DataCache.LoginUser.getUserBelongOrg().getId();
        // Clears the head fields before the request so values from an earlier account do not
        // remain while the reply is pending.
        upDateLookItem("", "", "", "");
        mRemote.validateAccountNumber(accountNumber, userOrgId);
    }

    @Override
    public void onResponseAccept(String jsonToObject, int taskId) {
        try {
            // 3: response of the account number validation
            if (taskId == 3) {
                // Any parse or field error lands in the empty catch, leaving the head fields as
                // cleared by ValidateAccountNumber.
                CensusRegisterFamily mMHouseholdRegisterFamily = new Gson()
                        .fromJson(jsonToObject, CensusRegisterFamily.class);
                // Shows the returned head data first. The branches below may clear or replace it
                // depending on the relationship.
                upDateLookItem(mMHouseholdRegisterFamily.getIdCardNo(),
                        mMHouseholdRegisterFamily.getHouseholdName(),
                        mMHouseholdRegisterFamily.getMobileNumber(),
                        mMHouseholdRegisterFamily.getTelePhone());
                if (mMHouseholdRegisterFamily.getHouseholdName() != null) {
                    if (mMHouseholdRegisterFamily.getHouseholdName().equals(
                            mytv_personName.getText())) {
                        // The returned head has this person's name, but the relationship is not
                        // 户主, so the head fields are cleared again.
                        if (!hs_relationship.getText().contains("户主")) {
                            upDateLookItem("", "", "", "");
                        }
                    } else {
                        // Another person already heads this account. Choosing 户主 is undone and a
                        // toast shows "已经存在户主".
                        if (hs_relationship.getText().contains("户主")) {
                            hs_relationship.setText("");
                            Toast.makeText(this, "已经存在户主", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    if (hs_relationship.getText().contains("户主")) {
                        // No head exists yet and this person is chosen as 户主. The person's own id
                        // number and name from the shared cache are shown as head, with mobile and
                        // phone left blank.
                        upDateLookItem(
                                MyDataCach.sHouseholdMCountrymen.getIdCardNo(),
                                MyDataCach.sHouseholdMCountrymen.getName(),
                                "", "");
                    } else {
                        upDateLookItem("", "", "", "");
                    }
                }

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onErrorResponseAccept(String content, int taskId) {
    }

    private void upDateLookItem(String cardno, String name, String mobile,
            String phone) {
        // Arguments map in order to id card, name, mobile number and home number.
        hs_household_idcard.setText(cardno);
        hs_household_name.setText(name);
        hs_mobile_number.setText(mobile);
        hs_home_number.setText(phone);
    }

    private void setViewEnabled(boolean enabled) {
        // Only the person-name box is null-checked. The other boxes must already be looked up, as
        // onCreate does.
        if (mytv_personName != null) {
            mytv_personName.setEnabled(enabled);
        }
        hs_account_number.setEnabled(enabled);
        hs_relationship.setEnabled(enabled);
        hs_ph_status.setEnabled(enabled);
        // The home phone is disabled through its inner edit text, not the item box itself.
        hs_homephone.getEditText().setEnabled(enabled);
        hs_switch_out.setEnabled(enabled);
    }

    @Override
    public void onOptionClick(String key, int index, String value,
            String displayName) {
        super.onOptionClick(key, index, value, displayName);
        // Picking a relationship re-runs the account lookup with the current account number, so
        // the head fields follow the new choice. It also re-enables the fields.
        if (key.equals("hs_relationship")) {
            ValidateAccountNumber(hs_account_number.getText());
            setViewEnabled(true);
        }
    }

}
