/*
 * Deletes books, using the provider's getProgressTracker() as repository. Its follow-up sync task
 * is AddBooksForSynchronization, with sync-on-finish and the outside-folder dialog both enabled.
 */
package app.cloudsync;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.SynchroSource;
import app.library.LibraryDataManagerBase;
import app.reader.services.ReaderServices;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Set;

public class BookDeleteTask extends DeleteTask<BookInfos> {
    public final BookInfosRepository bookRepository;

    public BookDeleteTask(Set<BookInfos> bookInfosSet,
                          ReaderServices provider,
                          MnoActivity activity,
                          Runnable callback) {
        super(bookInfosSet, provider, activity, callback);
        // Requires the provider to be a LibraryDataManagerBase.
        bookRepository = ((LibraryDataManagerBase) provider).getProgressTracker();
    }

    @Override
    public BaseSyncTask<BookInfos> createSyncTask() {
        // The search engine is the sync writer and bookRepository resolves folders; both flags are
        // true.
        return new AddBooksForSynchronization(activity, callback, provider.getPrinter(), provider.getSearchEngine(), bookRepository, true, true);
    }

    @Override
    public SynchroSource<BookInfos> getRepository() {
        return bookRepository;
    }
}
