/*
 * Collects and shows an enterprise's safety-production details on an inner form inflated from
 * place_custom_saftyproducinfo_inner. The static bindData copies Enterprise fields into a
 * SparseArray keyed by view id. makeDataSouce supplies the dictionary lists for the two picker
 * fields under the same ids. validateSpecial adds form-specific checks on the submitted map before
 * the inherited check takes over. instance creates the fragment with the action and parameter
 * prefix packed into its arguments.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.mobile.library.util.DataCache;

import java.util.Map;

public class SafeProductInfoFragment extends InnerBaseFragment{
	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.place_custom_saftyproducinfo_inner, null);
        return view;

	}
	@Override
	protected void makeDataSouce(SparseArray<Object> data) {
		// Each picker id maps to the dictionary list for its property domain, and these domains
		// match the ones bindData passes for the same ids.
		data.put(R.id.attentionExtent,DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度"));
		data.put(R.id.industry,DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("职业"));
	}

	public static void bindData(Enterprise enterprise,SparseArray<Object> viewDataBinder){
		// Dictionary-backed fields go through the InformationDataCache helper with their domain
		// name, while every other field below is stored raw; SparseArray.put replaces any earlier
		// value under the same id.
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.attentionExtent, "关注程度",enterprise.getAttentionExtent());
		InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,R.id.industry, "职业",enterprise.getIndustry());

		viewDataBinder.put(R.id.isRiskEnterprise,enterprise.isRiskEnterprise());
		viewDataBinder.put(R.id.registeredCapital,enterprise.getRegisteredCapital());
		viewDataBinder.put(R.id.area,enterprise.getArea());
		viewDataBinder.put(R.id.employeeAmount,enterprise.getEmployeeAmount());
		viewDataBinder.put(R.id.partyMemberAmount,enterprise.getPartyMemberAmount());

		viewDataBinder.put(R.id.enterpriseTelephone,enterprise.getEnterpriseTelephone());
		viewDataBinder.put(R.id.enterpriseFax, enterprise.getFax());

		viewDataBinder.put(R.id.work_legaltelephone,enterprise.getTelephone());
		viewDataBinder.put(R.id.work_legalmobile,enterprise.getMobileNumber());

		viewDataBinder.put(R.id.businessLicenseNo, enterprise.getBusinessLicense());
		viewDataBinder.put(R.id.hiddenDanger,enterprise.getHiddenCases());
		viewDataBinder.put(R.id.rectificationSituation,enterprise.getHiddenRectification());
		viewDataBinder.put(R.id.contact_remark,enterprise.getRemark());
	}
	@Override
	protected String getConfigName() {
		return "SafetyProduction_inner";
	}
	public static InnerBaseFragment instance(int action,String type){
		InnerBaseFragment frg = new SafeProductInfoFragment();
		Bundle b = new Bundle();
		// Arguments go in a Bundle so they survive the system recreating the fragment.
		b.putInt("key_inner_detail_action", action);
		b.putString("params_prefix",type);
		frg.setArguments(b);
		return frg;
	}

	@Override
	protected boolean validateSpecial(Map<String, String> datas)  {
		String employeeAmountStr = datas.get("enterprise.employeeAmount");
		String partyMemberAmountStr = datas.get("enterprise.partyMemberAmount");
		String businessLicenseNo = datas.get("enterprise.businessLicense");
		// The licence check runs first and only on non-empty input: "ABC12" (5 chars) fails, null
		// or "" skips it, and a value of 6 to 20 chars moves on to the count check.
		if (!TextUtils.isEmpty(businessLicenseNo) && (businessLicenseNo.length() < 6 || businessLicenseNo.length() > 20)) {
			PluginToastUtils.showShortToastSafe("工商执照号码只能输入6-20个字符");
			return false;
		}
		try {
			int employeeAmount = Integer.parseInt(employeeAmountStr);
			int partyMemberAmount = Integer.parseInt(partyMemberAmountStr);
			// Equal counts pass; with 10 employees and 12 party members, 10 < 12 holds, so a toast
			// is shown and false is returned.
			if (employeeAmount < partyMemberAmount) {
				PluginToastUtils.showShortToastSafe("党员数不能大于员工数");
				return false;
			}
		} catch (Exception e) {
			// Amounts missing or not numeric: fall back to the default validation
			return super.validateSpecial(datas);
		}
		return true;
	}
}
