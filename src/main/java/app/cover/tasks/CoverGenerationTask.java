/*
 * Acts as an Observable source that finds books lacking a cover file and generates covers for
 * them, emitting a CoverResult before each book. The first loop fills task.pendingBooks, and the
 * second opens each pending book with a reader and writes its cover through task.coverStore. Both
 * loops stop as soon as task.isStarted() returns true, and the emitter is completed either way.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.evtatra.EvtaTraFactory;
import app.files.FileKt;
import app.cover.CoverStore;
import app.annotation.service.BookInfosRepository;

import android.util.Log;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import timber.log.Timber;

public final class CoverGenerationTask implements ObservableOnSubscribe {
   public final BookCoverTask task;

   public CoverGenerationTask(BookCoverTask task) {
      this.task = task;
   }

   @Override
   public final void subscribe(ObservableEmitter booksStore) {
      BookCoverTask task = this.task;
      boolean cancelled = false;

      for(BookInfos book : task.books) {
         // A book is queued only if its file exists on disk and no cover file is stored for it
         // yet.
         if (book.existsOnDisk() && !FileKt.exists(CoverStore.instance.getCoverFile(book))) {
            Log.i("BookCoverTask", "ADDING " + book.getFilePath());
            task.pendingBooks.add(book);
         }
         // Checked after each book, so the current book is still queued before the loop stops.
         if (task.isStarted()) {
            cancelled = true;
            break;
         }
      }

      // Covers are only generated when the collection pass ran to its end
      if (!cancelled) {
         int pendingIndex = 0;
         boolean completed = true;
         for(BookInfos pendingBook : task.pendingBooks) {
            // The index counts books already processed: the first emitted result carries 0 and the
            // third carries 2.
            BookCoverTask.CoverResult coverResult = new BookCoverTask.CoverResult(pendingIndex,  pendingBook);
            ((ObservableEmitter) booksStore).onNext(coverResult);

            String bookMessage = "doInBackground, book: " + pendingBook;
            String infosMessage = "generateBookCover, bookInfos: " + pendingBook;

            BookInfosRepository coverSink = task.coverStore;
            BookReader reader = EvtaTraFactory.getInstance().createReaderForPath(pendingBook.getFilePath());

            Timber.Tree logger = Timber.asTree();
            logger.d("generateBookCover, bookReader " + reader, new Object[0]);

            if (reader != null) {
               BookReader.OpenMode mode = reader.getOpenMode(pendingBook.getFilePath());
               logger.d("generateBookCover, openMode: " + mode);

               // Covers are made only in the COMPLETE open mode, but the reader is closed for
               // every mode.
               if (mode == BookReader.OpenMode.COMPLETE) {
                  MathUtils.DialogHelper.generateBookCover(pendingBook, reader, coverSink);
               }
               reader.close();
            }

            // Stopping here skips the final count emission, though onComplete still runs.
            if (task.isStarted()) {
               completed = false;
               break;
            }
            ++pendingIndex;
         }
         // Final progress step with the total count and no book
         if (completed) {
            ((ObservableEmitter) booksStore).onNext(new BookCoverTask.CoverResult(pendingIndex, null));
         }
      }
      ((ObservableEmitter) booksStore).onComplete();
   }
}
