/*
 * Serializes the manager's activations to JSON with Gson and stores the string in the app
 * preferences under a fixed key.
 */
package app.drm.sync;

import com.google.gson.GsonBuilder;

public final class SaveActivationsRunnable implements Runnable {
    public final UrmsDrmSystem manager;

    public SaveActivationsRunnable(UrmsDrmSystem manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only fields marked @Expose are written.
        final String activationJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(manager.activations);
        manager.app.getAppPreferences().edit().putString("URMS_DRM_SYSTEM_ACTIVATIONS", activationJson).apply();
    }
}
