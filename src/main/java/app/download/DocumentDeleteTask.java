/*
 * Runs the deletion of one batch of documents as an Rx pipeline and reports its progress. execute
 * shows a dialog and subscribes on the io scheduler, and the subscription drives the deletions.
 * Each deleted item comes back through onResult or onComplete, which raise the shared progress
 * count and emit throttled Progress values to progressListener. finish hands the batch to the
 * caller's consumer, shows a removed-count toast and drops the listener. Subclasses supply the
 * data source, the document type and the message texts.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.RemoveDocumentsTask;
import app.cache.synchro.SynchroSource;
import app.db.cursor.SqliteDatabase;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.metadata.cache.BaseDao;
import app.metadata.cache.DocumentDao;
import app.reader.services.ReaderServices;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.ixrovel.android.library.BookariApplication;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Collection;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * @param <T> item type
 */
public abstract class DocumentDeleteTask<T extends Document2> extends BackgroundTask implements SynchroSource.Callback2<T> {
  public final Consumer<DeletionBatch<T>> callback;
  public final ReaderServices app;
  public final DeletionBatch<T> deletion;
  /**
   * Fixed when the task is built, from both group sizes; later changes to the batch do not change
   * it.
   */
  public final int total;
  public int progress;
  /**
   * Time of the last Progress emission; it starts at construction, so the first update waits at
   * least 200 ms.
   */
  public long lastProgressTime = System.currentTimeMillis();
  public ObservableEmitter<Progress> progressListener;
  public MaterialDialog progressDialog;

  public DocumentDeleteTask(Consumer<DeletionBatch<T>> consumer, DeletionBatch<T> deletion) {
    this.deletion = deletion;
    app = BookariApplication.instance.delegate;
    callback = consumer;
    // A batch with 3 UUID items and 2 local items gives a total of 5.
    total = deletion.cloudGroup.size() + deletion.localGroup.size();
  }

  public abstract SynchroSource<T> getDataSource();

  public abstract DocumentType getDocumentType();

  public void enqueueSync(Collection<T> items, DeletionBatch.DeletionOptions opts) {
    SynchroAction action = SynchroAction.NOP;
    // The mapping uses the ordinal: 1 means delete from the cloud and 2 means delete everywhere,
    // each with or without dependencies. Any other ordinal leaves NOP, so reordering
    // DeleteCloudOptions changes which action runs.
    switch (opts.cloudOptions.ordinal()) {
      case 1:
        if (opts.withDeps) {
          action = SynchroAction.DELETE_FROM_CLOUD_WITH_DEPS;
        } else {
          action = SynchroAction.DELETE_FROM_CLOUD_WITHOUT_DEPS;
        }
        break;
      case 2:
        if (opts.withDeps) {
          action = SynchroAction.DELETE_EVERYWHERE_WITH_DEPS;
        } else {
          action = SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS;
        }
        break;
    }
    // Files are only removed for books, even when the options ask for it on other types.
    boolean deleteFiles = getDocumentType() == DocumentType.BOOK && opts.deleteFiles;
    GenericDocumentService dataSource = (GenericDocumentService) getDataSource();
    DocumentDao documentCache = (DocumentDao) dataSource.documentCache;
    // The removal runs as one transaction on the document cache's database, so the items in the
    // call are removed together.
    RemoveDocumentsTask task = new RemoveDocumentsTask(dataSource, items, action, deleteFiles);
    ((SqliteDatabase) ((BaseDao) documentCache).database).runInTransaction(task);
  }

  /**
   * File deletion follows deletion.options and not the opts argument. The task passes itself as
   * the callback, so each deleted item reaches onResult.
   */
  public void deleteLocally(Collection<T> items, DeletionBatch.DeletionOptions opts) {
    DeleteMode deleteMode = opts.withDeps ? DeleteMode.WITH_DEPS : DeleteMode.WITHOUT_DEPS;
    ((GenericDocumentService) getDataSource()).deleteDocuments(items, deleteMode, deletion.options.deleteFiles, this);
  }

  @Override
  public void onResult(T documentItem) {
    onComplete(documentItem);
  }

  public void onComplete(T documentItem) {
    progress++;
    // Progress is emitted at most once per 200 ms. If items finish 50 ms apart, about every fifth
    // one is reported, and the last count may never be emitted; progress still holds the full
    // number.
    if ((System.currentTimeMillis()) - lastProgressTime > 200) {
      if (progressListener != null) {
        ((ObservableEmitter) progressListener).onNext(new Progress(progress, total));
      }
      lastProgressTime = System.currentTimeMillis();
    }
  }

  /**
   * Reports the result: the consumer receives the batch, and a toast appears only if at least one
   * item was counted. Clearing the listener stops later onComplete calls from emitting.
   */
  public final void finish(Context host) {
    MathUtils.DialogHelper.deliver(callback, deletion);
    if (progress > 0) {
      Toast.makeText(host, removedMessage(host, progress), Toast.LENGTH_SHORT).show();
    }
    progressListener = null;
  }

  public abstract String deletingMessage(Context context, int count);

  public abstract String removedMessage(Context context, int count);

  public void execute(DialogHost host) {
    // The dialog is scheduled on the main thread before the work is subscribed, so it can show
    // while the io work starts.
    AndroidSchedulers.mainThread().scheduleDirect(new DialogShower(this, host));
    FlowSubscriber subscriber = new FlowSubscriber(this, host);
    // The work runs on the io scheduler and its results arrive on the main thread. ProgressUpdater
    // handles each item, ErrorHandler handles a failure, and DismissTask handles completion.
    new ObservableCreate<>(subscriber).compose(host.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressUpdater(this), new ErrorHandler(this, host), new DismissTask(this, host));
  }

  /**
   * Immutable snapshot of items done out of the task's total, emitted to the progress listener.
   */
  public static class Progress {
    public final int progress;
    public final int total;

    public Progress(int progress, int total) {
      this.progress = progress;
      this.total = total;
    }

  }
}
