package app.book.importer;

/**
 * Marker type for the scan callback; ScannedBooksController casts it to FolderImporter.
 */
public interface ScanListener {
}
