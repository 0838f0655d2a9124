/*
 * Splits the documents to delete into two groups: those with a UUID and those without. It also
 * carries the options that the delete tasks read later. The options start unset and are assigned
 * from outside before a task uses them.
 */
package app.download;

import android.content.Context;

import app.cache.document.Document2;
import app.sync.counter.SynchroEntity;
import com.ixrovel.android.library.ui.DeleteCloudOptions;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DeletionBatch<T extends Document2> {
  public SelectionSide<T> cloudGroup;
  public SelectionSide<T> localGroup;
  public DeletionOptions options;

  public DeletionBatch(Collection<T> items, Context context) {
    cloudGroup = new SelectionSide<>(true, context);
    localGroup = new SelectionSide<>(false, context);

    Iterator<T> iterator = items.iterator();
    while (iterator.hasNext()) {
      SynchroEntity item = iterator.next();
      // Null entries are dropped, so they count toward neither group nor a task's total.
      if (item != null) {
        // A UUID puts an item in cloudGroup and no UUID puts it in localGroup; each item lands in
        // exactly one group.
        if (item.hasUuid()) {
          ((List) cloudGroup.items).add(item);
        } else {
          ((List) localGroup.items).add(item);
        }
      }
    }
  }

  public boolean isCloudDeletion() {
    // Unset options count as a local-only deletion.
    return options != null && options.cloudDeletion;
  }

  /**
   * Holds the user's choices for a deletion. cloudOptions picks the sync action, withDeps picks
   * dependency handling, and deleteFiles only takes effect for books.
   */
  public static class DeletionOptions {
    public boolean cloudDeletion;
    public DeleteCloudOptions cloudOptions;
    public boolean deleteFiles;
    public boolean withDeps;
  }

}
