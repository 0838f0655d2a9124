/*
 * Groups a reader engine with the book it shows and, once assigned, the thread that drives it;
 * toString lists all three for logging.
 */
package app.ui;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;

import app.reader.ReaderThread;

public class BookReaderState {
  /**
   * Not set by the constructor, so it stays null until a caller assigns it.
   */
  public ReaderThread bookReaderThread;
  public BookReader bookReader;
  public BookInfos book;

  public BookReaderState(BookReader reader, BookInfos bookInfos) {
    this.bookReader = reader;
    this.book = bookInfos;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("BookReaderState{bookReader=");
    sb.append(this.bookReader);
    sb.append(" :: book=");
    sb.append(this.book);
    sb.append(" :: bookReaderThread=");
    sb.append(this.bookReaderThread);
    sb.append('}');
    return sb.toString();
  }
}
