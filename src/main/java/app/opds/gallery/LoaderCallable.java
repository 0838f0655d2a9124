/*
 * Runs the task's load() on subscription and turns the outcome into an Observable. A feed gives a
 * single-item Observable, and a null feed gives an empty one. Any exception becomes an Observable
 * that signals it as an error, so failures reach subscribers instead of escaping from get().
 */
package app.opds.gallery;

import app.opds.model.OpdsFeed2;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public final class LoaderCallable implements Supplier {
    public final OpdsLoaderTask task;

    public LoaderCallable(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override
    public final Object get() {
        OpdsLoaderTask opdsLoaderTask = this.task;
        Objects.requireNonNull(opdsLoaderTask);
        try {
            OpdsFeed2 feed = opdsLoaderTask.load();
            if (feed == null) {
                return ObservableEmpty.INSTANCE;
            }
            return new ObservableJust<>(feed);
        } catch (Exception e) {
            Supplier<Throwable> errorSupplier = Functions.justSupplier(e);
            return new ObservableError<>(errorSupplier);
        }
    }
}
