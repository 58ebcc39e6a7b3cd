/*
 * Holds one server reply with its data kept as raw JSON, offering it whole, as a list, or as a
 * list's total.
 */
package com.alvadex.foodpost.frame.pojo;

import com.alvadex.foodpost.frame.utils.AppConfig;
import com.google.gson.JsonElement;

/**
 * Server reply: {"flag":..., "info":..., "data":...}; a list comes as data = {"data":[...], "count":n}.
 */
public class ResultInfo {
	public String flag;
	public String info;
	public JsonElement data;

	public JsonElement getDataObj() {
		return data == null || data.isJsonNull() ? null : data;
	}

	public JsonElement getDataList() {
		if (data != null && data.isJsonArray())
			return data;
		// A bare array is returned as is; otherwise the list is looked up under
		// AppConfig.KEY_DATA, or null.
		return data != null && data.isJsonObject() ? data.getAsJsonObject().get(AppConfig.KEY_DATA) : null;
	}

	public long getDataCount() {
		JsonElement c = data != null && data.isJsonObject() ? data.getAsJsonObject().get(AppConfig.KEY_PAGE_COUNT) : null;
		// A missing or JSON-null count gives 0, which RecyclerViewController treats as an unknown
		// total.
		return c == null || c.isJsonNull() ? 0 : c.getAsLong();
	}
}
