/*
 * Wraps a settings JSON object parsed from a string, with typed getters built on the org.json opt
 * methods, so a missing key yields a default instead of an exception. The three named getters read
 * fixed keys through the same typed lookups.
 */
package com.seldero.urms.android.api;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSettingsResult {
	
	public boolean hasValue(String key) {
		return settings.has( key );
	}
	
	public Object get(String key) {
		return settings.opt( key );
	}
	
	public String getString(String key) {
		return settings.optString( key );
	}
	
	public boolean getBoolean(String key) {
		return settings.optBoolean( key );
	}
	
	public int getInt(String key) {
		return settings.optInt( key );
	}
	
	public double getDouble(String key) {
		return settings.optDouble( key );
	}
	
	public String getStoreName() {
		return getString( "storeName" );
	}
	
	public String getDeviceName() {
		return getString( "deviceName" );
	}
	
	public boolean isConnectedToCommonBookshelf() {
		return getBoolean( "connectedToCommonBookshelf" );
	}
	
	/**
	 * Input that fails to parse leaves an empty object, so every later lookup returns its default,
	 * such as false from getBoolean or 0 from getInt.
	 */
	public void setFromJsonString(String jsonString) {
		try {
			settings = new JSONObject( jsonString );
		} catch (JSONException e) {
			settings = new JSONObject();
		}
	}
	
	/**
	 * Starts null, so setFromJsonString must run before any getter is called.
	 */
	private JSONObject settings;
}
