/*
 * Maps BookSharing objects to rows of the book_sharing table and back. A row mapper, built on
 * first use, turns each cursor row into a BookSharing and resolves the sharer through the
 * CloudShareService that userDao must be. update rewrites every data column of the row whose id is
 * the object's local id, and delete removes that row. BookSharingSyncAction combines the mapper,
 * update and delete to merge synced shares into the table.
 */
package app.cloud.share;

import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.BaseDao;
import app.query.Database;
import app.query.RowMapper;
import app.query.RowMapper2;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.share.ShareRelation;

public class BookSharingDao extends BaseDao {
    /**
     * Created on the first getRowMapper call and reused afterwards.
     */
    public RowMapper2<BookSharing> rowMapper;
    /**
     * Must be a CloudShareService at run time, because the mapper casts it to look up members by
     * id.
     */
    public GroupMemberOwner userDao;

    public BookSharingDao(Database database) {
        super(database);
    }

    public final RowMapper2<BookSharing> getRowMapper() {
        if (this.rowMapper == null) {
            this.rowMapper = new RowMapper() {
                @Override
                public Object mapRow(CursorRow cursorRow) throws Exception {
                    BookSharing bookSharing = new BookSharing();
                    bookSharing.localId = cursorRow.getInt("id");
                    bookSharing.uuid = cursorRow.getInt("uuid");
                    bookSharing.sharedBy = readNullableInt(cursorRow, "shared_by");
                    // The sharer is whatever findMember returns for the same shared_by value
                    // stored in sharedBy.
                    bookSharing.sharer = ((CloudShareService) BookSharingDao.this.userDao).findMember(readNullableInt(cursorRow, "shared_by"));
                    bookSharing.sharedTo = readNullableInt(cursorRow, "shared_to");
                    ((CloudShareService) BookSharingDao.this.userDao).findMember(readNullableInt(cursorRow, "shared_to"));
                    bookSharing.sharedToEmail = cursorRow.getString("shared_to_email");
                    bookSharing.originalUuid = readNullableInt(cursorRow, "original_uuid");
                    bookSharing.copyUuid = readNullableInt(cursorRow, "copy_uuid");
                    bookSharing.uniqueBookId = readNullableInt(cursorRow, "unique_book_id");
                    bookSharing.revision = cursorRow.getInt("revision");
                    // The stored numeric ids are turned back into enum values; update writes them
                    // through their id fields, so the two directions must stay in step.
                    bookSharing.synchroType = SynchroType.from(readInt(cursorRow, "synchro_type"));
                    bookSharing.relation = ShareRelation.from(readInt(cursorRow, "relation"));
                    return bookSharing;
                }
            };
        }
        return this.rowMapper;
    }

    public final boolean update(BookSharing bookSharing) {
        Database database = this.db;
        // Eleven parameters: the ten data columns in SQL order as ?1 to ?10, then the local id for
        // the WHERE clause as ?11.
        Object[] args = new Object[11];
        args[0] = bookSharing.sharedBy;
        args[1] = bookSharing.sharedTo;
        args[2] = bookSharing.sharedToEmail;
        args[3] = bookSharing.originalUuid;
        args[4] = bookSharing.copyUuid;
        args[5] = bookSharing.uniqueBookId;
        // synchroType and relation must be non-null, or reading their id throws.
        args[6] = bookSharing.synchroType.id;
        args[7] = bookSharing.revision;
        args[8] = bookSharing.relation.id;
        args[9] = bookSharing.uuid;
        args[10] = bookSharing.localId;
        // Returns true only when exactly one row changed; zero rows, as when no row has that id,
        // gives false.
        if (((SqliteDatabase) database).execute("book_sharing", "UPDATE book_sharing SET shared_by = ?1, shared_to = ?2, shared_to_email = ?3, original_uuid = ?4, copy_uuid = ?5, unique_book_id = ?6, synchro_type = ?7, revision = ?8, relation = ?9, uuid = ?10 WHERE id = ?11", args) == 1) {
            return true;
        }
        return false;
    }

    public void delete(BookSharing bookSharing) {
        Integer localId = bookSharing.localId;
        // Records that were never stored have no local id and are skipped without touching the
        // database.
        if (localId != null) {
            ((SqliteDatabase) this.db).update("book_sharing", "DELETE FROM book_sharing WHERE id = ?1", new Object[]{localId});
        }
    }
}
