package app.core.document;

/** Manages the documents of the library. */
public interface DocumentManager {
}
