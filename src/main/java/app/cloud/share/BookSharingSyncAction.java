/*
 * When executed, writes a list of BookSharing records into the local book_sharing table. Records
 * that already carry a local id are updated in place. Each other record is matched on sharer,
 * recipient and original uuid, then merged into the first match or inserted. After an insert, the
 * new row id is stored back on the record, so a later pass updates that row instead of inserting
 * again.
 */
package app.cloud.share;

import app.db.cursor.SqliteDatabase;
import app.util.StringBuilders;
import app.query.CloudPrefsUpdater;
import app.db.GeneratedKeyHolder;

import java.util.List;
import java.util.Objects;

public final class BookSharingSyncAction implements CloudPrefsUpdater {
    public final CloudShareService manager;
    /**
     * Raw list; every element must be a BookSharing, or the cast in the loop fails.
     */
    public final List items;

    public BookSharingSyncAction(CloudShareService cloudShareService, List list) {
        this.manager = cloudShareService;
        this.items = list;
    }

    @Override
    public final void execute() {
        CloudShareService shareService = this.manager;
        List list = this.items;
        Objects.requireNonNull(shareService);
        for (BookSharing bookSharing : (List<BookSharing>) list) {
            BookSharingDao dao = shareService.store;
            Objects.requireNonNull(dao);
            // A local id means the row came from this table, so it is rewritten directly.
            if (bookSharing.localId != null) {
                dao.update(bookSharing);
            } else {
                // Matching uses SQL equality, so a record whose sharedBy, sharedTo or originalUuid
                // is null matches no row and is inserted as new.
                List queryList = ((SqliteDatabase) dao.db).queryList("SELECT s.id, s.uuid, s.shared_by, s.shared_to, s.shared_to_email, s.original_uuid, s.copy_uuid, s.unique_book_id, s.synchro_type, s.revision, s.relation FROM book_sharing s  WHERE shared_by = ?1 AND shared_to = ?2 AND original_uuid = ?3", dao.getRowMapper(), new Object[]{bookSharing.sharedBy, bookSharing.sharedTo, bookSharing.originalUuid});
                BookSharing existing;
                if (queryList.size() > 0) {
                    existing = (BookSharing) queryList.get(0);
                } else {
                    existing = null;
                }
                // Duplicates of the first match are removed
                for (int i = 1; i < queryList.size(); i++) {
                    dao.delete((BookSharing) queryList.get(i));
                }
                if (existing != null) {
                    // The matched row keeps its own local id, so after mergeFrom the update
                    // rewrites that row.
                    existing.mergeFrom(bookSharing);
                    dao.update(existing);
                } else {
                    GeneratedKeyHolder generatedKeyHolder = new GeneratedKeyHolder();
                    ((SqliteDatabase) dao.db).insert("book_sharing", "INSERT INTO book_sharing (shared_by, shared_to, shared_to_email, original_uuid, copy_uuid, unique_book_id, synchro_type, revision, relation, uuid) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)", generatedKeyHolder, new Object[]{bookSharing.sharedBy, bookSharing.sharedTo, bookSharing.sharedToEmail, bookSharing.originalUuid, bookSharing.copyUuid, bookSharing.uniqueBookId, bookSharing.synchroType.id, bookSharing.revision, bookSharing.relation.id, bookSharing.uuid});
                    // The generated key is copied back only if the insert produced one; otherwise
                    // localId stays null.
                    if (generatedKeyHolder.getKey() != null) {
                        bookSharing.localId = StringBuilders.generatedKey(generatedKeyHolder);
                    }
                }
            }
        }
    }
}
