/*
 * Holds the activity, document group, selection and two collection listeners needed to open
 * collection dialogs for a set of documents. Both methods only forward the stored values to static
 * dialog factories: openBook passes one given collection to CollectionDialog.create, and
 * importBooks passes the stored selection to CollectionArrangeDialog.show.
 */
package app.library.dialog;

import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.collections.ui.CollectionArrangeDialog;
import app.collections.ui.CollectionDialog;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Set;

public class SyncActions<T extends Document2> {

  public final DocumentGroup<T> library;
  public final MnoActivity activity;
  public final CollectionArrangeDialog.CollectionChangeListener callback;
  public final CollectionArrangeDialog.ArrangeListener listener;
  /**
   * Kept by reference without copying, so changes the caller makes after construction reach
   * importBooks.
   */
  public final Set<T> selection;

  public SyncActions(MnoActivity activity, DocumentGroup<T> library, Set<T> selection,
                     CollectionArrangeDialog.CollectionChangeListener callback,
                     CollectionArrangeDialog.ArrangeListener listener) {
    this.activity = activity;
    this.library = library;
    this.selection = selection;
    this.callback = callback;
    this.listener = listener;
  }

  public void openBook(CollectionMetadata collection) {
    // Only this call uses the change callback; importBooks passes just the arrange listener.
    CollectionDialog.create(activity, library, null, collection, callback, listener);
  }

  public void importBooks() {
    CollectionArrangeDialog.show(activity, library, selection, listener);
  }
}
