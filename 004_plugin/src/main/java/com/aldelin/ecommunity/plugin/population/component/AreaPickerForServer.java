/*
 * Dialog for picking a province, city and county from lists fetched from a server. Clicking one of
 * three ButtonItemBox rows records the level being chosen and asks RemoteAreaPicker for it, with
 * this as callback; onResultAccept turns the reply into a choice list led by a clear entry and
 * shows it. Picking an entry fills that level and clears lower levels when the choice changed.
 * Confirming joins the three texts, hands them to the onAreaSelected hook and writes them into the
 * caller view.
 */
package com.aldelin.ecommunity.plugin.population.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.EventIncidentSizeDialog;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.basic_info.RemoteAreaPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaPickerForServer implements View.OnClickListener,
		HttpExecutor.Callback {
	private Context mContext;
	
	private EventIncidentSizeDialog mcity;
	private String mProvince;
	private int mIndexProvince = -1;
	private ButtonItemBox mPSelect;
	private ButtonItemBox mCitySelect;
	private String mCity;
	private int mIndexCity = -1;
	private ButtonItemBox mCountrySelect;
	/**
	 * 在选择的时候判断时候是哪一个级别的
	 */
	private int mCurrentSelectAreaType = -1;
	//省 CODE
	private String mProvinceCode = null;
	//市 CODE
	private String mCityCode = null;
	private String mtitle;
	//县/区 CODE
	private String mCountryCode = null;
	private RemoteAreaPicker mRemote;
	private View mCaller = null;
	/**
	 * Choices shown in the list dialog; index 0 is always the clear entry, so server item i sits
	 * at i+1.
	 */
	private String[] strArray = null;
	/**
	 * Province, city and county names; showAreaSelector may replace this with the caller's array,
	 * which is then written into directly.
	 */
	private String[] mSelectedRegionNames = new String[3];

	/**
	 * 对外的一个显示地区选择器的框
	 * 
	 * @param context
	 */
	protected AreaPickerForServer(Context context, String title) {
		mContext = context;
		mRemote = new RemoteAreaPicker();
		mtitle = title;
		initDialog();
	}

	private void initDialog() {
		mcity = new EventIncidentSizeDialog(mContext, "请选择");
		mcity.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {

			@Override
			public void onItemClick(int position, String choiceStr) {
				// Read before position is shifted, because strArray still holds the clear entry at
				// index 0.
				String content = strArray[position];
				if (position == 0) {
					// The clear entry empties the level being picked and every level below it.
					clearSelection(mCurrentSelectAreaType);
				} else {
					position = position - 1;
					//这样做的机制主要是用于以前选择的跟现在选择的进行比较，如果相等则不应该对下级进行值清除
					boolean isClear = false;
					switch (mCurrentSelectAreaType) {
					case 0:
						if (mIndexProvince != position) {
							isClear = true;
						} else {
							isClear = false;
						}
						mPSelect.setText(content);
						mIndexProvince = position;
						mProvince = content;
						mCitySelect.getButton().setEnabled(true);
						mSelectedRegionNames[0] = content;
						break;
					case 1:
						if (mIndexCity != position) {
							isClear = true;
						} else {
							isClear = false;
						}
						mCitySelect.setText(content);
						mIndexCity = position;
						mCity = content;
						mCountrySelect.getButton().setEnabled(true);
						mSelectedRegionNames[1] = content;
						break;
					case 2:
						mCountrySelect.setText(content);
						mSelectedRegionNames[2] = content;
						break;
					}
					// Only province and city can set isClear, so this clears the next level down;
					// a new province (type 0) clears city and county through clearSelection(1).
					if (isClear) {
						int type = ((mCurrentSelectAreaType + 1) > 2 ? 0
								: mCurrentSelectAreaType + 1);
						clearSelection(type);
					}
				}
			}
		});
	}

	public void dismiss() {
		if (mcity != null) {
			mcity.dismiss();
		}
	}

	/**
	 * Only a three-element array replaces the stored names; anything else reopens with the
	 * previous selection.
	 */
	public void showAreaSelector(String[] selectedRegionNames) {
		if (selectedRegionNames != null && selectedRegionNames.length == 3) {
			mSelectedRegionNames = selectedRegionNames;
			mProvince = selectedRegionNames[0];
			mCity = selectedRegionNames[1];
		}
		showAreaSelector();
	}

	public AreaPickerForServer setCaller(View caller) {
		mCaller = caller;
		return this;
	}

	/**
	 * Inflates a new view on every call, so the three box fields always point at the latest
	 * dialog's rows.
	 */
	private void showAreaSelector() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.population_dialog_area_selector, null);
		mPSelect = (ButtonItemBox) view
				.findViewById(R.id.province_selector);
		mCitySelect = (ButtonItemBox) view
				.findViewById(R.id.city_selector);
		mCountrySelect = (ButtonItemBox) view
				.findViewById(R.id.country_selector);
		mPSelect.setOnClickListener(this);
		mCitySelect.setOnClickListener(this);
		mCountrySelect.setOnClickListener(this);

		restoreRegions();
		// A level stays disabled until the level above has text.
		if (mPSelect.getText().trim().length() == 0) {
			mCitySelect.getButton().setEnabled(false);
		}
		if (mCitySelect.getText().trim().length() == 0) {
			mCountrySelect.getButton().setEnabled(false);
		}
		new BaseDialog.Builder(mContext)
				.addCloseIcon()
				.setTitle(mtitle)
				.setDialogContentView(view)
				.addPositiveButton(mContext.getString(R.string.confirm),
						new BaseDialog.Builder.OnDialogButtonClickListener() {
							public boolean onDialogButtonClick(View view) {
								String displayName = mPSelect.getText()
										+ mCitySelect.getText()
										+ mCountrySelect.getText();

								// Null entries become empty strings so the hook never receives
								// null names.
								for (int i = 0; i < mSelectedRegionNames.length; i++) {
									if (mSelectedRegionNames[i] == null) {
										mSelectedRegionNames[i] = "";
									}
								}
								Logger.d(mProvinceCode + " " + mCityCode + " "
										+ mCountryCode + "\n" + displayName);
								onAreaSelected(displayName,
										mSelectedRegionNames, mCaller);
								// Runs after the hook; the caller view shows the three names run
								// together with no separator.
								execSetTextMethod(mCaller, displayName);
								return false;
							}

						})
				.addNegativeButton(
						mContext.getString(R.string.population_cancel), null)
				.show();
	}

	private void restoreRegions() {
		mPSelect.setText(mSelectedRegionNames[0]);
		mCitySelect.setText(mSelectedRegionNames[1]);
		mCountrySelect.setText(mSelectedRegionNames[2]);
	}

	/**
	 * The cases have no break until the county, so 0 clears all three levels, 1 clears city and
	 * county, and 2 clears only the county.
	 */
	private void clearSelection(int type) {
		switch (type) {
		case 0:
			mPSelect.setText("");
			mProvinceCode = null;
			mIndexProvince = -1;
			mSelectedRegionNames[0] = "";
			mCitySelect.getButton().setEnabled(false);
		case 1:
			mCitySelect.setText("");
			mCityCode = null;
			mIndexCity = -1;
			mSelectedRegionNames[1] = "";
			mCountrySelect.getButton().setEnabled(false);
		case 2:
			mCountrySelect.setText("");
			mCountryCode = null;
			mSelectedRegionNames[2] = "";
			break;
		}
	}

	/**
	 * Does nothing in this class; override it to receive the joined name and the three names on
	 * confirm.
	 */
	public void onAreaSelected(String area, String[] areaCodeTexts,
			View caller) {
	}

	/**
	 * TextView callers get setText directly; other views are searched for a setText(String)
	 * declared on their own class, as getDeclaredMethod skips superclasses, and any failure is
	 * only logged.
	 */
	private void execSetTextMethod(View caller, String value) {
		if (caller != null) {
			if (caller instanceof TextView) {
				((TextView) caller).setText(value);
			} else {
				try {
					String methodName = "setText";
					Method m = caller.getClass().getDeclaredMethod(methodName,
							String.class);
					m.invoke(caller, value);
				} catch (Exception e) {
					Logger.Log(e);
				}
			}
		}
	}

	/**
	 * Only tag 1 is handled. Surrounding quotes are stripped, the clear entry is prepended and the
	 * text split on commas: a reply "A,B" becomes clear, A, B, and picking position 2 selects B at
	 * index 1.
	 */
	public void onResultAccept(String result, int methodTag) {
		if (methodTag == 1) {
			if (result.indexOf("\"") == 0) {
				result = result.substring(1, result.length());
			}
			if (result.length() > 0 && result.lastIndexOf("\"") == result.length() - 1) {
				result = result.substring(0, result.length() - 1);
			}
			result = "清除选项," + result;
			strArray = result.split(",");
			showDailog();
		}
	}

	public void onErrorResponseAccept(String error, int arg1) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.province_selector) {
			mRemote.findAreaForProvince(this,
					R.string.population_action_area_picker_province);
			mCurrentSelectAreaType = 0;
		} else if (v.getId() == R.id.city_selector) {
			mRemote.findAreaForCity(mProvince, this,
					R.string.population_action_area_picker_city);
			mCurrentSelectAreaType = 1;
		} else if (v.getId() == R.id.country_selector) {
			mRemote.findAreaForArea(mProvince + "," + mCity, this,
					R.string.population_action_area_picker_area);
			mCurrentSelectAreaType = 2;
		}
	}

	private void showDailog() {
		if (strArray.length != 0) {
			List<String> mlist = new ArrayList<String>();
			mlist.clear();
			Collections.addAll(mlist, strArray);
			mcity.show(mlist);
		}
	}
}
