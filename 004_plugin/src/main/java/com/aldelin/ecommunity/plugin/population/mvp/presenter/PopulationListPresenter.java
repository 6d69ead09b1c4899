/*
 * Builds the search parameters for population list pages and carries detail results back to the
 * view. Each list method copies the caller's map, adds the page number and organization id, then
 * calls the model and returns its page. loadPopulationDetail picks the id key from the action and
 * turns the model's callback into calls on the view.
 */
package com.aldelin.ecommunity.plugin.population.mvp.presenter;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.mvp.pmodel.PopulationListCommonModel;
import com.aldelin.ecommunity.plugin.population.mvp.view.IPopulationlistOperationView;

import java.util.HashMap;
import java.util.Map;

public class PopulationListPresenter {
    /**
     * One model per presenter; the view given to the constructor receives every detail result.
     */
    private PopulationListCommonModel populationListCommonModel = new PopulationListCommonModel();
    private IPopulationlistOperationView iPopulationlistOperationView;

    public PopulationListPresenter(IPopulationlistOperationView iPopulationlistOperationView) {
        this.iPopulationlistOperationView = iPopulationlistOperationView;
    }

    public GridPage<MPeople> loadList(Map<String, String> oldParams, int page, String populationType, String orgPrefix, String orgId, Integer listUrl) {
        // Copying leaves oldParams unchanged between pages. For example
        // {"searchCondition.name":"Li"} with page 2 becomes {"searchCondition.name":"Li",
        // "page":"2", orgPrefix: orgId, "populationType": type}; put replaces any same key already
        // in oldParams.
        Map<String, String> mSearchParams = new HashMap<String, String>(oldParams);
        mSearchParams.put("page", "" + page);
        mSearchParams.put(orgPrefix, orgId);
        mSearchParams.put("populationType", populationType);
        return populationListCommonModel.loadPopulationListPage(mSearchParams, listUrl);
    }

    /**
     * This list always uses the fixed key "organizationId" and sends no populationType.
     */
    public GridPage<MPeople> loadPyramidSchemesList(Map<String, String> oldParams, int page, String orgId) {
        Map<String, String> mSearchParams = new HashMap<String, String>(oldParams);
        mSearchParams.put("page", "" + page);
        mSearchParams.put("organizationId", orgId);
        return populationListCommonModel.loadPyramidSchemesPopulationListPage(mSearchParams);
    }

    public GridPage<MPeople> loadInvolvingStabilityPersonnelList(Map<String, String> oldParams, int page, String orgId) {
        Map<String, String> mSearchParams = new HashMap<String, String>(oldParams);
        mSearchParams.put("page", "" + page);
        mSearchParams.put("organizationId", orgId);
        return populationListCommonModel.loadInvolvingStabilityPersonnelPopulationListPage(mSearchParams);
    }

    public void loadPopulationDetail(int detailAction, String pid, final int requersetCode) {
        // The overseas detail action sends the id as "overseaPersonnel.id"; every other action
        // sends "population.id".
        String detaileRequestKey = detailAction == R.string.population_action_op_detail ?
                "overseaPersonnel.id" : "population.id";
        // Both outcomes are forwarded unchanged; when the model sends nothing because there is no
        // network, the view gets neither call.
        populationListCommonModel.loadPopulationInfo(detailAction, detaileRequestKey,
                pid, requersetCode, new PopulationListCommonModel.LoadPopulationDetail() {
                    @Override
                    public void loadPopulationDetailSuccess(String result,int requesetCode) {
                        iPopulationlistOperationView.onLoadPeopleDetailSuccess(result,requesetCode);
                    }

                    @Override
                    public void loadPopulationDetailFail(String result,int requesetCode) {
                        iPopulationlistOperationView.onLoadPeopleDetailFail(result,requesetCode);
                    }
                });
    }

}
