/*
 * Shows the detail form for a financial institution. The static bindData copies the entity's
 * fields into an array keyed by view id and formats the registration date as yyyy-MM-dd.
 * makeDataSouce supplies the attention-level and business-type option lists. Tapping the
 * registration date opens a date picker limited to today or earlier, and the picked date is
 * written back into the tapped box.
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
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.FinancialInstitution;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Method;

/**
 * 文件描述：金融机构 详情
 */
public class FinancialIstitutionsFragment extends InnerBaseFragment  implements View.OnClickListener {

    private ButtonItemBox registration_date;
    /**
     * Last date string picked in the dialog, in yyyy-MM-dd form.
     */
    private String str_registration_date;

    private View view;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_financialinstitutionsinfo_inner, null);
        registration_date = (ButtonItemBox) view.findViewById(R.id.registration_date);
        // findViewById returns null when the inflated layout has no such id; without the box, no
        // date picker can be opened.
        if(null !=  registration_date){
            registration_date.setOnClickListener(this);
        }
        return view;
    }


    /**
     *     界面数据填充赋值
     */
    public static void bindData(FinancialInstitution minfo, SparseArray<Object> viewDataBinder) {
        // Attention level goes through the optional-request helper with its dictionary domain
        // name, in addition to the plain put below.
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent,
                "关注程度", minfo.getAttentionExtent());
        viewDataBinder.put(R.id.work_legal, minfo.getLegalRepresentative());
        viewDataBinder.put(R.id.attentionExtent, minfo.getAttentionExtent());
        viewDataBinder.put(R.id.scope_of_business, minfo.getBusinessLicense());
        viewDataBinder.put(R.id.the_registered_capital, minfo.getRegisteredCapital());
        // Uses the same yyyy-MM-dd pattern as the picker, so bound dates and picked dates look
        // alike.
        viewDataBinder.put(R.id.registration_date, DateUtil.getDateAsString(minfo.getRegisteredDate(),"yyyy-MM-dd"));
        viewDataBinder.put(R.id.registration_authority, minfo.getRegistrationAuthority());
        viewDataBinder.put(R.id.tel_number, minfo.getContactNumber());
        viewDataBinder.put(R.id.business_category, minfo.getBussinessType());
        viewDataBinder.put(R.id.institutions_keyword, minfo.getNameKey());
        viewDataBinder.put(R.id.remark, minfo.getRemark());

    }

    @Override protected String getConfigName() {
        return "FinancialInstitutionsPlace_inner";
    }

    /**
     * Supplies option lists from the attention-level and financial business-type dictionaries,
     * keyed by the same view ids that bindData fills.
     */
    @Override protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
        data.put(R.id.business_category,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("金融机构业务类型"));
    }


    public static InnerBaseFragment instance(int action, String prefix) {
        InnerBaseFragment fragment = new FinancialIstitutionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_date:
                // An anonymous subclass handles the pick. The picker is bound to the tapped view,
                // formats dates as yyyy-MM-dd and refuses dates after today.
                DatePickerWidget pickerWidget = new DatePickerWidget(getActivity()) {
                    @Override
                    public void onDatePicked(String date, View pickerCaller) {
                        str_registration_date = date;
                        try {
                            // 通过反射调用触发控件的 setText 显示所选日期
                            Method method = pickerCaller.getClass().getDeclaredMethod("setText", String.class);
                            method.setAccessible(true);
                            method.invoke(pickerCaller, date);
                        } catch (Exception e) {
                            Log.e("DebugLog", e.getMessage());
                        }
                    }}.setPickerCaller(v).setTimeFormat("yyyy-MM-dd").notAllowAfterToday();
                // Time fields are hidden, so only a date is picked.
                pickerWidget.hideTime();
                pickerWidget.showDatePicker();
                break;
        }
    }

}
