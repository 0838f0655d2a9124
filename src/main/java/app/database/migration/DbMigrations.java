/*
 * Applies database schema and data upgrades, one public step per schema version, each logging its
 * target version through logVersion and then sending SQL through the single VendorListener held in
 * database. Steps that rewrite rows open a cursor, walk it row by row up to getCount, and close
 * it. Several steps collect rows into lists first and write them afterwards. Two reusable helpers,
 * mergeDuplicateMetadata and convertDateColumn, are called by versioned steps with different table
 * and column names. Small helpers read and write pref_default, and saveUserVersion records the
 * reached version in the device_metadata table that createDeviceMetadata creates.
 */
package app.database.migration;

import app.multimap.MultiValueMap;
import app.files.Pair2;

import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.opds.model.OpdsType;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.SortedSet;
import java.util.TimeZone;

/**
 * Holds no state besides the connection, so every step runs its SQL immediately and independently.
 * The caller decides which steps run and in what order, and later steps expect tables and columns
 * added by earlier ones.
 */
public class DbMigrations {

    /**
     * Every statement in this class goes through this object. It is assigned once in the
     * constructor and never replaced.
     */
    public final VendorListener database;

    public DbMigrations(VendorListener database) {
        super();
        this.database = database;
    }

    /**
     * Logs at info level under the "DbMigrations" tag. Versioned steps call it first, but the
     * helpers mergeDuplicateMetadata and convertDateColumn do not, so their wrappers do the
     * logging.
     */
    public static void logVersion(final int version) {
        Log.i("DbMigrations", "Updating to version: " + version);
    }

    //
    // Version 47
    //
    public void removeDuplicateNotes() {
        // The inner query groups the kind 2 notes by document, keeps only documents with more than
        // one, and finds each group's latest last_edit. The join then returns the note or notes
        // carrying that latest timestamp, and those rows are the ones kept.
        logVersion(47);

        // Get duplicate notes
        VendorListener.CursorWrapper cursor = this.database.query(
                "SELECT n.id, n.fk_document_id, n.uuid "
                        + "FROM note n "
                        + "INNER JOIN (SELECT fk_document_id as id, MAX(last_edit) as last_edit FROM note WHERE kind = 2"
                        + " GROUP BY fk_document_id HAVING count(*)  > 1) documents "
                        + "ON n.fk_document_id = documents.id "
                        + "AND n.last_edit = documents.last_edit");
        // The return value is ignored. An empty result still ends cleanly because getCount is 0
        // and the loop body never runs.
        cursor.moveToFirstRow();

        // Clean duplicate notes
        for (int i = 0; i < cursor.getCount(); i++) {
            // Columns are read by position, so the order here must match the SELECT list: id,
            // fk_document_id, uuid.
            int noteId = cursor.getInt(0);
            int docId = cursor.getInt(1);
            int uuid = cursor.getInt(2);

            // Remove the other synchro entries and notes of the document
            database.execWithArgs("DELETE FROM synchro WHERE type = ?1 AND uuid = ?2 AND local_id != ?3", SynchroType.ANNOTATION.id, uuid, noteId);
            // Uses the same kind 2 filter as the query, so notes of other kinds attached to the
            // document are left alone.
            database.execWithArgs("DELETE FROM note WHERE fk_document_id = ?1 AND id != ?2 AND kind = 2", docId, noteId);
            // The loop is bounded by getCount, so the boolean returned by moveToNextRow is not
            // needed.
            cursor.moveToNextRow();
        }
        cursor.close();
    }

    /**
     * Create a device UUID
     */
    public void createDeviceMetadata() {
        // The name column is the primary key, so each metadata name has at most one row.
        // saveUserVersion later relies on this and overwrites 'USER_VERSION' through INSERT OR
        // REPLACE.
        logVersion(4);
        database.exec("CREATE TABLE device_metadata ("
                + "name varchar(64) PRIMARY KEY,"
                + "value varchar(64) NOT NULL)");

        // Init device UUID
        Random random = new SecureRandom();
        // The random long is concatenated as a bare numeric literal, and it may be negative, such
        // as -42. Because the column is declared varchar it has TEXT affinity in SQLite, so the
        // number is stored as its text form.
        database.exec("INSERT INTO device_metadata VALUES ('DEVICE_UUID', "
                + random.nextLong()
                + ")");
    }

    /**
     * Add a '/' prefix to existing folders
     */
    public void prefixFolderNames() {
        // The NOT LIKE '/%' guard makes the step repeatable. A folder named "Books" becomes
        // "/Books", while "/Books" is left unchanged. The || operator is SQLite string
        // concatenation.
        logVersion(5);
        database.exec("UPDATE metadata SET name = '/' || name WHERE type = "
                + TypeMetadata.FOLDER.id
                + " AND name NOT LIKE '/%'");
    }

    public void createSharingTables() {
        // The old share table is dropped and recreated with the column layout below, so any
        // existing share rows are lost. sharing_user is only created when absent, so its existing
        // rows survive.
        logVersion(52);
        
        database.execQuietly("DROP TABLE share");
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS sharing_user ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "uuid INTEGER NOT NULL, "
                + "pseudo varchar(255) NOT NULL, "
                + "email varchar(255) NOT NULL, "
                + "fullName varchar(255) DEFAULT NULL, "
                + "pictureUpdate TIMESTAMP DEFAULT NULL, "
                + "updateCount int(11), "
                + "isGroup BOOLEAN NOT NULL default 0)");
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS share ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "shared_by int(11) NOT NULL, "
                + "shared_to int(11) DEFAULT NULL, "
                + "shared_to_email varchar(255) NOT NULL, "
                + "unique_book_id int(11) NOT NULL, "
                + "original_uuid int(11) NOT NULL, "
                + "copy_uuid int(11) DEFAULT NULL, "
                + "synchro_type int(11) NOT NULL, "
                + "revision int(11) NOT NULL, "
                + "relation int(11) NOT NULL)");
    }

    public void resetSharingTables() {
        // Unlike createSharingTables, this drops sharing_user as well as share, so both start
        // empty. The definitions that follow repeat the layout used in createSharingTables.
        logVersion(57);
        
        database.execQuietly("DROP TABLE sharing_user");
        database.execQuietly("DROP TABLE share");
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS sharing_user ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "uuid INTEGER NOT NULL, "
                + "pseudo varchar(255) NOT NULL, "
                + "email varchar(255) NOT NULL, "
                + "fullName varchar(255) DEFAULT NULL, "
                + "pictureUpdate TIMESTAMP DEFAULT NULL, "
                + "updateCount int(11), "
                + "isGroup BOOLEAN NOT NULL default 0)");
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS share ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "shared_by int(11) NOT NULL, "
                + "shared_to int(11) DEFAULT NULL, "
                + "shared_to_email varchar(255) NOT NULL, "
                + "unique_book_id int(11) NOT NULL, "
                + "original_uuid int(11) NOT NULL, "
                + "copy_uuid int(11) DEFAULT NULL, "
                + "synchro_type int(11) NOT NULL, "
                + "revision int(11) NOT NULL, "
                + "relation int(11) NOT NULL)");
    }
    
    public void deleteOrphanDiscussions() {
        // Selects discussions whose id does not appear as discussionId in any comment row. Each
        // one found is handled in two steps: its synchro row is updated, then its local row is
        // deleted.
        logVersion(59);
        
        VendorListener.CursorWrapper cursor = database.query("SELECT id, uuid FROM discussion"
                + " WHERE id NOT IN(SELECT c.discussionId from comment c)");
        cursor.moveToFirstRow();
        
        for (int i = 0; i < cursor.getCount(); i++) {
            int discussionId = cursor.getInt(0);
            int uuid = cursor.getInt(1);
            // The synchro row is updated rather than deleted, so it outlives the discussion row
            // removed next. It is matched by local id, uuid and the DISCUSSION type together.
            database.execWithArgs("UPDATE synchro set action = ?1 WHERE local_id = ?2 AND uuid = ?3 AND type = ?4",
                                  SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS.id, discussionId, uuid, SynchroType.DISCUSSION.id);
            
            // Remove orphans
            database.execWithArgs("DELETE FROM discussion WHERE id = ?1", discussionId);
            cursor.moveToNextRow();
        }
        cursor.close();
    }
    
    public void addDrmColumns() {
        // Existing documents receive the column defaults: drm becomes 0 and the URL becomes NULL.
        logVersion(60);
        
        database.execQuietly("ALTER TABLE document ADD COLUMN drm int(32) default 0");
        database.execQuietly("ALTER TABLE document ADD COLUMN download_from_bookstore_url varchar(255) default NULL");
    }
    
    public void createStoreTable() {
        // Creates a standalone store table, then gives document a nullable fk_store_id that refers
        // to it by id. No foreign-key clause is declared here.
        logVersion(61);
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS store ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "name varchar(255) NOT NULL,"
                + "url varchar(255) default NULL, "
                + "uuid int(11) default NULL)");
        
        // The column defaults to NULL, so documents added before this step have no store.
        database.execQuietly("ALTER TABLE document ADD COLUMN fk_store_id int(32) default NULL");
    }
    
    public void addFileIdentifierColumns() {
        // Both new text columns start as NULL for documents that already exist.
        logVersion(64);
        
        database.execQuietly("ALTER TABLE document ADD COLUMN file_identifier varchar(255) default NULL");
        database.execQuietly("ALTER TABLE document ADD COLUMN file_metadata varchar(255) default NULL");
    }
    
    public void recreateSharingRelation() {
        // The old table is dropped first, so all existing relations are discarded before the new
        // definition is created.
        logVersion(66);
        
        // Dropping first means the CREATE IF NOT EXISTS below always builds the new layout instead
        // of keeping an old table.
        database.execQuietly("DROP TABLE sharing_relation");
        
        // The primary key spans (user_from_id, user_to_id, role), so the same pair of users can
        // hold several rows as long as their roles differ.
        database.execQuietly("CREATE TABLE IF NOT EXISTS sharing_relation ("
                + "user_from_id int(11) NOT NULL, "
                + "user_to_id int(11) NOT NULL, "
                + "role int(11) NOT NULL default 1, "
                + "PRIMARY KEY (user_from_id, user_to_id, role),"
                + "FOREIGN KEY (user_from_id) REFERENCES sharing_user (id),"
                + "FOREIGN KEY (user_to_id) REFERENCES sharing_user (id)"
                + ")");
    }
    
    public void createBookSharingTable() {
        // Replaces share with a table named book_sharing. It carries the same columns plus a
        // required uuid.
        logVersion(67);
        
        database.execQuietly("DROP TABLE share");
        
        database.execQuietly("CREATE TABLE IF NOT EXISTS book_sharing ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement, "
                + "uuid INTEGER NOT NULL, "
                + "shared_by int(11) NOT NULL, "
                + "shared_to int(11) DEFAULT NULL, "
                + "shared_to_email varchar(255) NOT NULL, "
                + "original_uuid int(11) NOT NULL, "
                + "copy_uuid int(11) DEFAULT NULL, "
                + "unique_book_id int(11) NOT NULL, "
                + "synchro_type int(11) NOT NULL, "
                + "revision int(11) NOT NULL, "
                + "relation int(11) NOT NULL)");
    }
    
    public void createMetadataIndexes() {
        // Adds an index on each column of the two link tables, so lookups by metadata or by
        // document on either side do not scan the whole table.
        logVersion(68);
        
        database.exec("CREATE INDEX note_metadata_id_idx ON note_metadata_link(metadata_id)");
        database.exec("CREATE INDEX note_document_id_idx ON note_metadata_link(document_id)");
        
        database.exec("CREATE INDEX book_metadata_id_idx ON document_metadata(metadata_id)");
        database.exec("CREATE INDEX book_document_id_idx ON document_metadata(document_id)");
    }
    
    //
    // Version 7
    //
    public void deleteInvalidMetadata() {
        // The link rows go first because their DELETE finds the ids to remove through a subquery
        // on metadata. Deleting the metadata rows first would leave those links with nothing to
        // match.
        logVersion(7);

        // Invalid metadata
        database.execQuietly("DELETE FROM document_metadata WHERE metadata_id IN (SELECT id FROM metadata WHERE name = '------')");
        // Runs second, once no document_metadata row points at the '------' entries any more.
        database.execQuietly("DELETE FROM metadata WHERE name = '------'");
    }
    
    public void addReturnableColumns() {
        // Existing documents become non-returnable (0) and have no fulfillment id.
        logVersion(70);

        database.execQuietly("ALTER TABLE document ADD COLUMN returnable BOOLEAN NOT NULL default 0");
        database.execQuietly("ALTER TABLE document ADD COLUMN fulfillment_id varchar(255) default NULL");
    }
    
    public void addReaderSdkColumns() {
        // Adds the same reader_sdk column, defaulting to 0, to both document and note.
        logVersion(73);
        
        // SDK columns
        database.execQuietly("ALTER TABLE document ADD COLUMN reader_sdk int(11) default 0");
        database.execQuietly("ALTER TABLE note ADD COLUMN reader_sdk int(11) default 0");
    };

    
    public void migrateSyncPositionPrefs() {
        // Maps 'ALWAYS' and 'WIFI_ONLY' to 'true' and 'NEVER' to 'false', then renames the key.
        // The rename must come last because the two value updates find the row by its old key. For
        // example, 'WIFI_ONLY' becomes 'true' under 'syncLastPageReadPosition'.
        logVersion(78);
        
        // Migrate pref
        database.execQuietly("UPDATE pref_default SET value = 'true' WHERE key = 'syncAutoPosition' AND (value = 'ALWAYS' OR value = 'WIFI_ONLY')");
        database.execQuietly("UPDATE pref_default SET value = 'false' WHERE key = 'syncAutoPosition' AND value = 'NEVER'");
        // A value other than the three mapped ones keeps its text and is still moved to the new
        // key.
        database.execQuietly("UPDATE pref_default SET key = 'syncLastPageReadPosition' WHERE key = 'syncAutoPosition'");
    }
    
    //
    // Version 9
    //
    public void deleteEmptyAnnotations() {
        logVersion(9);
        // Compares the positions against the four-character text 'null'. A column holding SQL NULL
        // is not matched, because = against NULL is never true. Only BOOKMARK and HIGHLIGHT notes
        // are affected.
        database.execQuietly("DELETE FROM note WHERE (start_pos = 'null' OR end_pos = 'null') AND (kind IN (" + AnnotationKind.BOOKMARK.id + ", " + AnnotationKind.HIGHLIGHT.id + ") )");
    }

    public void addStoreLogoColumns() {
        // Adds two logo URLs, a description and a bookshelf flag to store. The flag defaults to 0
        // for every existing store.
        logVersion(91);
        
        database.execQuietly("ALTER TABLE store ADD COLUMN logo_url varchar(512) default NULL");
        database.execQuietly("ALTER TABLE store ADD COLUMN logo_url_dark_bg varchar(512) default NULL");
        database.execQuietly("ALTER TABLE store ADD COLUMN description text default NULL");
        database.execQuietly("ALTER TABLE store ADD COLUMN logo_in_bookshelf BOOLEAN NOT NULL default 0");
    }
    
    public void addOpdsStoreColumns() {
        logVersion(93);
        
        // Existing OPDS entries get priority 0 and no linked store.
        database.execQuietly("ALTER TABLE opds ADD COLUMN priority int(11) NOT NULL default 0");
        database.execQuietly("ALTER TABLE opds ADD COLUMN store_id int(11) default NULL");
        database.execQuietly("ALTER TABLE opds ADD CONSTRAINT fk_store_id FOREIGN KEY (store_id) REFERENCES store (id)");
    }

    /**
     * Merges rows of table that share a type and a case-insensitive name, moving their links in
     * tableLink over to one surviving row. The subquery keeps one id per duplicate group, as
     * SQLite allows a bare column under GROUP BY. The join then yields every other id in that
     * group as src, paired with that id as dest. For example, ids 3 "Tolkien", 8 "tolkien" and 12
     * "TOLKIEN", with 8 chosen, give the pairs (3,8) and (12,8).
     */
    public final void mergeDuplicateMetadata(String table, String tableLink) {
        VendorListener.CursorWrapper cursor = database.query("SELECT m.id AS src, m2.id AS dest FROM " + table + " m "
                + "JOIN (SELECT id, type, name FROM " + table + " m2 GROUP BY type, LOWER(name) HAVING COUNT(*) > 1) AS m2"
                + " on m.type = m2.type AND m.id != m2.id AND LOWER(m.name) = LOWER(m2.name)");
        cursor.moveToFirstRow();

        // Each pair is handled in a fixed order: move the links, delete the src links that are
        // left, then delete the src row. Deleting the row first would leave its links pointing at
        // a missing id.
        for (int i = 0; i < cursor.getCount(); i++) {
            int src = cursor.getInt(0);
            // The link UPDATE reuses ?1, which SQLite numbered parameters allow. Documents already
            // linked to dest are skipped, so no duplicate (document_id, metadata_id) pair is
            // created. Those skipped links are then removed by the DELETE that follows.
            int dest = cursor.getInt(1);

            // Move metadata links
            database.execWithArgs("UPDATE " + tableLink + " SET metadata_id = ?1 WHERE metadata_id = ?2"
                            + " AND document_id NOT IN (SELECT document_id from " + tableLink + " where metadata_id = ?1)",
                    dest, src);

            // Delete remaining duplicate links
            database.execWithArgs("DELETE FROM " + tableLink + " WHERE metadata_id = ?1", src);

            // Delete duplicate metadata
            database.execWithArgs("DELETE FROM " + table + " WHERE id = ?1", src);

            cursor.moveToNextRow();
        }
        cursor.close();
    }

    //
    // Version 1
    //
    public void addInitialColumns() {
        // This first step adds columns to the older annotation, book and display_options tables.
        // All of those tables are rebuilt or dropped later by migrateLegacySchema.
        logVersion(1);

        // Annotation color
        database.execQuietly("ALTER TABLE annotation ADD COLUMN highlight_color int(11) default NULL");
        // Existing books get a NULL expiration date.
        database.execQuietly("ALTER TABLE book ADD COLUMN expiration_date TIMESTAMP default NULL");

        // Book page count
        database.execQuietly("ALTER TABLE book ADD COLUMN nb_pages int(32)  default 0");

        // Last read page
        database.execQuietly("ALTER TABLE book ADD COLUMN last_read_page int(32)  default 0");

        // Book rating
        database.execQuietly("ALTER TABLE book ADD COLUMN rating int(4) default 0");

        // Last read position
        database.execQuietly("ALTER TABLE display_options ADD COLUMN start_position varchar(255) default NULL");
    }


    /**
     * Convert date column values from 'yyyy-MM-dd HH:mm:ss' text to timestamp format
     *
     * @param table  Table to convert
     * @param column Column to convert
     */
    public final void convertDateColumn(String table, String column) {
        // The pattern reads text such as "2011-03-05 10:00:00" in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Only values starting with '2011-' are selected. Rows already holding numeric timestamps
        // do not match, so running the step again leaves them alone.
        VendorListener.CursorWrapper cursor = this.database.query("SELECT id, " + column + " FROM " + table + " WHERE " + column + " LIKE '2011-%'");
        // Holds (id, new millisecond value) pairs. The cursor is read to the end first, and every
        // UPDATE runs afterwards in a separate loop.
        List<Pair2<Integer, Long>> dates = new ArrayList<Pair2<Integer, Long>>();

        // If no row matches, nothing is updated, and the cursor is still closed below.
        if (cursor.moveToFirstRow()) {
            // Execute updates
            String query = "UPDATE " + table + " SET " + column + " = ?1 WHERE id = ?2";
            // Adding the raw offset turns the local parse back into the wall-clock time read as
            // UTC. With a zone at +1h and no daylight saving in effect, "10:00:00" parses to 09:00
            // UTC, and adding 3,600,000 ms stores 10:00 UTC.
            int offset = TimeZone.getDefault().getRawOffset();
            do {
                try {
                    // Columns are found by name through getColumnIndex because column is a
                    // parameter and its position is only known from the SELECT built above.
                    Date date = dateFormat.parse(cursor.getString(cursor.getColumnIndex(column)));
                    dates.add(new Pair2<Integer, Long>(cursor.getInt(cursor.getColumnIndex("id")), date.getTime() + offset));
                } catch (ParseException e) {
                    // A value that fails to parse is logged as a warning and stays unchanged. The
                    // remaining rows are still converted.
                    Log.w("DbMigrations", e.getMessage());
                }
            } while (cursor.moveToNextRow());

            // Commit data
            for (Pair2<Integer, Long> date : dates) {
                // Both arguments are passed as decimal strings, for example "1299319200000" and
                // "17".
                database.execWithArgs(query, date.second.toString(), date.first.toString());
            }
        }
        cursor.close();
    }

    //
    // Version 10
    //
    public void convertDateColumns() {
        // Converts two columns with the same helper, one after the other. Each table is scanned
        // independently.
        logVersion(10);
        convertDateColumn("document", "last_access");
        convertDateColumn("metadata", "created");
    }

    //
    // Version 11
    //
    public void deleteNotesWithNullPositions() {
        // Repeats the version 9 deletion with the same conditions.
        logVersion(11);
        database.execQuietly("DELETE FROM note WHERE (start_pos = 'null' OR end_pos = 'null') AND (kind IN (" + AnnotationKind.BOOKMARK.id + ", " + AnnotationKind.HIGHLIGHT.id + ") )");
    }

    //
    // Version 12
    //
    public void addStateColumns() {
        // Both tables gain a state column that defaults to 0.
        logVersion(12);
        database.execQuietly("ALTER TABLE metadata ADD COLUMN state int(11) default 0");
        database.execQuietly("ALTER TABLE note_metadata ADD COLUMN state int(11) default 0");
    }


    //
    // Version 14
    //
    public void addSyncStateColumns() {
        // Issues the same two ALTER statements as addStateColumns.
        logVersion(14);
        database.execQuietly("ALTER TABLE metadata ADD COLUMN state int(11) default 0");
        database.execQuietly("ALTER TABLE note_metadata ADD COLUMN state int(11) default 0");
    }

    //
    // Version 16
    //

    /**
     * Add OPDS category column
     */
    public void addOpdsCategory() {
        // Every existing entry first takes the STORE category through the column default. Only
        // then does the UPDATE switch entries with editable = 1 to CATALOG. The UPDATE needs the
        // column to exist, so the order cannot be swapped.
        logVersion(16);

        // Add category column
        database.execQuietly("ALTER TABLE opds ADD COLUMN category int(11) NOT NULL default " + OpdsType.STORE.id);

        // Set OPDS category to Catalog for entries where editable = 1
        database.exec("UPDATE opds SET category = " + OpdsType.CATALOG.id + " WHERE editable = 1");
    }

    //
    // Version 18
    //
    public void migrateFormatMetadata() {
        // Creates one FORMAT metadata row per distinct document mimetype, timestamped with the
        // current time in milliseconds. It links each document to the row whose name equals its
        // mimetype, then deletes links whose document or metadata row is gone.
        logVersion(18);

        // Insert new 'Format' metadata
        database.execQuietly("INSERT OR REPLACE INTO metadata(type, name, created) "
                + "SELECT " + TypeMetadata.FORMAT.id + ", d.mimetype, " + new Date().getTime() + " "
                + "FROM document d GROUP BY mimetype ");

        // Link document to format metadata
        database.execQuietly("INSERT OR REPLACE INTO document_metadata(document_id, metadata_id) "
                + "SELECT d.id, m.id "
                + "FROM document d INNER JOIN metadata m ON m.name = d.mimetype AND m.type = " + TypeMetadata.FORMAT.id);

        // Remove orphan metadata
        database.exec("DELETE FROM document_metadata WHERE document_id NOT IN(SELECT id FROM document)");
        // Runs after the document-side cleanup, so links broken on either side have been removed
        // once this completes.
        database.exec("DELETE FROM document_metadata WHERE metadata_id NOT IN(SELECT id FROM metadata)");
    }

    //
    // Version 19
    //
    public void mergeDuplicateFolders() {
        // Finds documents linked to a folder whose filename occurs more than once under one folder
        // name. It keeps the highest document id for each folder and filename pair and folds the
        // others into it. Afterwards it deletes display_options rows that no note references any
        // more.
        logVersion(19);

        // Rows come back ordered by folder name and then filename. Each row holds the document id,
        // the folder name and the filename.
        VendorListener.CursorWrapper cursor = database.query("select d.id, m.name, d.filename from document d"
                + " inner join document_metadata dm on dm.document_id = d.id"
                + " inner join metadata m on m.id = dm.metadata_id where m.type = " + TypeMetadata.FOLDER.id
                + " and d.filename in (select d2.filename from document d2"
                + " inner join document_metadata dm on dm.document_id = d2.id"
                + " inner join metadata m on m.id = dm.metadata_id where m.type = " + TypeMetadata.FOLDER.id
                + " group by d2.filename, m.name having count(d2.filename) > 1)"
                + " order by m.name, d.filename");
        cursor.moveToFirstRow();

        // Find duplicated entries
        MultiValueMap<String, Integer> doc2extId = MultiValueMap.create();
        // Builds a multimap from the key (folder name followed by filename) to every document id
        // that has that key.
        for (int i = 0; i < cursor.getCount(); i++) {
            int docId = cursor.getInt(0);
            // The key is plain concatenation. Folder "/Books" with file "a.epub" gives
            // "/Booksa.epub".
            String extId = cursor.getString(1) + cursor.getString(2);
            doc2extId.put(extId, docId);
            cursor.moveToNextRow();
        }
        // The cursor is closed before any deletion, so the deletions below run without an open
        // cursor.
        cursor.close();

        // Remove duplicate entries
        for (String extId : doc2extId.keys()) {
            // The cast requires valuesFor to return a SortedSet, which makes last() the highest
            // id. For example, ids {4, 9} give 9 as the survivor. In that case, document 4's
            // position notes are deleted, its other notes move to 9, and its links and row are
            // removed.
            SortedSet<Integer> docIds = (SortedSet<Integer>) doc2extId.valuesFor(extId);
            // If a key has only one id, that id is maxId, and the inner loop changes nothing for
            // it.
            Integer maxId = docIds.last();

            // Remove duplicate entries
            for (Integer docId : docIds) {
                // Compares with equals because both values are boxed Integers. The position notes
                // are deleted before the other notes are moved, so the surviving document does not
                // receive a second position note.
                if (!docId.equals(maxId)) {
                    // Remove document position
                    database.exec("DELETE FROM note WHERE kind = " + AnnotationKind.POSITION.id
                            + " AND fk_document_id = " + docId);

                    // Change document to last document
                    database.exec("UPDATE note SET fk_document_id = " + maxId + " where fk_document_id = " + docId);

                    // Remove document metadata links
                    database.exec("DELETE FROM document_metadata WHERE document_id = " + docId);

                    // Delete document
                    database.exec("DELETE FROM document WHERE id = " + docId);
                }
            }
        }

        // Remove orphan display settings
        database.exec("DELETE FROM display_options WHERE id NOT IN(SELECT DISTINCT fk_display_options FROM note)");
    }

    //
    // Version 20
    //
    public void addSyncStateAndAction() {
        // Adds document.state with the LOCAL default and deletes notes whose state holds the text
        // 'DELETED'. It then sets every note, metadata and note_metadata row to LOCAL. The
        // deletion must come before the overwrite, because afterwards the 'DELETED' marker is
        // gone.
        logVersion(20);


        // Document sync state
        database.execQuietly("ALTER TABLE document ADD COLUMN state int(11) NOT NULL default " + SynchroState.LOCAL.id);

        // Delete deleted notes
        database.exec("DELETE FROM note WHERE state = 'DELETED'");

        // Update sync state
        database.exec("UPDATE note SET state = " + SynchroState.LOCAL.id);
        // Overwrites every row, whatever state it had before.
        database.exec("UPDATE metadata SET state = " + SynchroState.LOCAL.id);
        database.exec("UPDATE note_metadata SET state = " + SynchroState.LOCAL.id);

        // Add action column on association tables to save synchro mode
        database.execQuietly("ALTER TABLE document_metadata ADD COLUMN action int(11) NOT NULL default " + SynchroAction.NOP.id);
        // Both link tables get an action column that defaults to NOP for existing links.
        database.execQuietly("ALTER TABLE note_metadata_link ADD COLUMN action int(11) NOT NULL default " + SynchroAction.NOP.id);
    }

    //
    // Version 21
    //
    public void recreateDocumentTable() {
        // Rebuilds document without a mimetype column by renaming the table, creating the new
        // layout and copying the listed columns back. Ids are copied explicitly, so
        // note.fk_document_id and the link tables still point at the same documents. Any old
        // column missing from the INSERT list is not carried over.
        logVersion(21);

        // Remove mimetype column from document table
        database.exec("ALTER TABLE document RENAME TO tmp_doc");
        // The state default is built from SynchroState.LOCAL, matching the column added in the
        // version 20 step.
        database.exec("CREATE TABLE IF NOT EXISTS document ("
                + "id INTEGER NOT NULL PRIMARY KEY autoincrement,"
                + "title varchar(255) DEFAULT NULL,"
                + "size int(11) DEFAULT NULL,"
                + "hidden BOOLEAN NOT NULL,"
                + "favorite_date TIMESTAMP NULL,"
                + "created TIMESTAMP NOT NULL,"
                + "last_access TIMESTAMP NOT NULL,"
                + "last_ade_sync TIMESTAMP default NULL, "
                + "publishing_date TIMESTAMP default NULL,"
                + "filename varchar(255) default NULL, "
                + "original_uri text, "
                + "local_uri text,"
                + "protection text default NULL, "
                + "summary text default NULL,"
                + "expiration_date TIMESTAMP default NULL, "
                + "nb_pages int(32) default 0,"
                + "last_read_page int(32)  default 0, "
                + "rating int(4) default 0, "
                + "uuid int(11) default 0,"
                + "revision int(11) default 0, "
                + "md5 varchar(32) default NULL,"
                + "state int(11) NOT NULL default " + SynchroState.LOCAL.id + ")");
        // Both the column list and the SELECT list name the same columns in the same order. A
        // column added to one list must be added to the other at the same position.
        database.exec("INSERT OR REPLACE INTO document (id, title, size, hidden, favorite_date, created, last_access, last_ade_sync, "
                + "publishing_date, filename, original_uri, local_uri, protection, summary, expiration_date, nb_pages, last_read_page, "
                + "rating, uuid, revision, md5, state) "
                + "SELECT id, title, size, hidden, favorite_date, created, last_access, last_ade_sync, publishing_date, filename, "
                + "original_uri, local_uri, protection, summary, expiration_date, nb_pages, last_read_page, rating, uuid, revision, md5, state "
                + "FROM tmp_doc ");
        // Runs only after the copy, because tmp_doc is the source of the INSERT above.
        database.exec("DROP TABLE tmp_doc");
    }

    //
    // Version 23
    //
    public void cleanOrphanNoteMetadataLinks() {
        // In note_metadata_link, document_id refers to note ids, as the foreign key declared in
        // migrateLegacySchema shows.
        logVersion(23);
        database.exec("DELETE FROM note_metadata_link WHERE document_id NOT IN(SELECT id FROM note)");
        // Each DELETE covers one side of the link, so a link is removed when either its note or
        // its metadata row is missing.
        database.exec("DELETE FROM note_metadata_link WHERE metadata_id NOT IN(SELECT id FROM note_metadata)");
    }

    //
    // Version 24
    //
    public void updateDictionaryUrls() {
        // Rewrites three exact dictionary URL templates so they gain the {1} placeholder, either
        // as a language parameter or as a subdomain. Only exact matches change, so an entry that
        // was edited by hand keeps its value.
        logVersion(24);

        // Update google dictionary url
        database.exec("UPDATE dictionary SET filepath = 'http://www.google.com/search?q=define:{0}&hl={1}'"
                + " WHERE filepath = 'http://www.google.com/search?q=define:{0}'");

        // Update default wikipedia dictionary url
        database.exec("UPDATE dictionary SET filepath = 'http://{1}.wikipedia.org/wiki/{0}'"
                + " WHERE filepath = 'http://www.wikipedia.org/wiki/{0}'");

        // Update wiktionary dictionary url
        database.exec("UPDATE dictionary SET filepath = 'http://{1}.wiktionary.org/wiki/{0}'"
                + " WHERE filepath = 'http://www.wiktionary.org/wiki/{0}'");
    }

    //
    // Version 25
    //
    public void cleanOrphanMetadata() {
        // Blank metadata rows are deleted first, then links whose document or metadata is gone, so
        // links to the rows just deleted are removed too. SQLite trim() strips spaces, so a name
        // of "   " becomes '' and is deleted.
        logVersion(25);
        database.exec("DELETE FROM metadata WHERE trim(name) LIKE ''");
        // Runs after the blank-name deletion, so the orphan checks see the reduced metadata table.
        database.exec("DELETE FROM document_metadata WHERE document_id NOT IN(SELECT id FROM document)");
        database.exec("DELETE FROM document_metadata WHERE metadata_id NOT IN(SELECT id FROM metadata)");
        database.exec("DELETE FROM note_metadata WHERE trim(name) LIKE ''");
        // The same order is repeated for the note tables: blank note_metadata rows first, then
        // orphaned note links.
        database.exec("DELETE FROM note_metadata_link WHERE document_id NOT IN(SELECT id FROM note)");
        database.exec("DELETE FROM note_metadata_link WHERE metadata_id NOT IN(SELECT id FROM note_metadata)");
    }

    //
    // Version 26
    //
    public void addUuidColumns() {
        // SQLite only accepts NOT NULL on ADD COLUMN when a non-null default is given, which is
        // why DEFAULT 0 is present. Existing links get uuid 0.
        logVersion(26);
        database.execQuietly("ALTER TABLE document_metadata ADD COLUMN uuid int(11) NOT NULL DEFAULT 0");
        database.execQuietly("ALTER TABLE note_metadata_link ADD COLUMN uuid int(11) NOT NULL DEFAULT 0");
    }

    //
    // Version 29
    //
    public void mergeMetadataVersion29() {
        // Merges duplicate document metadata first, then duplicate note metadata. The two table
        // pairs do not share rows.
        logVersion(29);
        mergeDuplicateMetadata("metadata", "document_metadata");
        mergeDuplicateMetadata("note_metadata", "note_metadata_link");
    }

    //
    // Version 35
    //
    public void mergeMetadataVersion35() {
        // Repeats the version 29 merge on both table pairs.
        logVersion(35);
        mergeDuplicateMetadata("metadata", "document_metadata");
        mergeDuplicateMetadata("note_metadata", "note_metadata_link");
    }
    
    //
    // Version 37
    //
    public void removeDuplicateDictionaries() {
        // Among dictionaries whose filepath ends in "mnodict", removes a dash-named entry when an
        // entry with the same path in underscore form also exists. For example, "en-fr.mnodict"
        // becomes "en_fr.mnodict" after replacement, and if that path is present the dash entry's
        // id is deleted.
        logVersion(37);
        
        final List<Pair2<Integer, String>> dashes = new ArrayList<Pair2<Integer, String>>();
        final List<Pair2<Integer, String>> underscores = new ArrayList<Pair2<Integer, String>>();
        
        // The cursor is read fully into the two lists and closed before anything is deleted.
        VendorListener.CursorWrapper cursor = database.query("SELECT id, filepath FROM dictionary");
        cursor.moveToFirstRow();
        
        // Get all dict with dash or underscore names
        for (int i = 0; i < cursor.getCount(); i++) {
            int dictionaryId = cursor.getInt(0);
            String filepath = cursor.getString(1);
            
            if (filepath.endsWith("mnodict")) {
                // The underscore check comes first, so a path containing both characters goes only
                // to the underscore list.
                if (filepath.contains("_")) {
                    underscores.add(new Pair2<Integer, String>(dictionaryId, filepath));
                }
                else if (filepath.contains("-")) {
                    dashes.add(new Pair2<Integer, String>(dictionaryId, filepath));
                }
            }
                
            cursor.moveToNextRow();
        }
        cursor.close();
        
        // Remove dict with dash name if underscore dict also exists
        for (Pair2<Integer, String> dash : dashes) {
            // Replaces every '-' in the path, not just the first one.
            String underscoreFilename = dash.second.replace('-', '_');
            
            for (Pair2<Integer, String> underscore : underscores) {
                // Paths are compared exactly and with case, so "EN_fr" does not match "en_fr".
                if (underscore.second.equals(underscoreFilename)) {
                    database.execWithArgs("DELETE FROM dictionary WHERE id = ?1", dash.first);
                    // One match is enough to delete the dash entry, so the search stops there.
                    break;
                }
            }
        }
    }

    //
    // Version 3
    //
    public void migrateLegacySchema() {
        // Moves the old book, annotation, notebook, user dictionary, author, tag, publisher and
        // display tables into the document, note, metadata and link tables. The temporary table
        // tmp_link remembers which old book or annotation each document id stood for, and tmp_meta
        // hands out new metadata ids. Each block below depends on rows written by the blocks
        // before it, and the old tables are only dropped at the end.
        logVersion(3);
        // BOOCK
        database.execQuietly("ALTER TABLE book ADD COLUMN revision int(11) default 0");
        // These additions apply to the old book table, whose values are later copied into
        // document.
        database.execQuietly("ALTER TABLE book ADD COLUMN dirty boolean default 1");
        database.execQuietly("ALTER TABLE book ADD COLUMN md5 varchar(32) default NULL");
        database.execQuietly("ALTER TABLE book ADD COLUMN nb_pages int(32)  default 0");
        database.execQuietly("ALTER TABLE book ADD COLUMN rating int(4)  default 0");
        database.execQuietly("ALTER TABLE book ADD COLUMN last_read_page int(32)  default 0");

        // ANNOTATION
        database.execQuietly("ALTER TABLE annotation ADD COLUMN state VARCHAR(10) default 'NORMAL'");
        // Annotations get revision and dirty columns next to the text state column added just
        // before.
        database.execQuietly("ALTER TABLE annotation ADD COLUMN revision int(11) default 0");
        database.execQuietly("ALTER TABLE annotation ADD COLUMN dirty boolean default 1");

        // DICO
        database.execQuietly("ALTER TABLE user_dictionnary ADD COLUMN type varchar(255) default 'EMBEDDED'");
        // Adds a type and a dictionary reference to the old user_dictionnary table. Both are read
        // when its entries become notes below.
        database.execQuietly("ALTER TABLE user_dictionnary ADD COLUMN dictionary_id int(11) default NULL");

        // Remove unreferenced target
        database.exec("DELETE FROM document WHERE target_id NOT IN (SELECT id FROM book) AND (mimetype = 'application/pdf' OR mimetype = 'application/epub+zip')");
        // Keeps only books that some document row refers to through target_id with the same
        // mimetype, so book and document agree before the rebuild.
        database.exec("DELETE FROM book WHERE id NOT IN (SELECT d.target_id FROM document d WHERE d.mimetype = book.mimetype AND d.target_id = book.id)");

        // Clean database
        database.exec("DROP INDEX typemime_target");
        // tmp_link stores each document id as new_id, its target_id as original_id and its
        // mimetype as type. The type tells book targets apart from rows whose type is
        // 'application/x-annotation'.
        database.exec("CREATE TEMPORARY TABLE tmp_link (new_id INTEGER NOT NULL,original_id varchar NOT NULL,type varchar NOT NULL)");
        database.exec("CREATE TEMPORARY TABLE tmp_document (id INTEGER NOT NULL PRIMARY KEY autoincrement,title varchar(255) DEFAULT NULL,size int(11) DEFAULT NULL,hidden BOOLEAN NOT NULL,favorite_date TIMESTAMP NULL,created TIMESTAMP NOT NULL,last_access TIMESTAMP NOT NULL,mimetype varchar(255) NOT NULL)");
        // Ids are copied as they are, so a document keeps its id through the rebuild and
        // tmp_link.new_id stays valid.
        database.exec("INSERT INTO tmp_document SELECT id, title, size, hidden, favorite_date, created, last_access, mimetype FROM document");
        database.exec("INSERT INTO tmp_link SELECT id, target_id, mimetype FROM document");
        database.exec("DROP TABLE document");
        // The new document table has many more columns. Only the eight copied next are filled, and
        // the rest take their defaults until the book data is merged in later.
        database.exec("CREATE TABLE IF NOT EXISTS document (id INTEGER NOT NULL PRIMARY KEY autoincrement,title varchar(255) DEFAULT NULL,size int(11) DEFAULT NULL,hidden BOOLEAN NOT NULL,favorite_date TIMESTAMP NULL,created TIMESTAMP NOT NULL,last_access TIMESTAMP NOT NULL,last_ade_sync TIMESTAMP default NULL,mimetype varchar(255) NOT NULL,type int NOT NULL default 0,publishing_date TIMESTAMP default NULL,filename varchar(255) default NULL,original_uri text,local_uri text,extensions varchar(255) default NULL,protection text default NULL,summary text default NULL,expiration_date TIMESTAMP default NULL,nb_pages int(32)  default 0,last_read_page int(32)  default 0,rating int(4) default 0,uuid int(11) default 0,revision int(11) default 0,dirty boolean default 1,md5 varchar(32) default NULL)");
        database.exec("INSERT INTO document (id, title, size, hidden, favorite_date, created, last_access, mimetype) SELECT id, title, size, hidden, favorite_date, created, last_access, mimetype FROM tmp_document");
        database.exec("DROP TABLE tmp_document");

        // MIGRATE
        database.exec("CREATE TABLE note ( id INTEGER NOT NULL PRIMARY KEY autoincrement, title varchar(255) DEFAULT NULL, hidden BOOLEAN NOT NULL, favorite_date TIMESTAMP NULL, created TIMESTAMP NOT NULL, last_access TIMESTAMP NOT NULL, kind int NOT NULL default 0, content_type int NOT NULL default 0, ade_uuid varchar(255) default NULL, start_pos varchar(64) default NULL, end_pos varchar(64) default NULL, highlight_text text default NULL, highlight_color int default NULL, page_num float default 0, content text default NULL, attachment BLOB default NULL, background BLOB default NULL, rating int(4) default 0, uuid int(11) default 0, state VARCHAR(10) default 'NORMAL',revision int(11) default 0, dirty boolean default 1, fk_document_id int default NULL, fk_dictionary_id int default NULL, fk_display_options int default NULL, fk_reply_to int default NULL, FOREIGN KEY (fk_document_id) REFERENCES document (id), FOREIGN KEY (fk_dictionary_id) REFERENCES dictionary (id), FOREIGN KEY (fk_display_options) REFERENCES display_options (id), FOREIGN KEY (fk_reply_to) REFERENCES note (id))");

        // MIGRATE ANNOTATION
        database.exec(
            "INSERT OR REPLACE INTO note (id, title, hidden, favorite_date, created, last_access, kind, content_type, ade_uuid, start_pos,"
                + " end_pos, highlight_text, highlight_color, page_num, content, attachment, background, rating, uuid, revision,"
                + " dirty, fk_document_id, fk_display_options) "
                + "SELECT d.id, a.title, d.hidden, d.favorite_date, d.created, d.last_access, a.type, n.type, a.uuid, a.start_position,"
                + " a.end_position, a.highlight_text, a.highlight_color, a.page_number, a.annotation_text, n.content, n.background,"
                + " 0, 0, 0, 0, db.new_id, a.id_display_options "
                + "FROM annotation a"
                + " INNER JOIN notebook n on n.id = a.id_notebook"
                + " INNER JOIN book b on b.id = a.id_book"
                + " INNER JOIN tmp_link db on db.original_id = b.id and db.type = b.mimetype"
                + " INNER JOIN tmp_link l on l.original_id = a.id and l.type = 'application/x-annotation'"
                + " INNER JOIN document d on d.id = l.new_id "
                + "WHERE a.id_notebook IS NOT NULL ");
        // Annotations without a notebook become notes with content type EMPTY, using
        // date_annotation for both dates. As in the notebook case above, the note id is the
        // document id that represented the annotation, and fk_document_id is the document id of
        // the annotated book.
        database.exec(
            "INSERT OR REPLACE INTO note (id, title, hidden, created, last_access, kind, content_type, ade_uuid, start_pos,"
                + " end_pos, highlight_text, highlight_color, page_num, content, fk_document_id, fk_display_options)  "
                + "SELECT d.id, a.title, a.hidden, "
                + " a.date_annotation, a.date_annotation, a.type, " + ContentType.EMPTY.id + ", a.uuid, a.start_position, a.end_position,"
                + " a.highlight_text, a.highlight_color, a.page_number, a.annotation_text, db.new_id, a.id_display_options "
                + "FROM annotation a"
                + " INNER JOIN book b on b.id = a.id_book"
                + " INNER JOIN tmp_link db on db.original_id = b.id and db.type = b.mimetype"
                + " INNER JOIN tmp_link l on l.original_id = a.id and l.type = 'application/x-annotation'"
                + " INNER JOIN document d on d.id = l.new_id "
                + "WHERE a.id_notebook IS NULL ");

        // MIGRATE NOTEBOOK
        database.exec(
                "INSERT OR REPLACE INTO note (title, hidden, created, last_access, kind, content_type, content, attachment, background) "
                        + "SELECT n.title, 0, n.date_modification, n.date_modification, " + AnnotationKind.NOTE_ONLY.id
                        + ", n.type, n.text, n.content, n.background "
                        + "FROM notebook n "
                        + "WHERE n.document_id IS NULL");

        // MIGRATE USER_DICTIONNARY
        database.exec(
            "INSERT OR REPLACE INTO note (id, title, hidden, favorite_date, created, last_access, kind, content_type, ade_uuid,"
                + " start_pos, end_pos, highlight_text, highlight_color, page_num, content, attachment, background, rating, uuid,"
                + " revision, dirty, fk_document_id, fk_dictionary_id, fk_display_options) "
                + "SELECT d.id, u.entry, d.hidden, d.favorite_date, d.created, d.last_access, a.type, '" + ContentType.WORD + "', a.uuid,"
                + " a.start_position, a.end_position, a.highlight_text, a.highlight_color, a.page_number, u.text, NULL, NULL, 0, 0, 0, 0,"
                + " db.new_id, u.dictionary_id, a.id_display_options "
                + "FROM user_dictionnary u"
                + " INNER JOIN document d on d.id = u.document_id"
                + " INNER JOIN tmp_link l on l.new_id = u.document_id and l.type = 'application/x-annotation'"
                + " INNER JOIN annotation a ON a.id = l.original_id"
                + " INNER JOIN book b on b.id = a.id_book"
                + " INNER JOIN tmp_link db on db.original_id = b.id and db.type = b.mimetype "
                + "WHERE u.document_id IS NOT NULL");
        // User dictionary entries without a document become standalone NOTE_ONLY notes. Their
        // content type is written as the enum's text form and converted to its id by the loop
        // below.
        database.exec(
            "INSERT OR REPLACE INTO note (title, hidden, created, last_access, kind, content_type, content,"
                + " fk_dictionary_id) "
                + "SELECT u.entry, 0, u.date_creation, u.date_creation, " + AnnotationKind.NOTE_ONLY.id
                + ", '" + ContentType.WORD + "', u.text, u.dictionary_id "
                + "FROM user_dictionnary u "
                + "WHERE u.document_id IS NULL");
        // Must run after the annotation and user dictionary inserts, which join these annotation
        // document rows to find note ids.
        database.exec("DELETE FROM document WHERE mimetype = 'application/x-annotation'");
        // Keeps only mappings whose original_id matches a book id, and the later joins also filter
        // on type. These are the mappings used to link metadata and display options to documents.
        database.exec("DELETE FROM tmp_link WHERE original_id NOT IN(SELECT id FROM book)");

        // The annotation inserts copied kinds as text. This loop rewrites each enum's string form
        // to its numeric id, for example 'HIGHLIGHT' to HIGHLIGHT.id. Values that are already
        // numeric do not match a quoted name and are left as they are.
        for (AnnotationKind kind : AnnotationKind.values()) {
            database.exec("UPDATE note SET kind = " + kind.id + " WHERE kind = '" + kind + "'");
        }

        // Does the same conversion for content_type, which also covers the WORD text written by
        // the user dictionary inserts.
        for (ContentType type : ContentType.values()) {
            database.exec("UPDATE note SET content_type = " + type.id + " WHERE content_type = '" + type + "'");
        }

        // Create document
        database.exec(
                "INSERT OR REPLACE INTO document (id, title, size, hidden, favorite_date, created, last_access, mimetype,"
                        + " type, publishing_date, filename, extensions, protection, "
                        + "summary, expiration_date, nb_pages, last_read_page, rating, dirty, md5) "
                        + "SELECT d.id, b.title, d.size, d.hidden, d.favorite_date, d.created, d.last_access, d.mimetype, "
                        + DocumentType.BOOK.id + ", b.publishing_date, b.filename, b.extensions, b.protection, "
                        + "b.summary, b.expiration_date, b.nb_pages, b.last_read_page, b.rating, 0, NULL "
                        + "FROM book b "
                        + "LEFT outer JOIN tmp_link l ON l.original_id = b.id and l.type = b.mimetype "
                        + "LEFT outer JOIN document d ON d.id = l.new_id "
        );

        // CREATE METADATA
        database.exec(
            "CREATE TEMPORARY TABLE tmp_meta (id INTEGER NOT NULL PRIMARY KEY autoincrement,original_id int NOT NULL,type int NOT NULL)");
        // Metadata ids come from two sources. They are copied from tmp_meta for authors, tags and
        // publishers, and assigned by autoincrement for languages and folders.
        database.exec(
                "CREATE TABLE IF NOT EXISTS metadata  (id INTEGER NOT NULL PRIMARY KEY autoincrement,type int NOT NULL,name varchar(255) NOT"
                        + " NULL,icon varchar(255) default NULL,created TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) default NULL,revision"
                        + " int(11) default 0,dirty boolean default 1)");
        // The primary key on (document_id, metadata_id) stops a document being linked to the same
        // metadata twice.
        database.exec(
                "CREATE TABLE IF NOT EXISTS  document_metadata  (document_id int(11) NOT NULL,metadata_id int(11) NOT NULL,PRIMARY KEY "
                        + "(document_id, metadata_id),FOREIGN KEY (metadata_id) REFERENCES metadata  (id),FOREIGN KEY (document_id) "
                        + "REFERENCES document  (id))");
        // Note metadata uses the same layout as metadata but lives in its own table.
        database.exec(
                "CREATE TABLE IF NOT EXISTS note_metadata  (id INTEGER NOT NULL PRIMARY KEY autoincrement,type int NOT NULL,name varchar"
                        + "(255) NOT NULL,icon varchar(255) default NULL,created TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) default "
                        + "NULL,revision int(11) default 0,dirty boolean default 1)");
        // document_id here refers to note ids, not to document ids.
        database.exec(
                "CREATE TABLE IF NOT EXISTS  note_metadata_link  (document_id int(11) NOT NULL,metadata_id int(11) NOT NULL,PRIMARY KEY "
                        + "(document_id, metadata_id),FOREIGN KEY (metadata_id) REFERENCES note_metadata  (id),FOREIGN KEY (document_id) "
                        + "REFERENCES note  (id))");

        // AUTHOR
        database.exec("INSERT INTO tmp_meta (original_id, type) SELECT a.id, " + TypeMetadata.AUTHOR.id + " FROM author a");
        // Each author is given the metadata id that tmp_meta assigned to it. The link insert that
        // follows finds that same id again through tmp_meta.
        database.exec("INSERT OR REPLACE INTO metadata(id, type, name) SELECT t.id, " + TypeMetadata.AUTHOR.id + ", a.name FROM author a"
                + " LEFT outer JOIN tmp_meta t on t.original_id = a.id and t.type = " + TypeMetadata.AUTHOR.id);
        // Joins book_author to the rebuilt document through tmp_link, and to the new metadata
        // through tmp_meta, keeping only AUTHOR rows.
        database.exec(
                "INSERT OR REPLACE INTO document_metadata(document_id, metadata_id) "
                        + "SELECT d.id, m.id "
                        + "FROM book_author ba "
                        + "INNER JOIN book b ON b.id = ba.id_book "
                        + "INNER JOIN tmp_link l on l.original_id = b.id and l.type = b.mimetype "
                        + "INNER JOIN document d on d.id = l.new_id "
                        + "INNER JOIN tmp_meta t on t.original_id = ba.id_author and t.type = " + TypeMetadata.AUTHOR.id + " "
                        + "INNER JOIN metadata m ON m.id = t.id "
                        + "WHERE m.type = " + TypeMetadata.AUTHOR.id);

        // TAG
        database.exec("INSERT OR REPLACE INTO tmp_meta (original_id, type) SELECT t.id, " + TypeMetadata.TAG.id + " FROM tag t");
        // Tags keep their icon and creation time. The metadata id again comes from tmp_meta.
        database.exec("INSERT OR REPLACE INTO metadata(id, type, name, icon, created)"
                + " SELECT m.id, " + TypeMetadata.TAG.id + ", t.text, t.icon, t.created FROM tag t"
                + " LEFT outer JOIN tmp_meta m on m.original_id = t.id and m.type = " + TypeMetadata.TAG.id);
        // Takes id_document directly as the document id, without going through tmp_link, since
        // document ids were preserved.
        database.exec("INSERT OR REPLACE INTO document_metadata(document_id, metadata_id)"
                + " SELECT dt.id_document, m.id"
                + " FROM document_tag dt"
                + " INNER JOIN tmp_meta t on t.original_id = dt.id_tag and t.type = " + TypeMetadata.TAG.id
                + " INNER JOIN metadata m ON m.id = t.id"
                + " WHERE m.type = " + TypeMetadata.TAG.id);

        // PUBLISHER
        database.exec("INSERT OR REPLACE INTO tmp_meta (original_id, type) SELECT p.id, " + TypeMetadata.PUBLISHER.id + " FROM publisher p");
        // Publishers follow the same tmp_meta pattern as authors, but carry only a name.
        database.exec("INSERT OR REPLACE INTO metadata(id, type, name) SELECT t.id, " + TypeMetadata.PUBLISHER.id + ", p.name FROM "
                + "publisher p LEFT outer JOIN tmp_meta t on t.original_id = p.id and t.type = " + TypeMetadata.PUBLISHER.id);
        // A book has at most one publisher, read from its id_publisher column, so each document
        // gets at most one PUBLISHER link.
        database.exec(
            "INSERT OR REPLACE INTO document_metadata(document_id, metadata_id) "
                + "SELECT d.id, m.id "
                + "FROM book b "
                + "INNER JOIN tmp_link l on l.original_id = b.id and l.type = b.mimetype "
                + "INNER JOIN document d on d.id = l.new_id "
                + "INNER JOIN tmp_meta t on t.original_id = b.id_publisher and t.type = " + TypeMetadata.PUBLISHER.id + " "
                + "INNER JOIN metadata m ON m.id = t.id "
                + "WHERE m.type = " + TypeMetadata.PUBLISHER.id);

        // LANGUAGE
        database.exec("INSERT INTO metadata(type, name) SELECT " + TypeMetadata.LANGUAGE.id + ", b.language FROM book b "
                + "WHERE b.language IS NOT NULL GROUP BY b.language ");
        // Language rows get autoincrement ids, so links are found by matching the name to the
        // book's language. Books with a NULL language get no link because of the inner join.
        database.exec(
                "INSERT OR REPLACE INTO document_metadata(document_id, metadata_id) "
                        + "SELECT d.id, m.id "
                        + "FROM book b "
                        + "INNER JOIN tmp_link l on l.original_id = b.id and l.type = b.mimetype "
                        + "INNER JOIN document d on d.id = l.new_id "
                        + "INNER JOIN metadata m ON m.name = b.language AND m.type = " + TypeMetadata.LANGUAGE.id);

        // FOLDER
        database.exec("INSERT INTO metadata(type, name) SELECT " + TypeMetadata.FOLDER.id + ", b.path FROM book b GROUP BY b.path ");
        // Folder metadata is also matched by name, here the book's path.
        database.exec("INSERT OR REPLACE INTO document_metadata(document_id, metadata_id) "
                + "SELECT d.id, m.id "
                + "FROM book b "
                + "INNER JOIN tmp_link l on l.original_id = b.id and l.type = b.mimetype "
                + "INNER JOIN document d on d.id = l.new_id "
                + "INNER JOIN metadata m ON m.name = b.path AND m.type = " + TypeMetadata.FOLDER.id);

        // DISPLAY
        database.exec("CREATE TEMPORARY TABLE tmp_display (id INTEGER NOT NULL PRIMARY KEY autoincrement,fontSize int(11) NOT "
                + "NULL,reflow BOOLEAN NOT NULL default 0,autoCrop BOOLEAN NOT NULL default 0,cropPercent float NULL,displayWidth int(11) NULL,"
                + "displayHeight int(11) NULL,start_pos varchar(64) default NULL)");
        // The current display options are saved before the table is dropped. The is_reflow and
        // start_position columns are renamed on the way.
        database.exec("INSERT OR REPLACE INTO "
                + "tmp_display (id, fontSize, reflow, autoCrop, cropPercent, displayWidth, displayHeight, start_pos) "
                + "SELECT id, fontSize, is_reflow, autoCrop, cropPercent, displayWidth, displayHeight, start_position FROM display_options ");

        // Migrate display options
        database.exec("INSERT OR REPLACE INTO note (title, hidden, favorite_date, created, last_access, kind, content_type, ade_uuid,"
                + " start_pos, end_pos, highlight_text, highlight_color, page_num, content, attachment, background, rating, uuid, revision,"
                + " dirty, fk_document_id, fk_display_options, fk_reply_to) "
                + "SELECT NULL, 0, NULL, date_display, date_display, " + AnnotationKind.POSITION.id + ", 0, NULL, start_position, NULL, NULL,"
                + " NULL, 0, NULL, NULL, NULL, NULL, NULL, 0, 0, l.new_id, do.id, NULL "
                + "FROM display_options do"
                + " INNER JOIN book b ON b.id = do.id_book"
                + " INNER JOIN tmp_link l on l.original_id = b.id and l.type = b.mimetype "
                + "GROUP BY l.new_id "
                + "HAVING MAX(do.date_display) ");
        // Safe to drop at this point because the position notes above have already read
        // date_display and start_position from this table.
        database.exec("DROP TABLE display_options");
        // The new layout drops cropPercent and start_pos and adds crop-area, viewport, fit-mode
        // and style columns.
        database.exec("CREATE TABLE display_options (id INTEGER NOT NULL PRIMARY KEY autoincrement,fontSize int NOT NULL,reflow BOOLEAN NOT"
                + " NULL default 0,autoCrop BOOLEAN NOT NULL default 0,oddCropArea int default 0,evenCropArea int default 0,viewport int default"
                + " NULL,fitMode int default 0,displayWidth int NULL,displayHeight int NULL,style text NULL)");
        // Ids are copied back unchanged, so note.fk_display_options still matches. The new columns
        // are set to 0 or NULL.
        database.exec("INSERT OR REPLACE INTO display_options (id, fontSize, reflow, autoCrop, oddCropArea, evenCropArea,"
                + " viewport, fitMode, displayWidth, displayHeight, style)"
                + " SELECT id, fontSize, reflow, autoCrop, 0, 0, 0, 0, displayWidth, displayHeight, NULL "
                + "FROM tmp_display ");

        // CLEAN
        database.exec("DROP TABLE tmp_link");
        // The temporary mapping tables are dropped once every insert that joins them has run.
        database.exec("DROP TABLE tmp_meta");
        database.exec("DROP TABLE book");
        database.exec("DROP TABLE author");
        database.exec("DROP TABLE book_author");
        // Tables that may be absent on some databases are dropped with IF EXISTS, while the others
        // are expected to exist.
        database.exec("DROP TABLE IF EXISTS tag");
        database.exec("DROP TABLE IF EXISTS document_tag");
        database.exec("DROP TABLE publisher");
        database.exec("DROP TABLE annotation");
        database.exec("DROP TABLE IF EXISTS collection");
        database.exec("DROP TABLE IF EXISTS collection_document");
        database.exec("DROP TABLE notebook");
        database.exec("DROP TABLE user_dictionnary");
        database.exec("DROP TABLE IF EXISTS trash_annotation");

    }


    //
    // Version 40
    //
    public void addReaderAdeSyncPref() {
        // INSERT OR IGNORE leaves an existing 'readerAdeSync' value untouched and only adds the
        // default when the key is missing.
        logVersion(40);

        database.execWithArgs("INSERT OR IGNORE INTO pref_default (key, value) VALUES ('readerAdeSync', ?1)", true);
    }

    /**
     * Returns the stored text only when exactly one row matches the key. It returns null when no
     * row matches, and also when more than one does.
     */
    public final String getPreference(String key) {
        Log.i("DbMigrations", "Get preference " + key);
        VendorListener.CursorWrapper cursor = this.database.query("SELECT value FROM pref_default WHERE key = ?1", key);
        cursor.moveToFirstRow();
        // The cursor is positioned first, so getString(0) reads the single matching row.
        String res = cursor.getCount() == 1 ? cursor.getString(0) : null;
        cursor.close();
        return res;
    }


    /**
     * Logs both key and value at info level, then writes the pair with INSERT OR REPLACE, so a
     * conflicting row is replaced rather than duplicated.
     */
    public void setPreference(final String key, final String value) {
        Log.i("DbMigrations", "Insert preference " + key + " => " + value);
        this.database.execWithArgs("INSERT OR REPLACE INTO pref_default (key, value) VALUES (?1, ?2)", key, value);
    }

    public void saveUserVersion(final int version) {
        // Relies on the device_metadata table created in the version 4 step. The version is
        // written as an integer literal and stored in a varchar column.
        this.database.exec("INSERT OR REPLACE INTO device_metadata (name, value) VALUES('USER_VERSION', " + version + ")");
    }

    /**
     * Throwing null makes the JVM throw a NullPointerException, so any call ends immediately with
     * that exception. The six methods below behave the same way.
     */
    public void upgradeNotSupportedFirst() {
        throw null;
    }

    public void upgradeNotSupportedSecond() {
        throw null;
    }

    public void upgradeNotSupportedThird() {
        throw null;
    }

    public void upgradeNotSupportedFourth() {
        throw null;
    }

    public void upgradeNotSupportedFifth() {
        throw null;
    }

    public void upgradeNotSupportedSixth() {
        throw null;
    }

    public void upgradeNotSupportedSeventh() {
        throw null;
    }
}
