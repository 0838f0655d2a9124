package app.lib.core.documents;

/** Creates the documents of the library. */
public interface DocumentFactory {
}
