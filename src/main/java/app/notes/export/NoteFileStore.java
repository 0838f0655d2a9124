/*
 * Keeps each sketch note on local storage as a per-note directory holding a serialized stroke
 * attachment, an optional background PNG and a rendered PNG of the whole note, and uploads each
 * written file to cloud storage. Paths come from getRootDir and getDirFor, and resolveFile creates
 * the note directory whenever a path is requested. loadNoteModel reads the attachment and
 * background back into an AnnotationItem and calls saveNote when the rendered PNG is missing.
 * saveNote writes the background once, re-renders the PNG through renderThumbnail and rewrites the
 * attachment. Uploads go through noteRepository and cloudUploader, which must be assigned before
 * any save runs.
 */
package app.notes.export;

import app.annotation.service.AnnotationRepository;
import app.cache.synchro.GenericDocumentService;
import common.AnnotationFactory;
import app.drawing.BitmapImage;
import common.ink.model.glyph.data.GlyphBounds;
import common.ink.model.glyph.data.GlyphModel;
import common.ink.model.glyph.data.GlyphPart;
import common.ink.model.glyph.data.GlyphPoint;
import app.library.request.DeviceInfo;
import app.model2.AnnotationItem;
import app.synchro.manager.StoredFileManager;
import app.ui.BitmapUtils;
import app.ui.listener.ViewListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.jpaper.platform.drawing.PImage;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.note.model.SketchNoteFiles;
import com.ixrovel.android.notes.view.DrawingArea;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Utility class for note files management.
 */
public class NoteFileStore implements ViewListener {

    /**
     * Filled lazily by getRootDir and then kept for the life of the process; assigning it before
     * the first call redirects every note path.
     */
    public static String notesRootPath;
    /**
     * Stamp appended to exported HTML file names; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    public static final DateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);

    /**
     * Shared store used by the share helpers; its two repository fields still have to be assigned
     * by the caller.
     */
    public static NoteFileStore instance = new NoteFileStore();

    /**
     * Cast to GenericDocumentService in uploadFile to look up the cloud document for a note id.
     */
    public AnnotationRepository noteRepository;
    /**
     * Receives every uploaded note file together with its CloudFileType.
     */
    public StoredFileManager cloudUploader;

    public NoteFileStore() {
    }

    public final File getNoteFileFor(int sketchId) {
        return resolveFile(sketchId, SketchNoteFiles.NOTE);
    }

    public File getAttachmentFileFor(Annotation annotation) {
        return getAttachmentFile(annotation.id);
    }

    public File getAttachmentFile(int sketchId) {
        return resolveFile(sketchId, SketchNoteFiles.ATTACHMENT);
    }

    public File getBackgroundFile(int sketchId) {
        return resolveFile(sketchId, SketchNoteFiles.BACKGROUND);
    }

    /**
     * The background is decoded only for IMAGE backgrounds whose file exists, and a failed decode
     * leaves it null rather than failing the load.
     */
    public AnnotationItem loadNoteModel(Annotation annotation) {
        BitmapImage backgroundImage;
        if (annotation.getBackgroundType() == BackgroundType.IMAGE) {
            File bgFile = getBackgroundFile(annotation.id);
            Bitmap bitmap = bgFile.exists() ? BitmapFactory.decodeFile(bgFile.getAbsolutePath()) : null;
            backgroundImage = (bitmap != null) ? new BitmapImage(bitmap) : null;
        } else {
            backgroundImage = null;
        }
        try {
            // A missing attachment makes openInputStream throw FileNotFoundException, which lands
            // in the catch below and yields an item with a null glyph model but the background
            // kept.
            final File attachmentFile = getAttachmentFileFor(annotation);
            FileInputStream stream = null;
            byte[] byteArray;
            try {
                stream = FileUtils.openInputStream(attachmentFile);
                byteArray = IOUtils.toByteArray(stream);
            } finally {
                // Close errors are swallowed so that they cannot replace the result of a read that
                // already succeeded.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            List<GlyphModel> model = AnnotationFactory.parse(byteArray);
            final AnnotationItem annotationItem = new AnnotationItem(annotation, model, backgroundImage);

            // Try to store files
            final File targetFile = getNoteFileFor(annotation.id);
            // Only the rendered PNG is checked; if it is absent, saveNote re-renders it and also
            // rewrites and uploads the attachment, and the background if that file is missing.
            if (!targetFile.exists()) {
                saveNote(annotationItem);
            }

            return annotationItem;
        } catch (IOException e) {
            Log.w("NoteFileUtils", "Failed to read glyph model for " + annotation);
            return new AnnotationItem(annotation, null, backgroundImage);
        }
    }

    /**
     * Buckets notes 200 per directory: sketchId 4513 gives 4513 / 200 = 22, so its files live in
     * root/22/4513.
     */
    public final String getDirFor(int sketchId) {
        int targetDir = sketchId / 200;
        return getRootDir() + File.separator + targetDir + File.separator + sketchId;
    }

    /**
     * The root is the device's full storage path plus a data subfolder, computed once and cached
     * in the static field.
     */
    public final String getRootDir() {
        if (notesRootPath == null) {
            notesRootPath = DeviceInfo.getInstance().getFullStoragePath() + File.separator + "data";
        }
        return notesRootPath;
    }

    /**
     * Creates the note directory as a side effect, even when the caller only wants to test whether
     * the file exists.
     */
    public final File resolveFile(int sketchId, SketchNoteFiles noteFile) {
        final String name = noteFile.getFilename(sketchId);
        final File file = new File(getDirFor(sketchId), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Returns null when the rendered PNG has not been written yet.
     */
    public Bitmap loadNoteBitmap(int sketchId) {
        final File targetFile = getNoteFileFor(sketchId);
        return !targetFile.exists() ? null : BitmapFactory.decodeFile(targetFile.getAbsolutePath());
    }

    /**
     * A .nomedia file tells the Android media scanner to skip the root, keeping note images out of
     * gallery apps; failing to create it is only logged.
     */
    public void ensureRootDir() {
        final File rootFile = new File(getRootDir());
        rootFile.mkdirs();
        File nomediaFlagFile = new File(rootFile, ".nomedia");
        if (!nomediaFlagFile.exists()) {
            try {
                nomediaFlagFile.createNewFile();
            } catch (IOException e) {
                Log.e("NoteFileUtils", "Can't create nomedia file: " + nomediaFlagFile + " - rootFile: " + rootFile);
                Log.e("NoteFileUtils", e.getMessage() + "", e);
            }
        }
    }

    /**
     * Non-sketch notes never report missing files; a sketch reports them as soon as one of its
     * mandatory files is absent.
     */
    public boolean hasMissingFiles(Annotation annotation) {
        int sketchId = annotation.id;
        if (annotation.getContentType() != ContentType.SKETCH) {
            return false;
        }

        for (SketchNoteFiles mandatoryFile : SketchNoteFiles.getMandatoryFilesFor(annotation)) {
            final File file = resolveFile(sketchId, mandatoryFile);
            if (!file.exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies a per-account notes folder from the app directory into the storage path itself, not
     * its data subfolder; an empty id maps to the folder "notes", any other to "notes-" plus the
     * id, a missing source does nothing, and copy errors are only logged.
     */
    public void migrateNotes(String accountId) {
        if (accountId == null) return;

        Log.i("NoteFileUtils", "Migrate notes from " + accountId);
        final String rootDir = DeviceInfo.getInstance().getFullStoragePath();
        final File rootPath = new File(rootDir);
        final String folderName = accountId.equals("") ? "notes" : "notes-" + accountId;
        final File source = new File(DeviceInfo.getInstance().getAppDirectory() + File.separator + folderName);
        if (source.exists()) {
            try {
                FileUtils.copyDirectory(source, rootPath);
            } catch (IOException e) {
                Log.e("NoteFileUtils", e.getMessage(), e);
            }
        }
    }

    public File exportHtml(final String html, final String title) throws IOException {
        final File targetFile;

        // The name is title + timestamp + ".html" with spaces and colons turned into underscores,
        // so "Share -" becomes "Share_-" followed by the stamp.
        final String fileName = (title + timestampFormat.format(new Date()) + ".html").replace(" ", "_").replace(":", "_");
        final String notesPath = DeviceInfo.getInstance().getAppDirectory() + File.separator + "Notes";
        final File notesDir = new File(notesPath);
        notesDir.mkdirs();
        final String targetName = notesPath + File.separator + fileName;
        targetFile = new File(targetName);

        // The file lands in a Notes folder of the app directory, and an existing file with the
        // same name is overwritten.
        FileUtils.writeStringToFile(targetFile, html);
        return targetFile;
    }

    /**
     * The sketch id doubles as the document id looked up in noteRepository.
     */
    public final void uploadFile(int sketchId, CloudFileType backgroundType, File file) {
        final Integer documentId = sketchId;
        cloudUploader.saveFile(((GenericDocumentService) noteRepository).getDocument(documentId), backgroundType, file);
    }


    @SuppressWarnings("JavaDoc")
    public void renderThumbnail(int annotationId, final PImage bitmapImage, final List<GlyphModel> notes) {
        Bitmap backgroundBitmap;

        if (bitmapImage != null) {
            backgroundBitmap = ((BitmapImage) bitmapImage).bitmap;
        } else {
            backgroundBitmap = null;
        }

        // Each glyph gets fresh bounds stored on the model itself, which are then folded into the
        // drawing's overall box.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (GlyphModel glyphModel : notes) {
            glyphModel.bounds = new GlyphBounds();
            for (GlyphPart glyphPart : glyphModel.getParts()) {
                for (GlyphPoint point : glyphPart.getPoints()) {
                    // extend the glyph bounds with this point
                    final GlyphBounds bounds = glyphModel.bounds;
                    final short x = point.x;
                    final short y = point.y;
                    if (x < bounds.minX) {
                        bounds.minX = x;
                    }
                    if (x > bounds.maxX) {
                        bounds.maxX = x;
                    }
                    if (y < bounds.minY) {
                        bounds.minY = y;
                    }
                    if (y > bounds.maxY) {
                        bounds.maxY = y;
                    }
                }
            }
            if (glyphModel.bounds.minX < minX) {
                minX = glyphModel.bounds.minX;
            }
            if (glyphModel.bounds.maxX > maxX) {
                maxX = glyphModel.bounds.maxX;
            }

            if (glyphModel.bounds.minY < minY) {
                minY = glyphModel.bounds.minY;
            }
            if (glyphModel.bounds.maxY > maxY) {
                maxY = glyphModel.bounds.maxY;
            }
        }

        // Add a little margin
        minX -= 2;
        maxX += 2;
        minY -= 2;
        maxY += 2;

        // With a background the box is widened to contain the origin and the whole image, since
        // the image is drawn at 0,0: strokes spanning x 10..110 with a 300-pixel-wide image give
        // minX 0 and maxX 300, while without one the 2-pixel margin gives 8..112, a 104-pixel
        // width.
        if (backgroundBitmap != null) {
            final int width = backgroundBitmap.getWidth();
            final int height = backgroundBitmap.getHeight();

            if (minX > 0) minX = 0;
            if (width > maxX) maxX = width;

            if (minY > 0) minY = 0;
            if (height > maxY) maxY = height;
        }

        // RGB_565 has no alpha channel, so the white fill below becomes the page colour of the
        // PNG.
        final Bitmap bitmap = Bitmap.createBitmap(maxX - minX, maxY - minY, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // Anti-aliasing turned on
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);

        // After the white fill, shifting by -minX, -minY maps the box corner to pixel 0,0, so
        // strokes left of or above the origin still appear.
        canvas.drawColor(Color.WHITE);
        // Translate
        canvas.translate(-minX, -minY);

        // draw the background image
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
        // draw the note pen-strokes
        for (GlyphModel note : notes) {
            DrawingArea.drawGlyphModel(BookariApplication.instance, canvas, note, paint);
        }

        // The PNG is written and uploaded before the purge below runs over the same directory.
        final File thumbnail = getNoteFileFor(annotationId);
        BitmapUtils.saveAsPng(bitmap, thumbnail);
        uploadFile(annotationId, CloudFileType.NOTE_THUMBNAIL, thumbnail);

        // purge previous thumbnail files
        final File[] files = thumbnail.getParentFile().listFiles();
        if (files != null) {
            for (File f : files) {
                // Every file in the note directory whose name starts with "thumbnail" is removed,
                // and delete failures are ignored.
                if (f.getName().startsWith("thumbnail")) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            }
        }

        // Only the rendered bitmap is recycled; the background bitmap belongs to the caller's
        // image.
        bitmap.recycle();
    }

    /**
     * Only sketch notes are written, and the item's page number serves as the id for every file of
     * the note.
     */
    public void saveNote(final AnnotationItem item) {
        if (item.annotation.getContentType() != ContentType.SKETCH) {
            return;
        }

        final int annotationId = item.getPageNumber();
        // save the background
        if (item.image != null) {
            final Bitmap bitmap = ((BitmapImage) item.image).bitmap;
            final File bgFile = getBackgroundFile(annotationId);
            // An existing background file is never rewritten or uploaded again.
            if (!bgFile.exists()) {
                BitmapUtils.saveAsPng(bitmap, bgFile);
                uploadFile(annotationId, CloudFileType.NOTE_BACKGROUND, bgFile);
            }
        }

        // save the image
        renderThumbnail(item.getPageNumber(), item.image, item.getNotes());

        // save the attachment itself, in last resort
        final int sketchId = item.getPageNumber();
        // The attachment is serialized and overwritten on every call, after the PNG; a write
        // failure is logged and skips its upload.
        byte[] bytes = AnnotationFactory.serialize(item.getNotes());
        try {
            File targetAttachment = getAttachmentFile(sketchId);
            FileUtils.writeByteArrayToFile(getAttachmentFile(sketchId), bytes);
            uploadFile(sketchId, CloudFileType.NOTE_SKETCH, targetAttachment);
        } catch (IOException e) {
            Log.e("NoteFileUtils", "Failed to write attachment for note " + sketchId + ": " + e.getMessage(), e);
        }
    }

}
