/*
 * Puts documents into cloud sync. assignAccountAndSave writes the current account uuid into each
 * document, then hands the collection to the repository's markPendingSync. syncCollection calls
 * it, runs the callback, then either asks the activity to synchronize or starts the background
 * sync service. Subclasses override these steps to filter what gets assigned.
 */
package app.cloudsync;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.cloud.CloudServiceBase;
import app.files.AppConfig;

import android.content.Context;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Collection;
import java.util.Collections;

public class BaseSyncTask<T extends Document2> {
    /**
     * Always 0, set in the static block below.
     */
    public static final int NO_FLAG;

    /**
     * a non-null activity when called from an activity
     */
    public final MnoActivity activity;
    /**
     * Same object as activity in the activity constructor; only the context constructor makes them
     * differ.
     */
    public final Context context;
    public final Runnable callback;
    public final CloudServiceBase accountProvider;
    public final boolean syncOnFinish;
    public final SynchroWriter<T> repository;

    static {
        NO_FLAG = 0;
    }

    public BaseSyncTask(MnoActivity activity,
                        Runnable callback,
                        CloudServiceBase accountProvider,
                        SynchroWriter<T> repository,
                        boolean syncOnFinish) {
        this.activity = activity;
        this.context = activity;
        // A null callback becomes NoOpRunnable, so callers may pass null.
        this.callback = callback != null ? callback : NoOpRunnable.INSTANCE;
        this.accountProvider = accountProvider;
        this.repository = repository;
        this.syncOnFinish = syncOnFinish;
    }

    public BaseSyncTask(Context context,
                        CloudServiceBase accountProvider,
                        SynchroWriter<T> repository,
                        boolean syncOnFinish) {
        // With no activity, syncCollection always falls through to the background sync service.
        this.activity = null;
        this.context = context;
        this.callback = NoOpRunnable.INSTANCE;
        this.accountProvider = accountProvider;
        this.repository = repository;
        this.syncOnFinish = syncOnFinish;
    }

    /**
     * Assigns the collection of objects to the current account and flag them as non-synchronized.
     * Then runs the callback and synchronizes.
     *
     * @param collection the user has requested synchronization
     */
    public void syncCollection(Collection<T> collection) {
        // Assignment happens before the callback, so the callback already sees the documents
        // marked for sync.
        assignAccountAndSave(collection);
        runCallback();
        // Both conditions are needed for the activity path. syncOnFinish false still starts a
        // background sync, limited to the BOOKARI_CLOUD service type.
        if (syncOnFinish && activity != null) {
            activity.synchronize();
        } else {
            BackgroundSyncService.startSync(context, false, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
        }
    }

    public void assignAccountAndSave(Collection<T> collection) {
        // An empty collection returns before the subscription is read or anything is marked.
        if (collection.isEmpty()) {
            return;
        }
        // One account uuid, read once, is written to every document of the collection.
        int accountUuid = accountProvider.getSubscription().getAccountUuid();

        for (Document2 document : collection) {
            document.setAccountUuid(accountUuid);
        }

        ((GenericDocumentService) repository).markPendingSync(collection);
    }

    public void runCallback() {
        Runnable callback = this.callback;
        int i = AppConfig.UNSET;
        // Both constructors set a non-null callback, so this check only matters for subclasses or
        // other callers.
        if (callback != null) {
            callback.run();
        }
    }
}
