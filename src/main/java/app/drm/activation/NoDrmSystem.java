/*
 * Null-object DRM system for DRM.NONE. Every query returns an empty collection, null, false or an
 * empty array, every action does nothing, and the system reports itself as unavailable under the
 * name "NO_DRM". It keeps the inherited preference helpers, whose keys become "noneLogin" and
 * "noneActivated".
 */
package app.drm.activation;

import app.drm.listener.ProgressListener;
import app.sync.SyncChunkReport;
import app.download.CreateBookInfosParams;
import app.device.ids.DialogHost;

import android.app.Activity;
import android.content.Context;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class NoDrmSystem extends DrmSystem {

    public NoDrmSystem(BookariApplication bookariApplication) {
        super(bookariApplication, DRM.NONE);
    }

    @Override
    public Collection<? extends DrmActivation> getActivations() {
        // An empty set, so the inherited findActivation always returns null.
        return Collections.emptySet();
    }

    @Override
    public List<? extends DrmVendorConfig> getConfigs() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> fetchVendorConfigs() {
        // When fetched through StoreConfigsConsumer, nothing is cached for this system, but the
        // pending count still drops.
        return Collections.emptyList();
    }

    @Override
    public List<? extends DrmVendorConfig> getVendorConfigs(boolean useCache) {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends DrmActivation> getPendingActivations() {
        return Collections.emptySet();
    }

    /**
     * processBooks neither calls the callback nor touches the report.
     */
    @Override
    public void processBooks(BookCallback<BookInfos> callback, SyncChunkReport reporter, boolean skipNonText) {
    }

    /**
     * The listener is never called, so no progress, error or completion reaches it.
     */
    @Override
    public void downloadBook(BookInfos infos, MnoHttpClient.DownloadListener2 listener) {
    }

    @Override
    public DrmInfo adjustDrmInfo(DrmInfo info) {
        return info;
    }

    /**
     * The callback is dropped, so a login through this system never runs onSuccess.
     */
    @Override
    public void login(DialogHost dialogHost, String str, String str2, String str3, DrmVendorConfig drmVendorConfig, Runnable runnable) {
    }

    @Override
    public boolean canOpenBook(BookInfos bookInfos) {
        return false;
    }

    @Override
    public DrmActivation activate(Activity activity, DrmActivation drmActivation, Runnable runnable) {
        // Returning null means the inherited deactivate also returns null and never runs its
        // callback.
        return null;
    }

    @Override
    public CreateBookInfosParams decryptFile(File file, ProgressListener progressListener) throws DRMException {
        // Returns null instead of parameters or an exception; openFileWithOptions passes this null
        // straight through.
        return null;
    }

    @Override
    public DrmActivation createActivation(String str, String str2) {
        return null;
    }

    @Override
    public void removeActivation(DrmActivation drmActivation) {
    }

    @Override
    public String describeActivation(Context context, DrmActivation drmActivation) {
        return null;
    }

    @Override
    public String[] getSupportedExtensions() {
        return new String[0];
    }

    @Override
    public String getSystemName() {
        return "NO_DRM";
    }

    @Override
    public String getActivationId(DrmActivation drmActivation) {
        return null;
    }

    @Override
    public void init(BookariApplication bookariApplication) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * importBook never runs its callback.
     */
    @Override
    public void importBook(BookInfos bookInfos, Context context, Runnable runnable) {
    }
}
