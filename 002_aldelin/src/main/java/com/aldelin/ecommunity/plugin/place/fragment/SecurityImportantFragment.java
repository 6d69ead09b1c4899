/*
 * Shows an enterprise's key-security details on an inner form inflated from
 * place_custom_securityimportant_inner, binding a smaller subset of Enterprise fields than the
 * safety-production form. bindData fills a SparseArray keyed by view id, and makeDataSouce
 * supplies the attention-extent dictionary. instance creates the fragment with its action and
 * parameter prefix as arguments.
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

public class SecurityImportantFragment  extends InnerBaseFragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_custom_securityimportant_inner, null);
        return view;

    }

    public static void bindData(Enterprise enterprise,SparseArray<Object> viewDataBinder){
        // The attention extent goes through the InformationDataCache helper with its domain name,
        // matching the dictionary makeDataSouce loads for the same id; the other fields are stored
        // raw.
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.attentionExtent, "关注程度",enterprise.getAttentionExtent());
        viewDataBinder.put(R.id.work_legaltelephone,enterprise.getTelephone());
        viewDataBinder.put(R.id.work_legalmobile,enterprise.getMobileNumber());
        viewDataBinder.put(R.id.hiddenDanger,enterprise.getHiddenCases());
        viewDataBinder.put(R.id.rectificationSituation,enterprise.getHiddenRectification());
        viewDataBinder.put(R.id.contact_remark,enterprise.getRemark());
        viewDataBinder.put(R.id.isRiskEnterprise,enterprise.isRiskEnterprise());
    }

    @Override
    protected String getConfigName() {
        // The configuration name returned here is "FireSafe_inner" and is not derived from the
        // class name.
        return "FireSafe_inner";
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
    }
    public static InnerBaseFragment instance(int action,String type){
        InnerBaseFragment frg = new SecurityImportantFragment();
        Bundle b = new Bundle();
        b.putInt("key_inner_detail_action", action);
        b.putString("params_prefix",type);
        frg.setArguments(b);
        return frg;
    }
}
