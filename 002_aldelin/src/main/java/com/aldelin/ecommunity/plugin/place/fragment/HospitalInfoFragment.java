/*
 * Shows the detail form for a hospital. bindData fills an array keyed by view id from the Hospital
 * entity and routes level, nature and type through the optional-request helper with their
 * dictionary names. makeDataSouce supplies option lists from those same three dictionaries under
 * the same view ids. The other fields are plain puts, including two booleans for medical insurance
 * and credentials.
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
import com.aldelin.ecommunity.plugin.place.entity.Hospital;
import com.aldelin.mobile.library.util.DataCache;

/**
 * 文件描述：医院
 */
public class HospitalInfoFragment extends InnerBaseFragment implements View.OnClickListener {

    private View view;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against a container.
        view = inflater.inflate(R.layout.place_custom_hospitalinfo_inner, null);

        return view;
    }

    /**
     *     界面数据填充赋值
     */
    public static void bindData(Hospital minfo, SparseArray<Object> viewDataBinder) {
        // Each dictionary-backed field passes the domain name that makeDataSouce also uses, so the
        // bound values and the option lists match.
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hospital_level,
                "医院等级", minfo.getLevel());
        viewDataBinder.put(R.id.hospital_anotherName, minfo.getAnotherName());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hospital_nature,
                "医院性质", minfo.getKind());
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hospital_type,
                "医院类型", minfo.getType());
        viewDataBinder.put(R.id.hospital_unit, minfo.getAffiliatedUnit());
        viewDataBinder.put(R.id.hospital_dean, minfo.getDirector());
        viewDataBinder.put(R.id.linkman, minfo.getContactName());
        viewDataBinder.put(R.id.hospital_call, minfo.getTelephone());
        viewDataBinder.put(R.id.hospital_phone, minfo.getMobileNumber());
        viewDataBinder.put(R.id.hospital_email, minfo.getEmail());
        viewDataBinder.put(R.id.hospital_contact_fax, minfo.getFax());
        // Boolean flags, unlike the string fields around them.
        viewDataBinder.put(R.id.medical_insurance, minfo.isMedicalInsurance());
        viewDataBinder.put(R.id.hascertificate, minfo.isHaveCredentials());
        viewDataBinder.put(R.id.remark, minfo.getRemark());
    }

    @Override  protected String getConfigName() {
        return "Hospital_inner";
    }

    /**
     * Three option lists, one for each dictionary-backed field bound in bindData.
     */
    @Override protected void makeDataSouce(SparseArray<Object> data) {
        data.put(R.id.hospital_level,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院等级"));
        data.put(R.id.hospital_nature,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院性质"));
        data.put(R.id.hospital_type,  DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("医院类型"));
    }

    /**
     * Stores action and prefix in the arguments, under the keys shared by the other fragments
     * here.
     */
    public static InnerBaseFragment instance(int action, String prefix) {
        InnerBaseFragment fragment = new HospitalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_inner_detail_action", action);
        bundle.putString("params_prefix", prefix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onClick(View v) {}

}
