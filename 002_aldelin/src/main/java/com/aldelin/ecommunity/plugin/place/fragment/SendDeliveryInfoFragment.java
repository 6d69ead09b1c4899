/*
 * Shows a delivery business's details on an inner form inflated from
 * place_custom_senddeliveryinfo_inner. bindData copies SendDelivery fields into a SparseArray
 * keyed by view id, and makeDataSouce supplies the attention-extent dictionary. instance creates
 * the fragment with its action and parameter prefix as arguments.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.SendDelivery;
import com.aldelin.mobile.library.util.DataCache;

public class SendDeliveryInfoFragment extends InnerBaseFragment implements View.OnClickListener {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_senddeliveryinfo_inner, null);
        return view;

    }

    public static void bindData(SendDelivery sendDelivery,SparseArray<Object> viewDataBinder){
        // No dictionary helper is used here; every field is stored raw under its view id.
        viewDataBinder.put(R.id.business_area,sendDelivery.getDeliveryArea());
        // Years in business are shown only when positive: 3.5 is stored as a boxed number, while
        // 0.0 or a negative value becomes an empty string, so the field stays blank.
        viewDataBinder.put(R.id.years_of_business,
                sendDelivery.getBusinessNum() > 0.0 ? sendDelivery.getBusinessNum() : "");
        viewDataBinder.put(R.id.personInCharge,sendDelivery.getManager());
        viewDataBinder.put(R.id.work_legalmobile,sendDelivery.getMobilephone());
        viewDataBinder.put(R.id.tel_number,sendDelivery.getTelephone());
        viewDataBinder.put(R.id.number_of_employees,sendDelivery.getEmployeeNum());
        viewDataBinder.put(R.id.remark,sendDelivery.getRemark());
    }

    @Override
    protected String getConfigName() {
        return "SendDelivery_inner";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }
    public static InnerBaseFragment instance(int action,String type){
        InnerBaseFragment frg = new SendDeliveryInfoFragment();
        Bundle b = new Bundle();
        b.putInt("key_inner_detail_action", action);
        b.putString("params_prefix",type);
        frg.setArguments(b);
        return frg;
    }
    @Override
    public void onClick(View view) {

    }
}
