/*
 * Common base for Gson-parsed API responses. It holds the meta block and paging stats from the
 * body, plus a transient id and a transient list of extra objects that Gson neither reads nor
 * writes. The static helpers work on raw JSON text: getRawJson pulls the body out of a Retrofit
 * Response, and getPageStats and getResponseData pick the "stats" object and the "data" array from
 * it. Each helper logs exceptions and returns a default instead of throwing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;

public class BaseResponse implements Identifiable {

	Meta meta;

	PageStats stats;

	transient int id;

	transient ArrayList<Object> metaData = new ArrayList<>();

    public BaseResponse() {
    }

	/**
	 * Each argument becomes one entry of the transient list, in call order. None of them come from
	 * the JSON.
	 */
	public BaseResponse(Object... metaData) {
		this.metaData.addAll(Arrays.asList(metaData));
	}

    public static PageStats getPageStats(String JSON) {
        // This fallback is returned when the JSON cannot be parsed, lacks "stats", or has a
        // "stats" value that is not an object.
        PageStats pageStats = new PageStats(-1, 20, 0, 0L);
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            JSONObject metaData = (JSONObject) jsonObject.get("stats");
            pageStats = ModelHelper.parseJson(metaData.toString(), PageStats.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageStats;
    }

	public static String getRawJson(Response response) {
		String json = "";
		try {
			json = ModelHelper.readStream(response.getBody().in());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONArray getResponseData(String JSON) {
		JSONArray metaData = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject(JSON);
			// The cast throws if "data" is an object rather than an array, and that case also
			// returns the empty array.
			metaData = (JSONArray) jsonObject.get("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metaData;
	}

	public int getID() {
		return this.id;
	}

	public Meta getMeta() {
		return this.meta;
	}

	public ArrayList<Object> getMetaData() {
		return this.metaData;
	}

	public PageStats getStats() {
		return stats;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setMetaData(ArrayList<Object> metaData) {
		this.metaData = metaData;
	}
}
