/*
 * Edit screen for an aid recipient, typed on MAssistPopulation. It installs a view controller
 * whose data sources are copies of InformationDataCache's shared binders and configures it from
 * "NeedHelpPopulationBusiness". bindingViewData fills the binder through
 * CarePopulationNeedHelpInfo.bindData. Clicks on three rows open base info, the aid details page
 * or the house page. Request keys carry the "population." and "houseInfo." prefixes.
 */
package com.aldelin.ecommunity.plugin.population.population.need_help;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.MAssistPopulation;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

public class NeedHelpEdit extends BasicPopulationEdit<MAssistPopulation>
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewBehavioralController() {
        // The controller is assigned to mFactory before applyConfig runs below, so the config is
        // applied to this instance.
        mFactory = new MyViewBehavioralController(getPrefix()) {

            @Override
            protected SparseArray<Object> getConvenientDataSource() {
                // Entries are copied into a new array: the keys are the same and the values refer
                // to the same objects. Changes the controller makes to the array therefore do not
                // touch the cache's binder.
                SparseArray<Object> dataSrc = new SparseArray<Object>();
                SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();

                for (int i = 0; i < viewData.size(); i++) {
                    dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
                }
                // Runs after the copy, so the cache's request map is merged into the copied array
                // and not into the shared binder.
                NeedHelpEdit.this.mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
                return dataSrc;
            }

            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                // The property dictionary is copied the same way, with no request params added.
                SparseArray<String> dataSrc = new SparseArray<String>();
                SparseArray<String> viewData_P = InformationDataCache.getInstance()
                        .getViewDataBinder_PropertyDict();
                for (int i = 0; i < viewData_P.size(); i++) {
                    dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
                }
                return dataSrc;
            }
        };
        // Must follow the assignment above. Called earlier, mFactory would not yet be this
        // controller.
        mFactory.applyConfig(this, "NeedHelpPopulationBusiness");
    }

    @Override
    public int getTitleResourceID() {
        return R.string.population_aid_recipient_title_zj;
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids are handled. A click on any other view does nothing.
        int id = v.getId();
        if (id == R.id.mytv_per_info) {
            startBaseInfoActivity();
        } else if (id == R.id.more_rescue_info) {
            startPageEditActivity(CarePopulationNeedHelpInfo.class);
        } else if (id == R.id.mytv_house_info) {
            startPageEditActivity(ReallyPopulationHouseInfo.class);
        }
    }

    @Override
    public Integer getExpansionfoViewLayoutResId() {
        return R.layout.population_include_rescue_basic;
    }

    @Override
    public void bindingViewData(MAssistPopulation population, MAssistPopulation busspopulation, SparseArray<Object> viewDataBinder) {
        // Only the second, business record is bound. The first argument is not used here.
        CarePopulationNeedHelpInfo.bindData(busspopulation, viewDataBinder);
    }

    @Override
    public String getPrefix() {
        return "population.";
    }

    @Override
    protected String getPrefix_House() {
        return "houseInfo.";
    }

    @Override
    protected int getActionID() {
        // 1 = add, 2 = update
        return mAction == 1 ? R.string.population_action_ap_add :
                      (mAction == 2 ? R.string.population_action_ap_update : -1);
    }

    @Override
    protected boolean getShowHousehold() {
        // Shows the household section. The household-register edit screen returns false here.
        return true;
    }

}
