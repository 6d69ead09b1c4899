/*
 * Wraps the remote requests behind the population list screens. The three list methods pass a
 * parameter map and a string-resource id naming the server action to RemoteBasicPeople.getList and
 * return its GridPage straight back to the caller. loadPopulationInfo sends a one-entry id map
 * through the shared OkHttpExecutor and reports the result to a LoadPopulationDetail callback.
 */
package com.aldelin.ecommunity.plugin.population.mvp.pmodel;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.basic_info.RemoteBasicPeople;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PopulationListCommonModel {

    /**
     * Receives the outcome of loadPopulationInfo, with the request code the HTTP callback reports.
     */
    public interface LoadPopulationDetail {
       void loadPopulationDetailSuccess( String result,int requesetCode);
       void loadPopulationDetailFail(String result,int requesetCode);
    }

    /**
     * listUrl is a string-resource id naming the server action, like the fixed ones used by the
     * two methods below.
     */
    public GridPage<MPeople> loadPopulationListPage(Map<String, String> params, Integer listUrl) {
        return RemoteBasicPeople.getList(params, listUrl);
    }

    public GridPage<MPeople> loadPyramidSchemesPopulationListPage(Map<String, String> params) {
        return RemoteBasicPeople.getList(params, R.string.population_action_search_pyramid_schemes);
    }

    public GridPage<MPeople> loadInvolvingStabilityPersonnelPopulationListPage(Map<String, String> params) {
        return RemoteBasicPeople.getList(params, R.string.population_action_search_involving_stability_personnel);
    }

    /**
     * detailRequestKey names the id parameter, so key "population.id" with pid "42" sends
     * {"population.id": "42"}; a null pid is sent as the text "null".
     */
    public void loadPopulationInfo(int detailAction, String detailRequestKey,
                                   String pid,
                                   final int requersetCode,
                                   final LoadPopulationDetail loadPopulationDetail) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(detailRequestKey, "" + pid);
        // With no network, nothing is sent and neither callback method fires, so the caller gets
        // no answer at all.
        if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            // The URL is resolved from the detailAction resource, and the waiting text is passed
            // along while the request runs.
            OkHttpExecutor.getInstance().execRequest(URLManager.getAction(MyPluginApplication.getInstance(), detailAction), params,
                    Utils.getString(MyPluginApplication.getInstance(), R.string.waiting), new HttpExecutor.Callback() {
                        @Override
                        public void onResultAccept(String result, int requestCode) {
                            loadPopulationDetail.loadPopulationDetailSuccess(result,requestCode);
                        }

                        @Override
                        public void onErrorResponseAccept(String result, int requestCode) {
                            loadPopulationDetail.loadPopulationDetailFail(result,requestCode);
                        }
                    }, false, this, requersetCode);
        }

    }
}
