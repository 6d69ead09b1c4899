/*
 * Inner form for "other places" that uses the OtherPlace_inner config. bindData fills a view-data
 * binder from an OtherLocale entity, and makeDataSouce supplies the attention-extent dictionary as
 * that view's data. instance() builds the fragment with the action and prefix arguments that the
 * base class reads.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.mobile.library.util.DataCache;

public class OtherPlacesFragment extends InnerBaseFragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; no listeners are attached.
        view = inflater.inflate(R.layout.place_custom_otherplaceinfo_inner, null);
        return view;
    }

    /**
     * The attention extent goes through the optional-request helper with the same domain name that
     * makeDataSouce uses. The remaining fields are put directly by view id, and the entity and
     * binder must be non-null.
     */
    public static void bindData(OtherLocale minfo, SparseArray<Object> viewDataBinder) {
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                R.id.attentionExtent,
                "关注程度",
                minfo.getAttentionExtent());
        viewDataBinder.put(R.id.places_address, minfo.getAddress());
        viewDataBinder.put(R.id.linkMan, minfo.getContactPerson());
        viewDataBinder.put(R.id.tel_number, minfo.getTelephone());
        viewDataBinder.put(R.id.mobileNumber, minfo.getMobileNumber());
        viewDataBinder.put(R.id.remark, minfo.getRemark());

    }

    @Override
    protected String getConfigName() {
        return "OtherPlace_inner";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }

    /**
     * Unlike NewSocietyFragment.instance, no child types are passed here.
     */
    public static InnerBaseFragment instance(int action, String prefix) {
        InnerBaseFragment fragment = new OtherPlacesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        fragment.setArguments(bundle);
        return fragment;
    }
}
