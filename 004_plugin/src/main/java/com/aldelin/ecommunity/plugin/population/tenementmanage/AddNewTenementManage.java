/*
 * Lets the user search for people to add to a house, tick rows, and submit the ticked people as
 * tenements of that house. onCreate reads the house and organization ids from the intent, sets up
 * the list and runs a first search. doSearch rebuilds mSearchParams and resets the adapter, whose
 * getNextPage adds the page number and fetches rows through RemoteSelecttions. A row click updates
 * two things together: isSelected, keyed by position, and mPeoples, keyed by the item object;
 * every finished load resets both. The submit menu item turns mPeoples into an id-catalog string
 * and sends it, and a response with tag 1 closes the screen with result code 10.
 */
package com.aldelin.ecommunity.plugin.population.tenementmanage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord.RemoteSelecttions;
import com.aldelin.ecommunity.plugin.population.model.BaseInfoTables;
import com.aldelin.ecommunity.plugin.population.model.HouseLivingPopulationInfo;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyMember;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecordRelyObject;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddNewTenementManage extends BaseNewActivity implements
HttpExecutor.OnMessageAcceptListener ,View.OnClickListener,PopulationKeySet{
	/**
	 * Sent both as a search filter and as the target house of the submission; getStringExtra
	 * replaces the empty default with null when the "houseid" extra is absent.
	 */
	private String mHouseId = "";
	/**
	 * When this is null or "0", doSearch falls back to the logged-in user's organization.
	 */
	private String mOrgId="";
	private RemoteSelecttions mRemote = null;
	/**
	 * Shared by doSearch, which clears and refills it, and getNextPage, which adds "page" before
	 * each fetch.
	 */
	private HashMap<String, String> mSearchParams = new HashMap<String, String>();
	/**
	 * Maps each list position to its checkbox state; a position that has no entry reads as false
	 * when its row is bound.
	 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();
	/**
	 * The picked items in click order, and the list that gets submitted; selectCompletely casts
	 * every entry to HouseLivingPopulationInfo.
	 */
	private List<Object> mPeoples = null;
	private AutoLoadPullToRefreshListView<Object> mListView = null;
	private AutoLoadPullToRefreshAdapter<Object> mAdapter = null;
	// 0: service objects, 1: service persons, 2: house tenements
	private int mSelectType = 2;
	private String mAction = "";

	/**
	 * getDataSource fills "servicerecord_select_type" with seven type pairs only when mSelectType
	 * is 0, and returns an empty map for any other type.
	 */
	private ViewBehavioralController mFactory = new MyViewBehavioralController() {
		@Override
		public HashMap<String, Object> getDataSource() {
			HashMap<String, Object> data = new HashMap<String, Object>();

			if(mSelectType == 0) {
				List<NameValuePair> personTypes = new ArrayList<NameValuePair>();
				NameValuePair personType = new NameValuePair("IMPORTANTPLACE", BaseInfoTables.getTypeDisplayNames("IMPORTANTPLACE"));
				personTypes.add(personType);

				personType = new NameValuePair("CIVIL", BaseInfoTables.getTypeDisplayNames("CIVIL"));
				personTypes.add(personType);

				personType = new NameValuePair("doubleNew", BaseInfoTables.getTypeDisplayNames("doubleNew"));
				personTypes.add(personType);

				personType = new NameValuePair("actualCompany", BaseInfoTables.getTypeDisplayNames("actualCompany"));
				personTypes.add(personType);

				personType = new NameValuePair("IMPORTANTPERSONNEL", BaseInfoTables.getTypeDisplayNames("IMPORTANTPERSONNEL"));
				personTypes.add(personType);

				personType = new NameValuePair("idleYouth", BaseInfoTables.getTypeDisplayNames("idleYouth"));
				personTypes.add(personType);
				personType = new NameValuePair("local_house", BaseInfoTables.getTypeDisplayNames("local_house"));
				personTypes.add(personType);

				data.put("servicerecord_select_type", personTypes);
			}

			return data;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHouseId =  getIntent().getStringExtra("houseid");
		mOrgId = getIntent().getStringExtra("orgId");
		setContentView(R.layout.population_activity_add_new_tenement_manage);
		this.setTitle("添加住户");
		// Registers this activity for the tagged callbacks handled in onResponseAccept and
		// onErrorResponseAccept.
		this.setOnMessageAcceptListener(this);
		if (null == mPeoples) {
			mPeoples = new ArrayList<Object>();
		}
		mRemote = new RemoteSelecttions();
		findViewById(R.id.ib_search).setOnClickListener(this);
		mListView = (AutoLoadPullToRefreshListView<Object>) findViewById(R.id.lv_search_result);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The first page is requested by the doSearch call at the end of onCreate, once the
		// adapter and the selection state exist.
		mListView.notLoadPageWhileSetAdapter();
		mListView.setAutoLoadNextPageEnable(true);
		mListView.setOnItemClickListener(mOnItemClick);
		mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		// Binds the still-empty mPeoples as the initial data and marks its entries selected; with
		// no entries, isSelected stays empty.
		initSelectedPeoples();
		doSearch();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.population_menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		if(menu.getItemId() == R.id.submit){
			// With nothing ticked, only a toast is shown; this handler returns true for every menu
			// item.
			if (mPeoples.size()!= 0) {
				selectCompletely(mPeoples);
			}else{
				PluginToastUtils.showShortToastSafe("请选择住户");
			}
		}
		return true;
	}

	private void initSelectedPeoples() {
		mAdapter.setDataSource(mPeoples);
		initSelect(mPeoples, true);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ib_search) {
			doSearch();
		}
	}

	private void doSearch() {
		// Clearing first drops the old page number and filters, so each search starts over with
		// only the current fields.
		mSearchParams.clear();
		// Requires a logged-in user who has an organization.
		String orgId = DataCache.LoginUser.getCurrentUser().getOrganization()
				.getId().toString();
		// mSelectType starts at 2 and nothing in this class changes it, so only the tenement
		// branch runs here.
		if (mSelectType == 0) {
			mAction=URLManager.getAction(MyPluginApplication.getInstance(), com.aldelin.ecommunity.plugin.population.R.string.population_action_get_service_objects);
			mSearchParams.putAll(mFactory.getRequestParams());
			if (!mFactory.validateRequestParams(mSearchParams)) {
				PluginToastUtils.showShortToastSafe(com.aldelin.ecommunity.plugin.population.R.string.population_required_parameter_missing);
				// Returning here skips showList, so the list keeps its previous rows.
				return;
			}
			mSearchParams.put("serviceObjectVo.organization.id", orgId);
		} else if (mSelectType == 1) {
			mAction=URLManager.getAction(MyPluginApplication.getInstance(), com.aldelin.ecommunity.plugin.population.R.string.population_action_get_service_persons);
			mSearchParams.put("serviceTeamMemberVo.org.id", orgId);
			String nameOrIdCard = ((EditText) findViewById(R.id.et_search_name)).getText().toString().trim();
			mSearchParams.put("serviceTeamMemberVo.name", nameOrIdCard);
		} else if (mSelectType == 2) {
			mAction=URLManager.getAction(MyPluginApplication.getInstance(), com.aldelin.ecommunity.plugin.population.R.string.population_action_search_add_tenements);
			// Example: an orgId extra of "0", or none at all, searches the user's own
			// organization, while "35" searches organization 35.
			orgId = (null == mOrgId || "0".equals(mOrgId)) ? orgId : mOrgId;
			mSearchParams.put("orgId", orgId);
			mSearchParams.put("houseId", mHouseId);
			String name = ((EditText) findViewById(R.id.et_search_name)).getText().toString().trim();
			// The certificate filter is always sent empty, so only the typed name narrows the
			// search.
			String certification = "";
			mSearchParams.put("certificationNumber", certification);
			mSearchParams.put("name", name);
		}
		MyUtils.showMap(mSearchParams);
		// Resets the adapter, which then pulls pages through getNextPage with the parameters built
		// above.
		showList();
	}


	protected AutoLoadPullToRefreshAdapter<Object> initAdapter() {
		AutoLoadPullToRefreshAdapter<Object> gridAdapter = new AutoLoadPullToRefreshAdapter<Object>(
				mListView) {
			@Override
			public void cancelLoading() {
				// Cancels HTTP calls tagged with this adapter object.
				OkHttpClientManager.cancelTag(this);
			}
			@Override
			public View buildView(List<Object> dataSource, int position,
					View convertView, ViewGroup parent) {
				return initAdapterView(dataSource, position, convertView);
			}

			@Override
			public GridPage<Object> getNextPage(int page) {
				// The page number is written into the shared map, so it stays there until the next
				// doSearch clears it.
				mSearchParams.put("page", "" + page);
				return mRemote.getRemoteSelections(mAction, mSearchParams, mSelectType);
			}

			@Override
			public void onExecuteCompletely(List<Object> dataSet) {
				// After each finished load, earlier picks are dropped and every row of the data
				// set is unchecked, so old selections never reach the submission.
				mPeoples.clear();
				initSelect(dataSet, false);
			}

		};
		return gridAdapter;
	}

	/**
	 * Rebuilds the map with one entry per item, each set to isSelect; an empty list leaves the map
	 * empty.
	 */
	public void initSelect(List<Object> dataSource, boolean isSelect) {
		isSelected.clear();
		for (int i = 0; i < dataSource.size(); i++) {
			isSelected.put(i, isSelect);
		}
	}

	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Relies on the ViewHolderTenement that initAdapterView attached to every row.
			ViewHolderTenement holder = (ViewHolderTenement)view.getTag();
			holder.checkCtrl.toggle();
			boolean isChecked = holder.checkCtrl.isChecked();
			// isSelected controls how rows are redrawn and mPeoples controls what is submitted, so
			// both must change together.
			isSelected.put(position, isChecked);
			List<Object> dataSource = mAdapter.getDataSet();
			if (isChecked) {
				mPeoples.add(dataSource.get(position));
			} else {
				// remove(Object) matches by equals, which takes out the item that the same row
				// added earlier.
				mPeoples.remove(dataSource.get(position));
			}
		}
	};

	@SuppressLint("InflateParams")
	protected View initAdapterView(List<Object> dataSource, int position,
			View convertView) {
		Object item = dataSource.get(position);
		ViewHolderTenement viewHolder;
		// A new row is inflated when there is no recycled view or it has no holder; otherwise the
		// holder's views are reused.
		if (null == convertView || null == convertView.getTag()) {
			viewHolder = new ViewHolderTenement();
			convertView = LayoutInflater.from(this).inflate(
					R.layout.population_list_item_service_record_select, null);

			viewHolder.checkCtrl = (CheckBox) convertView
					.findViewById(R.id.cb_service_check);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_service_select_name);
			viewHolder.gender = (TextView) convertView.findViewById(R.id.tv_service_select_gender);
			viewHolder.idCardNo = (TextView) convertView.findViewById(R.id.tv_service_select_id_card_no);
			if (mSelectType==1) {
				viewHolder.idCardNo.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderTenement) convertView.getTag();
		}
		if(mSelectType==0){
			ServiceRecordRelyObject serviceOjbect = (ServiceRecordRelyObject) item;
			viewHolder.name.setText(serviceOjbect.getObjectName());
			viewHolder.gender.setVisibility(View.GONE);
			viewHolder.idCardNo.setVisibility(View.GONE);
		} else if (mSelectType == 1) {
			ServiceRecordRelyMember personData = (ServiceRecordRelyMember) item;
			viewHolder.name.setText(personData.getMemberName());
			viewHolder.gender.setText(personData.getMenberTeam());
		}else if (mSelectType==2){
			HouseLivingPopulationInfo tenement = (HouseLivingPopulationInfo)item;
			viewHolder.name.setText(tenement.getPersonName());
			// For tenements, the gender view shows the residence type's display name and the
			// id-card view shows the certificate number.
			viewHolder.gender.setText(tenement.getType().getDisplayName());
			viewHolder.idCardNo.setText(tenement.getCertificateNumber());
		}
		// The checkbox state is drawn from isSelected, not from mPeoples.
		viewHolder.checkCtrl.setChecked(isSelected.get(position));
		return convertView;
	}

	public final class ViewHolderTenement {
		public CheckBox checkCtrl;
		public TextView name;
		public TextView gender;
		public TextView idCardNo;
	}

	protected void showList() {
		mAdapter.resetAdapterAndRefresh();
	}

	protected void selectCompletely(List<Object> selectedPersons) {
		// Nothing here waits for a reply or closes the screen.
		List<HouseLivingPopulationInfo> addTenements = convertToTenementObjects(selectedPersons);
		HashMap<String, String> requestParams = new HashMap<String, String>();
		
		String tenements = getFormatedParams(addTenements);
		requestParams.put("Tenements", tenements);
		requestParams.put("houseHasActualPopulation.houseId", mHouseId);
		mRemote.addHouseTenement(requestParams);
	}

	@Override
	public void onResponseAccept(String result, int tag) {
		switch (tag) {
		case 1:
			PluginToastUtils.showShortToastSafe("数据提交成功！");
			// Returns result code 10 to the calling activity before this screen closes.
			setResult(10);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onErrorResponseAccept(String result, int i) {
		switch (i) {
		case 1:
			// On failure the screen stays open and the current picks are kept.
			PluginToastUtils.showShortToastSafe("数据提交失败，原因：" + result);
			break;
		default:
			break;
		}
	}

	// 将选中项转为住户对象
	private List<HouseLivingPopulationInfo> convertToTenementObjects(
			List<Object> obSources) {
		List<HouseLivingPopulationInfo> tenementObjects = new ArrayList<HouseLivingPopulationInfo>();
		for( Object obSource : obSources){
			// An item of any other type throws ClassCastException.
			HouseLivingPopulationInfo tempRecord = (HouseLivingPopulationInfo) obSource;
			tenementObjects.add(tempRecord);
		}
		return tenementObjects;
	}

	// 格式为 "id-catalog"，多个以逗号分隔
	private String getFormatedParams(List<HouseLivingPopulationInfo> tenements){
		StringBuilder params = new StringBuilder();
		for( int i = 0 ;i < tenements.size() ; i++){
			HouseLivingPopulationInfo tenement = tenements.get(i);
			// Example: ids 7 and 9 with catalogs A and B give "7-A,9-B"; no comma follows the last
			// entry, and an empty list gives "".
			String param = tenement.getId().toString() + "-";
			param += tenement.getType().getCatalog();
			if(i != tenements.size()-1){
				params.append(param).append(",");
			}else{
				params.append(param);
			}
		}
		return params.toString();
	}
}
