/*
 * Edit screen for a person in the involving-stability-personnel category, built on
 * BasicPopulationEdit. initViewBehavioralController creates a controller that reads copies of the
 * shared InformationDataCache binders, registers this activity for its callbacks and applies the
 * "InvolvingStabilityPersonnel" view config. Clicks open the personal, house or more-info pages.
 * bindingViewData hands the business record to InvolvingStabilityPersonnelPopulationInfo.bindData,
 * so both screens fill the same cache.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_involvingstabilitypersonnel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicPopulationEdit;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.model.InvolvingStabilityPersonnel;
import com.aldelin.ecommunity.plugin.population.population.really_population.ReallyPopulationHouseInfo;

import java.util.Map;

public class InvolvingStabilityPersonnelPopulationEdit extends
    BasicPopulationEdit<InvolvingStabilityPersonnel>
    implements View.OnClickListener,
    PopulationKeySet,
    ViewBehavioralController.OnViewFoundListener,
    BehaviorOptional.OnOptionClickListener,
    BehaviorCheckBox.OnCheckStatusChanged,
    BehaviorButton.OnButtonClickListener,
    BehaviorMultiOptional.MultiOptionalClickListener {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getActionID() {
    // Maps the mode in mAction to a title resource: 1 gives the add string, 2 gives the edit
    // string, and any other value, such as 4, gives -1.
    return mAction == 1 ? R.string.population_action_add_involving_stability_personnel
        : mAction == 2 ? R.string.population_action_edit_involving_stability_personnel : -1;
  }

  @Override
  public void initViewBehavioralController() {
    // The anonymous controller is stored in mFactory, and getConvenientDataSource reads mFactory
    // itself to call putRequestParams.
    mFactory = new MyViewBehavioralController(getPrefix()) {

      @Override
      protected SparseArray<Object> getConvenientDataSource() {
        // Copies the cached view binder entry by entry into a fresh SparseArray, so puts into
        // dataSrc do not touch the cache's own binder.
        SparseArray<Object> dataSrc = new SparseArray<>();

        SparseArray<Object> viewData = InformationDataCache.getInstance().getViewDataBinder();
        for (int i = 0; i < viewData.size(); i++) {
          dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
        }
        // Runs only after the copy is filled, and passes the cached request map together with that
        // copy.
        mFactory.putRequestParams(InformationDataCache.getInstance()
            .getRequestMap(), dataSrc);
        return dataSrc;
      }

      @Override
      protected SparseArray<String> getPropertyDomainSource() {
        // Copies the property dictionary binder the same way, without the request params step.
        SparseArray<String> dataSrc = new SparseArray<>();

        SparseArray<String> viewData_P = InformationDataCache.getInstance()
            .getViewDataBinder_PropertyDict();
        for (int i = 0; i < viewData_P.size(); i++) {
          dataSrc.put(viewData_P.keyAt(i), viewData_P.valueAt(i));
        }
        return dataSrc;
      }
    };
    // Registers this activity for option, view-found, check-box, button and multi-option
    // callbacks. All five are set before applyConfig runs.
    mFactory.setOnOptionClickListener(this);
    mFactory.setOnViewFoundListener(this);
    mFactory.setOnCheckBoxStateListener(this);
    mFactory.setOnButtonClickListener(this);
    mFactory.setOnMultiOptionalClickListener(this);
    mFactory.applyConfig(this, "InvolvingStabilityPersonnel");

    // btn_more_info is the only view that this method wires to onClick.
    findViewById(R.id.btn_more_info).setOnClickListener(this);
  }

  @Override
  public int getTitleResourceID() {
    return R.string.population_involving_stability_personnel_title;
  }

  @Override
  public void onButtonClick(View view, String key_view, String requestKey) {

  }

  @Override
  public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {

  }

  @Override
  public void onMultiOptionalClick(String key, String id, String name, boolean select) {

  }

  @Override
  public void onOptionClick(String key, int position, String id, String name) {

  }

  @Override
  public void onFound(View view, ControllerCore.ViewAttribute config) {

  }

  @Override
  public void onClick(View v) {
    // Dispatches by view id: the personal-info entry opens the base info page, btn_more_info opens
    // InvolvingStabilityPersonnelPopulationInfo, and the house-info entry opens
    // ReallyPopulationHouseInfo. Any other id does nothing.
    int id = v.getId();
    if (id == R.id.mytv_per_info) {
      startBaseInfoActivity();
    } else if (id == R.id.btn_more_info) {
      startPageEditActivity(InvolvingStabilityPersonnelPopulationInfo.class);
    } else if (id == R.id.mytv_house_info) {
      startPageEditActivity(ReallyPopulationHouseInfo.class);
    }
  }

  @Override
  public Integer getExpansionfoViewLayoutResId() {
    return R.layout.population_include_involving_stability_personnel_basic;
  }

  @Override
  public void bindingViewData(InvolvingStabilityPersonnel population,
      InvolvingStabilityPersonnel busspopulation,
      SparseArray<Object> viewDataBinder) {
    // Only busspopulation is bound; the population argument is not read here.
    InvolvingStabilityPersonnelPopulationInfo.bindData(busspopulation, viewDataBinder);
  }

  @Override
  public void submit() {
    super.submit();
  }

  @Override
  protected String getPrefix_House() {
    return "houseInfo.";
  }

  @Override
  public String getPrefix() {
    // The same prefix is passed to MyViewBehavioralController in initViewBehavioralController, so
    // the controller and the base edit screen build keys alike.
    return "population.";
  }

  @Override
  protected boolean ifIdCardVadaeElder() {
    return false;
  }

  @Override protected void addSpecialParams(Map<String, String> params) {
    super.addSpecialParams(params);
  }

  @Override protected boolean getShowHousehold() {
    return true;
  }
}
