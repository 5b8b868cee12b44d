/*
 * Wraps an org.json JSONArray so that no read throws JSONException. Unparsable input gives an
 * empty array, and a failing element read gives an empty CustomJsonObject or "".
 */
package com.FenlaTec.Custom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class CustomJsonArray {
	private JSONArray mJSONArray;

	public CustomJsonArray() {
		super();
		this.mJSONArray = new JSONArray();
	}

	public CustomJsonArray(String json) {
		this(new JSONTokener(json));
	}

	public CustomJsonArray(JSONTokener jsonTokener) {
		// this() sets an empty array first, which the parse replaces only on success.
		this();
		try {
			this.mJSONArray = new JSONArray(jsonTokener);
		}
		catch (JSONException e) {
			// Invalid JSON leaves length() at 0.
			this.mJSONArray = new JSONArray();
		}
	}

	public CustomJsonArray(JSONArray jsonArray) {
		this.mJSONArray = jsonArray;
	}

	/**
	 * For [1,{}], index 0 is not an object and index 5 is out of range, so both return an empty
	 * object.
	 */
	public CustomJsonObject getJSONObject (int _i) {
		CustomJsonObject jsonobject;
		try {
			jsonobject = new CustomJsonObject(this.mJSONArray.getJSONObject(_i));
		} catch (JSONException e) {
			jsonobject = new CustomJsonObject();
		}
		return jsonobject;
	}

	/**
	 * A missing index or any JSONException returns "".
	 */
	public String getString (int _i) {
		String mData = "";
		try {
			mData = this.mJSONArray.getString(_i);
		} catch (JSONException e) {
			mData = "";
		}
		return mData;
	}

	public int length(){
		return this.mJSONArray.length();
	}

}
