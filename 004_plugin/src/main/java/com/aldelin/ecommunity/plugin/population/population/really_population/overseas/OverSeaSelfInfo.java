/*
 * Edit screen for an overseas person's own details, which reads a house and an organisation id
 * from its launch intent. The static bindData fills a view-id-keyed SparseArray from an
 * OverseaPersonnel. The address switch toggles which of current address or no-house reason is
 * shown and required. The address button opens a LiveAddressSeeker whose callbacks record the
 * chosen house in mRentalHouse, and save checks the three dates pairwise before delegating.
 * putSaveBackData hands mRentalHouse back under the HOUSE tag, and selectHouseOrgid is static, so
 * it is shared by all instances and outlives each one.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.component.LiveAddressSeeker;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.OverseaPersonnel;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.util.HashMap;
import java.util.Map;

public class OverSeaSelfInfo extends BasicEditPageActivity {
    /**
     * Set from the "orgid" extra in onCreate and passed to the address seeker only when non-null
     * and non-empty; a missing extra sets it to null.
     */
    public static String selectHouseOrgid = "";
    /**
     * House returned to the caller; starts from the intent and is replaced by whichever
     * address-seeker callback fires last.
     */
    private RentalHouse mRentalHouse;
    public static String HOUSE = "HOUSE";
    DatePickerWidget mDatePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. Any exception is swallowed, leaving mRentalHouse
        // unset and selectHouseOrgid possibly holding a previous instance's value.
        try {
            mRentalHouse = RepluginSerializableTransmitter.getInstance()
                    .getSerializableWithTag(getIntent(), "house", RentalHouse.class);
            selectHouseOrgid = getIntent().getStringExtra("orgid");
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        // One picker serves all three date buttons; each click reconfigures its limits and caller
        // before showing it.
        mDatePicker = new DatePickerWidget(this);
        findViewById(R.id.mytv_personName).setVisibility(View.VISIBLE);
        findViewById(R.id.ap_fix_personName).setVisibility(View.GONE);
        findViewById(R.id.pe_workUnit).setVisibility(View.GONE);
        setTitle(R.string.population_oversea_title);
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> dataSource) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_oversea_info;
    }

    @Override
    protected String getViewConfigName() {
        return "BaseOversea";
    }

    /**
     * Static so OverseasEdit can fill the binder without an instance of this screen. Entries are
     * keyed by view id, and dates are formatted as yyyy-MM-dd. Gender, certificate type and
     * occupation go through putRequestDataForOptional with a label string. Work unit is put only
     * when the publish area is GuangXi, while onCreate hides pe_workUnit.
     */
    public static void bindData(OverseaPersonnel mPopulation, SparseArray<Object> viewDataBinder) {
        String format = "yyyy-MM-dd";
        viewDataBinder.put(R.id.mytv_personName, mPopulation.getName());
        viewDataBinder.put(R.id.pe_english_name, mPopulation.getEnglishName());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_sex, "性别",
                mPopulation.getGender());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_certificateType, "证件种类",
                mPopulation.getCertificateType());
        viewDataBinder.put(R.id.pe_certificateNo, mPopulation.getCertificateNo());
        viewDataBinder.put(R.id.isHaveAddr, mPopulation.getIsHaveHouse());
        viewDataBinder.put(R.id.pe_currentAddress, mPopulation.getCurrentAddress());
        viewDataBinder.put(R.id.pe_no_house_reason, mPopulation.getNoHouseReason());
        viewDataBinder.put(R.id.pe_birthday, DateUtil.getDateAsString(mPopulation.getBirthday(), format));

        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_occupation, "境外人员职业",
                mPopulation.getProfession());
        viewDataBinder.put(R.id.pe_nationality, mPopulation.getNationality());
        viewDataBinder.put(R.id.pe_inflowReason, mPopulation.getInflowReason());
        viewDataBinder.put(R.id.pe_arrivalTime, DateUtil.getDateAsString(mPopulation.getArrivalTime(), format));
        viewDataBinder.put(R.id.pe_leaveTime, DateUtil.getDateAsString(mPopulation.getLeaveTime(), format));
        viewDataBinder.put(R.id.pe_remark, mPopulation.getRemark());
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            viewDataBinder.put(R.id.pe_workUnit, mPopulation.getWorkUnit());
        }
    }

    @Override
    public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isCheck) {
        // Turning the switch on shows the address button, clears its text, makes the address
        // required and hides the no-house reason, making it optional. Turning it off does the
        // reverse but keeps the address text. Visibility and required flags change together so
        // validation matches what is shown.
        if (key.equals("isHaveAddr")) {
            if (isCheck) {
                ButtonItemBox btn = (ButtonItemBox) findViewById(R.id.pe_currentAddress);
                btn.setVisibility(View.VISIBLE);
                btn.setText("");
                mFactory.restoreRequired(R.id.pe_currentAddress);
                mFactory.ignoreRequired(R.id.pe_no_house_reason);
                findViewById(R.id.pe_no_house_reason).setVisibility(View.GONE);
            } else {
                findViewById(R.id.pe_currentAddress).setVisibility(View.GONE);
                findViewById(R.id.pe_no_house_reason).setVisibility(View.VISIBLE);
                mFactory.restoreRequired(R.id.pe_no_house_reason);
                mFactory.ignoreRequired(R.id.pe_currentAddress);
            }
        }
    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        switch (key_view) {
            case "pe_currentAddress":
                // isOnlySearch stays false for SiChuan and for any area not listed; ZheJiang and
                // GuangXi set it to true.
                boolean isOnlySearch = false;
                if (PublishArea.isTargetArea(PublishArea.SiChuan)) {
                    isOnlySearch = false;

                } else if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                    isOnlySearch = true;
                } else if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
                    isOnlySearch = true;
                }
                // prefix is an inherited field. The subclass handles both outcomes. A picked house
                // shows its house code on the button. A confirmed free-text value shows that text
                // and builds a new RentalHouse carrying only the address.
                LiveAddressSeeker liveAddressSeeker = new LiveAddressSeeker(this, prefix, isOnlySearch) {
                    @Override
                    public void onHouseSelected(RentalHouse rentalHouse, String houseCode, HashMap<String, String> params) {
                        OverSeaSelfInfo.this.mRentalHouse = new RentalHouse();
                        OverSeaSelfInfo.this.mRentalHouse = rentalHouse;
                        super.onHouseSelected(rentalHouse, houseCode, params);
                        if (view instanceof ButtonItemBox) {
                            ((ButtonItemBox) view).setText(houseCode);
                        }
                    }

                    @Override
                    public void onConfirmButtonClicked(String value) {
                        super.onConfirmButtonClicked(value);
                        if (view instanceof ButtonItemBox) {
                            ((ButtonItemBox) view).setText(value);
                        }
                        OverSeaSelfInfo.this.mRentalHouse = new RentalHouse();
                        OverSeaSelfInfo.this.mRentalHouse.setAddress(value);
                    }
                };
                // When the org id is null or empty, setOrgID is not called.
                if (selectHouseOrgid != null && !selectHouseOrgid.equals("")) {
                    liveAddressSeeker.setOrgID(selectHouseOrgid);
                }
                liveAddressSeeker.show();
                break;
            // Birthday and arrival time may not be later than today.
            case "pe_birthday":
            case "pe_arrivalTime":
                mDatePicker.notAllowAfterToday().setPickerCaller(view)
                        .hideTime();
                mDatePicker.showDatePicker();
                break;
            // Leave time may not be earlier than today.
            case "pe_leaveTime":
                mDatePicker.notAllowBeforeToday().setPickerCaller(view)
                        .hideTime();
                mDatePicker.showDatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void save(Map<String, String> params) {
        ButtonItemBox pe_birthday = (ButtonItemBox) findViewById(R.id.pe_birthday);
        ButtonItemBox pe_arrivalTime = (ButtonItemBox) findViewById(R.id.pe_arrivalTime);
        ButtonItemBox pe_leaveTime = (ButtonItemBox) findViewById(R.id.pe_leaveTime);
        // Each timeJudgment gets an earlier date, a later date and the message for that pair. A
        // true result stops the save, so super.save(params) runs only when the birthday/arrival,
        // birthday/leave and arrival/leave checks all return false.
        if (!timeJudgment(pe_birthday.getContent(), pe_arrivalTime.getContent(), getString(R.string.population_arriveday_should_after_birthday))) {
            if (!timeJudgment(pe_birthday.getContent(), pe_leaveTime.getContent(), getString(R.string.population_leaveday_should_after_birthday))) {
                if (!timeJudgment(pe_arrivalTime.getContent(), pe_leaveTime.getContent(), getString(R.string.population_leaveday_should_after_arriveday))) {
                    super.save(params);
                }
            }
        }
    }

    @Override
    protected void putSaveBackData(android.content.Intent result) {
        // mRentalHouse can still be null here if the intent had no house and no address was
        // chosen.
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(result, mRentalHouse, HOUSE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On submit, failed validation returns false without calling super. Otherwise an "oversea"
        // key with an empty value goes into the shared request map before the base class handles
        // the item. All other paths return true after super runs.
        if (item.getItemId() == R.id.menu_id_submit) {
            if (!mFactory.validateRequestParams(mFactory.getRequestParams())) {
                return false;
            }
            InformationDataCache.getInstance().getRequestMap().put("oversea", "");
        }
        super.onOptionsItemSelected(item);
        return true;
    }
}
