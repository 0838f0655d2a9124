/*
 * Turns a JSON array of store objects into UrmsStore entries, copying each store's name, URL and
 * list of integer features.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.type.UrmsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoresResult {
	public ArrayList<UrmsStore> stores = new ArrayList<UrmsStore>();
	
	public void setFromJsonString(String jsonString) {
		// Clearing first makes each call replace the list rather than append to it.
		stores.clear();
		try {
			jsonArray = new JSONArray( jsonString );
			
			for(int i = 0; i < jsonArray.length(); ++i) {
				JSONObject storeObject = (JSONObject)jsonArray.get( i );
				UrmsStore store = new UrmsStore();
				
				store.name = storeObject.getString( "storeName" );
				store.URL = storeObject.getString( "storeUrl" );
				
				JSONArray features = storeObject.getJSONArray( "storeFeatures" );
				for(int j = 0; j < features.length(); ++j) {
					store.features.add( features.getInt( j ) );
				}
				
				stores.add( store );
			}
		} catch (JSONException e) {
			jsonArray = new JSONArray();
		}
	}
	
	private JSONArray jsonArray;
}
