/*
 * Stores one cover image per book on disk and reads it back as a Bitmap. Each book gets a cache
 * folder whose path repeats the book file's absolute path below the static cacheDirectory, and the
 * cover inside it is always named default.png. saveCover deletes any earlier PNGs in that folder
 * before writing the new image. loadCover decodes the file and returns null when it is absent or
 * cannot be read. Every path lookup reads cacheDirectory, so it has to be set before any of these
 * methods is called.
 */
package app.cover;

import app.device.ids.ImageUtils;
import app.files.FileKt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class CoverStore implements CoverCache {
    /**
     * Root of the cover cache, shared by every instance and read on every path lookup.
     */
    public static String cacheDirectory;
    public static final CoverStore instance = new CoverStore();
    public static final CoverStore INSTANCE = instance;

    public File getBookCoverDir(BookInfos bookInfos) {
        return resolveInCache(bookInfos.getFile());
    }

    /**
     * Appends the whole absolute path below the root. For example, root /c and book /books/a.epub
     * give /c/books/a.epub, which is treated as a folder.
     */
    public File resolveInCache(File bookDir) {
        return new File(cacheDirectory, bookDir.getAbsolutePath());
    }

    public File getCoverFile(BookInfos bookInfos) {
        return new File(getBookCoverDir(bookInfos), "default.png");
    }

    public boolean hasCover(BookInfos bookInfos) {
        return FileKt.exists(getCoverFile(bookInfos));
    }

    /**
     * Returns null before opening anything when no cover exists. A read or decode failure is
     * logged and also yields null.
     */
    public Bitmap loadCover(BookInfos bookInfos) {
        File file = getCoverFile(bookInfos);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file.getPath());
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtils", "Invalid path " + file.getPath(), e);
        } catch (Exception e) {
            Log.e("ImageUtils", "Exception " + e.getMessage(), e);
        } finally {
            // Closing in finally releases the stream even when decoding throws. Errors from close
            // itself are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    public void saveCover(BookInfos bookInfos, Bitmap cover) {
        File dir = getBookCoverDir(bookInfos);
        // listFiles returns null when the folder does not exist yet, which the null check below
        // handles.
        File[] files = dir.listFiles();
        // Drop previously stored png covers before writing the new one
        if (files != null) {
            for (File tmpFile : files) {
                if (tmpFile != null && StringUtils.endsWith(tmpFile.getName(), ".png")) {
                    FileUtils.delete(tmpFile);
                }
            }
        }
        // Uses the same fixed name that getCoverFile and hasCover look up.
        File coverFile = new File(dir, "default.png");
        // The target box is the bitmap's own size, so fitInside is asked to fit the cover within
        // its current dimensions.
        Rect r = new Rect(0, 0, cover.getWidth(), cover.getHeight());
        Bitmap resized = ImageUtils.fitInside(cover, r.width(), r.height());

        try {
            ImageUtils.saveAsPng(resized, coverFile);
        } catch (Exception e) {
            Log.e("BookCoverUtil", "Could not write cover in " + coverFile.getAbsolutePath(), e);
        }
        // Only a separate bitmap returned by fitInside is recycled, so the caller's bitmap stays
        // usable.
        if (resized != cover) {
            resized.recycle();
        }
    }
}
