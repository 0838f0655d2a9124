/*
 * Abstract base for one DRM back-end, tied to a DRM enum value and the application. Subclasses
 * supply activation, login, decryption, download, import and vendor-config handling. The base adds
 * shared helpers: matching an activation to a book's DRM profile, finding a vendor config by
 * display name, reading Gson-cached config lists from the app preferences, and building preference
 * keys from the DRM name. The hooks for added, opened and removed books do nothing unless
 * overridden.
 */
package app.drm.activation;

import app.drm.listener.ProgressListener;
import app.annotation.service.BookInfosRepository;
import app.drm.sync.UrmsDrmSystem;
import app.sync.SyncChunkReport;
import app.download.CreateBookInfosParams;
import app.device.ids.DialogHost;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public abstract class DrmSystem {

    public final BookInfosRepository scheduler;
    public BookariApplication app;
    public DRM drm;

    public DrmSystem(BookariApplication application, DRM drm) {
        this.app = application;
        this.drm = drm;
        this.scheduler = application.getProgressTracker();
    }

    public abstract DrmInfo adjustDrmInfo(DrmInfo info);

    public abstract void login(DialogHost dialogHost, String str, String str2, String str3, DrmVendorConfig config, Runnable callback);

    public CreateBookInfosParams openFileWithOptions(File file, ProgressListener listener, String options) throws DRMException {
        // The base ignores options and delegates to decryptFile.
        return decryptFile(file, listener);
    }

    public DrmActivation findActivation(DrmInfo drmInfo) {
        for (DrmActivation activation : getActivations()) {
            // StringUtils.equals is null-safe, so a null profile on both sides counts as a match.
            // The first matching activation in getActivations order is returned, otherwise null.
            if (StringUtils.equals(drmInfo.getDrmProfile(), activation.getProfileName())) {
                return activation;
            }
        }
        return null;
    }

    public abstract void importBook(BookInfos infos, Context context, Runnable callback);

    public abstract boolean canOpenBook(BookInfos infos);

    public boolean acceptsFile(File file) {
        // By default no file is claimed.
        return false;
    }

    public abstract DrmActivation activate(Activity activity, DrmActivation activation, Runnable callback);

    public DrmVendorConfig findVendorConfig(String displayName) {
        // Precondition: the receiver must be a UrmsDrmSystem, because its vendorConfigs list is
        // read directly.
        UrmsDrmSystem urmsSystem = (UrmsDrmSystem) this;
        List<UrmsDrmVendorConfig> configs = urmsSystem.vendorConfigs;
        // A null or empty list triggers a fetch first; the loop then reads the field again, not
        // the fetch's return value.
        if (configs == null || configs.isEmpty()) {
            fetchVendorConfigs();
        }
        for (DrmVendorConfig config : urmsSystem.vendorConfigs) {
            // Null entries are skipped, and display names are compared exactly and
            // case-sensitively; the first match wins.
            if (config != null && StringUtils.equals(config.getDisplayName(), displayName)) {
                return config;
            }
        }
        return null;
    }

    public abstract CreateBookInfosParams decryptFile(File file, ProgressListener listener) throws DRMException;

    public abstract DrmActivation createActivation(String str, String str2);

    public abstract Collection<? extends DrmActivation> getActivations();

    public abstract String describeActivation(Context context, DrmActivation activation);

    public abstract void downloadBook(BookInfos infos, MnoHttpClient.DownloadListener2 listener);

    public abstract List<? extends DrmVendorConfig> getConfigs();

    public abstract String[] getSupportedExtensions();

    public abstract String getSystemName();

    public abstract String getActivationId(DrmActivation activation);

    public void onBookAdded(BookInfos infos) {
    }

    public void onBookOpened(BookReader reader, File text) {
    }

    public void onBookRemoved(BookInfos infos) {
    }

    public abstract void init(BookariApplication application);

    public <T extends DrmVendorConfig> List<T> readCachedConfigs(String key, Type type) {
        // Returns null rather than an empty list when nothing is stored under the key;
        // StoreConfigsTask writes the JSON that this reads.
        String result = this.app.getAppPreferences().getString(key, null);
        if (result == null) {
            return null;
        }
        // The Type must be the full generic list type, because Gson uses it to rebuild the element
        // class.
        return new Gson().fromJson(result, type);
    }

    public abstract boolean isAvailable();

    public abstract List<? extends DrmVendorConfig> fetchVendorConfigs();

    public abstract List<? extends DrmVendorConfig> getVendorConfigs(boolean useCache);

    public abstract Collection<? extends DrmActivation> getPendingActivations();

    public abstract void processBooks(BookCallback<BookInfos> callback, SyncChunkReport report, boolean z);

    public abstract void removeActivation(DrmActivation drmActivation);

    /** Deactivates the device for the activation: each system does it in activate(..) (URMS deletes the profile). */
    public DrmActivation deactivate(Activity activity, DrmActivation activation, Runnable onDeactivated) {
        return activate(activity, activation, onDeactivated);
    }

    /** The login the device was activated with for this DRM ("adobeLogin" in the preferences), null when none. */
    public String getAccountId() {
        // Locale.ROOT keeps the key stable on devices whose locale lowercases letters differently;
        // for DRM.NONE the key is "noneLogin".
        return this.app.getAppPreferences().getString(this.drm.name().toLowerCase(java.util.Locale.ROOT) + "Login", null);
    }

    /** Records whether the device is activated for this DRM ("adobeActivated" in the preferences). */
    public void setActivated(boolean activated) {
        // apply() writes asynchronously, so the flag is in memory at once but may reach disk
        // later.
        this.app.getAppPreferences().edit().putBoolean(this.drm.name().toLowerCase(java.util.Locale.ROOT) + "Activated", activated).apply();
    }
}
