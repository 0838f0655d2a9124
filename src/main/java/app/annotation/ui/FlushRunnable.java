/*
 * Runnable that empties the presenter image manager's in-memory cache when run.
 */
package app.annotation.ui;

public final class FlushRunnable implements Runnable {
  public final BookInfosPresenter presenter;

  public FlushRunnable(BookInfosPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    this.presenter.imageManager.clearMemory();
  }

}
