/*
 * Holds form state for an information-entry screen in one process-wide instance: a source object,
 * request parameters, string lists per key, and two SparseArrays keyed by view id. The nested
 * ViewBinder helpers fill a caller's SparseArray by a fixed convention where key viewId holds the
 * list of choices and key -viewId holds the current selection. When a dictionary list is not yet
 * available from DataCache, the view id and dictionary name are recorded in
 * viewDataBinder_PropertyDict instead, to be fetched from the cache later.
 */
package com.aldelin.ecommunity.plugin.component.infomation;

import android.util.SparseArray;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InformationDataCache {
	/**
	 * Arbitrary source object; only clearCache resets it, clearCacheWithOutDicts keeps it.
	 */
	private Object sourceDate;
	// key=viewId ,value=wrapper
	private SparseArray<Object> viewDataBinder = new SparseArray<Object>();
	/**
	 * View id to dictionary display name for views whose option list was not found when bound; it
	 * survives clearCacheWithOutDicts.
	 */
	private SparseArray<String> viewDataBinder_PropertyDict = new SparseArray<String>();
	private Map<String, String> requestMap = new HashMap<String, String>();
	/**
	 * String lists per key; neither clearCache nor clearCacheWithOutDicts empties this map, only
	 * clearFile does.
	 */
	private Map<String, List<String>> file = new HashMap<String, List<String>>();
	private static InformationDataCache mInstance;

	public Object getSourceDate() {
		return sourceDate;
	}

	public void setSourceDate(Object sourceDate) {
		this.sourceDate = sourceDate;
	}

	private InformationDataCache() {

	}

	/**
	 * Lazily creates the single instance on first call; the ViewBinder helpers that record
	 * dictionary names also go through it.
	 */
	public static InformationDataCache getInstance() {
		if (mInstance == null) {
			mInstance = new InformationDataCache();
		}
		return mInstance;
	}

	public SparseArray<Object> getViewDataBinder() {
		return viewDataBinder;
	}

	public SparseArray<String> getViewDataBinder_PropertyDict() {
		return viewDataBinder_PropertyDict;
	}

	public void setViewDataBinder(SparseArray<Object> viewDataBinder) {
		this.viewDataBinder = viewDataBinder;
	}

	public Map<String, String> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, String> requestMap) {
		this.requestMap = requestMap;
	}

	/**
	 * Null or empty input is ignored; otherwise entries are merged, so existing keys take the new
	 * values.
	 */
	public void putRequestData(Map<String, String> requestData) {
		if (requestData != null && requestData.size() > 0) {
			requestMap.putAll(requestData);
		}
	}

	/**
	 * Full reset of source object, request map, view bindings and pending dictionary names; the
	 * file map is left as it is.
	 */
	public void clearCache() {
		sourceDate = null;
		clearRequestMap();
		clearViewDataBinder();
		viewDataBinder_PropertyDict.clear();

	}

	/**
	 * Partial reset that keeps sourceDate and the pending dictionary names, so dictionaries
	 * registered earlier can still be looked up.
	 */
	public void clearCacheWithOutDicts() {
		clearRequestMap();
		clearViewDataBinder();

	}

	public void clearRequestMap() {
		requestMap.clear();
	}

	public void clearViewDataBinder() {
		viewDataBinder.clear();
	}

	public Map<String, List<String>> getFile() {
		return file;
	}

	public void setFile(Map<String, List<String>> file) {
		this.file = file;
	}

	public void clearFile() {
		file.clear();
	}

	public void putFile(String key, List<String> value) {
		file.put(key, value);
	}

	public void putViewDataOfPropertyDict(Integer viewId, String propertyName) {
		viewDataBinder_PropertyDict.put(viewId, propertyName);
	}

	/**
	 * Static helpers that write into a SparseArray passed in by the caller, not into this cache's
	 * viewDataBinder; only the pending dictionary names go into the singleton.
	 */
	public static class ViewBinder {
		/**
		 * If the dictionary is found, the full list goes to viewId and the entry matching dicId to
		 * -viewId. If not, the name is recorded for the view and dicId is stored as text at
		 * -viewId, keeping the raw id until the list can be resolved.
		 */
		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, String dictDispalyName, Long dicId) {
			List<PropertyDict> valueList = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName(dictDispalyName);
			if (valueList != null) {
				PropertyDict selectPropertyDict = DataCache.PropertyMap.getPropertyDictById(valueList, dicId);

				data.put(viewId, valueList);
				data.put(-viewId, selectPropertyDict);
			} else {
				// 先存入缓存,再从缓存中获取
				InformationDataCache.getInstance()
						.putViewDataOfPropertyDict(viewId, dictDispalyName);
				data.put(-viewId, dicId.toString());

			}
		}

		/**
		 * PropertyDict为空的情况下
		 */
		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, String dictDispalyName) {
			// 先存入缓存,再从缓存中获取
			InformationDataCache.getInstance().putViewDataOfPropertyDict(
					viewId, dictDispalyName);
			// An empty string at -viewId marks no selection; nothing is placed at viewId.
			data.put(-viewId, "");
		}

		/**
		 * Stores the joined values under menuKey in the shared request map; a null map stores an
		 * empty string.
		 */
		public static void putRequestDataForMultiOptional(String menuKey,
				HashMap<String, String> data) {
			if (data != null) {
				InformationDataCache.getInstance().getRequestMap()
						.put(menuKey, formatHashMapToString(data));
			} else {
				InformationDataCache.getInstance().getRequestMap()
						.put(menuKey, "");
			}
		}

		/**
		 * Joins only the values, each followed by SEPARATOR, then drops the final character;
		 * values a and b give a, SEPARATOR, b. Order follows HashMap iteration, not insertion
		 * order.
		 */
		private static String formatHashMapToString(HashMap<String, String> data) {
			Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
			StringBuffer sb = new StringBuffer();

			while (it.hasNext()) {
				Map.Entry<String, String> i = it.next();
				sb.append(i.getValue() + MyGlobalConstant.SEPARATOR);
			}
			return sb.toString().length() > 0 ? sb.toString().substring(0,
					sb.toString().length() - 1) : "";
		}

		/**
		 * Returns the display name of the entry whose id equals dic's id, the last match winning;
		 * null when dic is null, the dictionary is unknown, or no id matches.
		 */
		public static String getPropertyName(String dictDispalyName,
				PropertyDict dic) {
			String propertyName = null;
			if (dic != null) {
				List<PropertyDict> valueList = DataCache.PropertyMap
						.getPropertyDictsByPropertyDomainName(dictDispalyName);
				if (valueList != null) {
					for (PropertyDict propertyDict : valueList) {
						if (propertyDict.getId().equals(dic.getId())) {
							propertyName = propertyDict.getDisplayName();
						}
					}
				} else {
					propertyName = null;
				}
			}
			return propertyName;
		}

		/**
		 * With an id and a display name, the given entry goes to -viewId and the list, or a
		 * pending name, to viewId. With an id but no display name it falls back to the id-based
		 * overload to find the entry. With no entry or no id it marks an empty selection.
		 */
		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, String dictDispalyName, PropertyDict selectPropertyDict) {
			if (selectPropertyDict != null && selectPropertyDict.getId() != null) {
				if (selectPropertyDict.getDisplayName() != null) {
					List<PropertyDict> valueList = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName(dictDispalyName);
					data.put(-viewId, selectPropertyDict);
					if (valueList != null) {
						data.put(viewId, valueList);
					} else {
						InformationDataCache.getInstance()
								.putViewDataOfPropertyDict(viewId,
										dictDispalyName);
					}
				} else {// DisplayName为空 ，则Id不为空
					putRequestDataForOptional(data, viewId, dictDispalyName,
							selectPropertyDict.getId());
				}
			} else {
				putRequestDataForOptional(data, viewId, dictDispalyName);
			}

		}

		/**
		 * The converted grid list always goes to viewId. With id and name a new pair is built for
		 * the selection; with only an id the grid pair whose name equals the id text is picked,
		 * the last match winning and nothing stored if none matches.
		 */
		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, List<Organization> valueList, Organization org) {
			if (org != null && org.getId() != null) {
				if (org.getOrgName() != null) {
					data.put(viewId, getGridData(valueList));
					NameValuePair occurOrg = new NameValuePair(""
							+ String.valueOf(org.getId()), org.getOrgName());
					data.put(-viewId, occurOrg);
				} else {// orgName为空 ，则Id不为空
					List<NameValuePair> gridData = getGridData(valueList);
					data.put(viewId, gridData);
					for (Iterator iterator = gridData.iterator(); iterator
							.hasNext();) {
						NameValuePair nameValuePair = (NameValuePair) iterator
								.next();
						if (nameValuePair.getName().equals(org.getId().toString())) {
							data.put(-viewId, nameValuePair);
						}
					}
				}
			} else {
				data.put(viewId, getGridData(valueList));
			}
		}

		/**
		 * Takes ready-made pairs; when org or its id is null nothing at all is stored, not even
		 * the list.
		 */
		public static void putRequestDataForOrg(SparseArray<Object> data,
				int viewId, List<NameValuePair> valueList, Organization org) {
			if (org != null && org.getId() != null) {
				data.put(viewId, valueList);
				for (Iterator iterator = valueList.iterator(); iterator
						.hasNext();) {
					NameValuePair nameValuePair = (NameValuePair) iterator
							.next();
					if (nameValuePair.getName().equals(org.getId().toString())) {

						data.put(-viewId, nameValuePair);
					}
				}
			}
		}

		/**
		 * Selects by a bare id: the pair whose name equals orgId as text goes to -viewId; a null
		 * id stores only the list.
		 */
		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, List<Organization> valueList, Long orgId) {
			if (orgId != null) {
				List<NameValuePair> gridData = getGridData(valueList);
				data.put(viewId, gridData);
				for (Iterator iterator = gridData.iterator(); iterator.hasNext();) {
					NameValuePair nameValuePair = (NameValuePair) iterator
							.next();
					if (nameValuePair.getName().equals(orgId.toString())) {

						data.put(-viewId, nameValuePair);
					}
				}
			} else {
				data.put(viewId, getGridData(valueList));
			}
		}

		public static void putRequestDataForOptional(SparseArray<Object> data,
				int viewId, List<Organization> valueList) {

			data.put(viewId, getGridData(valueList));

		}

		/**
		 * Each organization becomes a pair with its id as text in the name slot and its org name
		 * as value; null or empty input yields an empty list, never null.
		 */
		private static List<NameValuePair> getGridData(
				List<Organization> valueList) {
			List<NameValuePair> gridData = new ArrayList<NameValuePair>();
			if (valueList != null && valueList.size() > 0) {
				for (Organization org : valueList) {
					NameValuePair nvp = new NameValuePair(
							"" + String.valueOf(org.getId()), org.getOrgName());
					gridData.add(nvp);
				}
			}
			return gridData;
		}
	}

}
