/*
 * Success consumer for EntryLoader.load. It passes each emitted value, with the activity, to the
 * loader's populate, on the main thread where observeOn delivers it.
 */
package app.opds.listeners;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;

import io.reactivex.rxjava3.functions.Consumer;

public final class PopulateEntryTask implements Consumer {
    public final EntryLoader loader;
    public final MnoActivity activity;

    public PopulateEntryTask(EntryLoader loader, MnoActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // A value that is not an OpdsEntry throws a ClassCastException here.
        loader.populate((OpdsEntry) o, activity);
    }
}
