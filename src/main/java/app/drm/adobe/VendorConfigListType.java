/*
 * Gson TypeToken subclass whose getType returns the full ArrayList<DrmVendorEntry> type that
 * getVendorConfigs passes to readCachedConfigs.
 */
package app.drm.adobe;

import app.drm.vendor.DrmVendorEntry;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VendorConfigListType extends TypeToken<ArrayList<DrmVendorEntry>> {
    public VendorConfigListType(AdobeDrmProvider adobeDrmProvider) {
    }
}
