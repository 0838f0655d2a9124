/*
 * Runs a set of one-off upgrades of an Android SQLite database and its side files, each in one
 * overriding upgrade hook that first or finally logs a version number through logVersion. SQL goes
 * through the inherited database field cast to DbUtils, which supplies raw queries, bound-argument
 * statements and cursor wrappers; the rating step instead inserts ContentValues through database2.
 * Besides the schema, the steps rewrite the cover cache folder, note attachment and background
 * files held by NoteFileStore, and settings read and written with getPreference and setPreference.
 * Several steps rebuild a table by renaming it to a tmp_ table, creating the new layout, copying
 * rows across and dropping the copy.
 */
package app.db.migration;

import app.cover.CoverStore;
import app.database.migration.VendorListener;
import app.drawing.BitmapImage;
import app.io.FileUtils;
import app.metadata.model.FolderMetadata2;
import app.metadata.model.MetadataItem;
import app.metadata.model.RatingMetadata;
import app.notes.export.NoteFileStore;
import common.AnnotationFactory;
import common.ink.model.glyph.data.GlyphModel;
import common.ink.model.glyph.data.GlyphPart;
import common.ink.model.glyph.data.GlyphPoint;
import org.apache.commons.lang3.StringUtils;
import app.ui.AndroidUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Migrations from android application
 */
public class DbMigrations extends app.database.migration.DbMigrations {
    /**
     * Log tag for every message in this class except the background upload error, which logs under
     * "NoteFileUtils".
     */
    private static final String TAG = "DbMigrations";

    /**
     * Raw database handle used for the ContentValues inserts in the rating step; it is public and
     * not final, so callers can swap it after construction.
     */
    public SQLiteDatabase database2;
    /**
     * Source of display metrics, dimension resources and shared preferences for the note and
     * preference steps.
     */
    public final Context context;

    /**
     * The listener goes to the superclass, while db is kept separately in database2; only context
     * is checked for null.
     */
    public DbMigrations(Context context, VendorListener databaseDatabase, SQLiteDatabase db) {
        super(databaseDatabase);
        this.database2 = db;
        // Fails with NullPointerException at construction rather than later inside a migration
        // step.
        java.util.Objects.requireNonNull(context);
        this.context = context;
    }

    @Override
    public void upgradeNotSupportedFirst() {
        // Builds the byte size of a blank cover so covers of exactly that size can be treated as
        // empty.
        logVersion(50);
        // delete empty epub covers
        final ByteArrayOutputStream imgBuffer = new ByteArrayOutputStream(4000);
        final Bitmap emptyBitmap =
                Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);
        // Fills the bitmap with opaque white before encoding.
        emptyBitmap.eraseColor(0xFFFFFFFF);
        // PNG is lossless, so the quality value of 100 has no effect on the output size.
        emptyBitmap.compress(Bitmap.CompressFormat.PNG, 100, imgBuffer);
        // The length in bytes of the encoded PNG is the only thing compared later; file contents
        // are never read.
        final int magicEmptySize = imgBuffer.size();
        Log.i(TAG, "Magic empty size: " + magicEmptySize);

        // Walks the cover cache directory recursively from its root.
        deleteEmptyEpubCovers(new File(CoverStore.cacheDirectory), magicEmptySize);
    }

    @Override
    public void upgradeNotSupportedSecond() {
        // Each statement runs through execQuietly, so a failing step, such as dropping a table
        // that does not exist or adding a column that is already there, is logged and the rest
        // still runs.
        logVersion(55);
        // database upgrade
        ((DbUtils) database).execQuietly("DELETE FROM synchro WHERE type IN(7, 8)");
        ((DbUtils) database).execQuietly("DROP TABLE discussion");
        ((DbUtils) database).execQuietly("DROP TABLE comment");
        ((DbUtils) database).execQuietly("ALTER TABLE synchro ADD COLUMN owner_uuid int DEFAULT NULL");
        ((DbUtils) database).execQuietly("CREATE TABLE IF NOT EXISTS discussion (id INTEGER NOT NULL PRIMARY KEY autoincrement, " +
                "documentId int NOT NULL, documentType int NOT NULL, notify BOOLEAN NOT NULL, private BOOLEAN NOT NULL, " +
                "mark int default NULL, created TIMESTAMP default CURRENT_TIMESTAMP, updated TIMESTAMP default CURRENT_TIMESTAMP," +
                "uuid int(11) NOT NULL, revision int(11) default 0, state int(11) default 0)");
        ((DbUtils) database).execQuietly("CREATE TABLE IF NOT EXISTS comment (id INTEGER NOT NULL PRIMARY KEY autoincrement, type int NOT NULL, " +
                "documentId int NOT NULL, documentType int NOT NULL, discussionId int NOT NULL, answerToId int default NULL, " +
                "authorUuid int default NULL, htmlContent TEXT NOT NULL,created TIMESTAMP default CURRENT_TIMESTAMP, " +
                "updated TIMESTAMP default CURRENT_TIMESTAMP, mark int default NULL, uuid int(11) default NULL, " +
                "revision int(11) default 0, state int(11) default 0)");

        // Associate existing data to current account
        DbUtils.CursorWrapper hook = (DbUtils.CursorWrapper) ((DbUtils) database).query("SELECT value FROM pref_default WHERE key = 'cloudAccountUuid'");
        // The move must come before getString, since a fresh cursor sits before the first row.
        hook.moveToFirstRow();
        // pref_default uses key as primary key, so the count is 0 or 1; with no stored account the
        // synchro rows keep a NULL owner.
        if (hook.getCount() == 1) {
            // There is an account for existing data
            ((DbUtils) database).execWithArgs("UPDATE synchro SET owner_uuid = ?1 WHERE owner_uuid IS NULL", Integer.parseInt(hook.getString(0)));
        }
        // Closes the underlying Android cursor directly rather than through the wrapper.
        hook.cursor.close();

        // Change default external storage folder
        if (AndroidUtils.isJellyBeanMr1OrLater() && new File("/storage/sdcard0/").exists())
            setPreference("externalStorage", "/storage/sdcard0/");
    }

    @Override
    public void upgradeNotSupportedThird() {
        // update folder paths
        String oldPrefix = AndroidUtils.getDeviceId();
        // The folder type id is bound as a string argument, since rawQuery takes only string
        // parameters.
        DbUtils.CursorWrapper hook = (DbUtils.CursorWrapper) ((DbUtils) database).query("SELECT id, name FROM metadata WHERE type = ?1", TypeMetadata.FOLDER.id + "");

        // Rows are read by count, advancing once per pass; the result of moveToNextRow is not
        // checked.
        hook.moveToFirstRow();
        for (int row = 0; row < hook.getCount(); row++) {
            int id = hook.getInt(0);
            String path = hook.getString(1);
            if (path.startsWith(oldPrefix)) {
                ((DbUtils) database).execWithArgs(
                        "UPDATE metadata SET name = ?1 WHERE id = ?2",
                        path.replaceFirst(oldPrefix, "ext://"), id);
            }
            // Advances even when the row was not updated, so each folder row is examined once.
            hook.moveToNextRow();
        }

        hook.cursor.close();

        // Unlike the other steps, the version is logged only after the folder path rewrite has
        // run.
        logVersion(56);

        // folder for synchro and root paths
        FolderMetadata2.PathTransform cloudPathTransform = FolderMetadata2.identityCodec;
        // A null value means the setting was never stored, and nothing is written back.
        String syncFolder = getPreference("syncFolder");
        if (syncFolder != null)
            setPreference("syncFolder", cloudPathTransform.toStorage(syncFolder));
        String rootPaths = getPreference("rootPaths");
        if (rootPaths != null) {
            // Root paths are stored as one string joined with "::"; "a::b" is split into "a" and
            // "b", each converted, rejoined, and the joined string is converted once more.
            String[] arr = rootPaths.split("::");
            for (int i = 0; i < arr.length; i++)
                arr[i] = cloudPathTransform.toStorage(arr[i]);
            setPreference("rootPaths", cloudPathTransform.toStorage(StringUtils.join(arr, "::")));
        }
    }

    /**
     * Removes empty cache covers (files named "default.png" having the size of
     * an empty image) if the containing folder represents an epub.
     *
     * @param coversDir       the directory containing the coverfiles
     * @param magicEmptyFile the size of the file
     */
    public final void deleteEmptyEpubCovers(File coversDir, final int magicEmptyFile) {
        // Called once per directory level, so the log shows every folder visited.
        Log.i(TAG, "Checking for empty covers in " + coversDir);

        // listFiles returns null when the directory cannot be read, so the scan stops quietly
        // there.
        if (!coversDir.exists() || !coversDir.isDirectory() || coversDir.listFiles() == null)
            return;

        // Stays false unless a blank default.png is found directly in this folder and the folder's
        // name ends in .epub.
        boolean delete = false;
        // Subdirectories are scanned recursively as they are met in the listing, before this
        // folder itself is judged.
        for (File f : coversDir.listFiles()) {
            if (f.isDirectory())
                deleteEmptyEpubCovers(f, magicEmptyFile);
            else if (f.getName().equals("default.png") && f.length() == magicEmptyFile) {
                // Matching ignores case, so a folder named "Book.EPUB" also qualifies.
                delete = coversDir.getName().toLowerCase().endsWith(".epub");
                // The loop stops at the first blank default.png, so entries listed after it are
                // not visited.
                break;
            }
        }
        if (delete) {
            Log.i(TAG, "Deleting " + coversDir);
            // Removes the whole cover folder, not just the blank image.
            FileUtils.delete(coversDir);
        }
    }

    @Override
    public void upgradeNotSupportedFourth() {
        // render notes
        logVersion(28);
        // For each sketch note, shifts its stroke points to match its background image, renders a
        // thumbnail, moves the background into a file and uploads it, then stores the shifted
        // strokes and clears the background blob.
        DbUtils.CursorWrapper hook = (DbUtils.CursorWrapper) ((DbUtils) this.database).query("SELECT id FROM note WHERE content_type = " + ContentType.SKETCH.id);

        hook.moveToFirstRow();
        for (int row = 0; row < hook.getCount(); row++) {
            int noteId = hook.getInt(0);
            // A second query per note fetches the blobs; this cursor is closed at the end of each
            // pass.
            DbUtils.CursorWrapper cursor = (DbUtils.CursorWrapper) ((DbUtils) this.database).query("SELECT attachment, background FROM note WHERE id = " + noteId);
            cursor.moveToFirstRow();
            byte[] attachmentData = cursor.getBytes(0);
            // The attachment blob is parsed into glyph paths, whose parts hold the points that are
            // shifted below.
            List<GlyphModel> attachment = AnnotationFactory.parse(attachmentData);
            byte[] background = cursor.getBytes(1);

            // Without a background, the strokes are rendered as they are and the original
            // attachment bytes are written back unchanged.
            if (background != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(background, 0, background.length);
                Resources res = context.getResources();

                DisplayMetrics metrics = res.getDisplayMetrics();

                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                // Swaps the values so screenWidth is always the longer side; 800x1280 becomes
                // width 1280 and height 800.
                if (screenWidth <= screenHeight) {
                    int tmp = screenHeight;
                    screenHeight = screenWidth;
                    screenWidth = tmp;
                }

                // Note coordinates are made relative to the note area, without the toolbar and title bars
                int contentWidth;

                // On tablets the fixed 96 px is added to the toolbar height; with a 56 px toolbar
                // and width 1280 this gives 1280 - 152 = 1128.
                if (AndroidUtils.isTablet()) {
                    int padding = res.getDimensionPixelSize(R.dimen.toolbarHeight) + 96;
                    contentWidth = screenWidth - padding;
                } else {
                    // On phones the title bar height takes the place of the fixed 96 px.
                    int padding = res.getDimensionPixelSize(R.dimen.toolbarHeight) + res.getDimensionPixelSize(R.dimen.drawNoteTitleHeight);
                    contentWidth = screenWidth - padding;
                }

                //centering x
                int fixX = 0;
                int realWidth = bmp.getWidth();
                // x is centered against the short screen side: screenHeight 800 and bitmap width
                // 600 give fixX = 100; a wider bitmap leaves 0.
                if (screenHeight > realWidth)
                    fixX = (screenHeight - realWidth) / 2;

                //centering y
                int fixY = 0;
                int realHeight = bmp.getHeight();
                // y is centered against contentWidth: 1128 and bitmap height 1000 give fixY = 64.
                if (contentWidth > realHeight)
                    fixY = (contentWidth - realHeight) / 2;

                for (GlyphModel path : attachment) {
                    for (GlyphPart part : path) {
                        for (GlyphPoint p : part) {

                            // Each point is moved left and up by the offsets, so strokes line up
                            // with the bitmap's own origin.
                            p.x -= fixX;
                            p.y -= fixY;
                        }
                    }
                }

                // The thumbnail is drawn from the shifted points and must come before recycle,
                // which frees the bitmap's pixels.
                NoteFileStore.instance.renderThumbnail(noteId, new BitmapImage(bmp), attachment);
                bmp.recycle();
                // Re-serializing keeps the shifted coordinates; the UPDATE below stores these
                // bytes.
                attachmentData = AnnotationFactory.serialize(attachment);

                NoteFileStore noteFileStore = NoteFileStore.instance;
                try {
                    // The raw background bytes are written to the note's background file, the same
                    // file the later background_type step checks for.
                    File tmp = noteFileStore.getBackgroundFile(noteId);
                    FileUtils.writeBytes(tmp, background);
                    noteFileStore.uploadFile(noteId, CloudFileType.NOTE_BACKGROUND, tmp);
                } catch (IOException e) {
                    // A write or upload failure is only logged; the background blob is still set
                    // to null in the row below.
                    Log.e("NoteFileUtils", e.getMessage(), e);
                }

            } else
                NoteFileStore.instance.renderThumbnail(noteId, null, attachment);

            ((DbUtils) this.database).execWithArgs(
                    "UPDATE note SET attachment = ?1, background = ?2 WHERE id = ?3",
                    attachmentData, null, noteId);

            // Closing here keeps at most one per-note cursor open besides the outer one.
            cursor.cursor.close();
            hook.moveToNextRow();
        }
        // Closed only after every sketch row has been handled.
        hook.cursor.close();
    }

    @Override
    public void upgradeNotSupportedFifth() {
        //Keep ratings
        logVersion(30);

        // Copies non-zero document ratings into rating metadata linked through document_metadata,
        // then rebuilds the document and note tables.
        DbUtils.CursorWrapper hook = (DbUtils.CursorWrapper) ((DbUtils) this.database).query("SELECT id, rating FROM document WHERE rating != 0");
        hook.moveToFirstRow();
        Log.i(TAG, "Found " + hook.getCount() + " ratings");

        for (int i = 0; i < hook.getCount(); i++) {
            int docId = hook.getInt(0);
            int rating = hook.getInt(1);
            // When the returned item has no id, a metadata row is inserted and its row id is
            // written onto the item so the link insert below can use it.
            MetadataItem ratingMetadata = RatingMetadata.forValue(rating);
            if (ratingMetadata.id == null) {

                // Create rating
                ContentValues values = new ContentValues();
                values.put("name", ratingMetadata.name);
                values.put("type", ratingMetadata.type.id);
                values.putNull("icon");
                // Stored as milliseconds since the epoch.
                values.put("created", new Date().getTime());
                values.put("uuid", 0);
                values.put("revision", 0);
                values.put("state", ratingMetadata.synchroState.id);
                // insert returns the new row id as a long, narrowed to int for the item.
                Long metadataId = this.database2.insert("metadata", null, values);
                ratingMetadata.id = metadataId.intValue();
            }

            // Associate metadata to document
            ContentValues values = new ContentValues();
            values.put("document_id", docId);
            values.put("metadata_id", ratingMetadata.id);
            // Links are created with the no-op synchro action, so they are not marked for upload.
            values.put("action", SynchroAction.NOP.id);
            values.put("uuid", 0);

            // One link row is inserted per rated document; the return value is not used.
            this.database2.insert("document_metadata", null, values);

            hook.moveToNextRow();

        }
        // The cursor is closed before document is renamed to tmp_doc; the rebuilt table drops the
        // rating column and every copied row gets last_edit 0, while the note rebuild copies
        // highlight_text and highlight_color into text_snippet and color.
        hook.cursor.close();

        ((DbUtils) this.database).exec("ALTER TABLE document RENAME TO tmp_doc");

        // create updated document table
        ((DbUtils) this.database).exec("CREATE TABLE IF NOT EXISTS document (" +
                "id INTEGER NOT NULL PRIMARY KEY autoincrement, " +
                "title varchar(255) DEFAULT NULL, " +
                "created TIMESTAMP NOT NULL, " +
                "last_access TIMESTAMP NOT NULL, " +
                "last_edit TIMESTAMP NOT NULL, " +
                "uuid int(11) default 0, " +
                "revision int(11) default 0, " +
                "state int(11) NOT NULL default " + SynchroState.LOCAL.id + ", " +
                "size int(11) DEFAULT NULL, " +
                "last_ade_sync TIMESTAMP default NULL, " +
                "publishing_date TIMESTAMP default NULL," +
                "filename varchar(255) default NULL, " +
                "original_uri text, " +
                "local_uri text," +
                "protection text default NULL, " +
                "summary text default NULL," +
                "expiration_date TIMESTAMP default NULL, " +
                "nb_pages int(32) default 0," +
                "last_read_page int(32) default 0, " +
                "md5 varchar(32) default NULL " +
                ")");

        ((DbUtils) this.database).exec("INSERT OR REPLACE INTO document " +
                "(id, title, created, last_access, last_edit, uuid, revision, state, size, last_ade_sync, publishing_date, filename," +
                " original_uri, local_uri, protection, summary, expiration_date, nb_pages, last_read_page, md5) " +
                "SELECT id, title, created, last_access, 0, uuid, revision, state, size, last_ade_sync, publishing_date, filename, " +
                "original_uri, local_uri, protection, summary, expiration_date, nb_pages, last_read_page, md5 " +
                "FROM tmp_doc");

        ((DbUtils) this.database).exec("DROP TABLE tmp_doc");


        ((DbUtils) this.database).exec("ALTER TABLE note RENAME TO tmp_note");

        //create note table
        ((DbUtils) this.database).exec("CREATE TABLE IF NOT EXISTS note (" +
                "id INTEGER NOT NULL PRIMARY KEY autoincrement, " +
                "title varchar(255) DEFAULT NULL, " +
                "created TIMESTAMP NOT NULL, " +
                "last_access TIMESTAMP NOT NULL, " +
                "last_edit TIMESTAMP NOT NULL, " +
                "uuid int(11) default 0, " +
                "revision int(11) default 0, " +
                "state int(11) NOT NULL default " + SynchroState.LOCAL.id + ", " +
                "kind int NOT NULL default 0, " +
                "content_type int NOT NULL default 0, " +
                "ade_uuid varchar(255) default NULL, " +
                "start_pos varchar(64) default NULL, " +
                "end_pos varchar(64) default NULL, " +
                "text_snippet text default NULL, " +
                "color int default NULL, " +
                "page_num float default 0, " +
                "content text default NULL, " +
                "attachment BLOB default NULL, " +
                "background BLOB default NULL, " +
                "fk_document_id int default NULL, " +
                "fk_dictionary_id int default NULL, " +
                "fk_display_options int default NULL, " +
                "fk_reply_to int default NULL, " +
                "FOREIGN KEY (fk_document_id) REFERENCES document (id), " +
                "FOREIGN KEY (fk_dictionary_id) REFERENCES dictionary (id), " +
                "FOREIGN KEY (fk_display_options) REFERENCES display_options (id), " +
                "FOREIGN KEY (fk_reply_to) REFERENCES note (id)" +
                ")");

        ((DbUtils) this.database).exec("INSERT OR REPLACE INTO note " +
                "(id, title, created, last_access, last_edit, uuid, revision, state, kind, content_type, ade_uuid, start_pos, " +
                "end_pos, text_snippet, color, page_num, content, attachment, background, fk_document_id, fk_dictionary_id, " +
                "fk_display_options, fk_reply_to) " +
                "SELECT id, title, created, last_access, 0, uuid, revision, state, kind, content_type, ade_uuid, start_pos, " +
                "end_pos, highlight_text, highlight_color, page_num, content, attachment, background, fk_document_id, " +
                "fk_dictionary_id, fk_display_options, fk_reply_to " +
                "FROM tmp_note");

        ((DbUtils) this.database).exec("DROP TABLE tmp_note");
    }

    @Override
    public void upgradeNotSupportedSixth() {
        // move default prefs to the pref_default table.
        logVersion(31);

        // Copies every default shared preference into pref_default, the table the cloudAccountUuid
        // lookup in the second step reads.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getAll holds values of mixed types; each is stored as its toString text.
        Map<String, ?> prefmap = prefs.getAll();
        ((DbUtils) this.database).exec("CREATE TABLE IF NOT EXISTS pref_default (key varchar(255) NOT NULL PRIMARY KEY, value varchar(255))");
        // Each value goes through setPreference one key at a time.
        for (String key : prefmap.keySet())
            setPreference(key, prefmap.get(key).toString());

        //backup reader adobe login
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The login comes from the separate "preferences" file, not the defaults copied above.
        String adobeLogin = prefs.getString("adobeLogin", null);
        // The value is written even when the key is absent and adobeLogin is null.
        setPreference("adobeLogin", adobeLogin);
    }

    @Override
    public void upgradeNotSupportedSeventh() {
        // Swap note sketch content to file
        logVersion(32);
        // Moves sketch attachments into files, deletes sketches without one, rebuilds note without
        // its blob columns, then flags sketches whose background file exists.
        DbUtils.CursorWrapper hook = (DbUtils.CursorWrapper) ((DbUtils) this.database).query("SELECT id, attachment FROM note WHERE content_type = " + ContentType.SKETCH.id);
        hook.moveToFirstRow();

        Log.i(TAG, "Found " + hook.getCount() + " attachments");
        for (int i = 0; i < hook.getCount(); i++) {
            int noteId = hook.getInt(0);
            // Every sketch note is visited, including ones about to be deleted.
            byte[] attachment = hook.getBytes(1);

            // A sketch with no attachment blob is deleted from the table, not kept empty.
            if (attachment == null) {
                ((DbUtils) this.database).execWithArgs("DELETE FROM note WHERE id = ?1", noteId);
            } else {
                // The blob is written to the file NoteFileStore gives for this note id.
                File noteFile = NoteFileStore.instance.getAttachmentFile(noteId);
                try {
                    FileUtils.writeBytes(noteFile, attachment);
                } catch (IOException e) {
                    // On failure the note is kept, but its blob is lost once the table is rebuilt
                    // without the attachment column.
                    Log.e(TAG, "Failed to copy attachment for note " + noteId + ": " + e.getMessage(), e);
                }
            }

            // Advances after both branches, so each row is handled once.
            hook.moveToNextRow();
        }
        // The rebuilt note table drops attachment and background, adds background_type with 0 for
        // every copied row, and sets last_edit to 0.
        hook.cursor.close();

        ((DbUtils) this.database).exec("ALTER TABLE note RENAME TO tmp_note");

        //create note table
        ((DbUtils) this.database).exec("CREATE TABLE IF NOT EXISTS note (" +
                " id INTEGER NOT NULL PRIMARY KEY autoincrement," +
                "title varchar(255) DEFAULT NULL," +
                "created TIMESTAMP NOT NULL," +
                "last_access TIMESTAMP NOT NULL," +
                "last_edit TIMESTAMP NOT NULL," +
                " uuid int(11) default 0," +
                " revision int(11) default 0," +
                " state int(11) NOT NULL default " + SynchroState.LOCAL.id + "," +
                " kind int NOT NULL default 0," +
                " content_type int NOT NULL default 0," +
                " ade_uuid varchar(255) default NULL," +
                " start_pos varchar(64) default NULL," +
                " end_pos varchar(64) default NULL," +
                " text_snippet text default NULL," +
                " color int default NULL," +
                " page_num float default 0," +
                " content text default NULL," +
                " background_type int NOT NULL default 0," +
                " fk_document_id int default NULL," +
                " fk_dictionary_id int default NULL," +
                " fk_display_options int default NULL," +
                " fk_reply_to int default NULL," +
                " FOREIGN KEY (fk_document_id) REFERENCES document (id)," +
                " FOREIGN KEY (fk_dictionary_id) REFERENCES dictionary (id)," +
                " FOREIGN KEY (fk_display_options) REFERENCES display_options (id)," +
                " FOREIGN KEY (fk_reply_to) REFERENCES note (id))");

        ((DbUtils) this.database).exec("INSERT OR REPLACE INTO note" +
                " (id, title, created, last_access, last_edit, uuid, revision, state, kind, content_type, ade_uuid, start_pos, " +
                "end_pos, text_snippet, color, page_num, content, background_type, fk_document_id, fk_dictionary_id, " +
                "fk_display_options, fk_reply_to)" +
                " SELECT id, title, created, last_access, 0, uuid, revision, state, kind, content_type, ade_uuid, start_pos, " +
                "end_pos, text_snippet, color, page_num, content, 0, fk_document_id, " +
                "fk_dictionary_id, fk_display_options, fk_reply_to" +
                " FROM tmp_note");

        ((DbUtils) this.database).exec("DROP TABLE tmp_note");

        // Mark sketches that have a background file
        hook = (DbUtils.CursorWrapper) ((DbUtils) this.database).query("SELECT id FROM note WHERE content_type = " + ContentType.SKETCH.id);

        // The sketch query runs against the rebuilt table, so sketches deleted above are not
        // revisited.
        hook.moveToFirstRow();

        // This count can be lower than the attachment count logged earlier when sketches were
        // deleted.
        Log.i(TAG, "Found " + hook.getCount() + " sketches");

        for (int i = 0; i < hook.getCount(); i++) {
            int noteId = hook.getInt(0);
            // The file path is the one the note rendering step writes backgrounds to.
            File bgFile = NoteFileStore.instance.getBackgroundFile(noteId);
            // background_type 1 is set only when the file exists; others keep the default 0.
            if (bgFile.exists())
                ((DbUtils) this.database).execWithArgs("UPDATE note SET background_type = 1 WHERE id = ?1", noteId);

            // Advances whether or not the row was updated.
            hook.moveToNextRow();
        }

        // Closes the second cursor, which reuses the hook variable.
        hook.cursor.close();
    }
}
