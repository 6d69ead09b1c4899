/*
 * Serializes any subclass's fields to JSON text with Gson, then reparses that text into org.json
 * objects; toJSONObject yields null when reparsing fails.
 */
package com.aldelin.appcloud.razor.sdk.domain;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用实体
 */
public abstract class AbsDomain implements Serializable {


	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}


	public JSONObject toJSONObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}


	public JSONArray toJSONArray() {
		// Always a one-element array wrapping the result of toJSONObject.
		return new JSONArray().put(toJSONObject());
	}
}
