package com.hw.cookie.ebookreader.engine.adobe;

import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmVendorConfig;

/** An Adobe DRM activation: a user of a vendor (the vendor's id names its configuration). */
public class AdobeDrmActivation extends DrmActivation {
	public final String vendorId;

	public AdobeDrmActivation(DrmVendorConfig vendorConfig, boolean active, String userName, String vendorId) {
		super(vendorConfig, active, userName, "ADOBE");
		this.vendorId = vendorId;
	}
}
