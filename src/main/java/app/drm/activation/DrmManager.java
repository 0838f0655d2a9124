/*
 * Keeps the installed DRM systems keyed by DRM type and answers lookups over them: by activation,
 * by file, by vendor config, and by DRM with a fallback system. Login first makes sure every
 * system has vendor configs, fetching any that are missing, then hands control to an activation
 * dialog task. Each fetch runs on an I/O thread, and its result is stored on the main thread. All
 * fetches share one pending counter through their state objects. initialize must run before
 * systemFor so the fallback exists. The other methods loop over the systems to gather or refresh
 * activations and to process books.
 */
package app.drm.activation;

import app.bookinfos.util.BookInfosUtil;
import app.multimap.MultiValueMap;
import app.files.AndroidContext;
import app.sync.SyncChunkReport;
import app.device.ids.DialogHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class DrmManager {

    /**
     * Insertion-ordered, so every loop below visits the systems in the order they were added, and
     * the first match wins.
     */
    public final Map<DRM, DrmSystem> systemsByDrm;
    public final MultiValueMap<DrmSystem, DrmVendorConfig> vendorConfigCache;
    public AndroidContext settings;
    /**
     * Assigned only in initialize; until then, systemFor returns null for a DRM that has no
     * registered system.
     */
    public DrmSystem noDrmSystem;

    public DrmManager(AndroidContext context) {
        this.systemsByDrm = new LinkedHashMap<>();
        this.vendorConfigCache = MultiValueMap.create();
        this.settings = context;
    }

    /**
     * Starts the login flow with empty credentials and DRM.NONE, and does not restrict it to any
     * DRM.
     */
    public void login(final DialogHost dialogHost, Runnable onSuccess) {
        Objects.requireNonNull(BookInfosUtil.listener);
        Objects.requireNonNull(BookInfosUtil.listener);
        loginWith(dialogHost, onSuccess, "", "", "", DRM.NONE, false);
    }

    /**
     * The dialog task becomes the fetch callback. When every system already has configs,
     * fetchVendorConfigs runs it straight away on the caller's thread.
     */
    public void loginWith(final DialogHost dialogHost, Runnable onSuccess, String username, String password, String drmName, DRM drmSystem, boolean restrictToDrm) {
        fetchVendorConfigs(dialogHost,
                new ActivationDialogTask(this, dialogHost, onSuccess, username, password, drmName, drmSystem, restrictToDrm)
        );
    }

    /**
     * Matches on system name with a null-safe comparison and returns null when no system matches.
     */
    @Nullable
    public DrmSystem findByActivation(DrmActivation activation) {
        for (DrmSystem system : getSystems()) {
            if (BookInfosUtil.equalsNullSafe(system.getSystemName(), activation.getDrmSystemName())) {
                return system;
            }
        }
        return null;
    }

    public @NonNull DrmSystem systemFor(DRM drm) {
        DrmSystem result = systemsByDrm.get(drm);
        DrmSystem noDrmSystem = this.noDrmSystem;
        return result == null ? noDrmSystem : result;
    }

    /**
     * A system matches if it accepts the file itself or if the file's extension (taken without the
     * dot) exactly equals one of its supported extensions. The comparison is case-sensitive, so
     * "book.EPUB" yields "EPUB" and does not match "epub".
     */
    public DrmSystem findByFile(File file) {
        for (DrmSystem system : getSystems()) {
            boolean accepted = false;
            if (system.acceptsFile(file)) {
                accepted = true;
            } else {
                String fileName = FilenameUtils.getExtension(file.getName());
                String[] ext = system.getSupportedExtensions();
                for (String extension : ext) {
                    if (StringUtils.equals(fileName, extension)) {
                        accepted = true;
                        break;
                    }
                }
            }
            if (accepted) {
                return system;
            }
        }
        return null;
    }

    /**
     * Same name-based matching as findByActivation, using the config's DRM system name.
     */
    public @Nullable DrmSystem findByConfig(DrmVendorConfig drmVendorConfig) {
        for (DrmSystem system : getSystems()) {
            if (BookInfosUtil.equalsNullSafe(system.getSystemName(), drmVendorConfig.getDrmSystemName())) {
                return system;
            }
        }
        return null;
    }

    /**
     * Skips systems that return a null collection. Collections.sort uses natural ordering, so the
     * activations must be Comparable or a ClassCastException is thrown.
     */
    public List<? extends DrmActivation> collectActivations() {
        ArrayList list = new ArrayList();
        Iterator it = getSystems().iterator();
        while (true) {
            if (!it.hasNext()) {
                Collections.sort(list);
                return list;
            }
            Collection<? extends DrmActivation> activations = ((DrmSystem) it.next()).getActivations();
            if (activations != null) {
                list.addAll(activations);
            }
        }
    }

    public Collection<DrmSystem> getSystems() {
        return this.systemsByDrm.values();
    }

    /**
     * A book opens at once when it has no DRM profile and its system accepts it. Otherwise an
     * activation must have the same profile name: a profile of "A" with activations "B" and "A"
     * returns true.
     */
    public boolean canOpen(BookInfos infos) {
        DrmSystem system = systemFor(infos.getDrm());
        Objects.requireNonNull(system);
        DrmInfo drmInfo = infos.getDrmInfo();
        if (!StringUtils.isEmpty(drmInfo.getDrmProfile()) || !system.canOpenBook(infos)) {
            boolean found = false;
            Iterator it = system.getActivations().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (StringUtils.equals(drmInfo.getDrmProfile(), ((DrmActivation) it.next()).getProfileName())) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fallback is created before the systems are initialized in map order, so systemFor
     * already has it during their init.
     */
    public void initialize(BookariApplication bookariApplication) {
        this.noDrmSystem = new NoDrmSystem(bookariApplication);
        for (DrmSystem drmSystem : getSystems()) {
            Timber.d("initialize DrmSystem: " + drmSystem.drm + ", " + drmSystem, new Object[0]);
            drmSystem.init(bookariApplication);
        }
    }

    public void fetchVendorConfigs(DialogHost dialogHost, Runnable callback) {
        // fetch only when at least one system has no vendor configs yet
        boolean needsFetch = false;
        for (DrmSystem system : this.systemsByDrm.values()) {
            List<? extends DrmVendorConfig> configs = system.getConfigs();
            if (!needsFetch && configs != null && !configs.isEmpty()) {
                continue;
            }
            needsFetch = true;
        }
        if (needsFetch) {
            Collection<DrmSystem> systems = getSystems();
            // One counter for all systems, starting at their count: three systems start it at 3.
            AtomicInteger pending = new AtomicInteger(systems.size());
            for (DrmSystem system : systems) {
                ActivationState state = new ActivationState(this, pending, system, callback);
                FetchConfigsSupplier task = new FetchConfigsSupplier(state);
                // Deferred, so the fetch does no work until it is subscribed on the I/O scheduler.
                Observable source = new ObservableDefer<>(task);
                if (dialogHost != null) {
                    source.compose(dialogHost.getStore());
                }
                // Storing runs on the main thread. Errors and completion go to empty handlers.
                source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StoreConfigsConsumer(state), Functions.emptyConsumer(), Functions.EMPTY_ACTION);
            }
        } else if (callback != null) {
            callback.run();
        }
    }

    public List<? extends DrmActivation> refreshActivations() {
        for (DrmSystem system : getSystems()) {
            // Called only for its effect on each system. The returned value is dropped before the
            // activations are collected afresh.
            system.getPendingActivations();
        }
        return collectActivations();
    }

    /**
     * Every system handles the books in map order, sharing the same callback and report.
     */
    public void processAllBooks(BookCallback<BookInfos> callback, SyncChunkReport report, boolean skipAudio) {
        for (DrmSystem system : getSystems()) {
            system.processBooks(callback, report, skipAudio);
        }
    }
}
