/*
 * Abstract base activity that shows a paged, pull-to-refresh list of people for one of several
 * information modules, and opens detail, edit or release screens from it. Subclasses supply the
 * array of module names and dispatchData. onCreate selects the first module as
 * informationTypeModule and builds the list, whose adapter asks PopulationListPresenter for each
 * page. The shared mSearchParams map and the mAction flag decide which filters a first-page load
 * keeps, and gid or the login user's organisation supplies the orgId. Search dialogs, EventBus
 * events, the department selector, the module drop-down and child-screen results update this state
 * and can reload through refresh().
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog.Builder.OnDialogButtonClickListener;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog.Builder.OnDialogItemClickListener;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.BaseEventBusActivity;
import com.aldelin.ecommunity.plugin.controller.PluginSourceClassController;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.cach.MyDataCach;
import com.aldelin.ecommunity.plugin.population.component.PopulationKeySet;
import com.aldelin.ecommunity.plugin.population.eventbus.Event4RefreshData;
import com.aldelin.ecommunity.plugin.population.model.MPeople;
import com.aldelin.ecommunity.plugin.population.mvp.presenter.PopulationListPresenter;
import com.aldelin.ecommunity.plugin.population.mvp.view.IPopulationlistOperationView;
import com.aldelin.ecommunity.plugin.population.population.important.release_people.ReleasePeopleEdit;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.view.SelectDepartmentLayout;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员列表基类
 * 
 */
public abstract class PopulationListCommon extends BaseEventBusActivity implements
		PopulationKeySet, OnClickListener, IPopulationlistOperationView {
	/**
	 * Request tags passed to loadPopulationDetail and returned in onLoadPeopleDetailSuccess, which
	 * uses them to choose between the release editor and the normal detail screen.
	 */
	private static final int TAG_GET_DETAIL_TO_RELEASE = 272;
	public static final int TAG_GET_NORMAL_DETAIL = 273;
	protected AutoLoadPullToRefreshListView<MPeople> mListView = null;
	protected AutoLoadPullToRefreshAdapter<MPeople> mAdapter = null;
	protected Map<String, String> mSearchParams = new HashMap<String, String>();
	protected String[] mModuleArray;
	/**
	 * Sent to child screens as the "action" extra, and also read by getNextPage. While it is 5, a
	 * first-page load keeps mSearchParams, and every load resets it to 4. add() sets 1 and the
	 * operation dialog sets 2.
	 */
	protected int mAction = 4;
	/**
	 * Organisation id chosen in the department selector; while it stays empty, getNextPage falls
	 * back to the login user's organisation or its parent.
	 */
	protected String gid = "";
	/**
	 * Stays 0 unless the org type JSON carries internalId; only the value 1 switches the list and
	 * the selector label to the parent organisation.
	 */
	private int internalId = 0; // 判断用户是属于行政村还属于组织机构
	protected InformationTypeModule informationTypeModule;
	/**
	 * Serialised into every child intent under the "srp" tag by putDataForNextPage.
	 */
	private HashMap<String, String> mSpeicalRP = new HashMap<String, String>();
	protected String mLogout;
	protected boolean mDeath;
	/**
	 * Bundle reused for every navigation: putDataForNextPage clears it and attaches it as
	 * page_data, and the JSON-based paths then hand it to dispatchData.
	 */
	private Bundle mData;
	protected PopupWindow selectDepartmentPop;
	protected SelectDepartmentLayout selectDepartmentLayout;
	private TextView barTitle;
	/**
	 * Last page returned by the presenter, kept as the value getNextPage hands back to the
	 * adapter.
	 */
	private GridPage<MPeople> gridPage;
	private PopupWindow overWindow = null;
	/**
	 * Index into mModuleArray of the module picked in the drop-down; that row is highlighted when
	 * the menu is built.
	 */
	public int lastChoose = 0;
	protected TextView population_select;
	private TextView mCountView;
	/**
	 * Record count of the last load result, shown in mCountView; 0 when the result is null.
	 */
	private int totalCount;
	private PopulationListPresenter populationListPresenter;

	/**
	 * Opens the detail screen for a tapped row only when the current module has a non-zero detail
	 * action resource. The death and logout flags are copied first because putDataForNextPage
	 * sends them along.
	 */
	protected OnItemClickListener mOnItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MPeople item = mAdapter.getItemByIndex(position);
			if (item != null && getDetailAction() != 0) {
				mAction = 4;
				mDeath = item.isDeath();
				mLogout = String.valueOf(item.getLogOut());
				gotoDetail(item.getId());
			}
		}
	};

	/**
	 * Handles detail JSON fetched by the presenter. The normal tag goes to the detail screen, and
	 * the release tag opens ReleasePeopleEdit with the same extras. In both cases dispatchData
	 * must accept the JSON; otherwise a toast is shown and nothing starts.
	 */
	@Override
	public void onLoadPeopleDetailSuccess(String result, int tag) {
		switch (tag) {
		case TAG_GET_NORMAL_DETAIL:
			gotoDetail(result);
			break;
		case TAG_GET_DETAIL_TO_RELEASE:
			Intent i = new Intent(this, ReleasePeopleEdit.class);
			i.putExtra("key_json_result", result);
			putDataForNextPage(i);
			i.putExtra("correction_to_release ", true);
			if (!dispatchData(result, i, mData)) {
				PluginToastUtils.showShortToastSafe("parse error");
				return;
			}
			startActivityForResult(i, 1);
			break;
		}
	}

	/**
	 * Opens the detail activity with the person id and the module's detail action resource id
	 * instead of JSON. Any exception is logged and no screen opens.
	 */
	private void gotoDetail(long pid) {
		try {
			Intent intent = new Intent(this, getBaseDetailActivity());
			intent.putExtra("key_population_id", pid);
			intent.putExtra("key_population_detail_url", informationTypeModule
					.getDetailActionRes().intValue());
			intent.putExtra("EDIT", getBaseEditorActivityName());
			putDataForNextPage(intent);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	/**
	 * Opens the detail activity with already-fetched JSON. putDataForNextPage must run before
	 * dispatchData because it clears mData, which dispatchData then receives.
	 */
	private void gotoDetail(String result) {
		try {
			Intent intent = new Intent(this, getBaseDetailActivity());
			intent.putExtra("key_json_result", result);
			intent.putExtra("EDIT", getBaseEditorActivityName());
			putDataForNextPage(intent);
			if (!dispatchData(result, intent, mData)) {
				PluginToastUtils.showShortToastSafe("parse error");
				return;
			}

			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	/**
	 * Shows the message HttpErrorProcessor extracts from the failed response, or the raw response
	 * when that message is null.
	 */
	@Override
	public void onLoadPeopleDetailFail(String result, int tag) {
		String err = HttpErrorProcessor.process4ErrMsg(result);
		PluginToastUtils.showShortToastSafe(err != null ? err : result);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.population_activity_common_list);
		// checkProperties runs before mAdapter exists, so its callback refreshes only once the
		// adapter has been built further down.
		checkProperties();
		// initModules must come before the title code below, which reads mModuleArray[0]
		// unguarded; subclasses therefore need a non-empty module array.
		initModules();
		setTitle("");
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		mCountView = (TextView) findViewById(R.id.tv_count);

		View customView = LayoutInflater.from(this).inflate(
				R.layout.population_include_bar_title_layout,
				new LinearLayout(this), false);

		ImageView choose_icon = (ImageView) customView
				.findViewById(R.id.iv_choose_icon);
		barTitle = (TextView) customView.findViewById(R.id.tv_bar_title);

		barTitle.setText(mModuleArray[0]);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setTitle(mModuleArray[0]);

		// The drop-down arrow and its click handler appear only when there is more than one module
		// to switch between.
		if (mModuleArray.length > 1) {
			choose_icon.setVisibility(View.VISIBLE);
			customView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (v.getId() == R.id.ll_bar) {
						showDropMenuPop();
					}
				}
			});
		} else {
			choose_icon.setVisibility(View.GONE);
		}

		// 下面的判断用于查询当前用户的所属类型
		if (DataCache.LoginUser.getUserBelongOrg().getOrgType() != null) {
			// The org type is parsed as JSON; if parsing fails, internalId stays 0 and the user's
			// own organisation is used.
			JSONObject json;
			try {
				json = new JSONObject(DataCache.LoginUser.getUserBelongOrg()
						.getOrgType().toString());
				if (!json.isNull("internalId")) {
					internalId = json.getInt("internalId");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		// mData must exist before any navigation, since putDataForNextPage clears it.
		mData = new Bundle();
		mListView = (AutoLoadPullToRefreshListView) findViewById(R.id.tv_sgb_base_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getListView().setDividerHeight(0);
		// The total counter shows while the user drags the list, and onScroll shows it whenever
		// the first visible row is past 0. Idle and fling states hide it, and every scroll event
		// rewrites its text from totalCount.
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mCountView.setVisibility(View.GONE);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mCountView.setVisibility(View.VISIBLE);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mCountView.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem == 0) {
					mCountView.setVisibility(View.GONE);
				} else {
					mCountView.setVisibility(View.VISIBLE);
				}
				int total = totalCount;
				String text = "共" + total + "条";
				mCountView.setText(text);
			}
		});
		// The label names the same organisation that getNextPage uses while gid is empty. Tag 1
		// keeps the Integer cast in onClick from failing.
		population_select = (TextView) findViewById(R.id.tv_population_select);
		population_select.setVisibility(View.VISIBLE);
		if (internalId == 1) {// 1 是行政村
			population_select.setText(DataCache.LoginUser.getUserBelongOrg()
					.getParentOrg().getOrgName());
		} else {
			population_select.setText(DataCache.LoginUser.getUserBelongOrg()
					.getOrgName());
		}
		population_select.setOnClickListener(this);
		population_select.setTag(1);
		// notLoadPageWhileSetAdapter is called before setAdapter, and the first page is then
		// requested by resetAdapterAndRefresh. The presenter therefore has to be created before
		// that call.
		mListView.notLoadPageWhileSetAdapter();
		populationListPresenter = new PopulationListPresenter(this);
		mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.resetAdapterAndRefresh();

	}

	/**
	 * Drops a menu under the toolbar that lists every module name, with the lastChoose row
	 * coloured and ticked. Picking a row updates lastChoose and the title, clears the filters,
	 * switches module and closes the popup. Tapping the empty area fl_none also closes it.
	 */
	private void showDropMenuPop() {

		LayoutInflater mLInflater = LayoutInflater.from(getActivity());
		View contentView = mLInflater.inflate(
				R.layout.population_list_item_up, null);
		ListView popListView = (ListView) contentView.findViewById(R.id.lv_pop);
		FrameLayout fl_none = (FrameLayout) contentView
				.findViewById(R.id.fl_none);

		// getItem and getItemId both return the position; each row's text comes straight from
		// mModuleArray.
		popListView.setAdapter(new BaseAdapter() {

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return mModuleArray.length;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				ViewHolders viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolders();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.population_list_item_choose_state, parent,
							false);
					viewHolder.state = (TextView) convertView
							.findViewById(R.id.state);

					viewHolder.choose = (ImageView) convertView
							.findViewById(R.id.iv_is_choose);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolders) convertView.getTag();
				}

				viewHolder.state.setText(mModuleArray[position]);

				if (position == lastChoose) {
					viewHolder.state.setTextColor(getResources().getColor(
							R.color.primary));
					viewHolder.choose.setVisibility(View.VISIBLE);
				} else {
					viewHolder.state.setTextColor(getResources().getColor(
							R.color.black));
					viewHolder.choose.setVisibility(View.GONE);
				}
				return convertView;
			}
		});

		popListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lastChoose = position;
				barTitle.setText(mModuleArray[position]);
				// Filters are cleared even when the current module is picked again, yet
				// changeModule refreshes only if the module object differs.
				mSearchParams.clear();
				changeModule(position);
				popupDismiss(overWindow);
			}
		});

		ColorDrawable dw1 = new ColorDrawable(0x80000000);
		overWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		overWindow.setBackgroundDrawable(dw1);
		overWindow.setTouchable(true);
		overWindow.setFocusable(true);
		overWindow.setOutsideTouchable(true);

		fl_none.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupDismiss(overWindow);
			}
		});

		overWindow.setBackgroundDrawable(dw1);
		overWindow.setAnimationStyle(R.style.AnimTop);
		overWindow.showAsDropDown(getToolBar());
	}

	/**
	 * Asks DataCache.PropertyMap for the dictionaries of these domain names and refreshes the list
	 * when the callback fires. Subclasses can override it to request other domains.
	 */
	protected void checkProperties() {
		String[] propertyDomainName = { "刑释解教类型", "刑法类别", "危险程度", "戒毒情况",
				"闲散青少年人员类型", "关注程度", "危险从业类别", "救助原因", "流入原因", "证件种类", };
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				propertyDomainName,
				new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

					@Override
					public void callback() {

						if (mAdapter != null) {
							refresh();
						}
					}
				});
	}

	/**
	 * Dismisses only a non-null popup that is showing; null or hidden popups are ignored.
	 */
	protected void popupDismiss(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 初始化模块
	 * 
	 */
	protected void initModules() {
		// initAnnotationClass runs first with the plugin package name. The subclass array then
		// supplies the module names, and the first name selects the starting module. A null array
		// resource leaves both fields null.
		PluginSourceClassController.initAnnotationClass(this,
				MyPluginApplication.getSourcePackageName());
		if (getMoudesArrayRes() != null) {
			mModuleArray = getResources().getStringArray(getMoudesArrayRes());
			informationTypeModule = MyDataCach.InformationModules
					.getModule(mModuleArray[0]);
		}
	}

	/**
	 * Compares module objects by reference, so the list reloads only when the looked-up module is
	 * a different object.
	 */
	private void changeModule(int position) {
		String moduleName = mModuleArray[position];
		if (informationTypeModule != MyDataCach.InformationModules.getModule(moduleName)) {
			informationTypeModule = MyDataCach.InformationModules.getModule(moduleName);
			refresh();
		}
	}

	/**
	 * Cancels the OkHttp requests tagged with this activity; the adapter's cancelLoading calls it.
	 */
	private void cancelOkhttpTag() {
		OkHttpClientManager.cancelTag(this);
	}

	/**
	 * Builds the paging adapter: rows come from initAdapterView, pages from the presenter, and the
	 * total counter is updated after each load.
	 */
	protected AutoLoadPullToRefreshAdapter<MPeople> initAdapter() {
		return new AutoLoadPullToRefreshAdapter<MPeople>(mListView) {

			@Override
			public void cancelLoading() {
				cancelOkhttpTag();
			}

			@Override
			public View buildView(List<MPeople> dataSource, int position,
					View convertView, ViewGroup parent) {
				return initAdapterView(dataSource, position, convertView);
			}

			// Loads page currentPage for the current module, or shows a toast and returns null
			// when the list resource is missing or negative. Example: after Event4RefreshData sets
			// mAction 5, page 1 merges mSearchParams into the module's pre-params and mAction
			// falls back to 4. Page 2 still merges them because currentPage is not 1. A later
			// pull-to-refresh of page 1 with mAction 4 clears them.
			@SuppressWarnings("unchecked")
			@Override
			public GridPage<MPeople> getNextPage(int currentPage) {
				GridPage<MPeople> nextPage = null;
				Integer listUrl = informationTypeModule.getListActionRes();
				if (listUrl != null && listUrl >= 0) {
					Map<String, String> prefixParams = informationTypeModule
							.getPreParams();
					if (mAction != 5 && currentPage == 1) {
						mSearchParams.clear();
					} else {
						prefixParams.putAll(mSearchParams);
					}

					// gid, once set by the department selector, overrides the login organisation;
					// otherwise internalId 1 selects the parent organisation's id.
					String orgId = "";
					if (gid.equals("")) {
						if (internalId == 1) {
							orgId += String.valueOf(DataCache.LoginUser
									.getUserBelongOrg().getParentOrg().getId());
						} else {
							orgId += String.valueOf(DataCache.LoginUser
									.getUserBelongOrg().getId());
						}
					} else {
						orgId = gid;
					}
					PopulationListCommon.this.gridPage = populationListPresenter.loadList(prefixParams,
							currentPage, getModuleTagName(),
							informationTypeModule.getOrgPrefix(), orgId,
							listUrl);
					mAction = 4;
					nextPage = PopulationListCommon.this.gridPage;
				} else {
					ToastUtils.showShortToastSafe("该人员还没有列表");
				}
				return nextPage;
			}

			@Override
			public void onExecuteCompletelyFinally(GridPage<MPeople> result,
					List<MPeople> dataSet) {
				// A null result sets the total to 0; otherwise getRecords is cast to int.
				totalCount = (int) (result != null ? result.getRecords() : 0);
				String text = "共" + totalCount + "条";
				mCountView.setText(text);
			}
		};
	}

	/**
	 * Holder for the module drop-down rows, separate from the list-row ViewHolder.
	 */
	private class ViewHolders {
		TextView state;
		ImageView choose;
	}

	/**
	 * Search opens PopulationSearchActivity with the current module key, and add starts the
	 * editor. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_id_search) {
			Intent intent = new Intent();
			intent.setClass(this, PopulationSearchActivity.class);
			intent.putExtra("key_module_type", getModuleTagName());
			startActivity(intent);
		} else if (itemId == R.id.menu_id_add) {
			add();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.population_menu_event_list, menu);
		// The search entry is inflated but kept hidden.
		menu.findItem(R.id.menu_id_search).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Opens the module's editor with mAction 1 and request code 1, so a result code of 10 from it
	 * reloads the list.
	 */
	public void add() {
		mAction = 1;
		Intent i = new Intent(this, getBaseEditorActivity());
		putDataForNextPage(i);
		startActivityForResult(i, 1);
	}

	public void refresh() {
		mAdapter.resetAdapterAndRefresh();
	}

	/**
	 * Starts a dialog search: filters are cleared and mAction is set to 5, so the page-1 load
	 * after doSearch keeps the name and ID card filters.
	 */
	public void search() {
		mSearchParams.clear();
		mAction = 5;
		showSearchDialog();
	}

	/**
	 * EventBus delivers this on the main thread. The event map replaces all filters, and mAction 5
	 * makes the next page-1 load keep them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event4RefreshData event) {
		if (null != event) {
			mSearchParams.clear();
			mSearchParams.putAll(event.map);
			mAction = 5;
			refresh();
		}
	}

	/**
	 * Every child screen here is started with request code 1; only result code 10 clears the
	 * filters and reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 10) {
				mSearchParams.clear();
				refresh();
			}
		}
	}

	/**
	 * Builds a search dialog with name and ID card fields; the positive button passes both texts
	 * to doSearch.
	 */
	protected void showSearchDialog() {

		View v = LayoutInflater.from(this).inflate(
				R.layout.population_dialog_search, null);
		final EditItemBox nameET = (EditItemBox) v
				.findViewById(R.id.ap_search_name);
		final EditItemBox idCardNoET = (EditItemBox) v
				.findViewById(R.id.ap_search_idcard);

		BaseDialogWindow dialog = new BaseDialog.Builder(this)
				.setTitle(R.string.search).addCloseIcon().setCancelable(true)
				.setDialogContentView(v)
				.addPositiveButton(getString(R.string.search),
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View view) {
								final String name = nameET.getText();
								final String idCard = idCardNoET.getText();
								doSearch(name, idCard);
								return false;
							}
						})
				.addNegativeButton(getString(R.string.population_cancel), null)
				.create();
		dialog.show();
	}

	/**
	 * Both keys are written even when the text is empty. The following page-1 load keeps them only
	 * while mAction is still 5.
	 */
	private void doSearch(String name, String idCard) {
		mSearchParams.put("searchCondition.name", name);
		mSearchParams.put("searchCondition.idCardNo", idCard);
		refresh();
	}

	/**
	 * Every view routed here must carry an Integer tag: list buttons carry their row position and
	 * the organisation label carries 1. Service goes to the getServicceRecord hook, operation
	 * opens a choice list, and the label opens the department selector.
	 */
	@Override
	public void onClick(View view) {
		final int pos = (Integer) view.getTag();
		int id = view.getId();
		if (id == R.id.btn_service) {
			getServicceRecord(pos);
		} else if (id == R.id.btn_operation) {
			final String[] operation = getResources().getStringArray(
					R.array.population_operation);
			new BaseDialog.Builder(this)
					.setTitle(getString(R.string.population_choose_what_you_want))
					.setItems(operation, new OnDialogItemClickListener() {

						@Override
						public boolean onDialogItemClick(AdapterView<?> adapterView,
								View itemView, int position, boolean isClearPosition) {
							// Only the first operation is handled. If the module has a detail
							// action, it records the row's death and logout flags with mAction 2
							// and fetches the detail under the release tag, which
							// onLoadPeopleDetailSuccess turns into ReleasePeopleEdit.
							switch (position) {
							case 0:
								if (getDetailAction() != 0) {
									mAction = 2;
									mDeath = mAdapter.getDataSet().get(pos)
											.isDeath();
									mLogout = String.valueOf(mAdapter
											.getDataSet().get(pos).getLogOut());
									populationListPresenter
											.loadPopulationDetail(
													informationTypeModule
															.getDetailActionRes(),
													String.valueOf(mAdapter
															.getDataSet()
															.get(pos).getId()),
													TAG_GET_DETAIL_TO_RELEASE);
								}
								break;
							}
							return false;
						}
					}).create().show();
		} else if (id == R.id.tv_population_select) {
			showSelectDepartmentDialog();
		}
	}

	/**
	 * Shows the attention-degree choices; whichever item is picked, the list is refreshed.
	 */
	private void showAttationDegreeType() {
		BaseDialog.Builder builder = new BaseDialog.Builder(this).setCancelable(true);
		String[] bigtype = this.getResources().getStringArray(
				R.array.population_attention_degree);
		builder.setItems(bigtype, new OnDialogItemClickListener() {

			@Override
			public boolean onDialogItemClick(AdapterView<?> parent, View v,
					int pos, boolean isSingleChoice) {
				refresh();
				return false;
			}
		});
		builder.create().show();
	}

	/**
	 * The selector layout and popup are created once and reused. On confirm the label shows the
	 * chosen organisation and gid takes its id, so getNextPage uses it as orgId. Because mAction
	 * is 4, the orgId put into mSearchParams is cleared again on the page-1 load.
	 */
	protected void showSelectDepartmentDialog() {
		if (selectDepartmentLayout == null) {
			selectDepartmentLayout = new SelectDepartmentLayout(this,
					Boolean.valueOf(false), null) {

				@Override
				public void confirm(Organization sltOrg) {
					population_select.setText(sltOrg.getOrgName());
					mSearchParams.put("orgId",
							String.valueOf(sltOrg.getId()));
					gid = String.valueOf(sltOrg.getId());
					mAction = 4;
					selectDepartmentPop.dismiss();
					refresh();
				}
			};
		}

		if (selectDepartmentPop == null) {
			selectDepartmentPop = PopWindowSelectorUtils
					.popDepartmentSelector(
							this,
							selectDepartmentLayout.getLayout(),
							null);
		}
		selectDepartmentPop.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Hook for the service button that receives the row position; it does nothing here.
	 */
	protected void getServicceRecord(int position) {
	}

	/**
	 * Hides and clears the view when txt is empty; otherwise shows title, a full-width colon and
	 * txt, so title 地址 and txt X become 地址：X.
	 */
	protected void setTextVisable(TextView view, String txt, String title) {

		if (TextUtils.isEmpty(txt)) {
			view.setVisibility(View.GONE);
			view.setText("");
		} else {
			setTextVisable(view, title + "：" + txt);
		}

	}

	/**
	 * Binds one list row. A recycled view is reused only when it carries a holder tag, and a new
	 * row wires its three buttons to this activity's onClick. Button tags are reset to the
	 * position on every bind because recycled rows move to other positions.
	 */
	@SuppressLint("InflateParams")
	protected View initAdapterView(List<MPeople> dataSource, int position,
			View convertView) {
		ViewHolder viewHolder;
		final MPeople box = dataSource.get(position);
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(
					R.layout.population_list_item_common, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.textView_idCardNo = (TextView) convertView
					.findViewById(R.id.tv_id_card_no);
			viewHolder.textView_self = (TextView) convertView
					.findViewById(R.id.tv_self);
			viewHolder.textView_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.btn_delete = (TextView) convertView
					.findViewById(R.id.btn_delete);
			viewHolder.btn_service = (TextView) convertView
					.findViewById(R.id.btn_service);
			viewHolder.btn_operation = (TextView) convertView
					.findViewById(R.id.btn_operation);
			viewHolder.imageView_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);

			viewHolder.btn_delete.setOnClickListener(this);
			viewHolder.btn_service.setOnClickListener(this);
			viewHolder.btn_operation.setOnClickListener(this);
			viewHolder.btn_delete.setVisibility(View.GONE);
			viewHolder.btn_service.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		}

		// The operation button is shown only when the module key resource is
		// population_corrections_object_key_module.
		if (informationTypeModule.getModuleKeyRes() == R.string.population_corrections_object_key_module) {
			viewHolder.btn_operation.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btn_operation.setVisibility(View.GONE);
		}
		// When both names exist the row shows Name(EnglishName), so Li and Lee become Li(Lee). An
		// English name alone is shown by itself; otherwise the plain name is shown, which may be
		// null.
		if (null != box.getEnglishName()) {
			if (box.getName() != null) {
				final String text = box.getName() + "(" + box.getEnglishName()
						+ ")";
				viewHolder.tvName.setText(text);
			} else {
				viewHolder.tvName.setText(box.getEnglishName());
			}
		} else {
			viewHolder.tvName.setText(box.getName());
		}

		// The overseas module shows the certificate number and the others show the ID card number;
		// an empty number shows the no-ID-card text.
		if (getModuleTagName().equals(
				getString(R.string.population_oversea_key_module))) {
			viewHolder.textView_idCardNo
					.setText(TextUtils.isEmpty(box.getCertificateNo()) ? getString(R.string.population_no_id_card)
							: "证件号：" + box.getCertificateNo());
		} else {
			viewHolder.textView_idCardNo
					.setText(TextUtils.isEmpty(box.getIdCardNo()) ? getString(R.string.population_no_id_card)
							: getString(R.string.population_select_id_card)
									+ "：" + box.getIdCardNo());
		}
		String text = null;
		final String address = box.getCurrentAddress();
		if (address != null) {
			text = "地    址：" + address;
			viewHolder.textView_address.setText(text);
		} else {
			viewHolder.textView_address
				.setText(getString(R.string.population_current_no_address));
		}		
		// Subclass details fill the row; if setItemTypeDiffInfo throws, the error is logged and
		// textView_self is hidden.
		try {
			setItemTypeDiffInfo(viewHolder, box);
		} catch (Exception e) {
			Logger.Log(e);
			setTextVisable(viewHolder.textView_self, "");
		}
		viewHolder.btn_delete.setTag(position);
		viewHolder.btn_service.setTag(position);
		viewHolder.btn_operation.setTag(position);

		// The gender id is looked up in the 性别 dictionary. A missing gender, a missing entry or
		// any other label leaves the icon INVISIBLE, which keeps its space in the row.
		if (box.getGender() != null) {
			final String sex = DataCache.PropertyMap
					.getDictDispalyNameById(box.getGender().getId(), "性别");
			if (sex != null) {
				if (sex.equals(getString(R.string.population_man))) {
					viewHolder.imageView_gender.setVisibility(View.VISIBLE);
					viewHolder.imageView_gender
							.setImageResource(R.drawable.population_icon_list_man);
				} else if (sex.equals(getString(R.string.population_female))) {
					viewHolder.imageView_gender.setVisibility(View.VISIBLE);
					viewHolder.imageView_gender
							.setImageResource(R.drawable.population_icon_list_women);
				} else {
					viewHolder.imageView_gender.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.imageView_gender.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.imageView_gender.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Hook for subclasses to fill module-specific fields of the row; by default it changes
	 * nothing.
	 */
	protected void setItemTypeDiffInfo(ViewHolder viewHolder, MPeople box) {
	}

	/**
	 * Empty text hides and clears the view, so a recycled row does not keep old text; otherwise
	 * the text is shown.
	 */
	protected void setTextVisable(TextView view, String txt) {

		if (TextUtils.isEmpty(txt)) {
			view.setVisibility(View.GONE);
			view.setText("");
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(txt);
		}

	}

	/**
	 * Public so subclasses can reach the row views in setItemTypeDiffInfo.
	 */
	public final class ViewHolder {
		public TextView tvName;
		public TextView textView_idCardNo;
		public TextView textView_self;
		public TextView textView_address;
		public TextView btn_delete;
		public TextView btn_service;
		public TextView btn_operation;
		public ImageView imageView_gender;
	}

	/**
	 * Subclasses return the string-array resource of module names; its first entry is the starting
	 * module.
	 */
	protected abstract Integer getMoudesArrayRes();

	/**
	 * These getters all read informationTypeModule, so they follow the module picked in the
	 * drop-down.
	 */
	protected Class<?> getBaseEditorActivity() {
		return informationTypeModule.getTargetClass();
	}

	protected String getBaseEditorActivityName() {
		return informationTypeModule.getTargetClass().getName();
	}

	protected Class<?> getBaseDetailActivity() {
		return informationTypeModule.getDetailClass();
	}

	protected String getModuleTagName() {
		return getResources().getString(
				informationTypeModule.getModuleKeyRes().intValue());
	}

	protected int getDetailAction() {
		return informationTypeModule.getDetailActionRes();
	}

	/**
	 * Returns overseaPersonnel.id when the detail action resource is population_action_op_detail,
	 * and population.id otherwise.
	 */
	protected String getDetailRequestKey() {
		return getDetailAction() == R.string.population_action_op_detail ? "overseaPersonnel.id"
				: "population.id";
	}

	/**
	 * Fills the extras that every child screen receives. mData is cleared first and attached as
	 * page_data, so callers that fill it must call dispatchData after this. isallsearch is the
	 * text true or an empty string.
	 */
	protected void putDataForNextPage(Intent i) {
		mData.clear();
		RepluginSerializableTransmitter.getInstance().putSerializableWithTag(i,
				mSpeicalRP, "srp");
		i.putExtra("death", mDeath);
		i.putExtra("logout", mLogout);
		i.putExtra("action", mAction);
		i.putExtra("identify", getModuleTagName());
		i.putExtra("extra_data", getDetailRequestKey());
		i.putExtra("page_data", mData);
		i.putExtra("servicerecordkey",
				informationTypeModule.getSerciceRecordTagKeyRes().intValue());
		i.putExtra("isallsearch", isAllSearch ? "true" : "");
	}

	/**
	 * Read by putDataForNextPage; it stays false unless a subclass sets it.
	 */
	protected boolean isAllSearch;

	/**
	 * Subclass step that moves the fetched JSON into the target intent and the shared Bundle.
	 * Returning false stops navigation with a parse-error toast.
	 */
	protected abstract boolean dispatchData(String from, Intent to,
			Bundle cache);

}
