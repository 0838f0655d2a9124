/*
 * Partitions the given books by folder as a loading task, then syncs the part of the collection
 * that was not skipped. createTask computes owner.partitionByFolder(books) and wraps the result in
 * a single-item Observable. onSuccess receives that BookSetPair, dismisses the loading dialog and
 * subtracts skippedBooks from the collection. It then calls owner.syncCollection with what
 * remains, or shows the moving-file error toast when nothing remains.
 */
package app.cloudsync;

import app.eula.MathUtils;
import app.sync.tasks.SyncMessages;
import app.ui.LoadingTask;
import app.device.ids.DialogHost;

import android.widget.Toast;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.cloud.services.SyncNotification;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public class BookMoveTask extends LoadingTask {
   public final List<BookInfos> books;

   public final AddBooksForSynchronization owner;

   public final Collection<BookInfos> collection;

   public BookMoveTask(AddBooksForSynchronization owner, List<BookInfos> books, Collection<BookInfos> collection) {
      this.owner = owner;
      this.books = books;
      this.collection = collection;
   }

   @Override
   public Observable<BookSetPair> createTask() {
      // The partition runs when createTask is called, because the argument is evaluated before
      // ObservableJust is built, and not when the Observable is subscribed.
      return new ObservableJust<>(owner.partitionByFolder(books));
   }

   @Override
   public void onSuccess(Object bookSet, DialogHost view) {
      BookSetPair bookSetPair = (BookSetPair) bookSet;

      MathUtils.DialogHelper.dismissDialog(view, dialog);

      // Subtracts from a copy so the caller's collection is left intact; with collection {A,B,C}
      // and skipped {B}, {A,C} is synced; with skipped {A,B,C} the set is empty and the toast
      // shows.
      HashSet<BookInfos> cleanSet = new HashSet<>(collection);
      cleanSet.removeAll(bookSetPair.skippedBooks);

      if (!cleanSet.isEmpty()) {
         owner.syncCollection(cleanSet);
      } else {
         int messageResId = SyncMessages.getMessageResId(SyncNotification.ERROR_MOVING_FILE);
         Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_LONG).show();
      }
   }
}
