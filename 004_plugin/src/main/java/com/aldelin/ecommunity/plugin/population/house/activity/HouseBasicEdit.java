/*
 * Drives a screen that adds, edits or views one house record. onCreate reads the mode from the
 * intent and inflates the base and expansion layouts that subclasses supply, then init decodes or
 * creates the HouseVo and binds it to the views, fetching property dictionaries first if a
 * subclass names any. It then builds a view behavior controller over the shared
 * InformationDataCache. The submit menu item either switches view mode to edit or calls submit,
 * which validates input, merges parameters from the switch, reflected model fields, the controller
 * and the cache, picks an add or update endpoint and posts the form. On success it announces the
 * position id, returns result 10 and clears the photo folder; onDestroy empties the shared cache
 * and turns GPS off.
 */
package com.aldelin.ecommunity.plugin.population.house.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.SwitchItemBox;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.house.remote.RemoteHousing;
import com.aldelin.ecommunity.plugin.population.model.HouseVo;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.AddBasicInfoResult;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * Subclasses provide the two layouts, the data binding and optionally the dictionary names;
 * mAction values handled here are 1 for add, 2 for edit and 4 for view.
 */
public abstract class HouseBasicEdit extends BaseNewActivity implements
		View.OnClickListener, HttpExecutor.OnMessageAcceptListener, PopulationKeySet {
	/**
	 * Decoded from the "HouseInfo" JSON extra, or new when adding without one; submit reads its
	 * house and rental ids in edit mode and its house source.
	 */
	protected HouseVo mHouse;
	/**
	 * Set only once bindAllViewData reaches initViewBehavioralController, which may happen later
	 * in a dictionary callback, so it is null until then.
	 */
	protected ViewBehavioralController mFactory;
	/**
	 * submit dereferences both boxes, so they must be assigned before the user can submit.
	 */
	protected EditItemBox address;
	protected SwitchItemBox isRentalHouse;
	/**
	 * Defaults to 1 (add) when the "action" extra is absent; view mode 4 becomes 2 when the user
	 * taps edit.
	 */
	protected int mAction = 1;
	protected FrameLayout layout_basicinfo;
	protected RelativeLayout houseMore;

	/**
	 * "1" means rental house and "0" means owned house; it starts from the "house_type" extra and
	 * submit overwrites it from the switch.
	 */
	public String isRentaltype;
	/**
	 * submit refuses to post unless this and its id are non-null.
	 */
	protected Organization mOrganization;
	protected String type;
	protected String house;
	protected RemoteHousing mHousing = null;

	/**
	 * Prepended by getValueMap to each field name, e.g. field address becomes key
	 * "houseInfo.address".
	 */
	protected String prefix = "houseInfo.";
	/**
	 * Relative endpoint chosen in submit; doRequest resolves it through URLManager.
	 */
	protected String postURL = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mAction = this.getIntent().getIntExtra("action", 1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.population_activity_basic_house_edit);
		// layout_basicinfo must be found before the inflated views are added to it, and init runs
		// last so bindingViewData can reach those views.
		initBasicView();
		View baseView = initBaseInfoView();
		if (baseView != null) {
			layout_basicinfo.addView(baseView);
		}
		View exd = initExpansionView();
		if (exd != null) {
			layout_basicinfo.addView(exd);
		}
		init();
		// 打开定位
		GPSSwitch gpsSwitch = new GPSSwitch();
		gpsSwitch.switchState = 1;
		EventDispatchManager.instance().postEvent(gpsSwitch);
	}

	protected void init() {
		mHousing = new RemoteHousing();
		isRentaltype = this.getIntent().getStringExtra("house_type");
		// Only add mode without a "HouseInfo" extra starts empty; otherwise the JSON is parsed
		// with yyyy-MM-dd dates, and any parse error falls back to an empty HouseVo.
		if (mAction == 1 && !getIntent().hasExtra("HouseInfo")) {
			mHouse = new HouseVo();
		} else {
			house = this.getIntent().getStringExtra("HouseInfo");
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
			try {
				mHouse = gson.fromJson(house, new TypeToken<HouseVo>() {
				}.getType());
			} catch (Exception e) {
				mHouse = new HouseVo();
				e.printStackTrace();
			}
		}
		bindAllViewData();
		setOnMessageAcceptListener(this);
	}

	private void initViewBehavioralController() {
		mFactory = new MyViewBehavioralController() {
			@Override
			protected SparseArray<Object> getConvenientDataSource() {
				// Copies every binder entry into a fresh array so the controller works on its own
				// copy of the shared binder.
				SparseArray<Object> dataSrc = new SparseArray<Object>();
				SparseArray<Object> viewData = InformationDataCache
						.getInstance().getViewDataBinder();
				for (int i = 0; i < viewData.size(); i++) {
					dataSrc.put(viewData.keyAt(i), viewData.valueAt(i));
				}
				// 组装 mfactory中需要的必填值
				HouseBasicEdit.this.mFactory.putRequestParams(InformationDataCache.getInstance()
						.getRequestMap(), dataSrc);
				return dataSrc;
			}
		};

		// Loads the layout behavior named by getViewConfigName for this activity.
		mFactory.applyConfig(HouseBasicEdit.this, getViewConfigName());

		// 查看模式下禁用所有视图
		if (mAction == 4) {
			mFactory.setAllViewEnable(false);
		}
	}

	/**
	 * Default configuration name; subclasses override it to load a different controller setup.
	 */
	protected String getViewConfigName() {
		return "HouseMoreAndRental";
	}

	protected void initBasicView() {
		// Hides the people section of the shared layout and keeps the container that receives the
		// house views.
		findViewById(R.id.fragment_people_basic).setVisibility(View.GONE);
		layout_basicinfo = (FrameLayout) findViewById(R.id.fl_container_basic_info);
	}

	/**
	 * 绑定视图数据，需要属性字典时先请求属性字典
	 */
	protected void bindAllViewData() {
		// With dictionaries, binding, controller creation and initData all wait for the dictionary
		// callback; the synchronous branch sets ready instead and does not call initData, while
		// the callback leaves ready unchanged.
		if (getNeedRequestPropertyDics() != null) {
			DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
					getNeedRequestPropertyDics(),
					new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

						@Override
						public void callback() {
							// 绑定视图数据，包含属性字典数据和非属性字典数据,并初始化一个视图行为控制器
							bindingViewData(
									mHouse,
									InformationDataCache.getInstance()
											.getViewDataBinder());
							initViewBehavioralController();
							initData();
						}
					});
		} else {
			// 绑定视图数据，包含属性字典数据和非属性字典数据,并初始化一个视图行为控制器
			bindingViewData(mHouse, InformationDataCache.getInstance()
					.getViewDataBinder());
			initViewBehavioralController();
			ready = true;
		}
	}

	/**
	 * Returning null, the default, skips the dictionary request and binds at once.
	 */
	public String[] getNeedRequestPropertyDics() {
		return null;
	}

	protected View initBaseInfoView() {
		// A null resource id means the subclass has no such section and nothing is added; the view
		// is inflated without a parent so onCreate can attach it.
		if (getBaseViewfoLayoutResId() != null) {
			return LayoutInflater.from(this).inflate(
					getBaseViewfoLayoutResId(), null);
		}
		return null;
	}

	protected View initExpansionView() {
		if (getExpansionfoViewLayoutResId() != null) {
			return LayoutInflater.from(this).inflate(
					getExpansionfoViewLayoutResId(), null);
		}
		return null;
	}

	public abstract void bindingViewData(HouseVo mHouse2,
			SparseArray<Object> viewDataBinder);

	public abstract Integer getExpansionfoViewLayoutResId();

	public abstract Integer getBaseViewfoLayoutResId();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// In view mode the button switches to edit mode and rebuilds the menu so it reads save;
		// otherwise it submits only while clickOn is true, which blocks a second post while one is
		// in flight.
		if (itemId == R.id.menu_id_submit) {
			if (mAction == 4) {
				// 由查看切换到编辑
				mAction = 2;
				editInit();
				supportInvalidateOptionsMenu();
			} else if (clickOn) {
				submit();
			}
		} else if (itemId == R.id.menu_id_cancel) {
			cancel();
		}
		return super.onOptionsItemSelected(item);
	}

	protected void editInit() {
	}

	protected void initData() {
	}

	/**
	 * Set true only on the synchronous binding path.
	 */
	protected boolean ready = false;

	public void cancel() {
		showEixtDialog();
	}

	private void showEixtDialog() {
		// Adding a record asks for confirmation first, and the positive button returns result 0
		// and finishes; edit and view modes leave at once with result 0.
		if (mAction == 1) {// 新增
			TextView neiron = new TextView(this);
			neiron.setTextSize(20f);
			neiron.setPadding(10, 10, 10, 10);
			neiron.setText("是否返回？");
			neiron.setGravity(Gravity.CENTER);
			new BaseDialog.Builder(this)
					.setDialogContentView(neiron)
					.setTitle("提示")
					.addPositiveButton("确定",
							new BaseDialog.Builder.OnDialogButtonClickListener() {
								@Override
								public boolean onDialogButtonClick(View button) {
									setResult(0);
									finish();
									return false;
								}
							})
					.addNegativeButton("取消",
							null).show();
		} else {
			setResult(0);
			finish();
		}
	}

	/**
	 * Cleared just before a post starts and set again once its response is handled, whatever the
	 * outcome.
	 */
	private boolean clickOn = true;

	/**
	 * 提交网络操作的地方
	 */
	public void submit() {
		// Does nothing when no network is available.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance()
				.foregroundActivity(), true)) {
			// 提交网络操作的参数
			HashMap<String, String> params = new HashMap<String, String>();

			// Checks run in order: grid chosen, then a non-empty address; each failure shows its
			// own toast and stops.
			if (mOrganization != null && mOrganization.getId() != null) {
				params.put("houseInfo.organization.id", mOrganization.getId()
						.toString());// 组织ID

				if ((address.getText() != null) && !"".equals(address.getText())) {
					params.put("houseInfo.address", address.getText());
					// The switch, not the intent extra, decides the rental flag and isRentaltype
					// from here on.
					if (isRentalHouse.getSwitchState()) {// 是否出租
						params.put("houseInfo.isRentalHouse", "true");
						isRentaltype = "1";// 出租房
					} else {
						params.put("houseInfo.isRentalHouse", "false");
						isRentaltype = "0";// 自有房
					}
					// Edit mode starts from every reflected model value, then drops both id keys
					// and resets the rental flag so they can be rebuilt for the right record type.
					if (mAction == 2) {
						putEditDefaultParams(params);
						// 移除点位ID参数
						params.remove("houseInfo.houseId");
						// 移除出租房与自有房参数
						params.remove("houseInfo.id");
						// 根据出租房或自有房对出租房参数做处理
						if (isRentaltype.equals("1")) {
							params.remove("houseInfo.isRentalHouse");
							params.put("houseInfo.isRentalHouse", "true");
						} else if (isRentaltype.equals("0")) {
							params.remove("houseInfo.isRentalHouse");
							params.put("houseInfo.isRentalHouse", "false");
						}
						// 根据参数为true或false来设置houseId和ID的参数值
						if (params.get("houseInfo.isRentalHouse").equals("true")) {
							params.put("houseInfo.houseId", ""
									+ mHouse.getHouse().getId());
							params.put("houseInfo.id", ""
									+ mHouse.getRentalHouse().getId());
						} else {
							params.put("houseInfo.id", ""
									+ mHouse.getHouse().getId());
						}
					}
					// 房屋来源为自有产权时移除出租楼宇参数，否则移除自有产权参数
					if (mHouse.getHouse().getHouseSource() != null) {
						if (DataCache.PropertyMap
								.getDictDispalyNameById(mHouse.getHouse()
										.getHouseSource().getId(), "房屋来源")
								.equals("自有产权")) {
							params.remove("houseInfo.rentalBuildings.id");
							params.remove("rentalHouse.rentalBuildings.id");
						} else {
							params.remove("houseInfo.ownProperty.id");
							params.remove("rentalHouse.ownProperty.id");
						}
						// 移除房屋来源属性ID
						params.remove("rentalHouse.houseSource.id");
					}
					// Controller and cache values go in last and overwrite any key already set
					// above.
					params.putAll(this.prepareParametersForSubmit());
					// An edited rental with an empty landlord name (房东姓名) is rejected; a missing
					// key is not caught here.
					if (mAction == 2
							&& isRentaltype.equals("1")
							&& "".equals(params.get("houseInfo.rentalPerson"))) {
						PluginToastUtils.showShortToastSafe("房东姓名为必填项!");
					} else {
						// Coordinates are sent only when adding and only if both are non-zero.
						if (mAction == 1
								&& GlobalApplication.getInstance().longtitude != 0
								&& GlobalApplication.getInstance().latitude != 0) {
							params.put(
									"houseInfo.openLayersMapInfo.centerLon2",
									"" + GlobalApplication.getInstance().longtitude);// 点位经度
							params.put(
									"houseInfo.openLayersMapInfo.centerLat2",
									"" + GlobalApplication.getInstance().latitude);// 点位纬度
						}
						
						clickOn = false;
						OkFormDataPostWidget uploader = new OkFormDataPostWidget(
								HouseBasicEdit.this) {
							@Override
							public void onUploadCompletely(boolean postErr,
									final String result) {
								super.onUploadCompletely(postErr, result);
								// A non-empty message from the error processor means the post
								// failed; it is shown and submitting is re-enabled.
								String stringfiReuslt = HttpErrorProcessor
										.process4ErrMsg(result);
								if (!TextUtils.isEmpty(stringfiReuslt)) {
									PluginToastUtils
											.showShortToastSafe(stringfiReuslt);
									clickOn = true;
								} else {
									try {
										AddBasicInfoResult org = new Gson()
												.fromJson(result,
														AddBasicInfoResult.class);
										// Success needs errorCode "0" plus non-null data, which is
										// the new position id announced with ACTUALHOUSE for owned
										// houses and RENTALHOUSE otherwise.
										if (org.getErrorCode() != null
												&& "0".equals(org
														.getErrorCode())) {// 提交成功
											hideSoftInputMethod();
											setResult(10);
											PluginToastUtils
													.showShortToastSafe(R.string.population_data_submit);
											if (org.getData() != null) {
												LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
												if (isRentaltype.equals("0")) {
													locationUploadEvent.locationType = "ACTUALHOUSE";
												} else {
													locationUploadEvent.locationType = "RENTALHOUSE";
												}
												locationUploadEvent.positionId = ""
														+ org.getData();
												EventDispatchManager.instance()
														.postEvent(
																locationUploadEvent);
												// Returns result 10 and finishes, then refreshes the
												// histogram and deletes the local photo folder.
												backToList();// 返回列表
												
												DataCache.PreData.refreshHistogram();
												
												deletePhotoFile();
											} else {
												PluginToastUtils
														.showShortToastSafe(org
																.getErrorMessage());
											}
										} else {// 提交不成功
											PluginToastUtils
													.showShortToastSafe(org
															.getErrorMessage());
										}
									} catch (Exception e) {
										PluginToastUtils
												.showShortToastSafe(result);
									}
									clickOn = true;
								}
							}
						};

						// Adding always sends the address type id of the "其他" entry from the
						// "现居住址类型" dictionary.
						if (mAction == 1) {
							params.put(
									"houseInfo.addressType.id",
									""
											+ DataCache.PropertyMap
													.getDictDispalyIdByName(
															"其他", "现居住址类型"));
							// For an owned house the endpoint follows the rental flag in the
							// merged parameters; for a rental house the flag is forced to "true"
							// and the rental add endpoint is used.
							if (isRentaltype.equals("0")) {
								postURL = Boolean.valueOf(
										params.get("houseInfo.isRentalHouse"))
										.booleanValue() ? getString(R.string.population_action_house_hire_add)
										: getString(R.string.population_action_house_add);
							} else if (isRentaltype.equals("1")) {
								params.remove("houseInfo.isRentalHouse");
								params.put("houseInfo.isRentalHouse", "true");
								postURL = isRentaltype.equals("1") ? getString(R.string.population_action_house_hire_add)
										: getString(R.string.population_action_house_add);
							}
						} else {
							// When editing, a missing rental flag selects the building update
							// endpoint; otherwise "true" selects the rental update and anything
							// else the house update.
							if (params.get("houseInfo.isRentalHouse") == null) {
								postURL = getString(R.string.population_action_build_update);
							} else {
								postURL = Boolean.valueOf(
										params.get("houseInfo.isRentalHouse"))
										.booleanValue() ? getString(R.string.population_action_house_hire_update)
										: getString(R.string.population_action_house_update);
							}
						}
						// Parameters are added only after the endpoint is final, so the removals
						// and puts above are included.
						uploader.addMap(params);
						doRequest(uploader);
					}
				} else {
					PluginToastUtils.showShortToastSafe("房屋地址为必填项!");
				}
			} else {
				PluginToastUtils.showShortToastSafe("请选择网格!");
			}
		}
	}

	private void doRequest(OkFormDataPostWidget uploader) {
		uploader.postData(URLManager.getRealUrl(postURL), null, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.population_menu_submit_and_cannel,
				menu);
		// Only the initial title; onPrepareOptionsMenu retitles the button as edit, save or submit
		// on every rebuild.
		if (mAction == 2) {
			menu.findItem(R.id.menu_id_submit).setTitle(
					getString(R.string.population_title_name_edit));
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mAction == 4) {
			menu.findItem(R.id.menu_id_submit).setVisible(true);
			menu.findItem(R.id.menu_id_submit).setTitle(
					getString(R.string.population_title_name_edit));
		} else if (mAction == 2) {
			menu.findItem(R.id.menu_id_submit).setVisible(true);
			menu.findItem(R.id.menu_id_submit).setTitle(
					getString(R.string.population_title_name_save));
		}else {
			menu.findItem(R.id.menu_id_submit).setVisible(true);
			menu.findItem(R.id.menu_id_submit).setTitle(
					getString(R.string.population_title_name_submit));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The cache is a shared singleton, so clearing it keeps this screen's binder, request map
		// and files from leaking into the next one.
		InformationDataCache.getInstance().clearRequestMap();
		InformationDataCache.getInstance().clearViewDataBinder();
		InformationDataCache.getInstance().clearFile();
		GPSSwitch gpsSwitch = new GPSSwitch();
		gpsSwitch.switchState = 2;
		EventDispatchManager.instance().postEvent(gpsSwitch);
		super.onDestroy();
	}

	/**
	 * House fields go first, and when the switch is on the rental fields follow under the same
	 * prefix, overwriting house values with matching names.
	 */
	protected void putEditDefaultParams(HashMap<String, String> params) {
		getValueMap(mHouse.getHouse(), mHouse.getHouse().getClass(), params);

		// 当是RentalHouse时,一样编辑mRentalHouse
		if (isRentalHouse.getSwitchState()) {
			getValueMap(mHouse.getRentalHouse(), mHouse.getRentalHouse()
					.getClass(), params);
		}
	}

	protected HashMap<String, String> prepareParametersForSubmit() {
		// Works on a copy of the controller's parameters, lets subclasses adjust it, then logs it
		// through MyUtils.
		HashMap<String, String> finalParams = new HashMap<String, String>(
				getRequestParams(mFactory));
		customizeRequestParams(finalParams);
		MyUtils.showMap(finalParams);
		return finalParams;
	}

	/**
	 * By default the cache's request map overwrites controller values with the same key.
	 */
	protected void customizeRequestParams(HashMap<String, String> finalParams) {
		finalParams.putAll(InformationDataCache.getInstance().getRequestMap());
	}

	protected HashMap<String, String> getRequestParams(
			ViewBehavioralController factory) {
		return (HashMap<String, String>) factory.getRequestParams(true);
	}

	protected void backToList() {
		// Result 10 tells the caller the list needs reloading, the same code used after a
		// successful submit.
		setResult(10);
		finish();
	}

	/**
	 * 网络请求的回调
	 */
	@Override
	public void onResponseAccept(String result, int tag) {

	}

	/**
	 * 网络请求异常的回调
	 */
	@Override
	public void onErrorResponseAccept(String result, int tag) {
		PluginToastUtils.showShortToastSafe(result);
	}

	protected void hideSoftInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view has focus, since its window token is needed.
		if (inputManager != null  && getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void getValueMap(Object dataObj, Class<?> clazz,
			HashMap<String, String> map) {
		// Only fields declared on the given class are read, not inherited ones; null values and
		// unlisted types add nothing.
		java.lang.reflect.Field[] fields = clazz.getDeclaredFields();
		for (java.lang.reflect.Field field : fields) {
			String varName = field.getName();
			try {
				boolean accessFlag = field.isAccessible();
				field.setAccessible(true);
				Object object = field.get(dataObj);
				String key = prefix + varName;
				if (object != null) {
					if (object instanceof String) {
						map.put(key, object.toString());
					} else if (object instanceof Long) {
						map.put(key, object.toString());
					} else if (object instanceof Date) {
						// Dates are formatted by DateUtil.getSimpleDate rather than sent as raw
						// objects.
						map.put(key, DateUtil.getSimpleDate((Date) object));
					} else if (object instanceof Integer) {
						map.put(key, object.toString());
					} else if (object instanceof Boolean) {
						map.put(key, object.toString());
						// The rental flag is sent from the switch, not from the stored object.
						if (key.equals(prefix + "isRentalHouse")) {
							map.remove(key);
						}
					} else if (object instanceof PropertyDict) {
						// Dictionary values send only their id, e.g. a houseSource entry with id
						// 12 becomes "houseInfo.houseSource.id"="12".
						map.put(key + ".id",
								((PropertyDict) object).getId().toString());
					} else if (object instanceof Organization) {
						// An organization always writes the fixed grid key, whatever the field is
						// named, plus the field's own orgName key.
						map.put("houseInfo.organization.id",
								((Organization) object).getId().toString());
						map.put(key + ".orgName",
								((Organization) object).getOrgName());
					} else if (object instanceof NameValuePair) {
						map.put(key, ((NameValuePair) object).getValue());
					}
				}
				// Restores the original accessibility; a field that throws is logged and skipped,
				// keeping the entries already added.
				field.setAccessible(accessFlag);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appended after a separator to the storage root chosen in deletePhotoFile.
	 */
	protected static String PhotoSdUrl = "/tq_storage/photo";

	protected void deletePhotoFile() {
		String dir;
		// Uses external storage when mounted, otherwise the app's internal files folder, and
		// removes the whole photo folder there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + PhotoSdUrl;
		} else {
			dir = getFilesDir().getAbsolutePath() + File.separator + PhotoSdUrl;
		}
		File dFile = new File(dir);
		if (dFile.exists()) {
			deleteFoder(dFile);
		}
	}

	/**
	 * Deletes depth-first, children before their folder; a null listing is skipped and delete
	 * results are ignored.
	 */
	public static void deleteFoder(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (File file2 : files) {
						deleteFoder(file2);
					}
				}
			}
			file.delete();
		}

	}
}
