/*
 * Shows the read-only detail page of a drug-user record on top of BasicPopulationEdit.
 * initViewBehavioralController builds a controller whose data sources are fresh copies of the
 * arrays held by the shared InformationDataCache singleton, and configures it under the fixed name
 * "DrugUsersEntity" in its look-only modes. bindingViewData fills the type-specific fields from
 * the business record through bindData, then binds the included drug section, then loads the
 * custom fields of the base population record. The remaining overrides supply the title, layout,
 * key prefixes and fixed flags.
 */
package com.aldelin.ecommunity.plugin.population.population.view_population;

import android.os.Bundle;
import android.util.SparseArray;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.Druggy;
import com.aldelin.ecommunity.plugin.population.population.view_population.binder.DetailViewBinder;

public class DrugPeopleDetail extends BasicPopulationEdit<Druggy> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a string resource and is set after the base onCreate has run.
        setTitle(R.string.population_drug_users_title);
    }

    @Override
    public void initViewBehavioralController() {
        // The anonymous subclass reads mFactory inside its callbacks, so those callbacks rely on
        // this assignment having completed before they run.
        mFactory = new MyViewBehavioralController(getPrefix()) {
            @Override
            protected SparseArray<Object> getConvenientDataSource() {

                // A new SparseArray receives every key/value pair of the cached view-data binder,
                // so entries added by putRequestParams go into this array rather than into the
                // cache's own container; the values themselves are the same objects.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache.getInstance()
                        .getViewDataBinder();
                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                // The cache's request map and the copied array are handed to putRequestParams
                // before the copy is returned.
                mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(),
                                          dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // Same copying pattern for the cached property dictionary; an empty cache array
                // gives an empty result.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        // The configuration name is a fixed string here, not getPrefix() as on the floating and
        // household pages.
        mFactory.applyConfig(this, "DrugUsersEntity");
        mFactory.setJustLookWhichHasData();
        mFactory.setJustLookWithAllView();
    }

    @Override
    public void bindingViewData(Druggy population, Druggy busspopulation,
            SparseArray<Object> viewDataBinder) {
        // bindData is given the business record, because the drug-specific fields are read from
        // busspopulation, while the custom-field lookup below uses population.
        this.bindData(busspopulation, viewDataBinder);
        // The map built from the business record is bound into the included drug section.
        initViewDataMap(DetailViewBinder.initDrugPopulation(busspopulation),
                        R.id.include_drug_part);
        //获取自定义数据
        initSelfInfoDetail(population);
    }

    /**
     * Each dictionary-backed field takes two steps: putRequestDataForOptional stores the raw value
     * in viewDataBinder under the field's view id and dictionary name, then getPropertyName
     * resolves the display name from the same dictionary for the view. Both calls must name the
     * same dictionary, e.g. R.id.drugSource with "毒品来源", or the stored code and the shown text
     * would come from different dictionaries.
     */
    public void bindData(Druggy population, SparseArray<Object> viewDataBinder) {
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                                                                  R.id.detoxicateCase, "戒毒情况",
                                                                  population.getDetoxicateCase());
        initViewData(R.id.detoxicateCase, InformationDataCache.ViewBinder.getPropertyName("戒毒情况",
                                                                     population.getDetoxicateCase()));

        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                                                                  R.id.attentionExtent, "关注程度",
                                                                  population.getAttentionExtent());
        initViewData(R.id.attentionExtent, InformationDataCache.ViewBinder.getPropertyName("关注程度",
                                                                      population
                                                                              .getAttentionExtent()));
        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                                                                  R.id.detoxicateCondition, "吸毒状态",
                                                                  population
                                                                          .getDetoxicateCondition());
        initViewData(R.id.detoxicateCondition, InformationDataCache.ViewBinder.getPropertyName("吸毒状态",
                                                                          population
                                                                                  .getDetoxicateCondition

                                                                                          ()));

        InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
                                                                  R.id.drugSource, "毒品来源",
                                                                  population.getDrugSource());
        initViewData(R.id.drugSource, InformationDataCache.ViewBinder.getPropertyName("毒品来源",
                                                                 population
                                                                         .getDrugSource()));
        InformationDataCache.ViewBinder
                .putRequestDataForOptional(viewDataBinder, R.id.drugReason, "吸毒原因",
                                           population.getDrugReason());
        initViewData(R.id.drugReason, InformationDataCache.ViewBinder.getPropertyName("吸毒原因",
                                                                 population.getDrugReason()));

        // Dates are stored as yyyy-MM-dd strings, e.g. 3 March 2015 becomes "2015-03-03"; the view
        // is cleared with null only when the date itself is null, otherwise initViewData is not
        // called for it here.
        viewDataBinder
                .put(R.id.ferretOutDate,
                     DateUtil.getDateAsString(population.getFerretOutDate(), "yyyy-MM-dd"));
        if (population.getFerretOutDate() == null) {
            initViewData(R.id.ferretOutDate, null);
        }
        viewDataBinder.put(R.id.drugFristDate,
                           DateUtil.getDateAsString(population.getDrugFristDate(), "yyyy-MM-dd"));
        if (population.getDrugFristDate() == null) {
            initViewData(R.id.drugFristDate, null);
        }
        // Free-text fields are stored and shown unchanged, with no dictionary lookup.
        viewDataBinder.put(R.id.controlActuality,
                           population.getControlActuality());
        initViewData(R.id.controlActuality, population.getControlActuality());
        viewDataBinder.put(R.id.drugType, population.getDrugType());
        initViewData(R.id.drugType, population.getDrugType());
        // When the flag is true only true is stored and the view is left untouched; when false,
        // false is stored and the view is cleared with null.
        if (population.isAdanon()) {
            viewDataBinder.put(R.id.isAdanon, true);
        } else {
            viewDataBinder.put(R.id.isAdanon, population.isAdanon());
            initViewData(R.id.isAdanon, null);
        }
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_drug_detail;
    }

    @Override
    protected String getPrefix_House() {
        // Key prefix for house fields, kept apart from the population prefix below.
        return "houseInfo.";
    }

    @Override
    public String getPrefix() {
        // Constant, so it is already usable when the controller is constructed in
        // initViewBehavioralController.
        return "population.";
    }

    @Override
    protected boolean ifIdCardVadaeElder() {
        // Fixed flag overrides: ifIdCardVadaeElder is off and the household part is shown.
        return false;
    }

    @Override
    protected boolean getShowHousehold() {
        return true;
    }
}
