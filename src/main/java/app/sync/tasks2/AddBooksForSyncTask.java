/*
 * Queues every book still in the LOCAL state for cloud synchronization. This happens only when the
 * account can sync, the sync update count is 0, the subscription includes sync and the books
 * preference resolves to ALL. Qualifying books go to AddBooksForSynchronization in one batch, and
 * nothing is queued when none qualify.
 */
package app.sync.tasks2;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.cloud.sync.CloudHolder;
import app.cloud.sync.CloudSubscriptionStore;
import app.cloudsync.AddBooksForSynchronization;
import app.eula.LocalBookManager;
import app.sync.session.SyncSession;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.preferences.SyncBookPref;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddBooksForSyncTask extends BaseSyncTask {
    public final CloudHolder syncContext;

    public AddBooksForSyncTask(SyncSession session) {
        super(session);
        syncContext = session.fileTransfer;
    }

    @Override
    public String getName() {
        return "AddBooksForSyncTask";
    }

    @Override
    public void execute() throws Exception {
        final CloudHolder syncContext = this.syncContext;
        int syncCount = subscription.getSyncUpdateCount();
        EndUserSubscription endUserSubscription = this.preferences.subscription;
        CloudSubscriptionStore subscriptionStore = syncContext.cloud;
        SharedPreferences sharedPreferences = subscriptionStore.application.getPreferences();
        BookInfosRepository books = subscriptionStore.application.getBookInfosRepository();
        // Makes sure the local book manager exists before its instance is read on the next line.
        LocalBookManager.getOrCreate(subscriptionStore.application);
        String rootPath = LocalBookManager.getInstance().localBookFile.getParent();
        // Local books are queued only when every book is to be synchronized
        if (subscriptionStore.canSync() && syncCount == 0 && endUserSubscription.getFeatures().isSync()
                && SyncBookPref.from(sharedPreferences.getString("syncBooks",
                (((GenericDocumentService) books).getDocumentCount() > 30 ? SyncBookPref.SELECTED_BOOKS_ONLY : SyncBookPref.ALL).name())) == SyncBookPref.ALL) {
            // Reached only when the syncBooks preference resolves to ALL. With no stored value the
            // default depends on library size: 31 documents default to SELECTED_BOOKS_ONLY and
            // skip this block, while 30 or fewer default to ALL.
            List allBooks = ((GenericDocumentService) subscriptionStore.application.getBookInfosRepository()).getAllDocuments();
            ArrayList<BookInfos> localBooks = new ArrayList<>();
            Iterator iterator = allBooks.iterator();
            while (iterator.hasNext()) {
                BookInfos bookInfos = (BookInfos) iterator.next();
                // Only LOCAL books are collected; books in any other state are skipped.
                if (bookInfos.getSynchroState() == SynchroState.LOCAL) {
                    localBooks.add(bookInfos);
                }
            }
            // An empty list skips creating the synchronizer entirely.
            if (!localBooks.isEmpty()) {
                BookariApplication application = subscriptionStore.application;
                new AddBooksForSynchronization(application, application.getFileService(),
                        subscriptionStore.application.getDocumentService(),
                        subscriptionStore.application.getBookInfosRepository(), false, false).syncCollection(localBooks);
            }
        }
    }
}
