/*
 * A plain holder for a store DRM account: ids, DRM kind and vendor, user name, and licence ids
 * both as one string and as a list.
 */
package app.model2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.cookie.drm.DRM;

import java.lang.reflect.Type;
import java.util.List;

public class StoreDrmAccount {
    /**
     * The Gson instance is shared by all accounts; the anonymous TypeToken subclass below keeps
     * the List<String> element type available to Gson at run time.
     */
    public static final Gson GSON = new Gson();
    public static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {}.getType();
    public Integer accountId;
    public DRM drm;
    public String drmLicenseIds;
    public List<String> drmLicenseIdsList;
    public String drmVendor;
    public Integer storeId;
    public String username;

    public String toString() {
        return "StoreDrmAccount{id=" + this.accountId + ", drm=" + this.drm + ", drmVendor='" + this.drmVendor + '\'' + ", username='" + this.username + '\'' + ", storeId=" + this.storeId + ", drmLicenseIds='" + this.drmLicenseIds + '\'' + ", drmLicenseIdsList=" + this.drmLicenseIdsList + '}';
    }
}
