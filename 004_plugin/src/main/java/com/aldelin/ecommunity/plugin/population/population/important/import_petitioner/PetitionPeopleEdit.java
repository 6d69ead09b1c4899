/*
 * Edit screen for a key petitioner, built on BasicPopulationEdit with a SuperiorVisit record. Its
 * controller reads copies of the shared InformationDataCache binders and applies the
 * "ImportPetitionerEntity" config. Clicks open the base info, petition info or house info pages,
 * and bindingViewData delegates to PetitionPopulationInfo.bindData. addSpecialParams may drop the
 * visit-types field, depending on the publish area.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_petitioner;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.model.SuperiorVisit;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.util.Map;

public class PetitionPeopleEdit extends BasicPopulationEdit<SuperiorVisit>
    implements View.OnClickListener {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected int getActionID() {
    // 1 selects the add title, 2 selects the edit title, and anything else gives -1.
    return mAction == 1 ? R.string.population_action_sv_add
        : mAction == 2 ? R.string.population_action_sv_edit : -1;
  }

  @Override public void initViewBehavioralController() {
    // No callback listeners are registered on this controller, unlike the stability-personnel edit
    // screen.
    mFactory = new MyViewBehavioralController(getPrefix()) {

      @Override protected SparseArray<Object> getConvenientDataSource() {
        SparseArray<Object> dataSrc = new SparseArray<>();

        // Copies the cached binder into a new array, then passes the cached request map and that
        // copy to putRequestParams through mFactory.
        SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
        for (int i = 0; i < viewData.size(); i++) {
          dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
        }
        mFactory.putRequestParams(InformationDataCache.getInstance().getRequestMap(), dataSrc);
        return dataSrc;
      }

      @Override protected SparseArray<String> getPropertyDomainSource() {
        SparseArray<String> dataSrc = new SparseArray<>();

        // Copies the property dictionary binder the same way, with no request params step.
        SparseArray<String> viewData_P =
            InformationDataCache.getInstance().getViewDataBinder_PropertyDict();
        for (int i = 0; i < viewData_P.size(); i++) {
          dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
        }
        return dataSrc;
      }
    };
    mFactory.applyConfig(this, "ImportPetitionerEntity");
    // btn_more_petition_info is the only view that this method wires to onClick.
    findViewById(R.id.btn_more_petition_info).setOnClickListener(this);
  }

  @Override public int getTitleResourceID() {
    return R.string.population_key_petitioners;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.mytv_per_info) {
      startBaseInfoActivity();
    } else if (id == R.id.btn_more_petition_info) {
      startPageEditActivity(PetitionPopulationInfo.class);
    } else if (id == R.id.mytv_house_info) {
      startPageEditActivity(ReallyPopulationHouseInfo.class);
    }
  }

  @Override public Integer getExpansionfoViewLayoutResId() {
    return R.layout.population_include_petition_basic;
  }

  @Override public void bindingViewData(SuperiorVisit population, SuperiorVisit busspopulation,
      SparseArray<Object> viewDataBinder) {
    // Only the business record is bound. bindData also writes population.visitType into the cached
    // request map as a side effect.
    PetitionPopulationInfo.bindData(busspopulation, viewDataBinder);
  }

  @Override protected String getPrefix_House() {
    return "houseInfo.";
  }

  @Override public String getPrefix() {
    return "population.";
  }

  @Override protected boolean ifIdCardVadaeElder() {
    return false;
  }

  @Override protected boolean getShowHousehold() {
    return true;
  }

  @Override protected void addSpecialParams(Map<String, String> params) {
    super.addSpecialParams(params);
    // In the ZheJiang publish area, "population.visitTypes" (the prefix plus visitTypes) is
    // removed after the base class has added its params, so that field is not sent there.
    if (PublishArea.isTargetArea(new PublishArea[]{PublishArea.ZheJiang})) {
      params.remove(getPrefix() + "visitTypes");
    }
  }
}
