/*
 * Implements the URMS-based DRM system. It initializes the Urms SDK and keeps the set of profile
 * activations, cached as JSON in app preferences, plus the vendor configs. It drives profile
 * switching, login, book registration, returns, license checks and bookshelf sync through Urms
 * tasks whose callbacks live in this package. Most operations first call switchProfile so the task
 * runs under the right profile, named "account@vendor". Bookshelf sync walks the activations one
 * at a time: processBooks builds an iterator and a continuation runnable that re-enters
 * syncNextProfile, and syncBookshelf passes that runnable on so the walk can move to the next
 * profile.
 */
package app.drm.sync;


import app.download.CreateBookInfosParams;
import app.device.ids.DialogHost;
import app.drm.activation.BookCallback;
import app.drm.activation.DownloadFailureHandler;
import app.drm.activation.DownloadProgressReporter;
import app.drm.activation.DrmSystem;
import app.eula.MathUtils;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.DrmBlacklistStore;
import app.annotation.service.DrmStore;
import app.drm.listener.ProgressListener;
import app.store.url.UrmsUrls;
import app.ui.network.OkHttpUtils;
import java.util.Objects;
import app.util.threads.HttpResponse2;
import app.sync.SyncChunkReport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.drm.DrmVendorConfig;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.urms.store.model.StoreUser;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.drm.urms.UrmsDrmActivation;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.ixrovel.util.network.MnoHttpClient;
import com.seldero.cgp.sample.android.util.ErrorDialog;
import com.seldero.cgp.sample.store.UrmsStoreService;
import com.seldero.urms.android.Urms;
import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.api.CreateProfileTask;
import com.seldero.urms.android.api.RegisterBookTask;
import com.seldero.urms.android.model.LendExpiryInformation;
import com.seldero.urms.android.task.IUrmsTask;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.mikael.urlbuilder.UrlBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

/**
 * DrmSystem based on Urms DRM
 */
public class UrmsDrmSystem extends DrmSystem {
    /**
     * Used as a DrmBlacklistStore in adjustDrmInfo, onBookAdded and onBookRemoved, where its
     * blacklist of DrmInfo entries is edited and persisted under "ccidBlacklist".
     */
    public DrmStore drmSystem;
    /**
     * Filled by getVendorConfigs from the preference cache (or an empty list) and returned as is
     * by getConfigs; it stays null until getVendorConfigs has run.
     */
    public List<UrmsDrmVendorConfig> vendorConfigs;
    /**
     * Set by setActivations to the activation whose profile name matches the active one, or else
     * to the set's first element.
     */
    public UrmsDrmActivation currentActivation;
    /**
     * Null until getActivations loads it from preferences or setActivations builds it. Being a
     * LinkedHashSet, it keeps insertion order, which is the order processBooks syncs profiles in.
     */
    public Set<UrmsDrmActivation> activations;

    /**
     * Preference key holding the activations as JSON, read by getActivations.
     */
    private static final String URMS_DRM_SYSTEM_ACTIVATIONS = "URMS_DRM_SYSTEM_ACTIVATIONS";
    private static final String URMS_DRM_SYSTEM_VENDOR_CONFIGS = "URMS_DRM_SYSTEM_VENDOR_CONFIGS";
    /**
     * Preference key under which updateBookVersions stores the raw book-versions response body.
     */
    private static final String URMS_DRM_SYSTEM_BOOK_VERSIONS = "URMS_DRM_SYSTEM_BOOK_VERSIONS";

    protected UrmsDrmSystem() {
        super(null, null);
    }


    /**
     * The same "SONY" string is passed as the last UrmsDrmActivation constructor argument in
     * setActivations.
     */
    @Override
    public String getSystemName() {
        return "SONY";
    }

    @Override
    public void init(BookariApplication application) {
        // Any exception during SDK start-up is logged and swallowed, so application init continues
        // without a working Urms SDK.
        try {
            // Disk reads are permitted only while the Urms SDK is initialized.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().build());
            UrmsError error = Urms.initialize(application, 15);
            StrictMode.setThreadPolicy(threadPolicy);

            if (error.isError()) {
                // The error code is split on "-" and its second segment tested. For example,
                // "E-120a" gives "120a", which ends with "0a" and shows the debug-expired toast. A
                // code without "-" throws ArrayIndexOutOfBoundsException, which the catch below
                // logs.
                if (error.getErrorCode().split("-")[1].endsWith("0a")) {
                    Toast.makeText(application, "[" + error.getErrorCode() + "]\n" + "Debug Version Expired", Toast.LENGTH_LONG).show();
                } else {
                    // Any other error is shown as "[code]" plus the translated message, if there
                    // is one (see describeError).
                    Toast.makeText(application, describeError(error, application), Toast.LENGTH_LONG).show();
                }
            }

            error.getErrorCode();
            error.getErrorType();
        } catch (Exception e) {
            Log.e("UrmsDrmSystem", "initialize failed: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isAvailable() {
        Collection<UrmsDrmActivation> activations = getActivations();
        // Available only when at least one activation is known; an empty set counts as
        // unavailable.
        return activations != null && activations.size() > 0;
    }

    /**
     * Loads the cached configs into the field and starts a Get Stores task whose StoresCallback
     * handles the result. Its failures only reach LogFailedCallback. With async=true the method
     * returns the cached list without waiting for the task; otherwise the task is executed first.
     */
    @Override
    public List<UrmsDrmVendorConfig> getVendorConfigs(boolean async) {
        // The VendorConfigListType token carries the generic ArrayList<UrmsDrmVendorConfig> type
        // that Gson needs to rebuild the element objects.
        List<UrmsDrmVendorConfig> list = readCachedConfigs(URMS_DRM_SYSTEM_VENDOR_CONFIGS, new VendorConfigListType(this).getType());
        // A missing cache falls back to an empty list, so the method never returns null.
        vendorConfigs = list != null ? list : new ArrayList<UrmsDrmVendorConfig>();

        IUrmsTask task = Urms.createGetStoresTask("YOUR_URMS_STORE_ID").setSucceededCallback(new StoresCallback(this)).
                setFailedCallback(LogFailedCallback.INSTANCE);
        if (async) {
            Urms.executeBackground(task);
        } else {
            executeTask(task, false);
        }
        return vendorConfigs;
    }

    @Override
    public List<? extends DrmVendorConfig> fetchVendorConfigs() {
        return getVendorConfigs(true);
    }

    @Override
    @Nullable
    public String getActivationId(DrmActivation activation) {
        // The activation must be a UrmsDrmActivation, or the cast throws. Without a vendor config,
        // the id is the vendor part of the profile name, so "user@vendorA" gives "vendorA".
        UrmsDrmVendorConfig vendorConfig = (UrmsDrmVendorConfig) ((UrmsDrmActivation) activation).getDrmVendorConfig();
        return vendorConfig == null ? getVendorName(activation.getProfileName()) : vendorConfig.getDisplayName();
    }

    @Override
    public Collection<UrmsDrmActivation> getActivations() {
        // Loaded at most once. Later calls return the same set, even if the preference changes,
        // until setActivations replaces its contents.
        if (activations == null) {
            Type collectionType = new ActivationSetTypeToken(this).getType();
            String urmsDrmSystemActivations = app.getAppPreferences().getString(URMS_DRM_SYSTEM_ACTIVATIONS,
                    null);
            Set<UrmsDrmActivation> list;
            if (urmsDrmSystemActivations == null) {
                list = new LinkedHashSet<>();
            } else {
                // Only fields marked @Expose are read from the stored JSON.
                list = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().
                        fromJson(urmsDrmSystemActivations, collectionType);

                // Each restored activation is linked to a vendor config again by looking up the
                // vendor part of its profile name, after "@", in the known configs.
                for (DrmActivation activation : list) {
                    activation.setDrmVendorConfig(findVendorConfig(getVendorName(activation.getProfileName())));
                }
                String message = "loadActivationsFromCache, activations: " + list;
            }
            activations = list;
        }
        return activations;
    }

    @Override
    public List<? extends DrmVendorConfig> getConfigs() {
        return vendorConfigs;
    }

    @Override
    public String[] getSupportedExtensions() {
        return new String[]{Mimetypes.URMS.extension};
    }

    /**
     * Only switches the active Urms profile to the given activation's profile; a null activation
     * is ignored.
     */
    @Override
    public void removeActivation(DrmActivation activation) {
        if (activation != null) {
            switchProfile(activation.getProfileName());
        }
    }

    @Override
    public void login(DialogHost dialogHost, String login, String password,
                      String providerId, DrmVendorConfig drmVendorConfig, final Runnable onActivationFinished) {
        // Builds an indeterminate loading dialog. It is shown on the main thread by
        // LoginProgressRunnable, while LoginRunnable does the login work on an IO thread with the
        // same dialog. The two are scheduled independently, so the login work does not wait for
        // the dialog to appear, and login returns at once.
        Context context = dialogHost.getContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.loading);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(false);
        final MaterialDialog loadingDialog = builder.build();
        // The vendor config must be a UrmsDrmVendorConfig, or this cast throws.
        UrmsDrmVendorConfig urmsDrmVendorConfig = (UrmsDrmVendorConfig) drmVendorConfig;

        AndroidSchedulers.mainThread().scheduleDirect(new LoginProgressRunnable(loadingDialog, dialogHost));

        Schedulers.io().scheduleDirect(new LoginRunnable(this, login, password, providerId, urmsDrmVendorConfig,
                loadingDialog, dialogHost, onActivationFinished));
    }

    /**
     * Deregisters the book's license only if switching to the book's DRM profile succeeds. The
     * task runs synchronously on the calling thread, and its result goes to DeregisterBookCallback
     * or DeregisterBookFailedCallback.
     */
    public final void deregisterBook(DrmInfo drmInfo) {
        String message = "deregisterBook START, CCID: " + drmInfo;
        if (switchProfile(drmInfo.getDrmProfile())) {
            Urms.createDeregisterBookTask(drmInfo.getDrmLicenseId()).
                    setSucceededCallback(new DeregisterBookCallback(this, drmInfo)).
                    setFailedCallback(new DeregisterBookFailedCallback(this, drmInfo)).
                    executeSync(true);
        }
    }


    /**
     * If the info has a non-empty license id that matches a blacklisted entry, that entry is
     * removed, the blacklist is persisted, and the stored entry is returned in place of the
     * argument. Otherwise the argument comes back unchanged. The search stops at the first match,
     * so with duplicate ids only one entry is removed per call.
     */
    @Override
    public DrmInfo adjustDrmInfo(DrmInfo drmInfo) {
        if (StringUtils.isNotEmpty(drmInfo.getDrmLicenseId())) {
            DrmBlacklistStore blacklistStore = (DrmBlacklistStore) drmSystem;
            DrmInfo unblackListed = null;
            for (DrmInfo blacklisted : blacklistStore.blacklist) {
                if (Objects.equals(blacklisted.getDrmLicenseId(), drmInfo.getDrmLicenseId())) {
                    unblackListed = blacklisted;
                    break;
                }
            }
            if (unblackListed != null) {
                blacklistStore.removeAndPersist(unblackListed, blacklistStore.blacklist, "ccidBlacklist");
                return unblackListed;
            }
        }
        return drmInfo;
    }

    @Override
    public boolean canOpenBook(BookInfos bookInfos) {
        UrmsDrmActivation foundActivation = null;
        for (DrmActivation activation : getActivations()) {
            DrmInfo drmInfo = new DrmInfo(DRM.URMS, activation.getDrmVendorConfig().getInternalName(),
                    activation.getAccountName(),
                    bookInfos.drmContentId);
            UrmsError error = evaluateLicense(bookInfos, drmInfo);
            if (!error.isError()) {
                foundActivation = (UrmsDrmActivation) activation;
                break;
            }
        }
        if (foundActivation != null) {
            // Storing the account and vendor here lets downloadBook later rebuild the profile name
            // "drmLicenseId@drmRights" through switchToProfileAndLogin.
            bookInfos.drmLicenseId = foundActivation.getAccountName();
            bookInfos.drmRights = foundActivation.getDrmVendorConfig().getInternalName();
            ((GenericDocumentService) scheduler).merge(bookInfos);
            return true;
        }
        return false;
    }

    /**
     * Shows a processing dialog and deletes the given activation's Urms profile asynchronously.
     * Success goes to RemoveActivationCallback, and DismissDialogCallback closes the dialog and
     * runs onDeactivated. Returns null immediately, before the task has finished.
     */
    @Override
    public DrmActivation activate(Activity activity, DrmActivation activation, final Runnable onDeactivated) {
        MaterialDialog.Builder builder = MathUtils.DialogHelper.createProgressDialogBuilder(activity,
                null,
                activity.getString(R.string.dialog_processing_message),
                true,
                false);
        MaterialDialog dialog = builder.build();
        MathUtils.DialogHelper.showDialog(dialog);
        activation.getProfileName();
        Urms.createDeleteProfileTask(activation.getProfileName())
                .setSucceededCallback(new RemoveActivationCallback(this, activation, activity))
                .setPostExecuteCallback(new DismissDialogCallback(dialog, onDeactivated))
                .setFailedCallback(new DeleteProfileFailedCallback(activation, activity))
                .setCancelledCallback(new ActivationCancelledCallback(activation))
                .executeAsync();
        return null;
    }

    /**
     * Creates nothing: it returns the known activation whose account name equals login and whose
     * vendor internal name equals vendorId, or null when none does. StringUtils.equals also
     * matches two nulls.
     */
    @Override
    public DrmActivation createActivation(String vendorId, String login) {
        for (DrmActivation a : getActivations()) {
            if (StringUtils.equals(a.getAccountName(), login)
                    && StringUtils.equals(a.getDrmVendorConfig().getInternalName(), vendorId)) {
                return a;
            }
        }
        return null;
    }

    @Override
    public String describeActivation(Context context, DrmActivation activation) {
        return context.getString(R.string.urms_deactivate_device_popup_title, activation.getProfileName());
    }

    @Override
    public CreateBookInfosParams decryptFile(File file, ProgressListener progressListener) throws DRMException {
        return null;
    }

    // Set by a sign-in that starts a new URMS login (the previous one's cancellation no longer holds).
    public boolean cancelled;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** Syncs the profiles' bookshelves on the runner, telling the callback about each book. */
    public void syncProfile(final BookCallback<BookInfos> callback, java.util.concurrent.Executor runner, final boolean async) {
        runner.execute(new Runnable() {
            public void run() {
                // Each sync run gets a fresh SyncChunkReport, shared by every profile in that run.
                processBooks(callback, new SyncChunkReport(), async);
            }
        });
    }

    @Override
    public void processBooks(final BookCallback<BookInfos> callback, final SyncChunkReport report, final boolean async) {
        if (getActivations() == null) {
            return;
        }
        // A single iterator is shared by the continuation, so each activation is visited once per
        // run.
        final Iterator<UrmsDrmActivation> iterator = getActivations().iterator();
        // Inside the anonymous Runnable, this is the runnable itself, so it hands itself on as the
        // continuation for the next profile. With activations [A, B]: A is synced with r; r syncs
        // B with r; r then finds no next element and the chain ends.
        syncNextProfile(iterator, callback, new Runnable() {
            public void run() {
                UrmsDrmSystem.this.syncNextProfile(iterator, callback, this, report, async);
            }
        }, report, async);
    }

    @Override
    public void downloadBook(final BookInfos bookInfos, final MnoHttpClient.DownloadListener2 listener) {
        // The profile name is built as "drmLicenseId@drmRights". If the switch fails, the failure
        // is only logged and the download listener is not told.
        if (switchToProfileAndLogin(bookInfos.drmLicenseId, bookInfos.drmRights)) {
            // The last argument, 0, is passed through registerBook to DownloadFailureHandler.
            registerBook(bookInfos, listener, 0);
        } else {
            Log.e("UrmsDrmSystem",
                    "triggerDownload cannot be executed because switchToProfileAndLogin failed. Account: " + bookInfos.drmLicenseId + "@" + bookInfos.drmRights);
        }
    }

    @Override
    public void importBook(BookInfos bookInfos, Context context, final Runnable onReturnFinished) {
        // Shows a processing dialog and runs an asynchronous Return Book task for the book's
        // content id. ReturnBookPostExecuteCallback then closes the dialog, reports the result and
        // runs onReturnFinished.
        MaterialDialog.Builder builder = MathUtils.DialogHelper.createProgressDialogBuilder(context,
                null,
                context.getString(R.string.dialog_processing_message),
                true,
                false);
        MaterialDialog dialog = builder.build();
        MathUtils.DialogHelper.showDialog(dialog);
        IUrmsTask task = Urms.createReturnBookTask(bookInfos.drmContentId).setPostExecuteCallback(
                new ReturnBookPostExecuteCallback(dialog, context, bookInfos, onReturnFinished));
        task.executeAsync();
    }

    @Override
    public void onBookAdded(BookInfos bookInfos) {
        // Adding a book removes its DrmInfo from the blacklist and persists the change, undoing
        // any earlier blacklisting on removal.
        DrmBlacklistStore blacklistStore = (DrmBlacklistStore) drmSystem;
        blacklistStore.removeAndPersist(bookInfos.getDrmInfo(), blacklistStore.blacklist, "ccidBlacklist");
    }

    @Override
    public void onBookRemoved(BookInfos bookInfos) {
        // Only books whose DrmInfo matches a known activation are handled. The entry is
        // blacklisted and persisted before the synchronous deregistration.
        if (findActivation(bookInfos.getDrmInfo()) != null) {
            DrmBlacklistStore blacklistStore = (DrmBlacklistStore) drmSystem;
            blacklistStore.addAndPersist(bookInfos.getDrmInfo(), blacklistStore.blacklist, "ccidBlacklist");
            deregisterBook(bookInfos.getDrmInfo());
        }
    }

    @Override
    public Collection<? extends DrmActivation> getPendingActivations() {
        // Fetches the profiles synchronously, with ProfilesCallback receiving the result, and then
        // returns the current activation set.
        Urms.createGetProfilesTask().setSucceededCallback(new ProfilesCallback(this)).executeSync(true);
        return getActivations();
    }

    public void registerBook(BookInfos infoBook, final MnoHttpClient.DownloadListener2 downloadListener2, int i) {
        // Registers the book with its file as the download destination and runs the task in the
        // background. Progress goes to DownloadProgressReporter, success to
        // BookExpiryResetCallback, and failure to DownloadFailureHandler along with i.
        RegisterBookTask task = Urms.createRegisterBookTask(infoBook.drmContentId);
        task.setDestination(infoBook.getFile());
        task.setProgressCallback(new DownloadProgressReporter(downloadListener2)).
                setSucceededCallback(new BookExpiryResetCallback(this, infoBook, downloadListener2)).
                setFailedCallback(new DownloadFailureHandler(this, downloadListener2, infoBook, i));
        Urms.executeBackground(task);
    }

    public final void syncNextProfile(Iterator<UrmsDrmActivation> iterator, BookCallback<BookInfos> bookCallback, Runnable runnable, SyncChunkReport syncChunkReport, boolean z) {
        // An exhausted iterator makes this a no-op, which is how the profile chain started in
        // processBooks ends.
        if (iterator.hasNext()) {
            final Iterator<UrmsDrmActivation> it = iterator;
            final BookCallback<BookInfos> bookCallback2 = bookCallback;
            final Runnable runnable2 = runnable;
            final SyncChunkReport syncChunkReport2 = syncChunkReport;
            final boolean by = z;
            syncBookshelf(bookCallback2, runnable2, it.next().getProfileName(), syncChunkReport2, by);
        }
    }

    public final String describeError(UrmsError urmsError, Context context) {
        // Gives "[code]\n" followed by the translated text, or just "[code]" when ErrorDialog has
        // no translation for the error type.
        String translateError = ErrorDialog.translateError(urmsError.getErrorType(), context);
        if (translateError != null) {
            return "[" + urmsError.getErrorCode() + "]" + "\n" + translateError;
        }
        return "[" + urmsError.getErrorCode() + "]";
    }

    private void updateBookVersions() {
        // Makes a blocking HTTP request on the calling thread to the URMS base URL's
        // /storeApi/bookVersions path with a fixed isbn parameter.
        String urlWithConstants = UrlBuilder.fromString(UrmsUrls.urmsUrl)
                .withPath("/storeApi/bookVersions")
                .addParameter("isbn", "9782700562477")
                .toString();
        HttpResponse2 fetchUrl = OkHttpUtils.fetchUrl(urlWithConstants, Collections.emptyMap());
        String message = "updateBookVersions, responseContent: " + fetchUrl;
        // Only a successful response replaces the stored value; a null or failed response leaves
        // the previous one in place.
        if (fetchUrl != null && fetchUrl.isSuccessful()) {
            fetchUrl.getContent();
            app.getAppPreferences().
                    edit().
                    putString(URMS_DRM_SYSTEM_BOOK_VERSIONS, fetchUrl.getContent()).
                    apply();
        }
    }

    public final void syncBookshelf(BookCallback<BookInfos> bookCallback, Runnable runnable, String profile, SyncChunkReport syncChunkReport,
                                    boolean async) {
        // A failed profile switch skips this profile but still runs the continuation, so the walk
        // moves on to the next activation.
        if (switchProfile(profile)) {
            updateBookVersions();

            // A fresh map for each profile is shared with the sync callbacks that follow.
            final Map<String, BookInfos> hashMap = new HashMap<String, BookInfos>();
            IUrmsTask task = Urms.createSynchronizeBookshelfTask().setPostExecuteCallback(new SyncOnlineBooksPostExecute(this, profile, bookCallback, hashMap, runnable, syncChunkReport, async));
            executeTask(task, async);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public final boolean switchToProfileAndLogin(String username, String vendor) {
        // Switches only; the profile name is username and vendor joined by "@", for example "u"
        // and "v" give "u@v".
        return switchProfile(username + "@" + vendor);
    }

    public final void updateBookExpiry(final BookInfos bookInfos, LendExpiryInformation lendExpiryInformation) {
        // getExpiry is taken as seconds and multiplied by 1000L, long arithmetic, to get
        // milliseconds. For example, 1700000000 becomes 1700000000000 ms, with no int overflow.
        bookInfos.expirationDate = new Date(lendExpiryInformation.getExpiry() * 1000L);
        bookInfos.expirable = true;
        String message = "updateBookExpiryInformation, CCID: " + bookInfos.drmContentId + " expires on: " +
                DateFormat.format("yyyy/M/dd kk:mm", lendExpiryInformation.getExpiry() * 1000L);
        // New books are not merged here. LendExpirySucceededCallback merges the book afterwards in
        // any case.
        if (!bookInfos.isNew()) {
            ((GenericDocumentService) scheduler).merge(bookInfos);
        }
    }

    public final void clearExpiry(final BookInfos bookInfos, Date expiry) {
        // Only resets the in-memory fields; storing the change is up to the caller, as
        // LendExpirySucceededCallback does.
        bookInfos.expirationDate = null;
        bookInfos.expirable = false;
    }

    public final UrmsError evaluateLicense(BookInfos bookInfos, DrmInfo drmInfo) {
        // The result of the switch is not checked; the evaluation runs under whichever profile is
        // active afterwards.
        switchToProfileAndLogin(drmInfo.getDrmAccount(), drmInfo.getDrmVendor());
        UrmsError error = Urms.createEvaluateLicenseTask(drmInfo.getDrmLicenseId()).executeSync();
        error.getErrorCode();
        error.getErrorType();
        // Error type 97: register the book, then evaluate the license again.
        if (error.getErrorType() == 97) {
            UrmsError registerError = Urms.createRegisterBookTask(drmInfo.getDrmLicenseId())
                    .setDestination(bookInfos.getFile())
                    .executeSync();
            String message = "evaluateLicense, after createRegisterBookTask: " + registerError;
            if (registerError != null) {
                registerError.getErrorType();
                registerError.getErrorCode();
            }
            // The second evaluation's result is returned whether or not the registration reported
            // an error.
            error = Urms.createEvaluateLicenseTask(drmInfo.getDrmLicenseId()).executeSync();
            error.getErrorCode();
            error.getErrorType();
        }
        return error;
    }

    public final void executeTask(IUrmsTask task, boolean async) {
        // async=true runs the task with executeAsync and returns at once; otherwise the task runs
        // with executeSync(true) on the calling thread.
        if (async) {
            task.executeAsync();
        } else {
            task.executeSync(true);
        }
    }

    public final void createProfile(String accessToken, String providerId, DialogHost dialogHost, Dialog loadingDialog,
                                    String userId, String accountName, @Nullable UrmsStoreService storeService,
                                    final Runnable onActivationFinished, boolean checked, boolean asyncCallbacks,
                                    boolean async) {
        // The user id and access token go only into the StoreUser handed to
        // ActivationSucceededCallback; the profile itself is created from providerId and
        // accountName.
        final StoreUser storeUser = new StoreUser();
        storeUser.setUserId(userId);
        storeUser.setAccessToken(accessToken);

        CreateProfileTask task2 = Urms.createCreateProfileTask(providerId, accountName, null);
        task2.setSucceededCallback(new ActivationSucceededCallback(this, accountName, asyncCallbacks, dialogHost, loadingDialog, storeService, storeUser, onActivationFinished, checked));
        task2.setFailedCallback(new ErrorDialogFailedCallback(asyncCallbacks, dialogHost, loadingDialog));

        executeTask(task2, async);
    }

    public final boolean switchProfile(String profileName) {
        String currentProfileName = UrmsStoreService.getActiveProfileName();
        // A switch task runs when profileName is null or empty, or when it differs from the active
        // profile; an identical non-empty name returns true without any task. For example, with
        // "a@v" active, asking for "a@v" returns true at once, while "b@v" runs the task.
        if (!StringUtils.isNotEmpty(profileName) || !StringUtils.equals(currentProfileName, profileName)) {
            UrmsError error = Urms.createSwitchProfileTask(profileName).
                    setSucceededCallback(new SetActiveProfileCallback(profileName)).
                    setFailedCallback(new ProfileSwitchFailedCallback(profileName)).
                    executeSync(true);
            error.getErrorCode();
            error.getErrorType();
            return !error.isError();
        } else {
            return true;
        }
    }

    /**
     * Returns the text after the last "@": "reader@shop" gives "shop", and "a@b@c" gives "c". A
     * non-null name without "@" makes substring(0, -1) on the next line throw
     * StringIndexOutOfBoundsException.
     */
    public final String getVendorName(String str) {
        if (str == null) {
            return null;
        }
        int indexOf = str.lastIndexOf("@");
        str.substring(0, indexOf);
        return str.substring(indexOf + 1, str.length());
    }

    /**
     * Rebuilds the activation set in place from profile names, with str naming the active profile.
     * str must not be null, since compareTo would throw. The rebuilt set is saved on an IO thread
     * by SaveActivationsRunnable.
     */
    public final void setActivations(List<String> list, String str) {
        if (activations == null) {
            activations = new LinkedHashSet<>();
        } else {
            activations.clear();
        }

        for (String profileName : list) {
            boolean isActive;
            if (profileName.compareTo(str) == 0) {
                isActive = true;
            } else {
                isActive = false;
            }
            UrmsDrmVendorConfig config = (UrmsDrmVendorConfig) findVendorConfig(getVendorName(profileName));
            UrmsDrmActivation activation = new UrmsDrmActivation(config, isActive, profileName, "SONY");
            activations.add(activation);
            if (isActive) {
                currentActivation = activation;
            }
        }

        Schedulers.io().scheduleDirect(new SaveActivationsRunnable(this));
        // When no listed name matched, or the previous currentActivation is no longer in the set,
        // the set's first element becomes current and the Urms profile is switched to it. An empty
        // list leaves currentActivation unchanged.
        if (!activations.isEmpty() && (currentActivation == null || !activations.contains(currentActivation))) {
            currentActivation = MathUtils.DialogHelper.first(activations);
            switchProfile(currentActivation.getProfileName());
        }

    }
}
