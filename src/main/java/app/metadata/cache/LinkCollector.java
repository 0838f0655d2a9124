/*
 * Transaction callback that moves document links from the target metadata item onto the source
 * item. For each document id it counts the links already joining source to that document. Only
 * when that count is zero does it repoint the target's link to source. So if document 5 is linked
 * to both items, the target link stays as it is and no second source link is created.
 */
package app.metadata.cache;

import app.query.CloudPrefsUpdater;
import app.db.cursor.SqliteDatabase;
import app.metadata.model.MetadataItem;

import java.util.List;

public final class LinkCollector implements CloudPrefsUpdater {

    public final MetadataDao  service;
    public final List<Integer> ids;
    public final MetadataItem   source;
    public final MetadataItem   target;

    public LinkCollector(final MetadataDao service, final List<Integer> ids, final MetadataItem source,
        final MetadataItem target) {
        this.service = service;
        this.ids = ids;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void execute() {
        for (final Integer documentId : ids) {
            if (((SqliteDatabase) service.db).queryInt(service.expandTableNames(
                "SELECT count(l.uuid) FROM @@document_metadata@@ l WHERE l.metadata_id = ?1 AND l.document_id = ?2"),
                source.id, documentId) == 0) {
                ((SqliteDatabase) service.db).execute(service.documentMetadataTableName,
                    service.expandTableNames(
                        "UPDATE @@document_metadata@@ SET metadata_id = ?1 WHERE metadata_id = ?2 AND document_id = ?3"),
                    source.id, target.id, documentId);
            }
        }
    }
}
