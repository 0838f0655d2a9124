/*
 * Holds one DRM vendor's internal, display and DRM system names and serves them through the
 * DrmVendorConfig getters, with the display name doubling as its string form.
 */
package app.drm.vendor;

import com.hw.cookie.drm.DrmVendorConfig;

import org.apache.commons.lang3.StringUtils;

public class DrmVendorEntry extends DrmVendorConfig {
	public String internalName;
	public String displayName;
	public String drmSystemName;

	public DrmVendorEntry(String internalName, String vendorId, String displayName, String drmSystemName) {
		this.internalName = internalName;
		this.displayName = displayName;
		this.drmSystemName = drmSystemName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getDrmSystemName() {
		return drmSystemName;
	}

	@Override
	public String getInternalName() {
		return internalName;
	}

	@Override
	public boolean shouldDisplayAccountCreation() {
		// StringUtils.equals is null-safe, so a null internal name just yields false.
		return StringUtils.equals(internalName, "AdobeID");
	}

	@Override
	public String toString() {
		return displayName;
	}
}
