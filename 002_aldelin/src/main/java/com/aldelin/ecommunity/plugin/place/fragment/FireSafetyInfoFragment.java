/*
 * Shows the fire-safety detail form for an enterprise. bindData copies contact numbers,
 * hidden-danger cases and their rectification, the remark and the risk-enterprise flag into an
 * array keyed by view id. makeDataSouce supplies the attention-level option list for the matching
 * field.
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
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.mobile.library.util.DataCache;

/**
 * 文件描述：消防安全
 */
public class FireSafetyInfoFragment extends InnerBaseFragment {

    private View view;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_firesafetyinfo_inner, null);
        return view;
    }

    /**
     *     界面数据填充赋值
     */
    public static void bindData(Enterprise minfo, SparseArray<Object> viewDataBinder) {
        // Attention level is bound through the optional-request helper, with the same dictionary
        // name that makeDataSouce uses for its options.
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent,
                "关注程度", minfo.getAttentionExtent());
        viewDataBinder.put(R.id.work_legaltelephone, minfo.getTelephone());
        viewDataBinder.put(R.id.work_legalmobile, minfo.getMobileNumber());
        viewDataBinder.put(R.id.hiddenDanger, minfo.getHiddenCases());
        viewDataBinder.put(R.id.rectificationSituation, minfo.getHiddenRectification());
        viewDataBinder.put(R.id.contact_remark, minfo.getRemark());
        // Stores a boolean, unlike the string values above it.
        viewDataBinder.put(R.id.isRiskEnterprise, minfo.isRiskEnterprise());
    }


    @Override protected String getConfigName() {
        return "FireSafe_inner";
    }

    @Override protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }

    /**
     * Packs action and prefix into the argument Bundle, under the keys shared by the other
     * fragments in this package.
     */
    public static InnerBaseFragment instance(int action, String prefix) {
        InnerBaseFragment fragment = new FireSafetyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        fragment.setArguments(bundle);
        return fragment;
    }
}
