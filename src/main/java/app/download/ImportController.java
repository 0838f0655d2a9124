/*
 * Starts importing a collection of file entries into the library. startImport builds an
 * ImportSession from the app's book infos loader, the callback, an OptionalTarget, the entry count
 * and the sync and move flags. It posts a progress display to the main thread, then runs an
 * AddBooksEmitter on the io scheduler. Progress, errors and completion come back on the main
 * thread to their handlers, and the stream is bound to the activity lifecycle.
 */
package app.download;

import app.book.importer.AddBooksEmitter;
import app.book.importer.DismissProgressRunnable;
import app.book.importer.ImportErrorConsumer;
import app.book.importer.ImportProgressConsumer;
import app.book.importer.ImportSession;
import app.book.importer.ShowProgressRunnable;
import app.explorer.filesystem.FileEntry;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Collection;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ImportController {
   public final MnoActivity activity;
   public final ImportSession.ImportCallback selectionModel;

   public ImportController(MnoActivity activity, ImportSession.ImportCallback callback) {
      this.activity = activity;
      this.selectionModel = callback;
   }

   /**
    * The progress runnable is queued on the main thread before the emitter is subscribed. The
    * entry count passed to the session is the collection size, so an empty collection gives a
    * total of 0.
    */
   public final void startImport(Collection<FileEntry> entries, boolean syncAfterImport, boolean move) {
      OptionalTarget target = new OptionalTarget(this, move);
      ImportSession task = new ImportSession(this.activity.application.bookInfosLoader, this.selectionModel, target, entries.size(), syncAfterImport, move);
      MnoActivity callback = this.activity;
      AndroidSchedulers.mainThread().scheduleDirect(new ShowProgressRunnable(task, callback));
      AddBooksEmitter importEmitter = new AddBooksEmitter(task, entries, callback);
      new ObservableCreate<>(importEmitter)
              .compose(callback.bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                      new ImportProgressConsumer(task),
                      new ImportErrorConsumer(task, callback),
                      new DismissProgressRunnable(task, callback)
              );
   }
}
