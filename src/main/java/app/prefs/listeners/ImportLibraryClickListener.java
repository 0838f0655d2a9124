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
import f.b.a.a.c.AndroidSchedulers;
import f.b.a.e.e.b.c_2;
import f.b.a.g.Schedulers;

public final class ImportLibraryClickListener implements Preference.OnPreferenceClickListener {
    public final EditLibraryPreferences libraryPreferences;

    public ImportLibraryClickListener(EditLibraryPreferences editLibraryPreferences) {
        this.libraryPreferences = editLibraryPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditLibraryPreferences libraryPreferences = this.libraryPreferences;
        BookInfosRepository repository = ((BookariApplication) libraryPreferences.getApplication()).getProgressTracker();
        BookCoverTask bookCoverTask = new BookCoverTask(((GenericDocumentService) repository).getBooks(), repository);
        AndroidSchedulers.a().b(new MissingCoversCheck(bookCoverTask, libraryPreferences));
        CoverGenerationTask coverGenerationTask = new CoverGenerationTask(bookCoverTask);
        new c_2<>(coverGenerationTask).b(libraryPreferences.bindToLifecycle()).h(Schedulers.b).e(AndroidSchedulers.a())
                .f(new CoverProgressConsumer(bookCoverTask, libraryPreferences), new CoverErrorConsumer(bookCoverTask, libraryPreferences), new CoverCompleteRunnable(bookCoverTask, libraryPreferences));
        return true;
    }
}
