/*
 * Plain holder for a download URL and register data; both stay null until their setters run.
 */
package com.seldero.urms.android.api;

public class PrepareRegisterBookResult {
	public String getDownloadUrl() { return downloadUrl; }
	public String getRegisterData() { return registerData; }
	
	public void setDownloadUrl(String value) { downloadUrl = value; }
	public void setRegisterData(String value) { registerData = value; }
	
	private String downloadUrl;
	private String registerData;
}
