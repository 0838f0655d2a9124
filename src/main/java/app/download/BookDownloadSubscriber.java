package app.download;

import app.device.ids.DialogHost;
import f.b.a.b.f_2;
import f.b.a.b.g_2;
import f.b.a.e.e.b.c_2;

public final class BookDownloadSubscriber implements g_2 {
  public final DatabaseOpenPresenter task;
  public final DialogHost request;

  public BookDownloadSubscriber(DatabaseOpenPresenter databaseOpenPresenter, DialogHost dialogHost) {
    this.task = databaseOpenPresenter;
    this.request = dialogHost;
  }

  @Override
  public final void a(f_2 bookSink) {
    DatabaseOpenPresenter databaseOpenPresenter = this.task;
    DialogHost dialogHost = this.request;
    databaseOpenPresenter.statusText = bookSink;
    try {
      databaseOpenPresenter.openDatabase(dialogHost.getActivity());
    } catch (Exception e) {
      ((c_2.a_2) bookSink).d(e);
      return;
    }
    try {
      ((c_2.a_2) bookSink).b();
    } catch (Exception e) {
      ((c_2.a_2) bookSink).d(e);
    }
  }
}
