/*
 * Callbacks for the end of an import, with a suspended flag, and for a sync request.
 */
package app.book.importer;

public interface ImportListener {
    void onImportFinished(boolean scanSuspended);
    void notifyDoSync();
}
