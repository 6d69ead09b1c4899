/*
 * Receives population detail results or errors, each with its request code.
 */
package com.aldelin.ecommunity.plugin.population.mvp.view;

public interface IPopulationlistOperationView {
    void onLoadPeopleDetailSuccess(String result,int requesetCode);
    void onLoadPeopleDetailFail(String result,int requesetCode);
}
