/*
 * Shows the people living in one house as a paged pull-to-refresh list, and lets the user open a
 * person's detail screen, add people or remove them. The house id and optional org id come from
 * the launching intent. The adapter's getNextPage builds search params from them and fetches each
 * page through mRemote, whose responses return to onResponseAccept keyed by an integer tag. Tags 1
 * and 2 reset the selection and reload the list, while tags 3 to 6 parse the JSON and open the
 * detail activity for that person category. Selection state is held in mMode, isSelected and
 * mTenements, which the menu, item clicks and bulk removal all read.
 */
package com.aldelin.ecommunity.plugin.population.tenementmanage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.model.HouseLivingPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.really_population.floating.FloatingPopulationEdit;
import com.aldelin.ecommunity.plugin.population.population.really_population.household_register.HouseholdRegisterEdit;
import com.aldelin.ecommunity.plugin.population.population.really_population.overseas.OverseasEdit;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.SelectPersonsDialog;
import com.aldelin.ecommunity.plugin.population.population.view_population.FloatPopulationDetail;
import com.aldelin.ecommunity.plugin.population.population.view_population.HouseholdDetail;
import com.aldelin.ecommunity.plugin.population.population.view_population.OverseaPopulationDetail;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TenementManageActivity extends BaseNewActivity implements
		SelectPersonsDialog.SelectPersonsListener, HttpExecutor.OnMessageAcceptListener, PopulationKeySet,
		View.OnClickListener {
	/**
	 * Intent extra keys read in onCreate; TenementManageUtils launches this activity with the same
	 * string values.
	 */
	public static final String TENEMENT_HOUSE_ID = "houseid";
	public static final String TENEMENT_ORG_ID = "orgId";
	private RemoteTenementManage mRemote = null;
	/**
	 * One query map reused for every page request; page, houseId and orgId are overwritten on each
	 * call, and onActivityResult clears it before a reload.
	 */
	private HashMap<String, String> mSearchParams = new HashMap<String, String>();
	private TextView mCountView;
	/**
	 * Maps row position to its checked flag; initSelect resets it to all false after each load.
	 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();
	/**
	 * People checked in Long mode; bulk removal sends exactly these, and an add or remove response
	 * empties the list.
	 */
	private List<HouseLivingPopulationInfo> mTenements = new ArrayList<HouseLivingPopulationInfo>();
	private AutoLoadPullToRefreshListView<HouseLivingPopulationInfo> mListView = null;
	private AutoLoadPullToRefreshAdapter<HouseLivingPopulationInfo> mAdapter = null;
	private String mhouseId = "";
	/**
	 * Zero means no org id was supplied, and getNextPage then leaves orgId out of the request.
	 */
	private Long orgId = 0L;
	/**
	 * Record count from the last page result, shown in the floating counter; it is set to 0 when
	 * the result is null.
	 */
	private long totalCount;
	/**
	 * In Short mode a tap opens the person's details and the delete menu item is hidden; in Long
	 * mode a tap toggles the row's checkbox for bulk removal.
	 */
	private int mMode = Mode.Short;

	private static interface Mode {
		int Short = 0;
		int Long = 1;
	}

	/**
	 * Cached views of one row, stored as the row view's tag so a recycled row can skip
	 * findViewById.
	 */
	public final class ViewHolder {
		TextView name;
		TextView idCardNo;
		TextView persontype;
		TextView btn_delete;
		public CheckBox checkCtrl;
	}

	/**
	 * Sent to the detail screen under the tag "srp" by putDataForNextPage.
	 */
	private HashMap<String, String> mSpeicalRP = new HashMap<String, String>();
	/**
	 * Filled by dispatchData from a detail response and passed to the detail screen as
	 * "page_data".
	 */
	private Bundle mData;
	protected boolean mDeath;

	protected String mLogout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mhouseId = getIntent().getStringExtra(TENEMENT_HOUSE_ID);
		// The 0L default stands for "no org" throughout this class.
		orgId = getIntent().getLongExtra(TENEMENT_ORG_ID, 0L);
		setContentView(R.layout.population_activity_tenement_manage);
		mRemote = new RemoteTenementManage();
		mData = new Bundle();
		mListView = (AutoLoadPullToRefreshListView) findViewById(R.id.tv_tenement_manage);
		mCountView = (TextView) findViewById(R.id.tv_count);
		View emView = LayoutInflater.from(this).inflate(R.layout.item_empty,
				null);
		mListView.setEmptyView(emView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(mOnItemClick);
		mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The counter is visible only while a finger drags the list; it is hidden when the
				// list is idle or flinging.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mCountView.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mCountView.setVisibility(View.VISIBLE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mCountView.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Near the top the counter stays hidden; for example, with firstVisibleItem 3 and
				// totalCount 42 it shows "共42条".
				if (firstVisibleItem == 0) {
					mCountView.setVisibility(View.GONE);
				} else {
					mCountView.setVisibility(View.VISIBLE);
				}
				String text = "共" + totalCount + "条";
				mCountView.setText(text);
			}
		});
		setOnMessageAcceptListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.population_menu_house, menu);
		// Only Long mode shows delete; supportInvalidateOptionsMenu in onResponseAccept re-runs
		// this after the mode returns to Short.
		if (mMode == Mode.Short) {
			menu.findItem(R.id.menu_id_delete).setVisible(false);
		} else {
			menu.findItem(R.id.menu_id_delete).setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		int itemId = menu.getItemId();
		if (itemId == R.id.menu_id_delete) {
			removeTenements();
		} else if (itemId == R.id.menu_id_add) {
			Intent intent = new Intent();
			intent.setClass(this, AddNewTenementManage.class);
			// The org id goes out as a String here. Request code 1 pairs with onActivityResult,
			// which reloads the list on result code 10.
			intent.putExtra("orgId", orgId.toString());
			intent.putExtra("houseid", mhouseId);
			this
					.startActivityForResult(intent,
							1);
		} else if (itemId == R.id.menu_id_refresh) {
			showList();
		}
		return true;
	}

	@Override
	public int getTitleResourceID() {
		return R.string.population_household_management_title;
	}

	protected AutoLoadPullToRefreshAdapter<HouseLivingPopulationInfo> initAdapter() {
		return new AutoLoadPullToRefreshAdapter<HouseLivingPopulationInfo>(
				mListView) {
			@Override
			public void cancelLoading() {
				// Cancels in-flight OkHttp requests tagged with this activity.
				OkHttpClientManager.cancelTag(TenementManageActivity.this);
			}

			@Override
			public View buildView(List<HouseLivingPopulationInfo> dataSource,
					int index, View convertView, ViewGroup parent) {
				return initAdapterView(dataSource, index, convertView);
			}

			@Override
			public GridPage<HouseLivingPopulationInfo> getNextPage(int pageNo) {
				// The page number is sent as a decimal string, for example pageNo 2 becomes "2".
				mSearchParams.put("page", pageNo + "");
				mSearchParams.put("houseId", mhouseId);
				if (orgId.longValue() != 0) {
					mSearchParams.put("orgId", orgId.toString());
				}
				return mRemote.getTenementList(mSearchParams);
			}

			@Override
			public void onExecuteCompletely(
					List<HouseLivingPopulationInfo> dataSet) {
				// After each load every row starts unchecked, sized to the new data set.
				initSelect(dataSet, false);
			}

			@Override
			public void onExecuteCompletelyFinally(
					GridPage<HouseLivingPopulationInfo> result,
					List<HouseLivingPopulationInfo> dataSet) {
				// The super call runs first; a null result (such as a failed load) makes the
				// counter read 0.
				super.onExecuteCompletelyFinally(result, dataSet);
				if (result == null) {
					totalCount = 0;
				} else {
					totalCount = result.getRecords();
				}
			}
		};
	}

	public void initSelect(List<HouseLivingPopulationInfo> dataSource,
			boolean isSelect) {
		// Clears the map, then fills indexes 0 to size-1 with isSelect; for example, 3 items and
		// false give {0:false, 1:false, 2:false}.
		isSelected.clear();
		for (int i = 0; i < dataSource.size(); i++) {
			isSelected.put(i, isSelect);
		}
	}

	@SuppressLint("InflateParams")
	protected View initAdapterView(
			List<HouseLivingPopulationInfo> dataSource, int index,
			View convertView) {
		HouseLivingPopulationInfo item = dataSource.get(index);
		ViewHolder viewHolder;
		// A convertView without a tag holds no ViewHolder, so a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(
					R.layout.population_list_item_household,
					null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.persontype = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.idCardNo = (TextView) convertView
					.findViewById(R.id.tv_id_card_no);
			viewHolder.btn_delete = (TextView) convertView
					.findViewById(R.id.btn_delete);
			// All rows share the activity as click listener, and the button's tag (the row index)
			// tells onClick which person to delete.
			viewHolder.btn_delete.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(item.getPersonName());
		viewHolder.idCardNo.setText(item.getCertificateNumber());
		// The type's display name is shown in the view with id tv_address.
		viewHolder.persontype.setText(item.getType().getDisplayName());
		// Set on every bind, not only on inflate, because a recycled row now stands for a
		// different index.
		viewHolder.btn_delete.setTag(index);
		return convertView;
	}

	private void initListViewCheckBox(ViewHolder viewHolder) {
		if (mMode == Mode.Short) {
			viewHolder.checkCtrl.setVisibility(View.GONE);
		} else {
			viewHolder.checkCtrl.setVisibility(View.VISIBLE);
		}
	}

	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The holder is needed only in Long mode, to toggle the row's checkbox.
			ViewHolder holder = (ViewHolder) view.getTag();
			HouseLivingPopulationInfo item = mAdapter
					.getItemByIndex(position);
			if (item != null) {
				if (mMode == Mode.Short) {
					// In Short mode the details are requested from the server, and the answer
					// arrives in onResponseAccept under tags 3 to 6.
					String populationId = item.getId().toString();
					String populationType = item.getTypeCatalogName();
					mRemote.detailForpopulation(populationId, populationType);
				} else if (mMode == Mode.Long) {
					initListViewCheckBox(holder);
					holder.checkCtrl.toggle();
					boolean isChecked = holder.checkCtrl.isChecked();
					// mTenements follows the checkbox: checking appends the item, and unchecking
					// removes the first element equal to it.
					isSelected.put(position, isChecked);
					if (isChecked) {
						mTenements.add(item);
					} else {
						mTenements.remove(item);
					}
				}
			}
		}
	};

	private void showList() {
		mAdapter.resetAdapterAndRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Casts each element; an element that is not a HouseLivingPopulationInfo throws
	 * ClassCastException.
	 */
	private List<HouseLivingPopulationInfo> convertToTenementObjects(
			List<Object> obSources) {
		List<HouseLivingPopulationInfo> tenementObjects = new ArrayList<HouseLivingPopulationInfo>();
		for (Object obSource : obSources) {
			tenementObjects.add((HouseLivingPopulationInfo) obSource);
		}
		return tenementObjects;
	}

	/**
	 * Joins the people as "id-catalog" with commas between them and no trailing comma; for
	 * example, ids 7 and 9 with catalogs c1 and c2 give "7-c1,9-c2", and an empty list gives "".
	 */
	private String getFormatedParams(List<HouseLivingPopulationInfo> tenements) {
		StringBuilder params = new StringBuilder();
		for (int i = 0; i < tenements.size(); i++) {
			HouseLivingPopulationInfo tenement = tenements.get(i);
			String param = tenement.getId().toString() + "-";
			param=param+ tenement.getType().getCatalog();
			if (i != tenements.size() - 1) {
				params.append(param).append(",");
			} else {
				params.append(param);
			}
		}
		return params.toString();
	}

	private void removeTenements() {
		// With nothing selected, only a toast is shown and no request is sent.
		if (mTenements.size() == 0) {
			PluginToastUtils
					.showShortToastSafe(R.string.population_no_select_household);
		} else {
			String tenements = getFormatedParams(mTenements);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("houseHasActualPopulation.houseId", mhouseId);
			requestParams.put("Tenements", tenements);
			mRemote.removeHouseTenement(requestParams);
		}
	}

	@Override
	public void selectCompletely(List<Object> selectedPersons) {
		List<HouseLivingPopulationInfo> addTenements = convertToTenementObjects(selectedPersons);
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The GuangXi area sends "uniqueIds" in catalog_id form; every other area sends
		// "Tenements" in id-catalog form.
		if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
			String params = getFormatedParamsForGX(addTenements);
			requestParams.put("uniqueIds", params);
		} else {
			String tenements = getFormatedParams(addTenements);
			requestParams.put("Tenements", tenements);
		}
		requestParams.put("houseHasActualPopulation.houseId", mhouseId);
		mRemote.addHouseTenement(requestParams);
	}

	/**
	 * Same joining as getFormatedParams, but with the catalog first and an underscore; ids 7 and 9
	 * with catalogs c1 and c2 give "c1_7,c2_9".
	 */
	protected String getFormatedParamsForGX(
			List<HouseLivingPopulationInfo> addTenements) {
		StringBuilder params = new StringBuilder();
		for (int i = 0; i < addTenements.size(); i++) {
			HouseLivingPopulationInfo tenement = addTenements.get(i);
			String param = "";
			param = param+tenement.getType().getCatalog() + "_";
			param = param + tenement.getId().toString();
			if (i != addTenements.size() - 1) {
				params.append(param).append(",");
			} else {
				params.append(param);
			}
		}
		return params.toString();
	}

	@Override
	public void onResponseAccept(String result, int tag) {
		switch (tag) {
		// tenements added or removed
		case 1:
		case 2:
			// Drops the old selection before the reload; the mode goes back to Short and the menu
			// is rebuilt so delete is hidden again.
			mTenements.clear();
			mMode = Mode.Short;
			supportInvalidateOptionsMenu();
			showList();
			break;
		// person details: resident, floating, unsettled, overseas
		case 3:
		case 4:
		case 5:
		case 6:
			try {
				// Without actualPopulation or a detail class there is no detail to open, and
				// showPopulationType does nothing.
				Class<?> detailClass = getBaseDetailActivity(tag);
				if (new JSONObject(result).has("actualPopulation") && detailClass != null) {
					// Tag 5 has no detail class here, so it takes the branch below.
					Intent i = new Intent(this, detailClass);
					i.putExtra("EDIT", getBaseEditorActivityName(tag));
					i.putExtra("key_json_result", result);
					// putDataForNextPage clears mData before dispatchData refills it from this
					// response, so fields from an earlier person are not carried over.
					putDataForNextPage(i, tag);
					// The detail screen opens only if the JSON parses, and with request code 1, so
					// a result of 10 reloads this list.
					if (dispatchData(result, mData)) {
						startActivityForResult(i,
								1);
					} else {
						PluginToastUtils.showShortToastSafe("parse error");
					}
				} else {
					showPopulationType();
				}

			} catch (JSONException e) {
				Logger.Log(e);
			}
			break;
		}
	}

	private boolean dispatchData(String jsonStr, Bundle data) {
		// Returns true once the JSON parses, even when neither key is present; it returns false
		// only on a parse error.
		boolean z = false;
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("actualPopulation")) {
				data.putString("actualPopulation", json.getString("actualPopulation"));
			}
			if (json.has("houseInfo")) {
				data.putString("houseInfo", json.getString("houseInfo"));
			}
			z = true;
		} catch (JSONException e) {
			Logger.Log(e);
		}
		return z;
	}

	protected void putDataForNextPage(Intent i, int tag) {
		mData.clear();
		RepluginSerializableTransmitter.getInstance().putSerializableWithTag(i,
				mSpeicalRP, "srp");
		i.putExtra("death", mDeath);
		i.putExtra("logout", mLogout);
		// A fixed action code of 4 is sent to the detail screen.
		int mAction = 4;
		i.putExtra("action", mAction);
		i.putExtra("identify", getModuleTagName(tag));
		i.putExtra("extra_data", getDetailRequestKey(tag));
		i.putExtra("page_data", mData);
	}

	/**
	 * Tags 3 and 5 both use "population.id"; any other tag yields null.
	 */
	private String getDetailRequestKey(int tag) {
		String key = null;
		switch (tag) {
		case 3:
			key = "population.id";
			break;
		case 4:
			key = "floatingPopulation.id";
			break;
		case 5:
			key = "population.id";
			break;
		case 6:
			key = "overseaPersonnel.id";
			break;
		}
		return key;
	}

	/**
	 * Gives the module name sent as "identify"; tags outside 3 to 6 yield null.
	 */
	private String getModuleTagName(int tag) {
		String moduleName = null;
		switch (tag) {
		case 3:
			moduleName = "RESIDENT";
			break;
		case 4:
			moduleName = "TRAMPRESIDENT";
			break;
		case 5:
			moduleName = "UNSETTEDPOPULATION";
			break;
		case 6:
			moduleName = "OVERSEAPERSONNEL";
			break;
		}
		return moduleName;
	}

	/**
	 * Tag 5 and unknown tags yield null, so the "EDIT" extra is then null.
	 */
	private Class<?> getBaseEditorActivity(int tag) {
		Class<?> _class = null;
		switch (tag) {
		case 3:
			_class = HouseholdRegisterEdit.class;
			break;
		case 4:
			_class = FloatingPopulationEdit.class;
			break;
		case 6:
			_class = OverseasEdit.class;
			break;
		case 5:
			break;
		}
		return _class;
	}

	private String getBaseEditorActivityName(int tag) {
		Class<?> _c = getBaseEditorActivity(tag);
		return _c != null ? _c.getName() : null;
	}

	protected Class<?> getBaseDetailActivity(int tag) {
		Class<?> _class = null;
		switch (tag) {
		case 3:
			_class = HouseholdDetail.class;
			break;
		case 4:
			_class = FloatPopulationDetail.class;
			break;
		case 5:
			break;
		case 6:
			_class = OverseaPopulationDetail.class;
			break;
		}
		return _class;
	}

	private void showPopulationType() {
	}

	@Override
	public void onErrorResponseAccept(String result, int tag) {
		// The error body is shown to the user as a toast, unchanged.
		PluginToastUtils.showShortToastSafe(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 for request 1 triggers a reload; clearing the search params means
		// the next page request rebuilds them from the house and org ids.
		if (requestCode == 1
				&& resultCode == 10) {
			mSearchParams.clear();
			refresh();
		}
	}

	public void refresh() {
		mAdapter.resetAdapterAndRefresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_delete) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定删除？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Reads the row index stored on the button at bind time; it is
									// read when the user confirms, not when the dialog opens.
									int position = (Integer) v.getTag();
									HouseLivingPopulationInfo people = mAdapter
											.getDataSet().get(position);
									HashMap<String, String> requestParams = new HashMap<String, String>();
									// GuangXi sends the id and the type as separate fields; other
									// areas send one "id-catalog" string, the same form bulk
									// removal uses.
									if (PublishArea
											.isTargetArea(PublishArea.GuangXi)) {
										requestParams
												.put("houseHasActualPopulation.populationId",
														people.getId()
																.toString());
										requestParams
												.put("houseHasActualPopulation.populationType",
														people.getType().getCatalog());
									} else {
										String tenements = people.getId()
												.toString()
												+ "-";
										tenements=tenements+people.getType().getCatalog();
										requestParams.put("Tenements", tenements);
									}
									requestParams
											.put("houseHasActualPopulation.houseId",
													mhouseId);
									mRemote.removeHouseTenement(requestParams);
								}

							}).setNegativeButton("否", null).create();
			dialog.show();
			// The style is applied after show().
			ViewUtil.setAlertDialogStyle(dialog);
		}

	}
}
