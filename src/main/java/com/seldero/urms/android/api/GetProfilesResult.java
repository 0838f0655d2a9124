/*
 * Holds profile strings in the order addProfile receives them; getProfiles hands back the live
 * list, not a copy.
 */
package com.seldero.urms.android.api;

import java.util.ArrayList;
import java.util.List;

public class GetProfilesResult {
	
	public void addProfile(String value) {
		profiles.add( value );
	}
	
	public List<String> getProfiles() {
		return profiles;
	}
	
	private ArrayList<String> profiles = new ArrayList<String>();
}
