/*
 * Builds the home grid of function modules for the logged-in user and sends clicks and events to
 * them. loadModules first adds modules from rules on organisation level and name. It then appends
 * modules listed in the raw module_config under a name from getConfigItemName, filtered by the
 * user's icon-rights map and created by reflection. Zhejiang-area users get further additions and
 * removals. mModuleList is shared by the adapter, the click handler and the event subscribers, and
 * refresh redraws the grid after changes. The broadcast receiver and event registrations set up in
 * onCreate are undone in onDestroy.
 */
package com.aldelin.ecommunity.plugin.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aldelin.appcloud.host.lib.common.eventbus.EventPluginStatus;
import com.aldelin.appcloud.host.lib.common.eventbus.EventQRScanResult;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.module.ModuleLoadDataInf;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.adapter.FunctionModuleAdapter;
import com.aldelin.ecommunity.plugin.home.module.AnonymousReportModule;
import com.aldelin.ecommunity.plugin.home.module.EventModule1;
import com.aldelin.ecommunity.plugin.home.module.EyeFeedbackModule;
import com.aldelin.ecommunity.plugin.home.module.FireProtectionModule;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.module.GridPatrolModule;
import com.aldelin.ecommunity.plugin.home.module.LinkageModel;
import com.aldelin.ecommunity.plugin.home.module.MessionNoticeModel;
import com.aldelin.ecommunity.plugin.home.module.SafeAccessModule;
import com.aldelin.ecommunity.plugin.home.module.SafeExponentModule;
import com.aldelin.ecommunity.plugin.home.module.SimpleEventModule;
import com.aldelin.ecommunity.plugin.home.module.TaskFolderModule;
import com.aldelin.ecommunity.plugin.home.module.TaskModule;
import com.aldelin.ecommunity.plugin.home.module.access.GridAccessModule;
import com.aldelin.ecommunity.plugin.home.module.live.LiveModule;
import com.aldelin.ecommunity.plugin.home.module.trainexam.TrainExamModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.ecommunity.plugin.utils.PluginLibUtils;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshModule;
import com.aldelin.mobile.library.entity.eventbus.MessionUnreadEvent;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.receiver.AppNotificationReceiver;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HouseFragment extends Fragment implements AdapterView.OnItemClickListener {


	/**
	 * Created and registered on the host activity in onCreate; onDestroy unregisters this same
	 * instance.
	 */
	AppNotificationReceiver getMessageReceiver;
	private View mContentView;
	private GridView mMetroIconGrid = null;
    
	private FunctionModuleAdapter mModuleAdapter;
	/**
	 * Grid position i maps to element i here; refresh only calls notifyDataSetChanged and never
	 * passes a new list.
	 */
	private List<FunctionModule> mModuleList;
	/**
	 * Replaced by a new Timer each time loadUnreadMession runs.
	 */
	Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTaskReceive();
        EventDispatchManager.instance().register(this);
        // Registers through both register and registerByHermes; onDestroy undoes both.
        EventDispatchManager.instance().registerByHermes(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Reuses the view inflated earlier, so initComponent, and with it loadModules, runs once
       // per inflated view rather than on every onCreateView.
       if (mContentView != null) {
			return mContentView;
		} else {
			mContentView = inflater.inflate(R.layout.home_function_fragment,
					container, false);

			initComponent();
			return mContentView;
		}
    }



    protected void loadUnreadMession() {
        timer = new Timer();
    }

	protected void initComponent() {
		// A fresh list on each call, so a rebuild from onHiddenChanged replaces the modules
		// instead of adding duplicates.
		mModuleList = new ArrayList<FunctionModule>();
		mMetroIconGrid = (GridView) mContentView.findViewById(R.id.gv_functions);

		mModuleAdapter = new FunctionModuleAdapter(mModuleList, R.color.text_black);
		mMetroIconGrid.setAdapter(mModuleAdapter);

		loadModules();
		mMetroIconGrid.setOnItemClickListener(this);
        mMetroIconGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position == 0) {
                    PluginLibUtils.addEvent(getActivity());
                }
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
        mContentView.setBackgroundColor(Color.WHITE);
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rebuilds when the fragment is shown with no grid, no adapter or an empty adapter. For
		// example, if loadModules added nothing because the data check failed, the next show tries
		// again.
		if (!hidden && (mMetroIconGrid == null || mMetroIconGrid.getAdapter() == null || mMetroIconGrid.getAdapter().getCount() == 0)) {
			initComponent();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTaskReceive() {
		getMessageReceiver = new AppNotificationReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The filter registers only this action, and this check makes sure nothing else
				// triggers a refresh.
				if ("Intent_Update_ToDo_Task".equals(action)) {
					refresh();
				}
			}
		};
		getActivity().registerReceiver(getMessageReceiver, new IntentFilter("Intent_Update_ToDo_Task"));

	}

	@Override
	public void onDestroy() {
		// 注销广播接收
		getActivity().unregisterReceiver(getMessageReceiver);
        EventDispatchManager.instance().unregister(this);
        EventDispatchManager.instance().unregisterByHermes(this);
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void loadModules(){
		ModuleControllerCore moduleControllerCore = new ModuleControllerCore(getActivity(),
				R.raw.module_config);
		try {
			// If the check fails, no modules are added and the grid stays empty.
			if (DataCache.DataIntegrityChecks()) {
			// If the organisation or its level is null, the exception is caught at the end of the
			// method, and the modules added so far are kept.
			Integer internalId = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
			Organization myOrg = DataCache.LoginUser.getUserBelongOrg();
			if (myOrg != null) {
				String orgName = myOrg.getFullOrgName();
				if (!StringUtils.isEmpty(orgName)) {
					// For example, a level-20 organisation whose name contains either place gets
					// SimpleEventModule here and the three modules of the next block, but not
					// SafeAccessModule.
					if(internalId.intValue() <= 20 && (orgName.contains("湖州") || orgName.contains("枫桥镇"))) {
						mModuleList.add(new SimpleEventModule(getActivity()));
					}
					
				}
			}
			if (internalId.intValue() >= 20) {
				mModuleList.add(new GridAccessModule(getActivity()));
				mModuleList.add(new TaskFolderModule(getActivity()));
				mModuleList.add(new LinkageModel(getActivity()));
			}
			// Only levels strictly above 20, such as 30, add SafeAccessModule.
			if (internalId.intValue() > 20) {
				mModuleList.add(new SafeAccessModule(getActivity()));
			}

			String moduleConfigName = getConfigItemName();
			// Configured modules are appended after the rule-based ones, so they appear later in
			// the grid.
			List<FunctionModule> rightModules = getUserRightModule(moduleControllerCore,
					moduleConfigName);
			mModuleList.addAll(rightModules);

			if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
				for (final FunctionModule moudle : mModuleList) {
					if(moudle instanceof EventModule1){
						if(internalId.intValue()==20){
							mModuleList.add(new GridPatrolModule(getActivity()));
						}

						// Breaking right after the add matters, because continuing a for-each
						// after adding to the list would throw ConcurrentModificationException.
						break;
					}
				}

				if (!DataCache.LoginUser.getCurrentUser().isTaskCenterPermission()) {
					for (final FunctionModule moudle : mModuleList) {
						if (moudle instanceof TaskModule) {
							// Only the first TaskModule is removed, and the break ends the loop
							// before the iterator can see the change.
							mModuleList.remove(moudle);
							break;
						}
					}
				}
				addQuZhou();
				if(internalId.intValue()>=20){
					mModuleList.add(new SafeExponentModule(getActivity()));
				}
                String areaCode = DataCache.LoginUser.getUserBelongOrg().getOrgInternalCode();
                if(!TextUtils.isEmpty(areaCode)&&areaCode.startsWith("1.1.4")){
                    mModuleList.add(new AnonymousReportModule(getActivity()));//匿名举报功能
                }
			}
			// A loading failure in one module is logged and the loop moves on. The continue means
			// a module that implements ModuleLoadDataInf is never also checked as a
			// MessionNoticeModel.
			for (FunctionModule module : mModuleList) {
				if (module instanceof ModuleLoadDataInf) {
					try {
						((ModuleLoadDataInf) module).loading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				}

				if (module instanceof MessionNoticeModel) {
					loadUnreadMession();
				}
			}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 衢州市组织追加的功能模块
	 */
	private void addQuZhou() {
		// Runs only when Utils.isListlegal accepts the current list. Any failure while reading the
		// organisation name is logged and adds nothing.
		if (Utils.isListlegal(mModuleList)) {
			try {
				String orgName = DataCache.LoginUser.getUserBelongOrg().getFullOrgName();
				// Four extra modules are appended for organisations whose full name contains this
				// city.
				if (!TextUtils.isEmpty(orgName) && orgName.contains("衢州市")) {
					mModuleList.add(new TrainExamModule(getActivity()));
					mModuleList.add(new EyeFeedbackModule(getActivity()));
					mModuleList.add(new LiveModule(getActivity()));//衢州直播
					mModuleList.add(new FireProtectionModule(getActivity()));//消防及建筑安全
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void refresh(){
		if(mModuleAdapter != null){
			mModuleAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v("home_menu_click","home_menu_click");
		// Uses position as a direct index into mModuleList, so it relies on the adapter drawing
		// element i at grid position i.
		mModuleList.get(position).onClick(parent, view, position, id);
	}

	private String getConfigItemName(){
		// Examples: level 30 gives "MainModuleList_Leader", level 10 in Zhejiang gives
		// "MainModuleList_zjg", and level 10 elsewhere keeps "MainModuleList".
		String moduleConfigName = "MainModuleList";
		if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel()
				.getInternalId() >= 20){
			moduleConfigName += "_Leader";
		}else if (PublishArea.isTargetArea(PublishArea.ZheJiang)){
			if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel()
					.getInternalId() == 20){
				moduleConfigName += "_zjz";
			}else{
				moduleConfigName += "_zjg";
			}
		}
		return moduleConfigName;
	}

    private List<FunctionModule> getUserRightModule(ModuleControllerCore moduleControllerCore,
    		String name) throws ClassNotFoundException,
			NoSuchMethodException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
        List<FunctionModule> moduleList = new ArrayList<FunctionModule>();
        List<NodeList> nodeLists = new ArrayList<NodeList>();
        // Collects the configuration node lists stored under the given name into nodeLists.
        moduleControllerCore.getConfigNodes(name, nodeLists);
        Context context = moduleControllerCore.getmContext();
        HashMap<String, Object> rightsHashMap = DataCache.LoginUser.homeIconRightsMap;
        // Filtering applies only to a non-empty rights map; with a null or empty map, every
        // configured element is loaded.
        boolean filterCheck = (rightsHashMap != null && rightsHashMap.size() > 0) ? true : false;
        for (NodeList nodelist : nodeLists) {
            int len = nodelist.getLength();
            for (int i = 0; i < len; i++) {
                Node node = nodelist.item(i);
                if (node.getNodeType() == Element.ELEMENT_NODE) {
                    Element element = (Element) nodelist.item(i);
                    String className = element.getAttribute("className");
                    String ename = element.getAttribute("ename");
                    // 有权限配置且配置了ename时，只加载有权限的模块
                    if (filterCheck && !TextUtils.isEmpty(ename)) {
		                    Object rightsObj = rightsHashMap.get(ename);
		                    if (rightsObj == null) {
		                        continue;
		                    }
	                    	boolean hasRight = Boolean.valueOf((String) rightsObj);
	                    	if (!hasRight) {
	                    		continue;
	                    	}
                    }
                    // Each configured class needs a public constructor taking Context. Any
                    // reflective failure other than InstantiationException leaves this method, and
                    // loadModules then skips the rest of its steps.
                    Class<?> objClass = Class.forName(className);
                    Constructor<?> constructor = objClass.getConstructor(Context.class);
                    FunctionModule functionModule = null;
                    try {
                        functionModule = (FunctionModule) constructor.newInstance(context);
                    }catch (java.lang.InstantiationException e) {
                    	e.printStackTrace();
                    }
                    if(functionModule != null){
                    	moduleList.add(functionModule);
                    }
                }
            }
        }
        return moduleList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event4RefreshModule event) {
		if (event != null) {
			refresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventPluginStatus event) {
		if (event != null && mModuleList != null) {
			for(FunctionModule module : mModuleList){
				// Only the first module whose plugin package name equals the event's package name
				// gets the status.
				if(!TextUtils.isEmpty(module.pluginPkName) && module.pluginPkName.equals(event.pkgName)){
					module.setEventPluginStatus(event);
					break;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessionUnreadEvent messionUnreadEvent) {
		if (messionUnreadEvent != null) {
			for (FunctionModule functionModule : mModuleList) {
				if (functionModule instanceof MessionNoticeModel) {
					// Values longer than two characters are capped. For example, "7" shows as "7"
					// and "150" shows as "99+". Only the first MessionNoticeModel is updated.
					if (messionUnreadEvent.unRead != null && messionUnreadEvent.unRead.length() > 2) {
						functionModule.unReadnum = "99+";
					} else {
						functionModule.unReadnum = messionUnreadEvent.unRead;
					}
					refresh();
					break;
				}
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)//扫一扫结果
    public void onEventMainThread(EventQRScanResult event) {
        Log.d("asd", "sss" + event);
        if (event != null && mModuleList != null) {
            // Every non-null module gets the scan result through eventBusCallBack.
            for (FunctionModule fm : mModuleList) {
                if (fm != null) {
                    fm.eventBusCallBack(event);
                }
            }
        }
    }
}
