/*
 * Consumer that receives a SynchroState and wraps it in a StateSupplier. It then has the
 * presenter's action factory bind the matching icon onto the captured text view for the book.
 */
package app.annotation.ui;

import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import io.reactivex.rxjava3.functions.Consumer;

public final class SynchroStateConsumer implements Consumer {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final TextView textView;

  public SynchroStateConsumer(BookInfosPresenter presenter, BookInfos bookInfos, TextView textView) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.textView = textView;
  }

  @Override
  public final void accept(Object synchroState) {
    // The cast throws ClassCastException if the stream emits anything other than a SynchroState.
    SynchroState synchroState2 = (SynchroState) synchroState;
    presenter.actionFactory.bindIcon(new StateSupplier(synchroState2), bookInfos, textView, false);
  }

}
