/*
 * Keeps a most-recently-touched list of book view holders and runs at most one background status
 * load at a time, with pendingLoad acting as the guard. touch and refresh both end in
 * scheduleLoad. scheduleLoad builds a LoadTask that shares this loader's icon provider and state
 * cache, and hands it to LoadTask.startLoad. startLoad runs a CloudStatusWorker on the io
 * scheduler and delivers its items to a BookCoverUpdater on the main thread, bound to the
 * activity's lifecycle. No further load starts until clearPending sets pendingLoad back to null,
 * and every method touching that shared state is synchronized on this loader.
 */
package app.download;

import app.device.ids.BookSynchroIconProvider;
import app.library.LibraryDataManagerBase;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BookCoverLoader {
   public final BookSynchroIconProvider loader;
   public final MnoActivity activity;
   /**
    * Newest first, because touch removes a holder before adding it at the front, so touch never
    * adds a second copy of a holder.
    */
   public LinkedList<BookViewHolder> recentHolders;
   /**
    * Non-null while a load is in flight; scheduleLoad starts nothing new until clearPending resets
    * it.
    */
   public LoadTask pendingLoad;
   /**
    * The same map instance is handed to every LoadTask, so cached states survive from one load to
    * the next.
    */
   public final Map<LoadKey, SynchroState> stateCache;
   /**
    * Copied from the cloud service's sync-feature flag at construction and read again on each
    * refresh.
    */
   public boolean needsUpdate;

   public BookCoverLoader(MnoActivity activity) {
      this.activity = activity;
      this.recentHolders = new LinkedList<>();
      this.stateCache = new HashMap<>();
      this.loader = new BookSynchroIconProvider(((LibraryDataManagerBase)activity.getAppComponent()).cloudService, ((LibraryDataManagerBase)activity.getAppComponent()).bookSynchro);
      this.needsUpdate = ((LibraryDataManagerBase)activity.getAppComponent()).cloudService.hasSyncFeature();
   }

   /**
    * Moves the holder to the front, e.g. [A, B] touched with B becomes [B, A], and then asks for a
    * load.
    */
   public synchronized void touch(BookViewHolder holder) {
      if (this.recentHolders.contains(holder)) {
         this.recentHolders.remove(holder);
      }

      this.recentHolders.addFirst(holder);
      this.scheduleLoad();
   }

   public final synchronized void clearPending() {
      this.pendingLoad = null;
   }

   public synchronized void refresh() {
      this.needsUpdate = ((LibraryDataManagerBase)this.activity.getAppComponent()).cloudService.hasSyncFeature();
      this.scheduleLoad();
   }

   /**
    * Starts a load only when none is pending and at least one holder has been touched. The task is
    * stored in pendingLoad as it is passed to startLoad, so any later call sees it and returns.
    */
   public final synchronized void scheduleLoad() {
      if (this.pendingLoad == null && !this.recentHolders.isEmpty()) {
         LoadTask task = new LoadTask(this);
         LoadTask.startLoad(this.pendingLoad = task, this.activity);
      }

   }

   /**
    * Pairs a view holder with the book infos it displays.
    */
   public static class HolderInfo {
      public BookViewHolder holder;
      public BookInfos infos;

      public HolderInfo(BookViewHolder holder, BookInfos infos) {
         this.holder = holder;
         this.infos = infos;
      }
   }

   /**
    * Snapshot of the book fields that affect its synchro status, used as a key into the state
    * cache. A missing id or versionable becomes 0 and a null lastModified becomes epoch 0, so two
    * snapshots with the same values share one cache entry.
    */
   public static class LoadKey {
      public final int columnCount;
      public final long lastUpdated;
      public final long lastOpened;
      public final long lastModified;
      public final int rowCount;
      public final SynchroState state;

      public LoadKey(BookInfos infos) {
         // columnCount holds the book id, and rowCount holds the versionable number.
         this.columnCount = infos.id == null ? 0 : infos.id;
         this.rowCount = infos.getVersionable() != null ? infos.getVersionable().number : 0;
         this.state = infos.getSynchroState();
         this.lastUpdated = infos.getLastSyncDate().getTime();
         this.lastOpened = infos.getLastOpenedDate().getTime();
         this.lastModified = (infos.lastModified != null ? infos.lastModified : new Date(0L)).getTime();
      }

      /**
       * All six fields must match; state is compared with ==.
       */
      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (o != null && LoadKey.class == o.getClass()) {
            LoadKey loadKey = (LoadKey)o;
            if (this.columnCount != loadKey.columnCount) {
               return false;
            } else if (this.lastUpdated != loadKey.lastUpdated) {
               return false;
            } else if (this.lastOpened != loadKey.lastOpened) {
               return false;
            } else if (this.lastModified != loadKey.lastModified) {
               return false;
            } else if (this.rowCount != loadKey.rowCount) {
               return false;
            } else {
               return this.state == loadKey.state;
            }
         } else {
            return false;
         }
      }

      /**
       * Combines the fields with multiplier 31 and folds each long into an int by xoring its high
       * and low halves, e.g. 0x1_0000_0002 gives 0x1_0000_0003, cast to 3.
       */
      @Override
      public int hashCode() {
         int result = this.state.hashCode();
         result = 31 * result + this.columnCount;
         result = 31 * result + this.rowCount;
         result = 31 * result + (int)(this.lastUpdated ^ this.lastUpdated >>> 32);
         result = 31 * result + (int)(this.lastOpened ^ this.lastOpened >>> 32);
         result = 31 * result + (int)(this.lastModified ^ this.lastModified >>> 32);
         return result;
      }
   }

   /**
    * Carries references to the owning loader, its icon provider and its shared cache.
    */
   public static class LoadTask extends BackgroundTask {
      public final BookCoverLoader coverLoader;
      public final BookSynchroIconProvider loader;
      public final Map<LoadKey, SynchroState> stateCache;

      public LoadTask(BookCoverLoader coverLoader) {
         this.coverLoader = coverLoader;
         this.loader = coverLoader.loader;
         this.stateCache = coverLoader.stateCache;
      }

      /**
       * The worker emits on the io scheduler and the updater receives items on the main thread.
       * Errors and completion go to empty handlers, and lifecycle binding ends the stream with the
       * activity.
       */
      public static void startLoad(LoadTask task, MnoActivity activity) {
         CloudStatusWorker worker = new CloudStatusWorker(task);
         (new ObservableCreate<>(worker))
                 .compose(activity.bindToLifecycle())
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new BookCoverUpdater(task), Functions.emptyConsumer(), Functions.EMPTY_ACTION);
      }
   }
}
