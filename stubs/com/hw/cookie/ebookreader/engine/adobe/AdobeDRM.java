/*
 * Stand-in for the Adobe RMSDK DRM bridge (com.hw.cookie.ebookreader.engine.adobe.AdobeDRM), whose work was done by
 * the native Adobe library, which can't be had. Without it no device or user can be activated: activation and
 * authorisation answer DEVICE_NOT_ACTIVATED, there are no activations, and no fulfilment has taken place.
 * The vendor configurations the app loads are kept as the callers set them.
 */
package com.hw.cookie.ebookreader.engine.adobe;

import app.drm.listener.ProgressListener;
import app.drm.vendor.DrmVendorEntry;

import com.hw.cookie.drm.DrmActivation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdobeDRM {
	public static List<DrmVendorEntry> vendorConfigs;
	public static Map<String, DrmVendorEntry> vendorConfigsById;
	public static ProgressListener progressListener;

	private static boolean initialized;
	private static String fulfillUser;
	private static String fulfillPasshash;

	private AdobeDRM() {
	}

	public static synchronized void initialize() {
		initialized = true;
	}

	public static void ensureInitialized() {
		if (!initialized) {
			initialize();
		}
	}

	/** Activates the device for the user; without the Adobe library it stays not activated. */
	public static DRMErrorType activate(String login, String password, String secondaryLogin) {
		ensureInitialized();
		return DRMErrorType.DEVICE_NOT_ACTIVATED;
	}

	public static DRMErrorType activate(DrmActivation activation) {
		ensureInitialized();
		return DRMErrorType.DEVICE_NOT_ACTIVATED;
	}

	/** Authorises the user with the vendor; without the Adobe library it stays not activated. */
	public static DRMErrorType authorize(String userId, String password, String vendorId) {
		ensureInitialized();
		return DRMErrorType.DEVICE_NOT_ACTIVATED;
	}

	public static AdobeDrmActivation asAdobeActivation(DrmActivation activation) {
		return (AdobeDrmActivation) activation;
	}

	/** The activations the library holds: none. */
	public static List<AdobeDrmActivation> loadActivations() {
		ensureInitialized();
		return new ArrayList<AdobeDrmActivation>();
	}

	/** The passhash to use for the next fulfilment of a password-protected book. */
	public static void nativeSetFulfillPasshash(String user, String passhash) {
		fulfillUser = user;
		fulfillPasshash = passhash;
	}

	/** Whether the last fulfilled book can be returned: no book was fulfilled. */
	public static boolean nativeGetLastIsReturnable() {
		return false;
	}

	/** The id of the last fulfilment: none took place. */
	public static String nativeGetLastFulfilmentID() {
		return null;
	}
}
