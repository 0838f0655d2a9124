/*
 * Base for sync tasks run as ProcessTasks. It copies the shared collaborators out of a SyncSession
 * at construction, so subclasses supply execute and getName. By default a task is never cancelled,
 * and init does nothing.
 */
package app.sync.tasks2;

import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.process.ProcessContext;
import app.process.ProcessTask;
import app.sync.CloudSyncState;
import app.sync.GroupState;
import app.sync.SynchroUrls;
import app.sync.SyncTaskCallback;
import app.sync.session.SyncSession;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.BackgroundSyncService;

public abstract class BaseSyncTask implements ProcessTask {
    public final CloudClient syncClient;
    public final SynchroUrls endpoints;
    public final CloudServiceBase subscription;
    public final CloudSyncState preferences;
    public final GroupState metadataStore;
    public final BookInfos book;
    public final SyncTaskCallback listener;
    public final int accountUuid;

    public BaseSyncTask(SyncSession config) {
        this.syncClient = config.accountSync;
        this.endpoints = config.reader;
        this.subscription = config.accountStore;
        this.preferences = config.subscriptionInfo;
        this.book = config.bookInfos;
        this.metadataStore = config.contactsSync;
        this.listener = config.syncQueue;
        // The account uuid is read once here as an int, so later changes to the session's
        // subscription are not seen by the task.
        this.accountUuid = config.subscription.getAccountUuid();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean complete() {
        // True only when a listener is set and reports a protocol error; the listener must be a
        // BackgroundSyncService.SyncCallback or the cast fails.
        final SyncTaskCallback callback = listener;
        return callback != null && ((BackgroundSyncService.SyncCallback) callback).isProtocolError();
    }

    @Override
    public void init(ProcessContext context) {
    }
}
