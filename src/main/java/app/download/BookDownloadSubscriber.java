/*
 * Serves as an Observable source that opens the database through a presenter. It gives the emitter
 * to the presenter before the open starts, so the presenter can emit status while it runs. A
 * successful open completes the stream, and a failed one sends the exception to onError instead.
 */
package app.download;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

public final class BookDownloadSubscriber implements ObservableOnSubscribe {
  public final DatabaseOpenPresenter task;
  public final DialogHost request;

  public BookDownloadSubscriber(DatabaseOpenPresenter databaseOpenPresenter, DialogHost dialogHost) {
    this.task = databaseOpenPresenter;
    this.request = dialogHost;
  }

  @Override
  public final void subscribe(ObservableEmitter bookSink) {
    DatabaseOpenPresenter databaseOpenPresenter = this.task;
    DialogHost dialogHost = this.request;
    // Assigned before openDatabase, since the presenter emits through this emitter during the
    // open.
    databaseOpenPresenter.statusText = bookSink;
    try {
      databaseOpenPresenter.openDatabase(dialogHost.getActivity());
    } catch (Exception e) {
      ((ObservableEmitter) bookSink).onError(e);
      // Returning here keeps onComplete from following an error on the same emitter.
      return;
    }
    try {
      ((ObservableEmitter) bookSink).onComplete();
    } catch (Exception e) {
      ((ObservableEmitter) bookSink).onError(e);
    }
  }
}
