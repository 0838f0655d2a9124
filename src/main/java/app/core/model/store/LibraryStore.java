package app.core.model.store;

/** The store of the library. */
public interface LibraryStore {
}
