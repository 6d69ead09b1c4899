/*
 * Sub-page for household-register details: out-of-area status, relationship, residence status,
 * account number, and a read-only head-of-household block. The static bindData copies a record
 * into the view binder and request map before the page opens. onCreate then looks up the views,
 * toggles the out-of-area fields from the switch and locks the inputs in action 4. Choosing a
 * relationship sends a remote account-number check. Its reply (action 3) arrives in
 * onResponseAccept, which fills or clears the head block by comparing against this person and the
 * cached MyDataCach data.
 */
package com.aldelin.ecommunity.plugin.population.population.other.unemployment;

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

public class UnemploymentRegisterInfo extends BasicEditPageActivity
    implements HttpExecutor.OnMessageAcceptListener {

  ButtonItemBox mytv_personName;
  EditItemBox hs_account_number;
  ButtonItemBox hs_relationship;
  /**
   * Province, city and district names from the area picker. They start as three nulls and are
   * passed back as the picker's initial selection.
   */
  private String[] mRegions = new String[3];
  DatePickerWidget mDatePicker;
  SwitchItemBox hs_switch_out;
  ButtonItemBox hs_ph_status;
  EditItemBox hs_homephone;
  ButtonItemBox hs_household_idcard, hs_household_name, hs_mobile_number, hs_home_number;
  protected RemoteBasicPeople mRemote = new RemoteBasicPeople();
  AreaPickerForServer mAreaPicker;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.population_household_info);
    mDatePicker = new DatePickerWidget(this);
    // Runs before hs_switch_out is assigned, so it reads the switch through findViewById directly.
    showOutLayout(((SwitchItemBox) findViewById(R.id.hs_switch_out)).getSwitchState());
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
    // Action 4 disables the editable inputs; onOptionClick re-enables them once a relationship is
    // chosen.
    if (mAction == 4) {
      setViewEnabled(false);
    }
    // Routes remote replies to onResponseAccept and onErrorResponseAccept.
    setOnMessageAcceptListener(UnemploymentRegisterInfo.this);
  }

  /**
   * These four views form the head-of-household block, which only upDateLookItem fills from lookup
   * results.
   */
  @Override protected int[] notEditableView() {
    return new int[] {
        R.id.hs_household_idcard, R.id.hs_household_name, R.id.hs_mobile_number,
        R.id.hs_home_number
    };
  }

  /**
   * true shows all four out-of-area views and restores the required flag on reason and date. false
   * hides them and ignores that flag. Destination and detail address are only hidden or shown.
   */
  public void showOutLayout(boolean flag) {

    if (flag) {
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

  @Override public Integer getContentLayoutResId() {
    return R.layout.population_activity_register_info;
  }

  /**
   * Static, so UnemploymentRegisterEdit can call it before this page exists. addressInfoId goes
   * straight into the request map because no view carries it.
   */
  public static void bindData(MHouseholdRegister hr, SparseArray<Object> viewDataBinder) {
    InformationDataCache.getInstance()
        .getRequestMap()
        .put("householdStaff.addressInfoId", hr.getAddressInfoId());
    viewDataBinder.put(R.id.hs_switch_out, hr.getOutGone());
    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_out_reason,
        "外出原因", hr.getOutReasons());
    // A null date is bound as an empty string.
    if (hr.getReasonsDate() == null) {
      viewDataBinder.put(R.id.hs_out_date, "");
    } else {
      viewDataBinder.put(R.id.hs_out_date, hr.getReasonsDate());
    }

    // Null parts become "" and are joined without separators, so province "A", city null and
    // district "C" display as "AC".
    String province = hr.getOutProvince() != null ? hr.getOutProvince() : "";
    String city = hr.getOutCity() != null ? hr.getOutCity() : "";
    String district = hr.getOutDistrict() != null ? hr.getOutDistrict() : "";
    viewDataBinder.put(R.id.hs_out_destination, province + city + district);
    viewDataBinder.put(R.id.hs_out_detail_address, hr.getGoOutDetailedAddress());
    viewDataBinder.put(R.id.hs_homephone, hr.getHomePhone());
    viewDataBinder.put(R.id.hs_account_number, hr.getAccountNumber());
    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_relationship,
        "与户主关系", hr.getRelationShipWithHead());

    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hs_ph_status,
        "人户状态", hr.getResidentStatus());
    // Head fields are bound only when a family object is present; otherwise they keep their layout
    // defaults.
    if (hr.getCensusRegisterFamily() != null) {
      viewDataBinder.put(R.id.hs_household_idcard, hr.getCensusRegisterFamily().getIdCardNo());
      viewDataBinder.put(R.id.hs_household_name, hr.getCensusRegisterFamily().getHouseholdName());
      viewDataBinder.put(R.id.hs_mobile_number, hr.getCensusRegisterFamily().getMobileNumber());
      viewDataBinder.put(R.id.hs_home_number, hr.getCensusRegisterFamily().getTelePhone());
    }
  }

  @Override protected String getViewConfigName() {
    return "HouseHoldAccount";
  }

  @Override
  public void onCheckedChanged(ISwitchItemBox itemBox, String requestKey, boolean isChecked) {
    // The layout is updated first, then super handles the request value.
    if (requestKey.equals("hs_switch_out")) {
      showOutLayout(isChecked);
    }
    super.onCheckedChanged(itemBox, requestKey, isChecked);
  }

  @Override public void onButtonClick(View view, String key_view, String requestKey) {
    if (key_view.equals("hs_out_date")) {
      // The date picker is tied to the clicked view, blocks dates after today and hides time.
      mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
      mDatePicker.showDatePicker();
    } else if (key_view.equals("hs_out_destination")) {
      // A new picker is created on each click. Its callback keeps all three names and writes them
      // under prefix plus outProvince, outCity and outDistrict, reading indexes 0 to 2.
      mAreaPicker =
          new AreaPickerForServer(this, getString(R.string.population_go_out_destination)) {
            @Override
            public void onAreaSelected(String displayName, String[] selectedRegionNames, View caller) {
              UnemploymentRegisterInfo.this.mRegions = selectedRegionNames;
              InformationDataCache.getInstance()
                  .getRequestMap()
                  .put(UnemploymentRegisterInfo.prefix + "outProvince",
                      UnemploymentRegisterInfo.this.mRegions[0]);
              InformationDataCache.getInstance().getRequestMap()
                  .put(UnemploymentRegisterInfo.prefix + "outCity",
                      UnemploymentRegisterInfo.this.mRegions[1]);
              InformationDataCache.getInstance()
                  .getRequestMap()
                  .put(UnemploymentRegisterInfo.prefix + "outDistrict",
                      UnemploymentRegisterInfo.this.mRegions[2]);
            }
          };
      // Passing mRegions reopens the picker on the previous selection.
      mAreaPicker.setCaller(view).showAreaSelector(mRegions);
    }
  }

  private void ValidateAccountNumber(String accountNumber) {
    // The org id comes from the logged-in user's organization. The head block is cleared first so
    // stale data does not show while the request is pending.
    String orgId = "" + String.valueOf(DataCache.LoginUser.getUserBelongOrg().getId());
    upDateLookItem("", "", "", "");
    mRemote.validateAccountNumber(accountNumber, orgId);
  }

  /**
   * Only action code 3 is handled. Any exception, such as a JSON parse error or a null cached
   * person, is swallowed and the fields stay as they are.
   */
  @Override public void onResponseAccept(String result, int acction) {
    try {
      switch (acction) {
        case 3:
          CensusRegisterFamily cr = new Gson().fromJson(result, CensusRegisterFamily.class);
          upDateLookItem(cr.getIdCardNo(), cr.getHouseholdName(), cr.getMobileNumber(),
              cr.getTelePhone());
          // With no household name, the head block takes the cached person's id and name only if
          // the relationship text contains the literal; otherwise it is cleared. If the head is
          // this person but the relationship lacks the literal, the block is cleared. For a
          // different head, a relationship containing the literal is blanked and a toast is shown.
          if (cr.getHouseholdName() == null) {
            if (hs_relationship.getText().contains("户主")) {
              upDateLookItem(MyDataCach.sHouseholdMCountrymen.getIdCardNo(),
                  MyDataCach.sHouseholdMCountrymen.getName(), "", "");
            } else {
              upDateLookItem("", "", "", "");
            }
          } else if (cr.getHouseholdName().equals(mytv_personName.getText())) {
            if (!hs_relationship.getText().contains("户主")) {
              upDateLookItem("", "", "", "");
            }
          } else {
            if (hs_relationship.getText().contains("户主")) {
              hs_relationship.setText("");
              Toast.makeText(this, "已经存在户主", Toast.LENGTH_SHORT).show();
            }
          }
          break;
      }
    } catch (Exception e) {
    }
  }

  /**
   * Errors are ignored, so the head block stays cleared from ValidateAccountNumber.
   */
  @Override public void onErrorResponseAccept(String error, int acction) {
  }

  private void upDateLookItem(String idCard, String householdName, String mobileNumber,
      String telPhone) {
    hs_household_idcard.setText(idCard);
    hs_household_name.setText(householdName);
    hs_mobile_number.setText(mobileNumber);
    hs_home_number.setText(telPhone);
  }

  private void setViewEnabled(boolean enabled) {
    // Only mytv_personName is null-checked; the other fields come from onCreate.
    if (mytv_personName != null) mytv_personName.setEnabled(enabled);
    hs_account_number.setEnabled(enabled);
    hs_relationship.setEnabled(enabled);
    hs_ph_status.setEnabled(enabled);
    // The inner EditText is disabled rather than the box itself.
    hs_homephone.getEditText().setEnabled(enabled);
    hs_switch_out.setEnabled(enabled);
  }

  @Override
  public void onOptionClick(String requestKey, int selectedItemId, String keyText, String valueText) {

    // super records the option first. For a relationship choice, a new lookup then runs with the
    // current account number and all inputs are enabled.
    super.onOptionClick(requestKey, selectedItemId, keyText, valueText);
    if (requestKey.equals("hs_relationship")) {
      ValidateAccountNumber(hs_account_number.getText());
      setViewEnabled(true);
    }
  }
}
