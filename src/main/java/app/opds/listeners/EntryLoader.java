/*
 * Base for fetching one OPDS entry from a URL off the main thread and filling an activity with it.
 * load defers loadEntry through EntryLoadSupplier and runs it on the IO scheduler. It then
 * delivers the entry on the main thread to PopulateEntryTask, which calls the subclass's populate.
 * Errors are only logged.
 */
package app.opds.listeners;

import android.util.Log;

import app.download.BackgroundTask;
import app.opds.gallery.OpdsClient;
import app.opds.model.OpdsNodeMappers;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.w3c.dom.Document;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

public abstract class EntryLoader<T extends MnoActivity> extends BackgroundTask {

    public final String url;

    public EntryLoader(String url) {
        this.url = url;
    }

    public abstract void populate(OpdsEntry entry, T context);

    /**
     * Returns null when the feed has no document; otherwise the entry is mapped from the
     * document's first child node.
     */
    public OpdsEntry loadEntry() {
        OpdsClient client = new OpdsClient(BookariApplication.instance.delegate);
        Document feed = client.queryFeed(url).document;
        OpdsEntry entry = null;
        if (feed != null) {
            entry = OpdsNodeMappers.entryMapper.read(feed.getFirstChild());
        }
        return entry;
    }

    public void onError(Throwable throwable) {
        Log.e("LoadOpdsEntryAsyncTask", "onError: " + throwable.getMessage(), throwable);
    }

    /**
     * Each call subscribes again, so every load performs a new fetch.
     */
    public void load(T context) {
        new ObservableDefer<OpdsEntry>(new EntryLoadSupplier(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PopulateEntryTask(this, context), this::onError, Functions.EMPTY_ACTION);
    }
}
