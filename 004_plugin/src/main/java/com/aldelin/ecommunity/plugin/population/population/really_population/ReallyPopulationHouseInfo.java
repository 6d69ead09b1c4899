/*
 * Edit page for the house details of an actual-population record, with its title, layout and view
 * config name "ActualRentalHouse". Its static bindData copies a RentalHouse into a shared
 * SparseArray keyed by view id, which other screens fill before this page is shown. Plain text and
 * flag fields are put directly. Fields backed by option lists go through
 * InformationDataCache.ViewBinder.putRequestDataForOptional together with a Chinese label. The
 * hi_isRentalHouse switch shows or hides the block of rental-only fields.
 */
package com.aldelin.ecommunity.plugin.population.population.really_population;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;

/**
 * 实际有所房屋信息
 *
 */
public class ReallyPopulationHouseInfo extends BasicEditPageActivity {

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
 };

 @Override
 public int getTitleResourceID() {
  return R.string.population_info_real_estate;
 }

 @Override
 public Integer getContentLayoutResId() {
  return R.layout.population_activity_home_info;
 }

 /**
  * 实际所有房屋信息
  * 
  * @param home
  * @param viewDataBinder
  */
 public static void bindData(RentalHouse home,
   SparseArray<Object> viewDataBinder) {

  // Each key is a view id from the house layout, so a value only shows if the layout has that id.
  // home must not be null, since every line calls a getter on it.
  // FloatingPopulationEdit.bindingViewData calls this only when it has a house.
  viewDataBinder.put(R.id.nowAssertAddress, home.getAddress());
  viewDataBinder.put(R.id.hi_houseCode, home.getHouseCode());
  // Option-list fields are passed with their Chinese label instead of being put as raw values,
  // unlike the plain text fields around them.
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hi_houseUses,
    "房屋用途", home.getHouseUses());
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
    R.id.hi_propertyTypes, "产权类型", home.getPropertyTypes());
  viewDataBinder.put(R.id.hi_name, home.getName());

  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
    R.id.hi_certificateType, "证件类型", home.getCertificateType());
  viewDataBinder.put(R.id.hi_certificateNumbe, home.getCertificateNumbe());
  viewDataBinder.put(R.id.hi_propertyPersonMobile, home.getPropertyPersonMobile());
  viewDataBinder.put(R.id.hi_propertyPersonTel, home.getPropertyPersonTel());
  viewDataBinder.put(R.id.hi_isRentalHouse, home.getIsRentalHouse());
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
    R.id.hi_rentalType, "出租房类别", home.getRentalType());
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
    R.id.hi_hiddenDangerLevel, "隐患程度", home.getHiddenDangerLevel());
  viewDataBinder.put(R.id.hi_rentalPerson, home.getRentalPerson());
  // The rent-uses view is filled from getUsage, not from a getter named after the view id.
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.hi_rentUses,
    "出租用途", home.getUsage());
  InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder,
    R.id.hi_rentalHouseProperty, "出租房性质", home.getRentalHouseProperty());
  viewDataBinder.put(R.id.hi_rentalTelephone, home.getRentalTelephone());
  viewDataBinder.put(R.id.hi_rentalMobileNumber,
    home.getRentalMobileNumber());
  viewDataBinder.put(R.id.hi_lessorAddress, home.getLessorAddress());
  viewDataBinder.put(R.id.hi_mark, home.getRemark());
 }

 @Override
 protected String getViewConfigName() {
  // The pages are linked to their view configuration by this name.
  return "ActualRentalHouse";
 }
 
  @Override
  public void onCheckedChanged(ISwitchItemBox box, String key_view, boolean ifchecked) {
	  // key_view is matched against the view id's name as a string, so no other switch on the page
	  // changes visibility.
	  if(key_view.equals("hi_isRentalHouse")){
		  LinearLayout ly= (LinearLayout) findViewById(R.id.ly_isRentalHouse);
		  if(ifchecked){
			  ly.setVisibility(View.VISIBLE);
		  }else{
			  // GONE rather than INVISIBLE, so the hidden rental block takes no layout space.
			  ly.setVisibility(View.GONE);
		  }
    }
  }
 
 
}
