package com.FenlaTec.Custom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps org.json's JSONObject so that no read throws JSONException; each getter falls back to an
 * empty, zero or false value.
 */
public class CustomJsonObject {
	private JSONObject mJSONObject;

	public CustomJsonObject() {
		super();
		this.mJSONObject = new JSONObject();
	}

	/**
	 * Empty or invalid JSON gives an empty object instead of an exception.
	 */
	public CustomJsonObject(String json) {
		this();
		try {
			this.mJSONObject = new JSONObject(json);
		}
		catch (JSONException e) {
			this.mJSONObject = new JSONObject();
		}
	}

	/**
	 * Keeps the given object itself rather than a copy, so later changes to it show through.
	 */
	public CustomJsonObject(JSONObject jsonObject) {
		this.mJSONObject = jsonObject;
	}

	/**
	 * Missing or unreadable keys give "" instead of throwing.
	 */
	public String getString (String _strKey) {
		String mData = "";
		try {
			mData = this.mJSONObject.getString(_strKey);
		} catch (JSONException e) {
			mData = "";
		}
		return mData;
	}

	/**
	 * Missing or unreadable keys give 0.
	 */
	public int getInt (String _strKey) {
		int mData = 0;
		try {
			mData = this.mJSONObject.getInt(_strKey);
		} catch (JSONException e) {
			mData = 0;
		}
		return mData;
	}

	/**
	 * Missing or unreadable keys give false.
	 */
	public boolean getBoolean (String _strKey) {
		boolean mData = false;
		try {
			mData = this.mJSONObject.getBoolean(_strKey);
		} catch (JSONException e) {
			mData = false;
		}
		return mData;
	}

	/**
	 * Missing or unreadable keys give 0.
	 */
	public float getFloat (String _strKey) {
		float mData = 0;
		try {
			// Read as a double and narrowed to float, so any precision beyond float's is lost.
			mData = (float)this.mJSONObject.getDouble(_strKey);
		} catch (JSONException e) {
			mData = 0;
		}
		return mData;
	}

	/**
	 * Missing keys and non-array values give an empty array.
	 */
	public CustomJsonArray getJSONArray (String _strKey) {
		CustomJsonArray jsonarray;
		try {
			// A missing array gives an empty one, so callers can loop without a null check.
			jsonarray = new CustomJsonArray(this.mJSONObject.getJSONArray(_strKey));
		} catch (JSONException e) {
			jsonarray = new CustomJsonArray();
		}
		return jsonarray;
	}

	/**
	 * Missing keys and non-object values give an empty object.
	 */
	public CustomJsonObject getJSONObject (String _strKey) {
		CustomJsonObject jsonobject;
		try {
			// The nested object is wrapped rather than copied, so it keeps the same fallbacks on
			// its own reads.
			jsonobject = new CustomJsonObject(this.mJSONObject.getJSONObject(_strKey));
		} catch (JSONException e) {
			jsonobject = new CustomJsonObject();
		}
		return jsonobject;
	}

	@Override
	public String toString() {
		return this.mJSONObject.toString();
	}

}
