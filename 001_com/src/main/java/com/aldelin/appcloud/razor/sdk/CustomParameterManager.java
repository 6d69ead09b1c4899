/*
 * Fetches app-defined key/value parameters from the server and stores each pair in shared
 * preferences. getParameters sends the app key as JSON to the getAllparameters endpoint through
 * NetworkUtil.Post, only over an available Wi-Fi connection, then reads reply.parameters and
 * writes each item's key and value with DeviceSharedPrefUtil; JSON errors are logged, not thrown.
 */
package com.aldelin.appcloud.razor.sdk;

import android.content.Context;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.library.deviceutils.DeviceSharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomParameterManager {

	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 是否开启本功能模块
	 */
	private boolean isOpen = false;
	
	public CustomParameterManager(Context context){
		this.context = context;
	}
	
	/**
	 * 获取动态参数，建议当且仅当启动应用时执行此方法
	 */
	public void getParameters(){
		// Unless isOpen is true, the method logs an error and returns before any request is built.
		if(!isOpen){
			DeviceLog.e("RAZORAgent", CustomParameterManager.class, "CustomParameterManager 功能未开启!");
			return;
		}
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("appKey", AppInfo.getAppKey(this.context));
			// Both checks must pass; on mobile data or with no network nothing is sent and values
			// stored earlier stay unchanged.
			if(DeviceCommonUtil.isNetworkAvailable(this.context) && DeviceCommonUtil.isNetworkTypeWifi(this.context)){
				ResponseMessage message = NetworkUtil.Post(RazorConstants.BASE_URL
						+ "/mobile/appcloud/api/razor/getAllparameters", obj.toString());
				// Post returns null on any request or mapping failure, so a null message or empty
				// data stores nothing.
				if (message != null && message.getData() != null
						&& message.getData().length() != 0) {
					try {
						DeviceLog.d("RAZORAgent", CustomParameterManager.class, message.getMsg());
						JSONObject result_obj = new JSONObject(message.getData())
								.getJSONObject("reply");
						if(result_obj.has("parameters")){
							JSONArray arr = result_obj.getJSONArray("parameters");
							// Each item needs key and value fields; a later item with the same key
							// overwrites an earlier one, and a JSONException on any item ends the
							// loop, keeping the items already written.
							for(int i = 0; i < arr.length(); i++){
								JSONObject item = arr.getJSONObject(i);
								DeviceSharedPrefUtil spu = new DeviceSharedPrefUtil(context);
								spu.setValue(item.getString("key"), item.getString("value"));
							}
						}
					} catch (JSONException e) {
						DeviceLog.e("RAZORAgent",
								e);
					}
	
				}
			}
		} catch (JSONException e) {
			DeviceLog.e("RAZORAgent", e);
		}
		
	}
	
}
