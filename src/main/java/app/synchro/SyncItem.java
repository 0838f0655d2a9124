/*
 * Sync form contract: uuid, revision, and copying onto an existing or newly created local object.
 */
package app.synchro;

public interface SyncItem<T> {

    int getUuid();
    int getRevision();

    T applyTo(T document);

    T createNew();

}
