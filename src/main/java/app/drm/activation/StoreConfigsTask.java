/*
 * Serializes a list of vendor configs to JSON with Gson and saves it in the app preferences under
 * the given key, where DrmSystem.readCachedConfigs reads it back.
 */
package app.drm.activation;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Objects;
import timber.log.Timber;

public final class StoreConfigsTask implements Runnable {

    public final DrmSystem system;
    public final List configs;
    public final String key;

    public StoreConfigsTask(DrmSystem drmSystem, List list, String str) {
        this.system = drmSystem;
        this.configs = list;
        this.key = str;
    }

    @Override
    public final void run() {
        DrmSystem drmSystem = this.system;
        Objects.requireNonNull(drmSystem);
        String json = new GsonBuilder().create().toJson(this.configs);
        Timber.d("storeDrmVendorConfigsToCache: json: " + json, new Object[0]);
        // apply() saves in the background, but a read right afterwards already sees the new value
        // in memory.
        drmSystem.app.getAppPreferences().edit().putString(this.key, json).apply();
    }
}
