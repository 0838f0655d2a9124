/*
 * Builds the library's SQLite schema, loads the reader's services at startup, migrates older
 * databases one version at a time, and wipes cloud and sharing state. loadData first calls
 * createTables so that every later query finds its tables. It then fills the dictionary, catalog
 * and member caches and starts the cloud services. migrateDatabase runs in a single transaction
 * and calls createTables again at the end, so the same CREATE statements serve both fresh and
 * upgraded databases. refresh deletes the cloud tokens, the sharing rows and the remote sync
 * state. setPageIndex fills in a missing owner_uuid on synchro rows. The remaining overrides hand
 * out the shared services; some of them return the same object under different interface roles.
 */
package app.library;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationService;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchroListener;
import app.annotation.service.DrmStore;
import app.annotation.service.StoreSource;
import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cloud.CloudPreferences;
import app.cloud.CloudServiceBase;
import app.cloud.share.CloudShareService;
import app.query.Database;
import app.query.RowMapper2;
import app.query.SqlWriter;
import app.db.cursor.SqliteDatabase;
import app.db.migration.DbUtils;
import app.dictionary.service.DictionaryService;
import app.download.LibraryDataManager;
import app.drm.util.DrmMarker;
import app.database.migration.DbMigrations;
import app.database.migration.VendorListener;
import app.eula.MathUtils;
import app.files.Logger2;
import app.opds.catalog.CatalogRepository;
import app.opds.model.OpdsItem;
import app.prefs.SharedPrefsStoreFactory;
import app.reader.services.ReaderServices;
import app.sync.client.SyncApi;
import app.sync.share.SharePicker;
import app.sync.counter.UnsetMarker;
import app.synchro.manager.StoredFileManager;
import app.util.StringBuilders;
import app.ui.avatar.AvatarUtils;
import app.ui.listener.ViewListener;
import org.apache.commons.io.FileUtils;

import android.util.Log;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.dictionary.model.WebDictionaries;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.jdbc.DataAccessException;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.share.GroupMember;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Abstract base holding the database, cloud and sharing services behind the ReaderServices and
 * SyncApi.CloudListener interfaces. loadData casts this to LibraryDataManager, so it works only
 * when the runtime object is that subclass.
 */
public abstract class LibraryDataManagerBase extends ReaderContext implements ReaderServices, SyncApi.CloudListener {

    /**
     * Cloud account service. loadData starts its sync schedule and reads its subscription, and
     * refresh clears its tokens, counters and subscription.
     */
    public CloudServiceBase cloudService;
    /**
     * Sharing service. Its preferences, member cache, contacts and book_sharing rows are set up in
     * loadData and emptied in refresh.
     */
    public CloudShareService cloudShareService;

    /**
     * Used as a SqlWriter for schema creation in loadData, and returned by both getThemeManager
     * and getSqlConnection.
     */
    public Database database;
    /**
     * Read only through isInitialized in this class.
     */
    public boolean initialized;

    public DrmStore synchroService;
    /**
     * Must point at the database file before migrateDatabase runs, because the backup copy is made
     * from this path.
     */
    public File dbFile;
    /**
     * Set to true by migrateDatabase only when the migration passes the step for versions 2–3,
     * which means the stored version was 2 or lower.
     */
    public boolean resyncRequired;

    public LibraryDataManagerBase(ViewListener viewListener) {
        super(viewListener);
    }

    // =============================================================================================
    // creer la base de donnees
    // =============================================================================================

    public final void createTables(SqlWriter sqlWriter) {
        // Every statement uses IF NOT EXISTS, so this can run on each load and after each
        // migration without error. A table that already exists keeps its old columns, which is why
        // new columns must come from migrateDatabase steps.
        SqlWriter db2 = sqlWriter;
        // owner_uuid is part of the schema for fresh databases. Rows that leave it 0 or NULL are
        // later filled in by setPageIndex.
        db2.write("CREATE TABLE IF NOT EXISTS synchro (id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid int(11) default NULL, owner_uuid int(11) default NULL, local_id int(11) NOT NULL, target_local_id int(11) default NULL, type int(11) NOT NULL,revision int(11) default 0, action int(11) NOT NULL)");

        // The stored-file and book tables take their DDL from their DAOs, so their columns are
        // defined there and not here.
        db2.write(storedFileDao.CREATE_TABLE_SQL);
        db2.write(bookDao.CREATE_TABLE_SQL);
        // The same metadata template is passed through each DAO's expandTableNames. Book metadata
        // here and annotation metadata further down therefore use one table layout under the names
        // each DAO supplies.
        db2.write(bookMetadataDao.expandTableNames("CREATE TABLE IF NOT EXISTS @@metadata@@ (id INTEGER NOT NULL PRIMARY KEY autoincrement,type int NOT NULL,name varchar(255) NOT NULL,icon varchar(255) default NULL,created TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) default NULL,revision int(11) default 0,state int(11) default 0)"));
        // The composite primary key (document_id, metadata_id) allows at most one link row per
        // document and metadata pair.
        db2.write(bookMetadataDao.expandTableNames("CREATE TABLE IF NOT EXISTS @@document_metadata@@ (document_id int(11) NOT NULL,metadata_id int(11) NOT NULL, action int(11) NOT NULL, uuid int(11) NOT NULL DEFAULT 0, PRIMARY KEY (document_id, metadata_id),FOREIGN KEY (metadata_id) REFERENCES @@metadata@@ (id),FOREIGN KEY (document_id) REFERENCES @@document@@ (id))"));
        db2.write("CREATE TABLE IF NOT EXISTS discussion (id INTEGER NOT NULL PRIMARY KEY autoincrement, documentId int NOT NULL, documentType int NOT NULL, notify BOOLEAN NOT NULL, private BOOLEAN NOT NULL, mark int default NULL, created TIMESTAMP default CURRENT_TIMESTAMP, updated TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) NOT NULL, revision int(11) default 0, state int(11) default 0)");
        db2.write("CREATE TABLE IF NOT EXISTS comment (id INTEGER NOT NULL PRIMARY KEY autoincrement, type int NOT NULL, documentId int NOT NULL, documentType int NOT NULL, discussionId int NOT NULL, answerToId int default NULL, authorUuid int default NULL, htmlContent TEXT NOT NULL,created TIMESTAMP default CURRENT_TIMESTAMP, updated TIMESTAMP default CURRENT_TIMESTAMP, mark int default NULL, uuid int(11) default NULL, revision int(11) default 0, state int(11) default 0)");
        db2.write(app.annotation.AnnotationDao.createTableSql);
        db2.write(annotationMetadataDao.expandTableNames("CREATE TABLE IF NOT EXISTS @@metadata@@ (id INTEGER NOT NULL PRIMARY KEY autoincrement,type int NOT NULL,name varchar(255) NOT NULL,icon varchar(255) default NULL,created TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) default NULL,revision int(11) default 0,state int(11) default 0)"));
        db2.write(annotationMetadataDao.expandTableNames("CREATE TABLE IF NOT EXISTS @@document_metadata@@ (document_id int(11) NOT NULL,metadata_id int(11) NOT NULL, action int(11) NOT NULL, uuid int(11) NOT NULL DEFAULT 0, PRIMARY KEY (document_id, metadata_id),FOREIGN KEY (metadata_id) REFERENCES @@metadata@@ (id),FOREIGN KEY (document_id) REFERENCES @@document@@ (id))"));
        db2.write("CREATE TABLE IF NOT EXISTS discussion (id INTEGER NOT NULL PRIMARY KEY autoincrement, documentId int NOT NULL, documentType int NOT NULL, notify BOOLEAN NOT NULL, private BOOLEAN NOT NULL, mark int default NULL, created TIMESTAMP default CURRENT_TIMESTAMP, updated TIMESTAMP default CURRENT_TIMESTAMP,uuid int(11) NOT NULL, revision int(11) default 0, state int(11) default 0)");
        db2.write("CREATE TABLE IF NOT EXISTS comment (id INTEGER NOT NULL PRIMARY KEY autoincrement, type int NOT NULL, documentId int NOT NULL, documentType int NOT NULL, discussionId int NOT NULL, answerToId int default NULL, authorUuid int default NULL, htmlContent TEXT NOT NULL,created TIMESTAMP default CURRENT_TIMESTAMP, updated TIMESTAMP default CURRENT_TIMESTAMP, mark int default NULL, uuid int(11) default NULL, revision int(11) default 0, state int(11) default 0)");

        db2.write("CREATE TABLE IF NOT EXISTS display_options (id INTEGER NOT NULL PRIMARY KEY autoincrement,fontSize int NOT NULL,reflow BOOLEAN NOT NULL default 0,autoCrop BOOLEAN NOT NULL default 0,oddCropArea int default 0,evenCropArea int default 0,viewport int default NULL,fitMode int default 0,displayWidth int NULL,displayHeight int NULL,style text NULL, sharingUserIds blob default NULL, view varchar(255) default NULL)");
        db2.write("CREATE TABLE IF NOT EXISTS dictionary (id INTEGER NOT NULL PRIMARY KEY autoincrement,name varchar(255) default NULL, filepath text default NULL, type varchar(255) default NULL, editable boolean default true, locale_from varchar(255) default NULL,locale_to varchar(255) default NULL);");
        // store_id references the store table, which is only created further down. SQLite accepts
        // a foreign key to a table that does not exist yet, because it checks references when rows
        // are written, not when the table is created.
        db2.write("CREATE TABLE IF NOT EXISTS opds (id INTEGER NOT NULL PRIMARY KEY autoincrement, title varchar(255) DEFAULT NULL, subtitle varchar(255) DEFAULT NULL, uri text,image_url text, category int(11) NOT NULL, editable BOOLEAN NOT NULL, created TIMESTAMP NOT NULL,last_access TIMESTAMP NOT NULL, uuid int(11) default 0, revision int(11) default 0, exclude_keys text DEFAULT NULL, priority int(11) NOT NULL default 0,store_id int(11) default NULL,hidden BOOLEAN NOT NULL default 0, FOREIGN KEY (store_id) REFERENCES store (id))");
        // ON CONFLICT REPLACE on account_uuid means that inserting a token for an account that
        // already has one replaces the old row. Each account therefore keeps a single token row.
        db2.write("CREATE TABLE IF NOT EXISTS cloud_token (id INTEGER NOT NULL PRIMARY KEY autoincrement, account_uuid INTEGER, account_name varchar(255) DEFAULT NULL, key varchar(255), expiration TIMESTAMP, CONSTRAINT unique_uuid UNIQUE (account_uuid) ON CONFLICT REPLACE)");
        db2.write("CREATE TABLE IF NOT EXISTS book_sharing (id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid INTEGER NOT NULL, shared_by int(11) NOT NULL, shared_to int(11) DEFAULT NULL, shared_to_email varchar(255) NOT NULL, original_uuid int(11) NOT NULL, copy_uuid int(11) DEFAULT NULL, unique_book_id int(11) NOT NULL, synchro_type int(11) NOT NULL, revision int(11) NOT NULL, relation int(11) NOT NULL)");
        db2.write("CREATE TABLE IF NOT EXISTS sharing_user (id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid INTEGER NOT NULL, pseudo varchar(255) NOT NULL, email varchar(255) NOT NULL, fullName varchar(255) DEFAULT NULL, pictureUpdate TIMESTAMP DEFAULT NULL, updateCount int(11), isGroup BOOLEAN NOT NULL default 0, hasAvatar BOOLEAN NOT NULL default 0)");
        // role is part of the primary key, so the same two users can be linked several times with
        // different roles, but never twice with the same role.
        db2.write("CREATE TABLE IF NOT EXISTS sharing_relation (user_from_id int(11) NOT NULL, user_to_id int(11) NOT NULL, role int(11) NOT NULL default 1, PRIMARY KEY (user_from_id, user_to_id, role),FOREIGN KEY (user_from_id) REFERENCES sharing_user (id),FOREIGN KEY (user_to_id) REFERENCES sharing_user (id))");
        db2.write("CREATE TABLE IF NOT EXISTS store (id INTEGER NOT NULL PRIMARY KEY autoincrement, name varchar(255) NOT NULL,url varchar(255) default NULL, description text default NULL, logo_url varchar(512) default NULL, logo_url_dark_bg varchar(512) default NULL, logo_in_bookshelf BOOLEAN NOT NULL default 0, uuid int(11) default NULL)");
        db2.write("CREATE TABLE IF NOT EXISTS store_drm_account (id INTEGER NOT NULL PRIMARY KEY autoincrement, drm int(11) NOT NULL, drm_vendor varchar(255) default NULL, username varchar(255) default NULL, drm_license_ids text, store_id int(11) NOT NULL, FOREIGN KEY (store_id) REFERENCES store (id))");
    }

    // =============================================================================================
    // chargement de la base de donnees
    // =============================================================================================

    public void loadData() {
        // Each step call marks the end of one loading stage under the label passed, and stop
        // closes the sequence after the last stage.
        Logger2 logger2 = new Logger2("LibraryDataManager", "Loading data");
        SqlWriter sqlWriter = database;
        // Runs before any read below, so a fresh database already has the opds, sharing_user and
        // other tables when they are queried.
        createTables(sqlWriter);

        // Cast to the concrete subclass to reach syncContext, application and library; any other
        // subclass fails here with a ClassCastException.
        LibraryDataManager library = (LibraryDataManager) this;
        // BookDictionaries
        library.syncContext.ensureLoaded();
        // Runs after ensureLoaded so that the web dictionaries are added only where no dictionary
        // with the same name is registered yet.
        library.loadWebDictionaries();
        if (MathUtils.DialogHelper.isColorDictInstalled(library.application)) {
            library.syncContext.add(DictionaryType.APPLICATION, "Colordict", "android://colordict");
        }
        // Builds the old dictionary location under BookInfosUtil.secondaryDir, for comparison with
        // the current path returned by getDictionaryPath.
        String str = StringBuilders.buildPath(new StringBuilder(), BookInfosUtil.secondaryDir, "mreader/dictionaries/");
        File file = new File(str);
        String dictionaryPath = library.library.getDictionaryPath();
        File file2 = new File(dictionaryPath);
        // Move dictionaries to new folder
        if (file.exists() && !file2.exists()) {
            // The move happens only when the old folder exists and the new one does not, so an
            // existing new folder is never overwritten. deleteDirectory then removes the old
            // folder's parent together with everything left in it. An IOException from either call
            // is only logged, and loading goes on.
            try {
                FileUtils.moveDirectory(file, file2);
                FileUtils.deleteDirectory(file.getParentFile());
            } catch (IOException e2) {
                Log.e("AndroidLibDataManager", "initDictionaryService, failed to move: " + file + " to " + file2, e2);
            }
        }
        logger2.step("initDictionaryService");

        // Opds
        CatalogRepository catalogRepository = this.catalogRepository;
        // The opds rows are read straight from the SqliteDatabase, which requires the catalog
        // repository's db to be that type. The column list must match what the repository's row
        // mapper expects.
        SqliteDatabase sqliteDatabase = (SqliteDatabase) catalogRepository.database.db;
        RowMapper2<OpdsItem> rowMapper = catalogRepository.database.getRowMapper();
        ArrayList<OpdsItem> query = (ArrayList<OpdsItem>) sqliteDatabase.query("SELECT id, title, subtitle, uri, image_url, category, created, last_access, uuid, revision, exclude_keys, priority, store_id, hidden FROM opds ", rowMapper);
        Iterator<OpdsItem> it = query.iterator();
        while (it.hasNext()) {
            // Each row goes through addIfAbsent, so items already held by the repository are kept
            // and running loadData again does not add them a second time.
            catalogRepository.addIfAbsent(it.next());
        }
        logger2.step("opdsService");

        // Flush collection caches
        ((CollectionTree) bookInfosRequest).collections = null;
        logger2.step("documentCollectionService.flushCache");
        ((CollectionTree) annotationRequest).collections = null;
        logger2.step("noteCollectionService.flushCache");

        CloudServiceBase cloudServiceBase = this.cloudService;
        // Updates the automatic sync schedule before the subscription is read, both as part of the
        // cloud service start-up.
        cloudServiceBase.updateAutoSyncSchedule();
        cloudServiceBase.getSubscription();
        logger2.step("cloudService.init");
        CloudShareService cloudShareService = this.cloudShareService;
        DrmMarker drmMarker = cloudShareService.preferences;
        // The preferences object is optional. When present it must be an AvatarUtils, and it is
        // linked back to the share service before updateMe runs.
        if (drmMarker != null) {
            AvatarUtils avatarUtils = (AvatarUtils) drmMarker;
            avatarUtils.service = cloudShareService;
        }
        cloudShareService.updateMe();

        // Loads every stored group member into memberCache, keyed by its uuid, so lookups after
        // start-up do not need to query memberDao.
        Iterator<GroupMember> it2 = cloudShareService.memberDao.getAll().iterator();
        while (it2.hasNext()) {
            GroupMember next = it2.next();
            cloudShareService.memberCache.put(next.getUuid(), next);
        }
        logger2.step("cloudShareService.init");
        logger2.stop();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Upgrades the schema from version i to version i2. It first copies dbFile to a backup named
     * after the old version, for example "lib.db.40.bak" when i is 40, keeping the file date. A
     * failed copy is only logged, and the migration continues without a backup.
     */
    public void migrateDatabase(VendorListener dbUtils, DbMigrations dbMigrations, int i, int i2) {
        try {
            FileUtils.copyFile(dbFile, new File(dbFile.getAbsolutePath() + "." + i + ".bak"), true);
        } catch (IOException e) {
            Log.w("LibraryDataManager", e.getMessage());
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The first step to run is the one after the current version. For example, i = 45 starts
        // at case 46, which adds sharingUserIds, and then falls through every later case down to
        // 94.
        int i4 = i + 1;
        DbUtils sqliteUtils = (DbUtils) dbUtils;
        // Every step, the final createTables and the version save run inside one transaction.
        // setTransactionSuccessful is reached only if all of them complete, and endTransaction
        // runs in finally in every case.
        sqliteUtils.database.beginTransaction();
        try {
            // A database reporting version 17 to 20 without document.hidden is migrated as version 36
            if (i >= 17 && i <= 20) {
                // Worked case: with i = 18 and no hidden column in document, i4 becomes 36, so
                // only cases 36 to 94 run. If the column is present, i4 stays at 19 and cases 19
                // to 94 run.
                if (!sqliteUtils.hasColumn("document", "hidden")) {
                    Log.w("LibraryDataManager", "Real db version: at least 36 !");
                    i4 = 36;
                }
            }
            // The cases have no break on purpose. Control enters at i4 and executes every later
            // case in order, and several version numbers can share one step. A value of i4 above
            // 94 matches no case and goes straight to createTables.
            switch (i4) {
                case 0:
                case 1:
                    dbMigrations.addInitialColumns();
                case 2:
                case 3:
                    dbMigrations.migrateLegacySchema();
                    // Set only on this path, so a resync is requested only for databases that
                    // started at version 2 or lower.
                    resyncRequired = true;
                case 4:
                    dbMigrations.createDeviceMetadata();
                case 5:
                    dbMigrations.prefixFolderNames();
                case 6:
                    DbMigrations.logVersion(6);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN last_ade_sync timestamp default NULL");
                case 7:
                    dbMigrations.deleteInvalidMetadata();
                case 8:
                case 9:
                    dbMigrations.deleteEmptyAnnotations();
                case 10:
                    dbMigrations.convertDateColumns();
                case 11:
                    dbMigrations.deleteNotesWithNullPositions();
                case 12:
                    dbMigrations.addStateColumns();
                case 13:
                    DbMigrations.logVersion(13);
                    ((DbUtils) dbMigrations.database).exec("CREATE TABLE IF NOT EXISTS opds (id INTEGER NOT NULL PRIMARY KEY autoincrement, title varchar(255) DEFAULT NULL, uri text,category int(11) NOT NULL, editable BOOLEAN NOT NULL, created TIMESTAMP NOT NULL,last_access TIMESTAMP NOT NULL, uuid int(11) default 0, revision int(11) default 0)");
                case 14:
                    dbMigrations.addSyncStateColumns();
                case 15:
                    DbMigrations.logVersion(15);
                case 16:
                    dbMigrations.addOpdsCategory();
                case 17:
                    DbMigrations.logVersion(17);
                    ((DbUtils) dbMigrations.database).exec("INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', 0)");
                case 18:
                    dbMigrations.migrateFormatMetadata();
                case 19:
                    dbMigrations.mergeDuplicateFolders();
                case 20:
                    dbMigrations.addSyncStateAndAction();
                case 21:
                    dbMigrations.recreateDocumentTable();
                case 22:
                    DbMigrations.logVersion(22);
                    ((DbUtils) dbMigrations.database).exec("CREATE TABLE IF NOT EXISTS synchro (id INTEGER NOT NULL PRIMARY KEY autoincrement,uuid int(11) default NULL,local_id int(11) NOT NULL,target_local_id int(11) default NULL,type int(11) NOT NULL,revision int(11) default 0,action int(11) NOT NULL)");
                case 23:
                    dbMigrations.cleanOrphanNoteMetadataLinks();
                case 24:
                    dbMigrations.updateDictionaryUrls();
                case 25:
                    dbMigrations.cleanOrphanMetadata();
                case 26:
                    dbMigrations.addUuidColumns();
                case 27:
                    DbMigrations.logVersion(27);
                    ((DbUtils) dbMigrations.database).exec("CREATE TABLE IF NOT EXISTS synchro_file (id INTEGER NOT NULL PRIMARY KEY autoincrement,object_uuid int(11) default NULL, type int(11) NOT NULL, direction int(11) default 0, CONSTRAINT unique_uuid UNIQUE (object_uuid, type) ON CONFLICT REPLACE)");
                case 28:
                    dbMigrations.upgradeNotSupportedFourth();
                case 29:
                    dbMigrations.mergeMetadataVersion29();
                case 30:
                    dbMigrations.upgradeNotSupportedFifth();
                case 31:
                    dbMigrations.upgradeNotSupportedSixth();
                case 32:
                    dbMigrations.upgradeNotSupportedSeventh();
                case 33:
                    DbMigrations.logVersion(33);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE synchro_file ADD COLUMN revision int(11) default 0");
                case 34:
                case 35:
                    dbMigrations.mergeMetadataVersion35();
                case 36:
                case 37:
                    dbMigrations.removeDuplicateDictionaries();
                case 38:
                case 39:
                    DbMigrations.logVersion(39);
                    ((DbUtils) dbMigrations.database).exec("CREATE TABLE IF NOT EXISTS cloud_token (id INTEGER NOT NULL PRIMARY KEY autoincrement, account_uuid INTEGER, account_name varchar(255) DEFAULT NULL, key varchar(255), expiration TIMESTAMP, CONSTRAINT unique_uuid UNIQUE (account_uuid) ON CONFLICT REPLACE)");
                case 40:
                    dbMigrations.addReaderAdeSyncPref();
                case 41:
                    DbMigrations.logVersion(41);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE note ADD COLUMN highlight_boxes blob default NULL");
                case 42:
                case 43:
                case 44:
                    DbMigrations.logVersion(44);
                    ((DbUtils) dbMigrations.database).exec("CREATE TABLE IF NOT EXISTS share ( id INTEGER NOT NULL PRIMARY KEY autoincrement, userId int(11) default NULL, email varchar(255) NOT NULL, userName varchar(255) default NULL, userBookId int(11) default NULL, userBookTitle varchar(255) default NULL, myBookUuid int(11) default NULL, uniqueBookId int(11) NOT NULL, relation int(11), currentUSN int(11))");
                case 45:
                    DbMigrations.logVersion(45);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE note ADD COLUMN owner int default NULL");
                case 46:
                    DbMigrations.logVersion(46);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE display_options ADD COLUMN sharingUserIds blob default NULL");
                case 47:
                    dbMigrations.removeDuplicateNotes();
                case 48:
                    DbMigrations.logVersion(48);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN isbn varchar(32) default NULL");
                case 49:
                    DbMigrations.logVersion(49);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE note ADD COLUMN highlight_style int default 0");
                case 50:
                    dbMigrations.upgradeNotSupportedFirst();
                case 51:
                    DbMigrations.logVersion(51);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE opds ADD COLUMN exclude_keys text DEFAULT NULL");
                case 52:
                    dbMigrations.createSharingTables();
                case 53:
                case 54:
                case 55:
                    dbMigrations.upgradeNotSupportedSecond();
                case 56:
                    dbMigrations.upgradeNotSupportedThird();
                case 57:
                    dbMigrations.resetSharingTables();
                case 58:
                    DbMigrations.logVersion(58);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE sharing_user ADD COLUMN hasAvatar BOOLEAN NOT NULL default 0");
                case 59:
                    dbMigrations.deleteOrphanDiscussions();
                case 60:
                    dbMigrations.addDrmColumns();
                case 61:
                    dbMigrations.createStoreTable();
                case 62:
                    DbMigrations.logVersion(62);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN has_copyright BOOLEAN NOT NULL default 0");
                case 63:
                    DbMigrations.logVersion(63);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN adept_id varchar(255) default NULL");
                case 64:
                    dbMigrations.addFileIdentifierColumns();
                case 65:
                    DbMigrations.logVersion(65);
                    ((DbUtils) dbMigrations.database).execQuietly("CREATE TABLE IF NOT EXISTS sharing_relation (user_id int(11) NOT NULL, group_id int(11) NOT NULL, role int(11) NOT NULL default 1, PRIMARY KEY (user_id, group_id, role),FOREIGN KEY (user_id) REFERENCES sharing_user (id),FOREIGN KEY (group_id) REFERENCES sharing_user (id))");
                case 66:
                    dbMigrations.recreateSharingRelation();
                case 67:
                    dbMigrations.createBookSharingTable();
                case 68:
                    dbMigrations.createMetadataIndexes();
                case 69:
                    DbMigrations.logVersion(69);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN recommendation BOOLEAN NOT NULL default 0");
                case 70:
                    dbMigrations.addReturnableColumns();
                case 71:
                    DbMigrations.logVersion(71);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN ref_in_store varchar(255) default NULL");
                case 72:
                    DbMigrations.logVersion(72);
                case 73:
                case 74:
                    dbMigrations.addReaderSdkColumns();
                case 75:
                    DbMigrations.logVersion(75);
                    ((DbUtils) dbMigrations.database).execQuietly("UPDATE note SET highlight_boxes = NULL");
                case 76:
                    DbMigrations.logVersion(76);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE opds ADD COLUMN image_url text");
                case 77:
                    DbMigrations.logVersion(77);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE opds ADD COLUMN subtitle varchar(255) DEFAULT NULL");
                case 78:
                    dbMigrations.migrateSyncPositionPrefs();
                case 79:
                    DbMigrations.logVersion(79);
                    ((DbUtils) dbMigrations.database).exec("INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', 0)");
                case 80:
                    DbMigrations.logVersion(80);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN folder varchar(255) default NULL");
                case 81:
                    DbMigrations.logVersion(81);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE display_options ADD COLUMN view varchar(255) default NULL");
                case 82:
                case 83:
                    DbMigrations.logVersion(83);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN permissions INT NOT NULL default 0");
                case 84:
                    DbMigrations.logVersion(84);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN drm_account varchar(255) default NULL");
                case 85:
                    DbMigrations.logVersion(85);
                    ((DbUtils) dbMigrations.database).execQuietly("DROP TABLE synchro_file");
                case 86:
                    DbMigrations.logVersion(86);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN drm_secondary_id varchar(255) default NULL");
                case 87:
                    DbMigrations.logVersion(87);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE document ADD COLUMN drm_vendor varchar(255) default NULL");
                case 88:
                case 89:
                case 90:
                case 91:
                    dbMigrations.addStoreLogoColumns();
                case 92:
                    DbMigrations.logVersion(92);
                    ((DbUtils) dbMigrations.database).execQuietly("CREATE TABLE IF NOT EXISTS store_drm_account (id INTEGER NOT NULL PRIMARY KEY autoincrement, drm int(11) NOT NULL, drm_vendor varchar(255) default NULL, username varchar(255) default NULL, drm_license_ids text, store_id int(11) NOT NULL, FOREIGN KEY (store_id) REFERENCES store (id))");
                case 93:
                    dbMigrations.addOpdsStoreColumns();
                case 94:
                    DbMigrations.logVersion(94);
                    ((DbUtils) dbMigrations.database).execQuietly("ALTER TABLE opds ADD COLUMN hidden BOOLEAN NOT NULL default 0");
            }
            // Creates any table that no step has created. It receives the VendorListener as a
            // SqlWriter, which compiles only because VendorListener is a SqlWriter subtype.
            createTables(dbUtils);
            // Stores i2 as the new schema version inside the transaction, after all steps have
            // run. An exception in any earlier step skips this call.
            dbMigrations.saveUserVersion(i2);
            sqliteUtils.database.setTransactionSuccessful();
        } catch (Exception e2) {
            // Any failure is logged and rethrown as an unchecked RuntimeException, so the caller
            // cannot go on with a half-migrated schema unnoticed. The finally block still ends the
            // transaction.
            Log.w("LibraryDataManager", "" + e2.getMessage(), e2);
            throw new RuntimeException(e2);
        } finally {
            sqliteUtils.database.endTransaction();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        // Logs the elapsed time in milliseconds, for example "db migration duration : 250ms".
        Log.i("LibraryDataManager", StringBuilders.createBuilder("db migration duration : ").append(currentTimeMillis2 - currentTimeMillis).append("ms").toString());
    }

    /**
     * Reloads the dictionary list, then registers each WebDictionaries constant whose name is not
     * yet present. A constant with a malformed URL is logged and skipped, and the remaining ones
     * are still registered.
     */
    public void loadWebDictionaries() {
        this.syncContext.reload();
        for (WebDictionaries webDictionaries : WebDictionaries.values()) {
            String name = webDictionaries.getName();
            String url = webDictionaries.getUrl();
            if (this.syncContext.getByName(name) == null) {
                try {
                    this.syncContext.addWeb(name, new URL(url));
                } catch (MalformedURLException e) {
                    Log.e("LibraryDataManager", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * annotationService is returned both here and by getHighlighter, under two interface roles.
     */
    @Override
    public AnnotationService getBookmarkStore() {
        return this.annotationService;
    }

    /**
     * Forgets every piece of cloud and sharing state. It clears the remote sync state of books and
     * annotations, empties the sharing tables, caches and contacts, deletes the tokens, resets the
     * sync counters and replaces the subscription with EndUserSubscription.EMPTY.
     */
    @Override
    public void refresh() {
        bookSynchro.clearRemoteState();
        annotationService.clearRemoteState();
        CloudShareService cloudShareService = this.cloudShareService;
        try {
            ((SqliteDatabase) cloudShareService.memberDao.db).delete("sharing_user", "DELETE FROM sharing_relation", new Object[0]);
            ((SqliteDatabase) cloudShareService.memberDao.db).delete("sharing_user", "DELETE FROM sharing_user", new Object[0]);
        } catch (DataAccessException e) {
            Log.e("CloudShareService", StringBuilders.createBuilder("").append(e.getMessage()).toString(), e);
            // If the sharing tables could not be emptied, they are created again with IF NOT
            // EXISTS so that they exist afterwards. A second failure is only logged.
            try {
                // Recreate the sharing tables if they could not be emptied
                SqliteDatabase sqliteDatabase = (SqliteDatabase) cloudShareService.memberDao.db;
                sqliteDatabase.write("CREATE TABLE IF NOT EXISTS sharing_user (id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid INTEGER NOT NULL, pseudo varchar(255) NOT NULL, email varchar(255) NOT NULL, fullName varchar(255) DEFAULT NULL, pictureUpdate TIMESTAMP DEFAULT NULL, updateCount int(11), isGroup BOOLEAN NOT NULL default 0, hasAvatar BOOLEAN NOT NULL default 0)");
                sqliteDatabase.write("CREATE TABLE IF NOT EXISTS sharing_relation (user_from_id int(11) NOT NULL, user_to_id int(11) NOT NULL, role int(11) NOT NULL default 1, PRIMARY KEY (user_from_id, user_to_id, role),FOREIGN KEY (user_from_id) REFERENCES sharing_user (id),FOREIGN KEY (user_to_id) REFERENCES sharing_user (id))");
            } catch (DataAccessException e2) {
                Log.e("CloudShareService", StringBuilders.createBuilder("").append(e2.getMessage()).toString(), e2);
            }
        }
        ((SqliteDatabase) cloudShareService.store.db).delete("book_sharing", "DELETE FROM book_sharing", new Object[0]);
        SharePicker sharePicker = cloudShareService.remoteService;
        sharePicker.contacts.clear();
        // Epoch zero comes before any real update time, so the contacts no longer carry a
        // last-update mark.
        sharePicker.lastUpdate = new Date(0L);
        cloudShareService.memberCache.clear();

        ((SqliteDatabase) cloudService.cloudDao.db).delete("cloud_token", "DELETE FROM cloud_token", new Object[0]);
        CloudServiceBase cloudServiceBase = this.cloudService;
        cloudServiceBase.cloudDao.saveLastUpdateCount(0);
        cloudServiceBase.saveLastSyncDate(0L);

        // Sets EMPTY as the subscription and removes the two cached statistics keys before the
        // listeners are notified of the change.
        EndUserSubscription subscription = EndUserSubscription.EMPTY;
        cloudService.setSubscription(subscription);
        CloudPreferences preferences = cloudService.preferences;
        ((SharedPrefsStoreFactory) preferences.prefs).preferences.edit().remove("cloudUsageStatistics").apply();
        ((SharedPrefsStoreFactory) preferences.prefs).preferences.edit().remove("bookariStoreCountPurchases").apply();
        cloudService.notifyListeners();

        // After the notification, the cached subscription's account uuid, name and key are written
        // under the old and cloud key preference entries. The current syncFolder value is copied
        // to oldSyncFolder.
        EndUserSubscription cachedSubscription = cloudService.cachedSubscription;
        String message = "Save endUserContract " + cachedSubscription;
        cloudService.setSubscription(cachedSubscription);
        int accountUuid = cachedSubscription.getAccountUuid();
        SharedPrefsStoreFactory prefsStore = (SharedPrefsStoreFactory) cloudService.preferences.prefs;
        prefsStore.preferences.edit().putInt("oldCloudAccountUuid", accountUuid).apply();
        String accountName = cachedSubscription.getAccountName();
        prefsStore.preferences.edit().putString("oldCloudAccountName", accountName).apply();
        String key = cachedSubscription.getKey();
        StringBuilders.putStringAndApply(prefsStore.preferences, "cloudKey", key);
        CloudPreferences cloudPreferences = cloudService.preferences;
        String syncFolder = ((SharedPrefsStoreFactory) cloudPreferences.prefs).preferences.getString("syncFolder", null);
        ((SharedPrefsStoreFactory) cloudPreferences.prefs).preferences.edit().putString("oldSyncFolder", syncFolder).apply();
        // EMPTY is the subscription saved last, after the values of the cached one have been
        // written to preferences.
        cloudService.saveSubscription(subscription);
        // Resets a static value shared by every user of UnsetMarker.UNSET, not only this instance.
        UnsetMarker.UNSET.value = 0;
    }

    /**
     * bookSynchro serves both getSearchEngine and getProgressTracker.
     */
    @Override
    public BookSynchroListener getSearchEngine() {
        return this.bookSynchro;
    }

    @Override
    public BookInfosRepository getProgressTracker() {
        return this.bookSynchro;
    }

    @Override
    public DocumentGroup<BookInfos> getBookList() {
        return this.bookInfosRequest;
    }

    @Override
    public DocumentGroup<Annotation> getAnnotationList() {
        return this.annotationRequest;
    }

    @Override
    public DictionaryService getDictionary() {
        return this.syncContext;
    }

    /**
     * Fills owner_uuid on synchro rows where it is 0 or NULL, using i as the owner for most types.
     * The count query makes the whole update pass skip when no such row exists.
     */
    @Override
    public void setPageIndex(int i) {
        SqliteDatabase sqliteDatabase = (SqliteDatabase) this.sdkHandle.db;
        // Assign an owner to the synchro entries that have none
        if (sqliteDatabase.queryInt("select count(*) from synchro where (owner_uuid = 0 OR owner_uuid IS NULL)", new Object[0]).intValue() != 0) {
            // The choice of rule uses each type's ordinal, while the SQL binds synchroType.id, so
            // reordering the SynchroType constants changes which rule each type gets.
            for (SynchroType synchroType : SynchroType.values()) {
                switch (synchroType.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                        // Ordinals 0 to 3, 5 and 6 take the owner passed in. For example, with i =
                        // 42, an ordinal-0 row holding owner_uuid 0 becomes 42.
                        sqliteDatabase.update("synchro", "UPDATE synchro SET owner_uuid = ?1 WHERE type = ?2 AND (owner_uuid = 0 OR owner_uuid IS NULL) ", new Object[]{i, synchroType.id});
                        break;
                    case 4:
                        // Ordinal 4 copies the owner of the note whose id is the row's local_id.
                        // If no such note exists, the subquery yields NULL and the row stays
                        // without an owner.
                        sqliteDatabase.update("synchro", "UPDATE synchro SET owner_uuid = (SELECT owner FROM note WHERE id = synchro.local_id) WHERE type = ?1 AND (owner_uuid = 0 OR owner_uuid IS NULL) ", new Object[]{synchroType.id});
                        break;
                    case 7:
                        // Ordinal 7 copies the owner of the note the discussion belongs to, joined
                        // through discussion.documentId. Ordinal 8 below does the same through
                        // comment.documentId.
                        sqliteDatabase.update("synchro", "UPDATE synchro SET owner_uuid = (SELECT n.owner FROM discussion d join note n on n.id = d.documentId WHERE d.id = synchro.local_id) WHERE type = ?1 AND (owner_uuid = 0 OR owner_uuid IS NULL) ", new Object[]{synchroType.id});
                        break;
                    case 8:
                        sqliteDatabase.update("synchro", "UPDATE synchro SET owner_uuid = (SELECT n.owner FROM comment c join note n on n.id = c.documentId WHERE c.id = synchro.local_id) WHERE type = ?1 AND (owner_uuid = 0 OR owner_uuid IS NULL) ", new Object[]{synchroType.id});
                        break;
                    // Types with ordinals above 8 keep their missing owner.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public CloudShareService getLayoutManager() {
        return this.cloudShareService;
    }

    @Override
    public StoreSource getNavigator() {
        return this.storeManager;
    }

    @Override
    public CloudServiceBase getPrinter() {
        return this.cloudService;
    }

    /**
     * The database is also returned by getSqlConnection, so it must implement
     * ReaderServices.ServiceToken as well.
     */
    @Override
    public ReaderServices.ServiceToken getThemeManager() {
        return this.database;
    }

    @Override
    public AnnotationRepository getHighlighter() {
        return this.annotationService;
    }

    @Override
    public StoredFileManager getSyncManager() {
        return this.storedFileManager;
    }

    public CatalogRepository getOpdsService() {
        return this.catalogRepository;
    }

    public Database getSqlConnection() {
        return this.database;
    }
}
