/*
 * Click handler that regenerates covers for the whole library. It builds one BookCoverTask over
 * every document from the progress tracker. That task is shared by a missing-covers check posted
 * to the main thread and by the cover generation stream with its three callbacks. Generation runs
 * on the io scheduler, while progress, errors and completion arrive on the main thread.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.EditLibraryPreferences;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.cover.tasks.BookCoverTask;
import app.cover.tasks.CoverCompleteRunnable;
import app.cover.tasks.CoverErrorConsumer;
import app.cover.tasks.CoverGenerationTask;
import app.cover.tasks.CoverProgressConsumer;
import app.cover.tasks.MissingCoversCheck;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ImportLibraryClickListener implements Preference.OnPreferenceClickListener {
    public final EditLibraryPreferences libraryPreferences;

    public ImportLibraryClickListener(EditLibraryPreferences editLibraryPreferences) {
        this.libraryPreferences = editLibraryPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditLibraryPreferences libraryPreferences = this.libraryPreferences;
        // The next line casts this tracker to GenericDocumentService to list documents, so it must
        // be that type or a ClassCastException follows.
        BookInfosRepository repository = ((BookariApplication) libraryPreferences.getApplication()).getProgressTracker();
        BookCoverTask bookCoverTask = new BookCoverTask(((GenericDocumentService) repository).getAllDocuments(), repository);
        AndroidSchedulers.mainThread().scheduleDirect(new MissingCoversCheck(bookCoverTask, libraryPreferences));
        CoverGenerationTask coverGenerationTask = new CoverGenerationTask(bookCoverTask);
        // bindToLifecycle ties the stream to the library settings activity, so the stream is
        // disposed as that activity's lifecycle ends instead of calling back into a finished
        // screen.
        new ObservableCreate<>(coverGenerationTask).compose(libraryPreferences.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoverProgressConsumer(bookCoverTask, libraryPreferences), new CoverErrorConsumer(bookCoverTask, libraryPreferences), new CoverCompleteRunnable(bookCoverTask, libraryPreferences));
        return true;
    }
}
