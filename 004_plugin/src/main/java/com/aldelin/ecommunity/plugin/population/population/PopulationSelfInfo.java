/*
 * Provides the basic-population edit page, whose layout and view-config name both come from a
 * PeopleType selected by the "typeId" intent extra. onCreate reads that type, a RentalHouse and an
 * org id from the intent before the base class is created. The static bindData copies an
 * MCountrymen record into a view-data SparseArray keyed by view id, and also fills the static
 * mRegions array. The area-picker button then reads mRegions as its initial selection and writes
 * the chosen province, city and district back into the shared request map. Submit is blocked while
 * the stature field holds a value above 300.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.AreaPickerForServer;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.component.PeopleType;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.ecommunity.plugin.population.model.MCountrymen;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;

import java.util.Map;

public class PopulationSelfInfo extends BasicEditPageActivity {

    /**
     * Supplies both getContentLayoutResId and getViewConfigName, so it must be assigned before
     * either of them is called.
     */
    private PeopleType peopleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(getString(R.string.population_info_base_population));
        // The extras are read ahead of super.onCreate so that peopleType, the house and the org id
        // are already in place for the base class. Any exception thrown while reading them is
        // swallowed, and the fields keep whatever values they held before.
        try {
            peopleType = PeopleType.getPeoplyType(getIntent().getIntExtra("typeId", 0));
            mRentalHouse = RepluginSerializableTransmitter.getInstance().getSerializableWithTag(
                    getIntent(), "house", RentalHouse.class);
            // Written to a public static field, so the value is shared across every instance and
            // outlives this activity.
            selectHouseOrgid = getIntent().getStringExtra("orgid");
        } catch (Exception e) {}

        super.onCreate(savedInstanceState);

        findViewById(R.id.pe_policeStation).setVisibility(View.VISIBLE);
        findViewById(R.id.placeOfOrigin).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Integer getContentLayoutResId() {
        return peopleType.getResId();
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {

    }

    @Override
    protected String getViewConfigName() {
        return peopleType.getViewConfigName();
    }

    /**
     * Static, so it can fill a binder without an activity instance. Fields with a dictionary label
     * go through putRequestDataForOptional, while the rest are stored directly under their view
     * id. It has a side effect: the province, city and district are written into the static
     * mRegions array, which is shared with onButtonClick.
     */
    public static void bindData(MCountrymen mPopulation, SparseArray<Object> viewDataBinder) {
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_maritalState, "婚姻状况",
                mPopulation.getMaritalState());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_schooling, "文化程度",
                mPopulation.getSchooling());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_political, "政治面貌",
                mPopulation.getPoliticalBackground());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_nation, "民族", mPopulation.getNation());
        // Index order is 0 for province, 1 for city and 2 for district, the same order the area
        // picker returns and the request keys use.
        mRegions[0] = mPopulation.getProvince();
        mRegions[1] = mPopulation.getCity();
        mRegions[2] = mPopulation.getDistrict();
        viewDataBinder.put(R.id.pe_houseAddress, mPopulation.getDetailNativeAddress());
        viewDataBinder.put(R.id.pe_usedName, mPopulation.getUsedName());
        viewDataBinder.put(R.id.pe_nativePlaceAddress, mPopulation.getNativePlaceAddress());
        viewDataBinder.put(R.id.pe_otherAddress, mPopulation.getOtherAddress());
        viewDataBinder.put(R.id.pe_mobileNumber, mPopulation.getMobileNumber());
        viewDataBinder.put(R.id.pe_homePhone, mPopulation.getTelephone());
        viewDataBinder.put(R.id.pe_email, mPopulation.getEmail());
        viewDataBinder.put(R.id.isHaveAddr, mPopulation.getIsHaveHouse());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_occupation, "职业", mPopulation.getCareer());
        viewDataBinder.put(R.id.pe_email, mPopulation.getEmail());
        viewDataBinder.put(R.id.pe_workUnit, mPopulation.getWorkUnit());
        viewDataBinder.put(R.id.pe_policeStation, mPopulation.getNativePoliceStation());
        // Stature is stored as text, and only when it is non-null; with a null stature the binder
        // keeps any earlier value for pe_stature.
        if (mPopulation.getStature() != null) {
            viewDataBinder.put(R.id.pe_stature, mPopulation.getStature().toString());
        }
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_bloodType, "血型",
                mPopulation.getBloodType());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.pe_faith, "宗教信仰", mPopulation.getFaith());
        viewDataBinder.put(R.id.pe_remark, mPopulation.getRemark());

    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        // Only the pe_houseAddress button has an action here; every other key is ignored.
        if (key_view.equals("pe_houseAddress")) {
            mAreaPicker = new AreaPickerForServer(PopulationSelfInfo.this,
                    getString(R.string.population_domicile)) {

                @Override
                public void onAreaSelected(String areaDisplayName,
                        String[] selectedRegionNames, View caller) {
                    // The picker's array replaces mRegions and must hold at least three entries.
                    // Each entry is stored under the inherited prefix followed by "province",
                    // "city" or "district".
                    mRegions = selectedRegionNames;
                    InformationDataCache.getInstance().getRequestMap()
                            .put(PopulationSelfInfo.prefix + "province", mRegions[0]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(PopulationSelfInfo.prefix + "city", mRegions[1]);
                    InformationDataCache.getInstance().getRequestMap()
                            .put(PopulationSelfInfo.prefix + "district", mRegions[2]);
                }

            };
            // Opens the selector preselected with the current mRegions, which can come from
            // bindData or from an earlier selection.
            mAreaPicker.setCaller(view).showAreaSelector(mRegions);
        }
    }

    @Override
    protected void save(Map<String, String> params) {
        super.save(params);
    }

    /**
     * Hands the RentalHouse received in onCreate back in the result intent under the HOUSE tag.
     */
    @Override
    protected void putSaveBackData(Intent intent) {
        RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, mRentalHouse,
                HOUSE);
    }

    private RentalHouse mRentalHouse;
    public static String HOUSE = "HOUSE";
    public static String selectHouseOrgid = "";
    /**
     * Static and fixed at three slots. All instances share it, so it carries the last bound or
     * selected regions from one page to the next.
     */
    private static String[] mRegions = new String[3];
    AreaPickerForServer mAreaPicker;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_submit) {
            EditItemBox pe_stature = (EditItemBox) findViewById(R.id.pe_stature);
            // An empty field skips the check. For example, "175" passes, while "301" shows the
            // toast and returns false without calling super, so the submit is not passed on.
            if (!pe_stature.getText().equals("")
                    && Integer.valueOf(pe_stature.getText()) > 300) {
                PluginToastUtils.showShortToastSafe("身高输入有误。");
                return false;
            }

        }
        // Each item other than a rejected submit is passed to the base class and reported as
        // handled.
        super.onOptionsItemSelected(item);
        return true;
    }

}
