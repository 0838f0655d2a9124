package com.seldero.urms.android.api;

/** The profile active in the URMS SDK (filled by UrmsNative.getActiveProfile). */
public class GetActiveProfileResult {

	public void setProfileName(String value) {
		profileName = value;
	}

	public String getProfileName() {
		return profileName;
	}

	private String profileName;
}
