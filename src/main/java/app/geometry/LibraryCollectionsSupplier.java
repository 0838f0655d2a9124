/*
 * Supplies a one-element immutable set holding the activity's adapter as read at each get() call.
 * A null adapter yields a set containing null.
 */
package app.geometry;

import app.model.ValueSupplier;

import com.ixrovel.android.library.activities.LibraryActivity;

import java.util.Collections;

public final class LibraryCollectionsSupplier implements ValueSupplier {
    public final LibraryActivity activity;

    public LibraryCollectionsSupplier(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }

    @Override
    public final Object get() {
        return Collections.singleton(this.activity.adapter);
    }
}
