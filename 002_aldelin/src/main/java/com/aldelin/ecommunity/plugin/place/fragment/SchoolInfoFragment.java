/*
 * Shows a school's extra details on an inner form inflated from place_custom_schoolinfo_inner.
 * bindData copies School fields into a SparseArray keyed by view id, and makeDataSouce loads the
 * one dictionary list, for the attention-extent picker. getConfigName names the "School_inner"
 * configuration, and instance builds the fragment with its action and parameter prefix in the
 * arguments.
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
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.mobile.library.util.DataCache;

public class SchoolInfoFragment extends InnerBaseFragment {
   private View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.place_custom_schoolinfo_inner, null);
		return view;
	}

	public static void bindData(School mdata,SparseArray<Object> viewDataBinder) {

		// Only the attention extent is dictionary-backed and routed through the
		// InformationDataCache helper with its domain name, which matches what makeDataSouce loads
		// for this id; the remaining values are stored raw under their view ids.
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.attentionExtent, "关注程度",mdata.getAttentionExtent());
		viewDataBinder.put(R.id.sch_englishName,mdata.getEnglishName());
		viewDataBinder.put(R.id.sch_webSite,mdata.getWebSite());
		viewDataBinder.put(R.id.sch_atSchoolHeadcount,mdata.getAtSchoolHeadcount());
		viewDataBinder.put(R.id.sch_fax,mdata.getFax());
		viewDataBinder.put(R.id.sch_email,mdata.getEmail());
		viewDataBinder.put(R.id.sch_personLiable,mdata.getPersonLiable());
		viewDataBinder.put(R.id.sch_personLiableTelephone,mdata.getPersonLiableTelephone());
		viewDataBinder.put(R.id.sch_personLiableMobileNumber,mdata.getPersonLiableMobileNumber());
		viewDataBinder.put(R.id.sch_remark,mdata.getRemark());
		// The certificate flag is boxed into a Boolean, since the SparseArray holds Objects.
		viewDataBinder.put(R.id.sch_hascertificate,mdata.isHasCertificate());
	}

	@Override
	protected String getConfigName() {
		return "School_inner";
	}

	@Override
	protected void makeDataSouce(SparseArray<Object> data) {
		data.put(R.id.attentionExtent, DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
	}
	public static InnerBaseFragment instance(int action,String type){
		InnerBaseFragment frg = new SchoolInfoFragment();
		Bundle b = new Bundle();
		// Uses the same two argument keys as the other inner fragments' instance methods.
		b.putInt("key_inner_detail_action", action);
		b.putString("params_prefix",type);
		frg.setArguments(b);
		return frg;
	}
}
