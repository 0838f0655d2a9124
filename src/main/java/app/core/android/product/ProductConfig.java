package app.core.android.product;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;

import logging.core.Logger;

/**
 * The product's configuration: the settings declared in the application's manifest (meta-data), and how it is
 * installed (a preinstalled, OEM build is a system application).
 */
public class ProductConfig {
    public final BookariApplication application;
    public Bundle settings;

    public ProductConfig(BookariApplication application) {
        this.application = application;
    }

    // Reads the settings of the manifest.
    public void initialize() {
        try {
            ApplicationInfo info = this.application.getPackageManager()
                    .getApplicationInfo(this.application.getPackageName(), PackageManager.GET_META_DATA);
            this.settings = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            this.settings = new Bundle();
        }
    }

    public void prepare() {
        if (this.settings == null) {
            initialize();
        }
    }

    public Bundle getConfigSource() {
        prepare();
        return this.settings;
    }

    public boolean isOemBuild() {
        return (this.application.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // The database lives in the application's folder: makes sure that folder exists.
    public void checkDatabaseAccess() {
        File directory = this.application.appDirectory;
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            Logger.error("Cannot create the database folder " + directory.getAbsolutePath());
        }
    }
}
