/*
 * Stores StoredFile records in the stored_file table and keeps the synchro table in step through
 * ChecksumCalculator. A new record is inserted and gets a sync row only when its state is not
 * local. An existing record is fully rewritten and its sync row upserted. Deleting a record
 * removes its sync row and resets the record to local values, keeping it in stored_file. The
 * database and db fields hold the same object, and each statement casts it to SqliteDatabase.
 */
package app.sync.dao;

import app.db.cursor.SqliteDatabase;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.sync.counter.StoredFile;

import common.AnnotationFactory;

import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;
import java.util.List;

public class StoredFileDao {

    /**
     * The state column defaults to the LOCAL id, so a row inserted without a state counts as
     * local; IF NOT EXISTS lets the statement run again safely.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder("CREATE TABLE IF NOT EXISTS stored_file (")
            .append("id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid INTEGER default 0,")
            .append(" document_id int(11) default NULL,")
            .append(" document_uuid int(11) default NULL,")
            .append(" type int(11) NOT NULL,")
            .append(" action int(11) default 0,")
            .append(" state int(11) NOT NULL default ").append(SynchroState.LOCAL.id).append(",")
            .append(" revision int(11) default 0,")
            .append(" mimetype varchar(60) default NULL,")
            .append(" checksum varchar(60) default NULL,")
            .append(" file_size int(11) default 0,")
            .append(" status int(11) default 0,")
            .append(" identifier varchar(255) default NULL)")
            .toString();

        /**
         * Has no WHERE clause, so it resets every row at once. It clears uuid, document_uuid and
         * revision, and sets state LOCAL, status NONE and action NOP. document_id, type, checksum,
         * size and identifier are kept.
         */
        public static final String RESET_SQL = new StringBuilder(
                "UPDATE stored_file SET uuid = 0, document_uuid = 0, revision = 0,")
                .append(" state = ").append(SynchroState.LOCAL.id).append(",")
                .append(" status = ").append(CloudFileStatus.NONE.id).append(",")
                .append(" action = ").append(SynchroAction.NOP.id)
                .toString();

    public final Database database;
    public final Database db;
    /**
     * Used to keep synchro rows in step with each save, update and delete.
     */
    public final ChecksumCalculator synchroDao;

    public StoredFileDao(Database database, ChecksumCalculator synchroDao) {
        this.database = database;
        this.db = database;
        this.synchroDao = synchroDao;
    }

    /**
     * Records with documentId 0 are skipped silently. A null databaseId means the record was never
     * stored, so it is inserted; otherwise every column is rewritten through updateRow.
     */
    public void save(StoredFile fileData){
        if (fileData.documentId == 0) return;
    	if (fileData.databaseId == null) {
            GeneratedKeyHolder generatedKeyHolder = new GeneratedKeyHolder();
            ((SqliteDatabase) database).insert("stored_file",
                    "INSERT INTO stored_file (uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12)",
                    generatedKeyHolder,
                    fileData.getUuid(),
                    fileData.documentId,
                    fileData.documentUuid,
                    fileData.type.id,
                    fileData.action.id,
                    fileData.getSynchroState().id,
                    fileData.versionable.number,
                    fileData.mimetype,
                    fileData.checksum,
                    fileData.fileSize,
                    fileData.status.id,
                    fileData.resolveIdentifier()
            );

            // If no key comes back, databaseId stays null, and the next save inserts the record
            // again.
            if(generatedKeyHolder.getKey() != null){
                fileData.databaseId = generatedKeyHolder.getKey().intValue();
            }
    		// A new record only gets a synchro row when its state is not local.
    		synchroDao.insertIfNotLocal(fileData, SynchroType.STORED_FILE, fileData.action);
    	} else {
            updateRow(fileData);
    	}

    }

    /**
     * Overwrites all twelve data columns of the row matching databaseId (?13), so the record needs
     * a databaseId. The synchro row is then upserted with the record's current action.
     */
    public final void updateRow(StoredFile fileData) {

        ((SqliteDatabase) database).execute("stored_file",  "UPDATE stored_file SET" +
                        " uuid = ?1," +
                        " document_id = ?2," +
                        " document_uuid = ?3," +
                        " type = ?4, action = ?5," +
                        " state = ?6," +
                        " revision = ?7, mimetype = ?8, checksum = ?9, file_size = ?10," +
                        " status = ?11," +
                        " identifier = ?12" +
                        " WHERE id = ?13",

                fileData.getUuid(),//1
                fileData.documentId,//2
                fileData.documentUuid,//3
                fileData.type.id,//4
                fileData.action.id,//5
                fileData.getSynchroState().id,//6
                fileData.versionable.number,//7
                fileData.mimetype,//8
                fileData.checksum,//9
                fileData.fileSize,//10
                fileData.status.id,//11
                fileData.resolveIdentifier(),//12
                fileData.databaseId);//13

        // upsert does nothing for records whose synchro state is local, so local-only files leave
        // the synchro table untouched.
        synchroDao.upsert(fileData, SynchroType.STORED_FILE, fileData.action);

    }

    /**
     * The synchro row is removed first. The record is then reset to NOP, LOCAL, NONE, with uuid,
     * documentUuid and revision set to 0, and rewritten. Its stored_file row stays in the table.
     */
    public void deleteStoredFile(StoredFile fileData){
    	synchroDao.deleteByLocalId(fileData, SynchroType.STORED_FILE);
        fileData.action = SynchroAction.NOP;
        fileData.documentUuid = 0;
        fileData.uuid = 0;
        fileData.status = CloudFileStatus.NONE;
        fileData.state = SynchroState.LOCAL;
        fileData.versionable.number = 0;
    	updateRow(fileData);

    }

    /**
     * Returns matching records for every document, not just one.
     */
    public Collection<StoredFile> findByAction(final SynchroAction action){
      return  ((SqliteDatabase) database).queryList(
        		"SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file " +
                        " WHERE action = ?1 ",
            new StoredFileRowMapper(),
                action.id
        );
     
    }

      
    /**
     * Binds ?1 to the document's local id and then each type id from ?2 on, matching the start
     * index 2 given to appendPlaceholders. With types [A, B], args is [localId, A.id, B.id].
     */
    public List<StoredFile> findByDocumentAndTypes(final int localId, final List<CloudFileType> types) {
        final Integer[] args = new Integer[types.size() + 1];
        args[0] = localId;
        int i = 1;
        for (CloudFileType elem : types) {
            args[i] = elem.id;
            i++;
        }

        return ((SqliteDatabase) database).queryList(

                AnnotationFactory.appendPlaceholders("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file " +
                                " WHERE document_id = ?1 AND type IN ( ",
                        types.size(), 2),

                new StoredFileRowMapper(),
                args
        );
    }


}
