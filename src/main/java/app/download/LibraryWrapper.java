/*
 * Immutable wrapper around a single library data manager.
 */
package app.download;

public final class LibraryWrapper {
    public final LibraryDataManager library;

    public LibraryWrapper(LibraryDataManager library) {
        this.library = library;
    }
}
