/*
 * Shared base for the sync forms of Document2 records, holding uuid, title, revision, dates and
 * local id. The static fillBase reads these values from an existing document into a sync form, and
 * applyTo writes them back. Subclasses call super.applyTo before copying their own fields.
 */
package app.synchro;

import app.cache.document.AbstractDocument;
import app.cache.document.Document2;

import java.util.Date;

public abstract class SyncDocumentBase<T extends Document2> implements SyncItem<T> {

    public int uuid;
    public String title;
    public int revision;
    public Date creation;
    public Date lastUpdate;
    public Date lastAccess;
    public int localId;

    /**
     * fillBase casts the document to AbstractDocument, so any other Document2 type causes a
     * ClassCastException.
     */
    public static <T extends SyncDocumentBase<D>, D extends Document2> T fillBase(D abstractDoc, T document) {

        // localId is only read here; applyTo does not write it back.
        document.localId = ((AbstractDocument) abstractDoc).id;
        // A missing uuid is stored as 0
        Integer syncFlag = ((AbstractDocument) abstractDoc).uuid;
        document.uuid = syncFlag == null ? 0 : syncFlag;
        document.title = abstractDoc.getDisplayTitle();
        // On reading, revision comes from annotationStore.number, while applyTo writes it into
        // getVersionable().number.
        document.revision = ((AbstractDocument) abstractDoc).annotationStore.number;
        document.creation = ((AbstractDocument) abstractDoc).getAddedDate();
        // lastAccess comes from the last-opened date and lastUpdate from the last-sync date;
        // applyTo maps them back the same way.
        document.lastAccess = ((AbstractDocument) abstractDoc).getLastOpenedDate();
        document.lastUpdate = ((AbstractDocument) abstractDoc).getLastSyncDate();

        return document;
    }

    @Override
    public int getUuid() {
        return uuid;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public T applyTo(T document) {
        document.setUuid(uuid);
        document.setTitle(title);
        document.getVersionable().number = revision;

        document.setAddedDate(creation);
        document.setLastOpenedDate(lastAccess);
        document.setLastSyncDate(lastUpdate);

        return document;
    }

    @Override
    public String toString() {
        return "SyncDocumentBase{" +
                "uuid=" + uuid +
                ", title='" + title + '\'' +
                ", revision=" + revision +
                ", creation=" + creation +
                ", lastUpdate=" + lastUpdate +
                ", lastAccess=" + lastAccess +
                ", localId=" + localId +
                '}';
    }
}
