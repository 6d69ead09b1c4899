/*
 * Shows a special-trade business's details on an inner form inflated from
 * place_custom_specialtradeinfo_inner and lets the user pick the licence validity date.
 * onCreateView wires the date box's click to onClick, which opens a date picker and writes the
 * result back into the tapped view by reflection. bindData fills a SparseArray keyed by view id
 * and formats the availability date as yyyy-MM-dd, the same pattern the picker produces. instance
 * creates the fragment with its action and parameter prefix as arguments.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.SpecialTrade;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Method;

public class SpecialTradeInfoFragment extends InnerBaseFragment implements View.OnClickListener{
    private View view;
    /**
     * Date box found in onCreateView; it is null when the layout has no view with that id.
     */
    private ButtonItemBox registration_date;
    /**
     * Last date string chosen in the picker, in yyyy-MM-dd form.
     */
    private String str_registration_date;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_specialtradeinfo_inner, null);
        registration_date =(ButtonItemBox) view.findViewById(R.id.also_license_valid);
        // The listener is attached only if the layout has the box, so a layout without it just
        // never opens the picker instead of throwing a NullPointerException.
        if (registration_date != null) {
            registration_date.setOnClickListener(this);
        }
        return view;

    }

    public static void bindData(SpecialTrade specialTrade,SparseArray<Object> viewDataBinder){
        viewDataBinder.put(R.id.work_legalmobile,specialTrade.getMobileNumber());
        viewDataBinder.put(R.id.legal_person_contact_tel,specialTrade.getTelephone());
        viewDataBinder.put(R.id.also_license,specialTrade.getSpecialTradeLicense());
        viewDataBinder.put(R.id.businessLicenseNo,specialTrade.getBusinessLicense());
        viewDataBinder.put(R.id.also_license_valid,DateUtil.getDateAsString(
                specialTrade.getAvailableDate(),
                "yyyy-MM-dd"));
        viewDataBinder.put(R.id.business_phone,specialTrade.getSpecialTradeTelephone());
        viewDataBinder.put(R.id.enterpriseFax,specialTrade.getFax());
        viewDataBinder.put(R.id.hiddenDanger,specialTrade.getHiddenCases());
        viewDataBinder.put(R.id.hidden_dangers_rectification,specialTrade.getHiddenRectification());
        viewDataBinder.put(R.id.remark,specialTrade.getRemark());

    }

    @Override
    protected String getConfigName() {
        return "SpecialTrade_inner";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }
    public static InnerBaseFragment instance(int action,String type){
        InnerBaseFragment frg = new SpecialTradeInfoFragment();
        Bundle b = new Bundle();
        b.putInt("key_inner_detail_action", action);
        b.putString("params_prefix",type);
        frg.setArguments(b);
        return frg;
    }
    @Override
    public void onClick(View v) {
        // Only the validity-date box opens the picker, and any other clicked view is ignored.
        if(v.getId() == R.id.also_license_valid){
            // The picker is tied to the tapped view as its caller, formats dates as yyyy-MM-dd and
            // is set with notAllowBeforeToday, then its time part is hidden before it is shown.
            DatePickerWidget pickerWidget = new DatePickerWidget(getActivity()) {
                @Override
                public void onDatePicked(String format, View caller) {
                    str_registration_date = format;
                    // The caller view's setText is invoked reflectively to show the picked date
                    try {
                        // getDeclaredMethod searches only the caller's own class, so a
                        // setText(String) inherited from a superclass is not found. That failure,
                        // and any invoke failure, lands in the catch, leaving only a log entry and
                        // the stored string.
                        Method method = caller.getClass().getDeclaredMethod("setText", String.class);
                        method.setAccessible(true);
                        method.invoke(caller, format);
                    }catch (Exception e){
                        Log.e("DebugLog", e.getMessage());
                    }
                }
            }.setPickerCaller(v).setTimeFormat("yyyy-MM-dd").notAllowBeforeToday();
            pickerWidget.hideTime();
            pickerWidget.showDatePicker();
        }
    }
}
