package app.core.support.config;

import android.os.Bundle;

import app.core.android.setup.SetupCallback;

/** Installs the product's configuration: hands each of its settings to the callback. */
public final class ConfigInstaller {
    private ConfigInstaller() {
    }

    public static void install(Bundle source, SetupCallback callback) {
        if (source == null) {
            return;
        }
        for (String key : source.keySet()) {
            callback.install(key, source.get(key));
        }
    }
}
