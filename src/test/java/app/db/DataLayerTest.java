package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.db.cursor.SqliteDatabase;
import app.download.LibraryDataManager;
import app.metadata.model.MetadataItem;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.synchro.model.SynchroAction;
import com.ixrovel.android.library.BookariApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The library's database as the program opens it: the application that Robolectric creates from the manifest
 * initializes itself, its LibraryDataManager's DatabaseHelper creates the schema on first use; rows are written through
 * the DAOs and read back after the database is reopened (a new data manager, as at the next start).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    BookariApplication app;
    LibraryDataManager data;

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        start.StartProgram.startServers(); // the licensing server's stand-in on this machine
    }

    @AfterClass
    public static void stopServers() {
        start.StartProgram.stopServers();
    }

    @Before
    public void setUp() {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the application's start-up task: its services, licence, data manager
        data = app.delegate;
    }

    @After
    public void tearDown() {
        data.dbHelper.close();
    }

    /** The next start: the database is closed and a new data manager opens it again. */
    void reopen() {
        data.dbHelper.close();
        data = new LibraryDataManager(app);
        data.initServices(); // as LibraryInitializer does at the start
        data.initialize(app, null); // and as the start's database task then does (loads the library)
    }

    @Test
    public void bookWithTagCollectionAndAnnotationSurviveReopening() throws Exception {
        File file = new File(app.getFilesDir(), "russe.epub");
        assertTrue(file.createNewFile() || file.exists());
        BookInfos book = new BookInfos();
        book.setTitle("Le russe sans peine");
        book.setFilePath(file.getAbsolutePath());
        book.pageCount = 120;
        book.currentPage = 7;
        assertTrue(data.bookDao.saveDocument(book, SynchroAction.UPDATE, false));
        MetadataItem tag = data.bookMetadataDao.resolveMetadata(MetadataItem.create(TypeMetadata.TAG, "langues"));
        data.bookMetadataDao.linkDocument(book, tag);
        MetadataItem collection = data.bookMetadataDao.resolveMetadata(MetadataItem.create(TypeMetadata.COLLECTION, "Cours"));
        data.bookMetadataDao.linkDocument(book, collection);

        Annotation bookmark = new Bookmark();
        bookmark.setTitle("chapitre 3");
        bookmark.startPageIndex = book.getId();
        bookmark.setStartPosition("epubcfi(/6/4!/4/2/1:0)");
        assertTrue(data.annotationDao.save(bookmark));

        reopen();

        assertTrue("edited since", data.bookDao.findModifiedSince(new java.util.Date(0)).stream().anyMatch(b -> b.getId().equals(book.getId())));
        BookInfos readBook = data.bookDao.loadById(book.getId());
        assertEquals("Le russe sans peine", readBook.title);
        assertEquals(file.getName(), readBook.fileName);
        assertEquals(120, readBook.pageCount);
        assertEquals(7, readBook.currentPage);
        MetadataItem readTag = data.bookMetadataDao.findMetadataByName(TypeMetadata.TAG, "langues");
        assertEquals(tag.id, readTag.id);
        assertEquals(Integer.valueOf(1), ((SqliteDatabase) data.database).queryInt(
                "SELECT COUNT(*) FROM document_metadata WHERE document_id = ?1 AND metadata_id = ?2", book.getId(), tag.id));
        assertEquals(collection.id, data.bookMetadataDao.findMetadataByName(TypeMetadata.COLLECTION, "Cours").id);
        assertEquals(Integer.valueOf(1), ((SqliteDatabase) data.database).queryInt(
                "SELECT COUNT(*) FROM document_metadata WHERE document_id = ?1 AND metadata_id = ?2", book.getId(), collection.id));
        Annotation readNote = (Annotation) data.annotationDao.loadById(bookmark.getId());
        assertEquals("chapitre 3", readNote.title);
        assertEquals(book.getId(), readNote.startPageIndex);
        assertEquals("epubcfi(/6/4!/4/2/1:0)", readNote.startPosition);
    }

    @Test
    public void failedInsertIsRetriedThenReportedAndDatabaseStaysUsable() {
        SqliteDatabase database = (SqliteDatabase) data.database;
        assertEquals(-1, database.insert("missing", "INSERT INTO missing (name) VALUES (?1)", new GeneratedKeyHolder(), "x"));

        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        assertEquals(1, database.insert("store", "INSERT INTO store (name) VALUES (?1)", keyHolder, "shop"));
        assertNotNull(keyHolder.getKey());
    }

    @Test
    public void missingTableOfOlderDatabaseIsMigratedOnOpening() {
        SQLiteDatabase db = data.dbHelper.getWritableDatabase(); // created by the DatabaseHelper at version 94
        db.execSQL("DROP TABLE store_drm_account");
        db.setVersion(91); // a database of version 91, before store_drm_account (version 92)
        assertFalse(hasTable(db, "store_drm_account"));

        reopen();

        db = data.dbHelper.getWritableDatabase();
        assertTrue(hasTable(db, "store_drm_account"));
        assertEquals(Integer.valueOf(94), ((LibraryDataManager.DatabaseHelper) data.dbHelper).queryUserVersion(db));
        assertEquals(94, db.getVersion());
    }

    @Test
    public void upgradeThatRemovesDuplicateReadingPositionsKeepsTheBookmark() {
        SQLiteDatabase db = data.dbHelper.getWritableDatabase();
        for (int[] note : new int[][] {{1, 2, 100}, {2, 2, 200}, {3, 0, 50}}) { // two positions of one book, a bookmark
            db.execSQL("INSERT INTO note (id, created, last_access, last_edit, kind, fk_document_id) VALUES (?, 0, 0, ?, ?, 7)",
                    new Object[] {note[0], note[2], note[1]});
        }

        new app.database.migration.DbMigrations(new app.db.migration.DbUtils(db)).removeDuplicateNotes(); // version 47

        try (Cursor cursor = db.rawQuery("SELECT group_concat(id) FROM (SELECT id FROM note ORDER BY id)", null)) {
            cursor.moveToFirst();
            assertEquals("the newest position and the bookmark stay", "2,3", cursor.getString(0));
        }
    }

    @Test
    public void settingsKeptInTheDatabaseTellTheirListenersOfAChange() {
        java.util.List<String> changed = new java.util.ArrayList<>();
        data.preferences.registerOnSharedPreferenceChangeListener((preferences, key) -> changed.add(key));
        data.preferences.edit().putString("syncAuto", "EveryHour").remove("syncFolder").apply();
        assertEquals(java.util.Arrays.asList("syncFolder", "syncAuto"), changed);
    }

    static boolean hasTable(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }
}
