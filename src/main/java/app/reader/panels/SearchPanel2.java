/*
 * Controls the search panel that is built from a ViewStub. createPanel turns the view into a
 * SearchPanel, and onPanelCreated wires its two listeners. The search itself belongs to the
 * DowngradedSearchPresenter in searchPresenter, which cancelSearch stops after it drops the dialog
 * reference.
 */
package app.reader.panels;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.view.reader.Panel;
import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;

public class SearchPanel2 extends PanelController implements SearchPanel.Listener, DowngradedSearchPresenter.SearchReaderView {

  public DowngradedSearchPresenter searchPresenter;
  public MaterialDialog dialog;

  public SearchPanel2(ViewStub viewStub) {
    super(viewStub);
  }

  @Override
  public Panel createPanel(View view) {
    return new SearchPanel(view);
  }

  @Override
  public Panel getPanel() {
    return (SearchPanel) super.getPanel();
  }

  @Override
  public void onPanelCreated(Panel panel) {
    // Panel state changes go to a shared do-nothing listener, while the search-specific listener2
    // receives this controller.
    panel.listener = EmptyPanelStateListener.INSTANCE;
    ((SearchPanel) super.getPanel()).listener2 = this;
  }

  public final void cancelSearch() {
    this.dialog = null;
    // searchPresenter must be set before cancelSearch runs; a null presenter throws here after the
    // dialog is already cleared.
    searchPresenter.cancel();
  }

  public void onPanelOpened() {
    Log.i("DowngradedSearchView", "search panel opened...");
  }
}
