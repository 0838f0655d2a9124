package app.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.annotation.AnnotationDao;
import app.annotation.BookDao;
import app.annotation.DisplayOptionsDao;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.db.cursor.SqliteDatabase;
import app.db.migration.DbUtils;
import app.metadata.cache.DocumentLoader;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.ui.AppBootstrap;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.synchro.model.SynchroAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer on a real SQLiteDatabase: a book and an annotation written through the DAOs, the database closed
 * and reopened, the rows read back; then the error paths that the code handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    static final String DB_NAME = "assimil-ru-en_UK.db";

    /**
     * Opens the database file as LibraryDataManager.DatabaseHelper does (same name, version 94) and creates the
     * tables the book and annotation DAOs use, with the statements of LibraryDataManagerBase.createTables.
     */
    static class TestDatabaseHelper extends SQLiteOpenHelper {
        TestDatabaseHelper(Application application) {
            super(application, DB_NAME, null, 94);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DbUtils utils = new DbUtils(db);
            utils.write("CREATE TABLE IF NOT EXISTS synchro (id INTEGER NOT NULL PRIMARY KEY autoincrement, uuid int(11) default NULL, owner_uuid int(11) default NULL, local_id int(11) NOT NULL, target_local_id int(11) default NULL, type int(11) NOT NULL,revision int(11) default 0, action int(11) NOT NULL)");
            utils.write(StoredFileDao.CREATE_TABLE_SQL);
            utils.write("CREATE TABLE IF NOT EXISTS store (id INTEGER NOT NULL PRIMARY KEY autoincrement, name varchar(255) NOT NULL,url varchar(255) default NULL, description text default NULL, logo_url varchar(512) default NULL, logo_url_dark_bg varchar(512) default NULL, logo_in_bookshelf BOOLEAN NOT NULL default 0, uuid int(11) default NULL)");
            utils.write(BookDao.CREATE_TABLE_SQL);
            utils.write("CREATE TABLE IF NOT EXISTS display_options (id INTEGER NOT NULL PRIMARY KEY autoincrement,fontSize int NOT NULL,reflow BOOLEAN NOT NULL default 0,autoCrop BOOLEAN NOT NULL default 0,oddCropArea int default 0,evenCropArea int default 0,viewport int default NULL,fitMode int default 0,displayWidth int NULL,displayHeight int NULL,style text NULL, sharingUserIds blob default NULL, view varchar(255) default NULL)");
            utils.write("CREATE TABLE IF NOT EXISTS dictionary (id INTEGER NOT NULL PRIMARY KEY autoincrement,name varchar(255) default NULL, filepath text default NULL, type varchar(255) default NULL, editable boolean default true, locale_from varchar(255) default NULL,locale_to varchar(255) default NULL);");
            utils.write(AnnotationDao.createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    Application application;
    TestDatabaseHelper helper;
    SqliteDatabase database;
    BookDao bookDao;
    AnnotationDao annotationDao;
    final List<Document2> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        application.deleteDatabase(DB_NAME);
        open();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /** Wires the DAOs as LibraryDataManager.initServices does. */
    void open() {
        helper = new TestDatabaseHelper(application);
        database = new SqliteDatabase(helper);
        StoredFileDao storedFileDao = new StoredFileDao(database, new ChecksumCalculator(database));
        DisplayOptionsDao displayOptionsDao = new DisplayOptionsDao(database);
        annotationDao = new AnnotationDao(database, displayOptionsDao, storedFileDao.synchroDao, storedFileDao);
        bookDao = new BookDao(database, storedFileDao.synchroDao, storedFileDao);
        DocumentLoader.NewDocumentListener<Document2> onNew = loaded::add;
        annotationDao.pendingLoader = onNew;
        annotationDao.fallbackLoader = new DocumentLoader.NoOpDocumentListener<>();
        bookDao.pendingLoader = onNew;
        bookDao.fallbackLoader = new DocumentLoader.NoOpDocumentListener<>();
    }

    void reopen() {
        helper.close();
        loaded.clear();
        open();
    }

    @Test
    public void bookAndAnnotationSurviveReopening() throws Exception {
        File file = new File(application.getFilesDir(), "book.epub");
        assertTrue(file.createNewFile() || file.exists());

        BookInfos book = new BookInfos();
        book.setTitle("Le russe sans peine");
        book.setFilePath(file.getAbsolutePath());
        book.pageCount = 120;
        book.currentPage = 7;
        book.refInStore = "ref-42";
        assertTrue(bookDao.saveDocument(book, SynchroAction.UPDATE, false));
        Integer bookId = book.getId();
        assertNotNull(bookId);

        Annotation bookmark = new Bookmark();
        bookmark.setTitle("chapitre 3");
        bookmark.startPageIndex = bookId;
        bookmark.setStartPosition("epubcfi(/6/4!/4/2/1:0)");
        bookmark.pageNumber = 7;
        bookmark.contentText = "note";
        assertTrue(annotationDao.save(bookmark));
        Integer annotationId = bookmark.getId();
        assertNotNull(annotationId);

        reopen();

        BookInfos readBook = (BookInfos) bookDao.loadById(bookId);
        assertNotNull(readBook);
        assertEquals("Le russe sans peine", readBook.title);
        assertEquals(file.getName(), readBook.fileName);
        assertEquals(120, readBook.pageCount);
        assertEquals(7, readBook.currentPage);
        assertEquals("ref-42", readBook.refInStore);

        Annotation readNote = (Annotation) annotationDao.loadById(annotationId);
        assertNotNull(readNote);
        assertEquals("chapitre 3", readNote.title);
        assertEquals(bookId, readNote.startPageIndex);
        assertEquals("epubcfi(/6/4!/4/2/1:0)", readNote.startPosition);
        assertEquals("note", readNote.contentText);
        assertEquals(2, loaded.size());
    }

    @Test
    public void failedInsertIsRetriedThenReported() {
        // handleError reports through the crash reporter that the application installs at start
        BookInfosUtil.crashReporter = new AppBootstrap(null);
        int result = database.insert("missing", "INSERT INTO missing (name) VALUES (?1)", new GeneratedKeyHolder(), "x");
        assertEquals(-1, result);

        // the database stays usable after the failed statement
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        assertEquals(1, database.insert("store", "INSERT INTO store (name) VALUES (?1)", keyHolder, "shop"));
        assertNotNull(keyHolder.getKey());
    }

    @Test
    public void missingTableIsCreatedByMigration() {
        SQLiteDatabase db = helper.getWritableDatabase();
        DbUtils utils = new DbUtils(db);
        assertFalse(hasTable(db, "device_metadata"));

        new app.database.migration.DbMigrations(utils).createDeviceMetadata();

        assertTrue(hasTable(db, "device_metadata"));
        Cursor cursor = db.rawQuery("SELECT value FROM device_metadata WHERE name = 'DEVICE_UUID'", new String[0]);
        assertTrue(cursor.moveToFirst());
        cursor.close();

        // the version 6 migration on a table that already has the column: the error is swallowed
        utils.execQuietly("ALTER TABLE document ADD COLUMN last_ade_sync timestamp default NULL");
        assertTrue(utils.hasColumn("document", "last_ade_sync"));
    }

    static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
