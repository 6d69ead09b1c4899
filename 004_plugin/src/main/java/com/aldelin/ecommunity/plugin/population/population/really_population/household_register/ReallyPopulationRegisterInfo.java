/*
 * Sub-page for household-register details: account number, relationship to the head, resident
 * status, home phone, and optional going-out information. The going-out switch shows or hides four
 * fields and toggles whether the reason and date are required. The four head-of-household fields
 * are read-only and are filled from a server lookup. Choosing a relationship triggers
 * validateAccountNumber, and onResponseAccept then reconciles the returned household head with the
 * chosen relationship. The static bindData fills the page's fields from an MHouseholdRegister into
 * a view binder.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.household_register;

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

public class ReallyPopulationRegisterInfo extends BasicEditPageActivity
    implements HttpExecutor.OnMessageAcceptListener {

  DatePickerWidget mDatePicker;
  AreaPickerForServer mAreaPicker;
  /**
   * 人员姓名
   */
  ButtonItemBox mytv_personName;
  EditItemBox hs_account_number;
  ButtonItemBox hs_relationship;
  ButtonItemBox hs_ph_status;
  EditItemBox hs_homephone;
  SwitchItemBox hs_switch_out;
  ButtonItemBox hs_household_idcard;
  ButtonItemBox hs_household_name;
  ButtonItemBox hs_mobile_number;
  ButtonItemBox hs_home_number;

  private String mRegions[] = new String[3];

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.population_household_info);
    mDatePicker = new DatePickerWidget(this);
    // Reads the switch directly by id because the fields are not assigned yet. This makes the
    // initial visibility and required state match the switch's saved state.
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
    // Action 4 opens the page with the editable inputs disabled.
    if (mAction == 4) {
      setViewEnabled(false);
    }
    setOnMessageAcceptListener(this);
  }

  @Override protected int[] notEditableView() {
    // These head-of-household fields are filled only by the server lookup or from the cached
    // person, never typed in.
    return new int[] {
        R.id.hs_household_idcard, R.id.hs_household_name, R.id.hs_mobile_number,
        R.id.hs_home_number
    };
  }

  public void showOutLayout(boolean flag) {
    // Only the reason and the date become required. While hidden, their required flags are
    // ignored, so validation does not block on fields the user cannot see.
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

  public static void bindData(MHouseholdRegister hr, SparseArray<Object> map) {
    // Writes the address info id straight into the shared request map rather than the binder, so
    // it is sent even though no field shows it.
    InformationDataCache.getInstance().getRequestMap().put("householdStaff.addressInfoId", hr.getAddressInfoId());
    map.put(R.id.hs_switch_out, hr.getOutGone());
    InformationDataCache.ViewBinder.putRequestDataForOptional(map, R.id.hs_out_reason, "外出原因", hr.getOutReasons());
    if (hr.getReasonsDate() == null) {
      map.put(R.id.hs_out_date, "");
    } else {
      map.put(R.id.hs_out_date, hr.getReasonsDate());
    }
    String p, c;
    if (hr.getOutProvince() != null) {
      p = hr.getOutProvince();
    } else {
      p = "";
    }
    if (hr.getOutCity() != null) {
      c = hr.getOutCity();
    } else {
      c = "";
    }
    // Missing parts become empty strings before joining. For example, province "A", a null city
    // and district "C" give "AC".
    map.put(R.id.hs_out_destination, p + c + (hr.getOutDistrict() != null ? hr.getOutDistrict() : ""));
    map.put(R.id.hs_out_detail_address, hr.getGoOutDetailedAddress());
    map.put(R.id.hs_homephone, hr.getHomePhone());
    map.put(R.id.hs_account_number, hr.getAccountNumber());
    InformationDataCache.ViewBinder.putRequestDataForOptional(map, R.id.hs_relationship, "与户主关系", hr.getRelationShipWithHead());
    InformationDataCache.ViewBinder.putRequestDataForOptional(map, R.id.hs_ph_status, "人户状态", hr.getResidentStatus());
    // When there is no family record, the head fields are left unbound.
    if (hr.getCensusRegisterFamily() != null) {
      map.put(R.id.hs_household_idcard, hr.getCensusRegisterFamily().getIdCardNo());
      map.put(R.id.hs_household_name, hr.getCensusRegisterFamily().getHouseholdName());
      map.put(R.id.hs_mobile_number, hr.getCensusRegisterFamily().getMobileNumber());
      map.put(R.id.hs_home_number, hr.getCensusRegisterFamily().getTelePhone());
    }
  }

  @Override protected String getViewConfigName() {
    return "HouseHoldAccount";
  }

  @Override
  public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {
    if (key.equals("hs_switch_out")) {
      // Updates the going-out fields first, then lets the base class record the switch change.
      showOutLayout(isChecked);
    }
    super.onCheckedChanged(switchItemBox, key, isChecked);
  }

  @Override public void onButtonClick(View view, String key_view, String key_request) {
    if (key_view.equals("hs_out_date")) {
      // Dates after today are not allowed, and only the date is picked.
      mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
      mDatePicker.showDatePicker();
    } else if (key_view.equals("hs_out_destination")) {
      // The callback stores the three selected regions and writes them as outProvince, outCity and
      // outDistrict under the class prefix. It reads indexes 0 to 2, so it expects three entries.
      mAreaPicker =
          new AreaPickerForServer(this, getString(R.string.population_go_out_destination)) {
            @Override public void onAreaSelected(String areaDisplayName, String[] selectedRegions,
                View caller) {
              ReallyPopulationRegisterInfo.this.mRegions = selectedRegions;
              InformationDataCache.getInstance()
                  .getRequestMap()
                  .put(ReallyPopulationRegisterInfo.prefix + "outProvince",
                      ReallyPopulationRegisterInfo.this.mRegions[0]);
              InformationDataCache.getInstance()
                  .getRequestMap()
                  .put(ReallyPopulationRegisterInfo.prefix + "outCity",
                      ReallyPopulationRegisterInfo.this.mRegions[1]);
              InformationDataCache.getInstance()
                  .getRequestMap()
                  .put(ReallyPopulationRegisterInfo.prefix + "outDistrict",
                      ReallyPopulationRegisterInfo.this.mRegions[2]);
            }
          };
      // Passing the last selection lets the selector open on the regions chosen before.
      mAreaPicker.setCaller(view).showAreaSelector(mRegions);
    }
  }

  private void ValidateAccountNumber(String accountNumber) {
    // The organization id comes from the logged-in user's organization.
    String orgId = "" + DataCache.LoginUser.getUserBelongOrg().getId();
    // The head fields are cleared before the request so that values from an earlier lookup do not
    // remain while the response is pending.
    upDateLookItem("", "", "", "");
    mRemote.validateAccountNumber(accountNumber, orgId);
  }

  protected RemoteBasicPeople mRemote = new RemoteBasicPeople();

  @Override public void onResponseAccept(String message, int action) {
    try {
      // Only action 3, the account-number validation result, is handled. The response is parsed as
      // a CensusRegisterFamily, and its head data fills the read-only fields first.
      if (action == 3) {
        Gson gson = new Gson();
        CensusRegisterFamily cr = gson.fromJson(message, CensusRegisterFamily.class);
        upDateLookItem(cr.getIdCardNo(), cr.getHouseholdName(), cr.getMobileNumber(),
            cr.getTelePhone());
        // If there is no head yet and the chosen relationship contains "户主", this person becomes
        // the head, and the fields are filled with the cached person's id card and name.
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
          // If a different head already exists and the user chose head, the relationship is reset
          // and a toast says a head already exists.
          if (hs_relationship.getText().contains("户主")) {
            hs_relationship.setText("");
            Toast.makeText(this, "已经存在户主", Toast.LENGTH_SHORT).show();
          }
        }
      }
    } catch (Exception e) {
    }
  }

  @Override public void onErrorResponseAccept(String message, int action) {
  }

  private void upDateLookItem(String idcard, String name, String mobile, String tel) {
    hs_household_idcard.setText(idcard);
    hs_household_name.setText(name);
    hs_mobile_number.setText(mobile);
    hs_home_number.setText(tel);
  }

  private void setViewEnabled(boolean flag) {
    // mytv_personName is null-checked, but the other fields are used directly. For home phone,
    // only the inner edit text is disabled.
    if (mytv_personName != null) mytv_personName.setEnabled(flag);
    hs_account_number.setEnabled(flag);
    hs_relationship.setEnabled(flag);
    hs_ph_status.setEnabled(flag);
    hs_homephone.getEditText().setEnabled(flag);
    hs_switch_out.setEnabled(flag);
  }

  @Override public void onOptionClick(String key, int position, String id, String content) {
    super.onOptionClick(key, position, id, content);
    if (key.equals("hs_relationship")) {
      // The base class handles the option first. The current account number is then validated
      // against the user's organization, and the inputs are enabled again.
      ValidateAccountNumber(hs_account_number.getText());
      setViewEnabled(true);
    }
  }
}
