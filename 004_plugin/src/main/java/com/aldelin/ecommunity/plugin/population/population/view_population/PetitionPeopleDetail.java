/*
 * Shows a petitioner's SuperiorVisit record on a read-only detail screen.
 * initViewBehavioralController builds a controller whose data sources are fresh copies of the view
 * binders held by the InformationDataCache singleton, so that cache is the state that binding and
 * the controller share. bindingViewData first runs bindData. bindData writes the visit reason,
 * attention extent and visit-type option list into the view binder, and records visitType and the
 * comma-joined visitTypes ids in the cache's request map. bindingViewData then fills the petition
 * section and locks the visit-type radio buttons.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RadioButton;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.SuperiorVisit;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;

public class PetitionPeopleDetail extends BasicPopulationEdit<SuperiorVisit> {
    
    /**
     * Visit-type value that selects the exception branch in bindData; a null visitType also
     * defaults to "0" and lands there. bindingViewData compares against the literal "0" instead,
     * so changing this field alone would make the two checks disagree.
     */
    static String EXCEPTION_SUPERIOR_VISIT = "0";

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewBehavioralController() {
        mFactory = new MyViewBehavioralController(getPrefix()) {
            
            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // Copies the cache's binder entry by entry so the controller gets its own array,
                // then hands the cache's request map and this copy to putRequestParams; it reads
                // mFactory, so it only works once the assignment above has completed.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache
                        .getInstance().getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                mFactory.putRequestParams(InformationDataCache.getInstance()
                        .getRequestMap(), dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // Same copy for the property-dictionary binder, but the request map is left
                // untouched.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache
                        .getInstance().getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        // The config key "ImportPetitionerEntity" is separate from the "population." prefix given
        // to the constructor.
        mFactory.applyConfig(this, "ImportPetitionerEntity");
        mFactory.setJustLookWhichHasData();
        mFactory.setJustLookWithAllView();
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_key_petitioners;
    }

    public void bindData(SuperiorVisit population,
            SparseArray<Object> viewDataBinder) {

        viewDataBinder.put(R.id.visitReason, population.getVisitReason());
        initViewData(R.id.visitReason, population.getVisitReason());
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder, R.id.attentionExtent, "关注程度",
                population.getAttentionExtent());
        initViewData(R.id.attentionExtent, InformationDataCache.ViewBinder
                .getPropertyName("关注程度", population.getAttentionExtent()));

        // A visitType of 1 becomes "1" and takes the normal branch, while null or 0 gives "0" and
        // takes the exception branch.
        String type = "0";
        if (population.getVisitType() != null) {
            type = String.valueOf(population.getVisitType());
        }
        // Both branches put the same request-map entry and store the selected visitTypes under the
        // negated view id; they differ only in which property domain supplies the option list
        // stored under the positive id.
        if (EXCEPTION_SUPERIOR_VISIT.equals(type)) {
            // 异常
            InformationDataCache.getInstance().getRequestMap()
                    .put("population.visitType", "" + type);

            viewDataBinder.put(-R.id.visitTypes, population.getVisitTypes());
            viewDataBinder.put(R.id.visitTypes, DataCache.PropertyMap
                    .getPropertyDictsByPropertyDomainName("异常上访"));
        } else {
            // 正常
            InformationDataCache.getInstance().getRequestMap()
                    .put("population.visitType", "" + type);

            viewDataBinder.put(-R.id.visitTypes, population.getVisitTypes());
            viewDataBinder.put(R.id.visitTypes, DataCache.PropertyMap
                    .getPropertyDictsByPropertyDomainName("正常上访"));
        }

        // Selected dictionaries with ids 4, 7 and 9 give "4,7,9"; a list that Utils.isListlegal
        // rejects gives "".
        InformationDataCache
                .getInstance()
                .getRequestMap()
                .put("visitTypes",
                        "" + getDicIds(population.getVisitTypes()));
        InformationDataCache.ViewBinder.putRequestDataForOptional(
                viewDataBinder, R.id.visitState, "上访状态",
                population.getVisitState());

    }

    /**
     * Joins the ids with commas and cuts the trailing comma with substring; the length check
     * guards that cut, and a rejected list falls through to the empty string.
     */
    private String getDicIds(List<com.aldelin.appcloud.host.lib.common.domain.PropertyDict> datas) {
		if(Utils.isListlegal(datas)){
			StringBuilder sb = new StringBuilder();
			for(PropertyDict dict : datas){
				sb.append(dict.getId()).append(",");
			}
			if(sb.length()>0){
				return sb.substring(0, sb.length()-1);
			}
		}
		return "";
	}

    @Override
    public void bindingViewData(SuperiorVisit population,
            SuperiorVisit busspopulation, SparseArray<Object> viewDataBinder) {
        // bindData is fed busspopulation, whereas the radio buttons below read visitType from
        // population.
        bindData(busspopulation, viewDataBinder);
        initViewDataMap(DetailViewBinder.initPetitionInfo(busspopulation),
                R.id.include_petition_part);

        String type = "0";
        if (population.getVisitType() != null) {
            type = String.valueOf(population.getVisitType());
        }

        RadioButton exceptButton = (RadioButton) findViewById(R.id.radiobutton0);
        RadioButton normalButton = (RadioButton) findViewById(R.id.radiobutton1);
        findViewById(R.id.visitTypes).setEnabled(false);

        // Same "0"-defaulting rule as bindData: a null or 0 visitType checks radiobutton0,
        // anything else checks radiobutton1.
        if (type.equals("0")) {
            exceptButton.setChecked(true);
            normalButton.setChecked(false);
        } else {
            exceptButton.setChecked(false);
            normalButton.setChecked(true);
        }
        // Both buttons are disabled and unclickable after the check, so the visit type stays
        // fixed, like the disabled visitTypes view.
        exceptButton.setEnabled(false);
        exceptButton.setClickable(false);
        normalButton.setEnabled(false);
        normalButton.setClickable(false);
        initSelfInfoDetail(population);
    }

    @Override
    protected boolean ifIdCardVadaeElder() {
        return false;
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }

    /**
     * House fields use the "houseInfo." prefix, while person fields use "population." from
     * getPrefix.
     */
    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_petition_people_detail;
    }
    
    @Override
    public String getPrefix() {
    	return "population.";
    }
}
