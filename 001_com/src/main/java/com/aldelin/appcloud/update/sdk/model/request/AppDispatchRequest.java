/*
 * Holds the request body for an app update check and renders it as JSON through Gson in toString.
 * The conditions field has no SerializedName, so it is written under its Java field name.
 */
package com.aldelin.appcloud.update.sdk.model.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.update.sdk.model.AppInfo;
import com.aldelin.appcloud.update.sdk.model.Condition;

/**
 * App升级检查请求
 */
public class AppDispatchRequest {
	/* 限制条件 */
	private Condition conditions;

	public Condition getConditions() {
		return conditions;
	}

	public void setConditions(Condition conditions) {
		this.conditions = conditions;
	}

	@SerializedName("app_key")
	private String appKey;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@SerializedName("app_info")
	private AppInfo appInfo;

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	@Override
	public String toString() {
		// A default Gson skips null fields, so a request with only appKey set to "k" serializes as
		// {"app_key":"k"}.
		Gson g = new Gson();
		return g.toJson(this);
	}
}
