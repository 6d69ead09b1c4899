/*
 * Secondary edit page for an involving-stability-personnel record, opened from the edit screen's
 * more-info button. It loads its layout and the "InvolvingStabilityPersonnel" view config through
 * BasicEditPageActivity and forwards its widget callbacks to the base class. The static bindData
 * fills the shared view binder from a record.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_involvingstabilitypersonnel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.InvolvingStabilityPersonnel;

public class InvolvingStabilityPersonnelPopulationInfo extends BasicEditPageActivity {

  DatePickerWidget mDatePicker;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDatePicker = new DatePickerWidget(this);
  }

  @Override public int getTitleResourceID() {
    return R.string.population_involving_stability_personnel_title;
  }

  @Override public void onClick(View v) {

  }

  @Override
  public Integer getContentLayoutResId() {
    return R.layout.population_activity_involving_stability_personnel_info;
  }

  @Override
  protected void makeDataSouce(SparseArray<Object> data) {
  }

  @Override
  protected String getViewConfigName() {
    return "InvolvingStabilityPersonnel";
  }

  /**
   * Puts the attention reason and the work condition under their view ids as plain values. The
   * attention extent goes through putRequestDataForOptional with its named property domain, so it
   * is bound as an option field. The edit screen calls this method with its business record.
   */
  public static void bindData(InvolvingStabilityPersonnel population,
      SparseArray<Object> viewDataBinder) {
    viewDataBinder.put(R.id.attentionReason, population.getAttentionReason());
    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent,
        "关注程度", population.getAttentionExtent());
    viewDataBinder.put(R.id.workCondition, population.getWorkCondition());
  }

  @Override
  public void onButtonClick(View view, String key_view, String requestKey) {
    super.onButtonClick(view, key_view, requestKey);
  }

  @Override
  public void onCheckedChanged(ISwitchItemBox switchItemBox, String key, boolean isChecked) {
    super.onCheckedChanged(switchItemBox, key, isChecked);
  }

  @Override public void onOptionClick(String key, int position, String id, String name) {
    super.onOptionClick(key, position, id, name);
  }
}
