/*
 * Opens a book with a reader made from its infos and renders its cover into a bitmap, for use as
 * an RxJava Supplier. The presenter receives any rendered cover before the result is returned.
 */
package app.annotation.ui;

import android.graphics.Bitmap;

import app.common.RxResults;
import app.cover.CoverCache;
import app.evtatra.EvtaTraFactory;
import app.util.LibraryUtils;

import common.AnnotationFactory;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import io.reactivex.rxjava3.functions.Supplier;

public final class CoverLoader implements Supplier {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;

  public CoverLoader(BookInfosPresenter presenter, BookInfos bookInfos) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
  }

  @Override
  public final Object get() {
    BookReader reader = EvtaTraFactory.getInstance().createReader(bookInfos);
    Bitmap bitmap;
    try {
      // Metadata and cover are read only when the open mode is at least partial; otherwise the
      // bitmap stays null.
      if (reader.open(AnnotationFactory.normalizedPath(bookInfos.getFile())).atLeast(BookReader.OpenMode.PARTIAL)) {
        reader.loadMetadata(bookInfos);
        bitmap = LibraryUtils.renderCover(reader);
        // A null render leaves the presenter's cover untouched.
        if (bitmap != null) {
          presenter.setCover(bookInfos, bitmap);
        }
      } else {
        bitmap = null;
      }
    } finally {
      // The reader is closed even when opening or rendering throws.
      reader.close();
    }
    return RxResults.ofNullable(bitmap);
  }

}
