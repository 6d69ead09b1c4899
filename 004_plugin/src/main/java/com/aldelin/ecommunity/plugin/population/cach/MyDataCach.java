/*
 * Process-wide caches for the population plugin: one shared countrymen record, and a lazily built
 * map of information-collection module settings read from the raw module_config resource and keyed
 * by each module's resolved name string.
 */
package com.aldelin.ecommunity.plugin.population.cach;

import android.content.res.Resources;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.model.MCountrymen;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDataCach {
	
	public static MCountrymen sHouseholdMCountrymen = new MCountrymen();
	
	
	/**
	 * 信息采集模块配置信息
	 * 
	 */
	public static class InformationModules{
		private static Map<String, InformationTypeModule> map = null;
		/**
		 * While the map is null every call retries the load, so a failed read or a null module
		 * list is attempted again next time.
		 */
		private static Map<String, InformationTypeModule> getModuleMap(){
			if(map == null) {
				initInfoModules();
			}
			return map;
		}
		private static void initInfoModules(){
			ModuleControllerCore controllerCore = new ModuleControllerCore(MyPluginApplication.getInstance(),R.raw.module_config);
			
			try {
				List<InformationTypeModule> moduleList = controllerCore.readModuleList("InformationModules");
				
				if(moduleList != null) {
					Map<String, InformationTypeModule> map = new HashMap<String, InformationTypeModule>();
					Resources res = MyPluginApplication.getInstance().getResources();
					
					for(InformationTypeModule module:moduleList){
						// The key is the localized text of the module's name resource; two modules
						// with the same name keep the later one.
						map.put(res.getString(module.getModuleNameRes()), module);
					}
					MyDataCach.InformationModules.map = map;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.Log(e);
			}
		}
		/**
		 * Look up by the same resolved name used as the key.
		 */
		public static InformationTypeModule getModule(String name){
			return getModuleMap().get(name);
		}
	}
}
