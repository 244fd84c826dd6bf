/*
 * Status block of an API response: a numeric code, a title, one error and a list of errors, each
 * with a non-null default that Gson keeps when a key is absent. Two static helpers read a Retrofit
 * Response body as JSON and pull a status number out of it. On any failure, both log and return 0.
 */
package com.selnevan.mobile.corecomponents.model.response;

import android.util.Log;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.client.Response;

public class Meta {

	int code;
	String title = "";
	String error = "";
	ArrayList<String> errors = new ArrayList<>();

	public Meta() {

	}

	public static int getOldApiSucess(Response response) {
		try {
			String JSON = ModelHelper.readStream(response.getBody().in());
			JSONObject jsonObject = new JSONObject(JSON);
			// The cast needs "success" to be an integer. A boolean, a string or a value too large
			// for an int falls into the catch and gives 0.
			return (Integer) jsonObject.get("success");
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return 0;
	}

	public static int getResponseCode(Response response) {
		String JSON = "";
		try {
			JSON = ModelHelper.readStream(response.getBody().in());
			JSONObject jsonObject = new JSONObject(JSON);
			JSONObject metaObject = (JSONObject) jsonObject.get("meta");
			return ModelHelper.parseJson(metaObject.toString(), Meta.class).getCode();
		} catch (Throwable throwable) {
            // Logs the raw body, which is still empty if reading the stream itself failed.
            Log.i("STACKTRACE", JSON);
			throwable.printStackTrace();
		}
		return 0;
	}

	public int getCode() {
		return this.code;
	}

	public String getError() {
		return this.error;
	}

	public ArrayList<String> getErrors() {
		return this.errors;
	}

	public String getTitle() {
		return this.title;
	}
}
