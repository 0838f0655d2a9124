/*
 * Gson type token for ArrayList<UrmsDrmVendorConfig>, letting getVendorConfigs rebuild the cached
 * list with its element type.
 */
package app.drm.sync;

import com.google.gson.reflect.TypeToken;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;

import java.util.ArrayList;

public class VendorConfigListType extends TypeToken<ArrayList<UrmsDrmVendorConfig>> {
    public VendorConfigListType(UrmsDrmSystem drmSystem) {
    }
}
