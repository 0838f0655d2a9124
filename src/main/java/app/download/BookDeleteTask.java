/*
 * Deletes books through the progress tracker as the data source. When the batch asks for files to
 * be removed, it also removes each book's cached cover after the usual progress update.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import app.cache.synchro.SynchroSource;
import app.cover.CoverStore;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.io.FileUtils;

import java.io.File;

public class BookDeleteTask extends DocumentDeleteTask<BookInfos> {
  public BookDeleteTask(Consumer<DeletionBatch<BookInfos>> consumer, DeletionBatch<BookInfos> deletion) {
    super(consumer, deletion);
  }

  @Override
  public SynchroSource<BookInfos> getDataSource() {
    return app.getProgressTracker();
  }

  @Override
  public DocumentType getDocumentType() {
    return DocumentType.BOOK;
  }

  @Override
  public String deletingMessage(Context context, int count) {
    return context.getString(R.string.deleting_books, Integer.toString(count));
  }

  @Override
  public String removedMessage(Context context, int count) {
    return context.getString(R.string.books_removed, Integer.toString(count));
  }

  @Override
  public void onComplete(BookInfos documentItem) {
    super.onComplete(documentItem);
    // Covers are kept in a tree under CoverStore.cacheDirectory that mirrors the book's absolute
    // path, so a book at /sdcard/Books/a.epub maps to cacheDirectory/sdcard/Books/a.epub.
    if (deletion.options.deleteFiles) {
      try {
        File coverFile = documentItem.getFile();
        FileUtils.deleteQuietly(new File(CoverStore.cacheDirectory, coverFile.getAbsolutePath()));
      } catch (Exception e) {
        Log.e("BookCoverUtil", e.getMessage(), e);
      }
    }
  }

}
