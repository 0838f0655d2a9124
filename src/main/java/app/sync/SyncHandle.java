/*
 * Empty marker interface; SyncHandlerImpl implements it without adding required methods.
 */
package app.sync;

public interface SyncHandle {
}
