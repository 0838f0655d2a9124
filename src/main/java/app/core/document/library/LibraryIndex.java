package app.core.document.library;

/** The index of the documents of the library. */
public interface LibraryIndex {
}
