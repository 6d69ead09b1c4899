/*
 * Secondary page for a petitioner's visit details, where two radio buttons choose between the
 * exceptional visit type "0" and the normal type "1". The current choice is kept in visitType.
 * onCreate seeds it from population.visitType in the shared request map. Each radio click swaps
 * the option list of the visitTypes box and clears its selection, and a submit writes visitType
 * back. The static bindData loads a SuperiorVisit into the view binder and the request map.
 */
package com.aldelin.ecommunity.plugin.population.population.important.import_petitioner;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.SuperiorVisit;
import com.aldelin.mobile.library.util.DataCache;

public class PetitionPopulationInfo extends BasicEditPageActivity {

  DatePickerWidget mDatePicker;
  RadioButton mRadioButton0;
  RadioButton mRadioButton1;
  /**
   * Static so that the static bindData can compare against it; the normal value is an instance
   * field.
   */
  static String EXCEPTION_SUPERIOR_VISIT = "0";
  String visitType = EXCEPTION_SUPERIOR_VISIT;

  String NORMAL_SUPERIOR_VISIT = "1";

  ButtonItemBox visitTypes;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDatePicker = new DatePickerWidget(this);
    mRadioButton0 = (RadioButton) findViewById(R.id.radiobutton0);
    mRadioButton1 = (RadioButton) findViewById(R.id.radiobutton1);
    // When mAction is 4, both radio buttons are disabled, so the visit type cannot be switched.
    if (mAction == 4) {
      mRadioButton0.setEnabled(false);
      mRadioButton1.setEnabled(false);
    }
    visitTypes = (ButtonItemBox) findViewById(R.id.visitTypes);
    // Any value other than "0" falls to the normal branch, including null when the key is absent.
    // For example, "1" and null both check the second radio button.
    visitType = InformationDataCache.getInstance()
        .getRequestMap()
        .get("population.visitType");
    if (EXCEPTION_SUPERIOR_VISIT.equals(visitType)) {
      visitType = EXCEPTION_SUPERIOR_VISIT;
      mRadioButton0.setChecked(true);
      // mFactory must already be set here, right after super.onCreate. The option list comes from
      // the property domain paired with this visit type.
      mFactory.prepareOptionDatas(R.id.visitTypes,
          DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("异常上访"));
    } else {
      visitType = NORMAL_SUPERIOR_VISIT;
      mRadioButton1.setChecked(true);
      mFactory.prepareOptionDatas(R.id.visitTypes,
          DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("正常上访"));
    }
    mRadioButton0.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Acts only on an actual change, so clicking the button that is already chosen keeps the
        // current selection.
        if (!visitType.equals(EXCEPTION_SUPERIOR_VISIT)) {
          visitType = EXCEPTION_SUPERIOR_VISIT;
          // Key -R.id.visitTypes holds the selected value and R.id.visitTypes holds the option
          // list, the same pairing bindData uses. Both are reset before the new list is loaded.
          mFactory.setData(-R.id.visitTypes, null);
          mFactory.prepareOptionDatas(R.id.visitTypes,
              DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("异常上访"));
          visitTypes.setText("");
          InformationDataCache.getInstance().getRequestMap().put("visitTypes", "");
        }
      }
    });
    mRadioButton1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!visitType.equals(NORMAL_SUPERIOR_VISIT)) {
          visitType = NORMAL_SUPERIOR_VISIT;
          mFactory.setData(-R.id.visitTypes, null);
          mFactory.prepareOptionDatas(R.id.visitTypes,
              DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("正常上访"));
          visitTypes.setText("");
          InformationDataCache.getInstance().getRequestMap().put("visitTypes", "");
        }
      }
    });
  }

  @Override public void onClick(View v) {
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_id_submit) {
      // visitType is written before super handles the submit item, so the request map holds the
      // current choice when super runs.
      InformationDataCache.getInstance().getRequestMap().put("population.visitType", visitType);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public Integer getContentLayoutResId() {
    return R.layout.population_activity_petitioner_info;
  }

  @Override public int getTitleResourceID() {
    return R.string.population_key_petitioners;
  }

  @Override protected void makeDataSouce(SparseArray<Object> data) {
  }

  @Override protected String getViewConfigName() {
    return "ImportPetitionerEntity";
  }

  public static void bindData(SuperiorVisit population, SparseArray<Object> viewDataBinder) {
    viewDataBinder.put(R.id.visitReason, population.getVisitReason());
    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.attentionExtent,
        "关注程度", population.getAttentionExtent());
    // A null visit type defaults to "0" and shows the exceptional domain. For example,
    // getVisitType() of 1 gives "1" and the normal domain.
    String type = "0";
    if (population.getVisitType() != null) {
      type = String.valueOf(population.getVisitType());
    }

    // Both branches write the same request map entry and the same selected value; only the
    // property domain for the option list differs.
    if (EXCEPTION_SUPERIOR_VISIT.equals(type)) {
      InformationDataCache.getInstance().getRequestMap().put("population.visitType", "" + type);
      viewDataBinder.put(-R.id.visitTypes, population.getVisitTypes());
      viewDataBinder.put(R.id.visitTypes,
          DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("异常上访"));
    } else {
      InformationDataCache.getInstance().getRequestMap().put("population.visitType", "" + type);
      viewDataBinder.put(-R.id.visitTypes, population.getVisitTypes());
      viewDataBinder.put(R.id.visitTypes,
          DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("正常上访"));
    }
    InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.visitState,
        "上访状态", population.getVisitState());
  }

  @Override public void onButtonClick(View view, String key_view, String requestKey) {
    super.onButtonClick(view, key_view, requestKey);
  }

  @Override public void onOptionClick(String key, int position, String id, String name) {
    super.onOptionClick(key, position, id, name);
  }
}
