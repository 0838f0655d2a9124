package com.ixrovel.android.providers;

import app.ui.SingleRowCursor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixrovel.android.reader.activities.ImageOverlayActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class BookImageProvider extends ContentProvider {

    private static final String TAG = "BookImageProvider";
    /**
     * Keyed by the full URI string; query reads it while holding the BookImageProvider.class lock,
     * so code that writes to it should hold the same lock.
     */
    public static final Map<String, String> mimeTypes = new HashMap<>();

    public static String mimeTypeOf(String uri) {
        String uriLc = uri.toLowerCase();
        if (uriLc.endsWith(".png")) {
            return "image/png";
        } else if (uriLc.endsWith(".gif")) {
            return "image/gif";
        } else if (uriLc.endsWith(".jpg") || uriLc.endsWith(".jpeg")) {
            return "image/jpeg";
        } else {
            return "image/*";
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(@NonNull Uri arg0, String arg1, String[] arg2) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return mimeTypeOf(uri.toString());
    }

    @Override
    public Uri insert(@NonNull Uri arg0, ContentValues arg1) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        Log.w(TAG, "Open file " + uri);
        String url = uri.toString();
        // Other authorities are rejected with FileNotFoundException, the one checked exception
        // openFile declares.
        if (!url.startsWith("content://com.ixrovel.assimil.ru.en_uk.russian.ImageProvider")) {
            throw new FileNotFoundException(uri.toString());
        }
        url = url.replace("content://com.ixrovel.assimil.ru.en_uk.russian.ImageProvider", "file://");

        Log.w(TAG, "Load " + uri);
        InputStream stream = null;
        stream = ImageOverlayActivity.openEpubEntry(url);
        if (stream == null) {
            Log.w(TAG, "Stream is null");
            throw new FileNotFoundException(uri.toString());
        }

        // Before a new copy is written, any cache file older than 24 hours (86,400,000 ms) is
        // deleted, not only the .img files this method writes.
        for (File file : getContext().getCacheDir().listFiles()) {
            if (file.lastModified() < new Date().getTime() - 24 * 3600 * 1000) {
                file.delete();
            }
        }

        // The name is the current time in milliseconds, so each call writes its own copy.
        final File file = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".img");
        FileOutputStream outputStream = new FileOutputStream(file);
        // A copy failure is rethrown as FileNotFoundException so callers see the one exception
        // type openFile declares.
        try {
            IOUtils.copy(stream, outputStream);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            Log.w(TAG, "Failed to copy file");
            throw new FileNotFoundException(uri.toString());
        }
        try {
            stream.close();
        } catch (IOException e) {
            // ignore
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            // ignore
        }

        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The wrapper deletes the temp file once the client closes the descriptor, so each copy
        // lasts only while it is open.
        return new ParcelFileDescriptor(pfd) {
            @Override
            public void close() throws IOException {
                super.close();
                file.delete();
            }
        };
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // value is null for URIs that were never registered, and a cursor is still returned with
        // the extension-based type.
        String value;
        synchronized (BookImageProvider.class) {
            value = mimeTypes.get(uri.toString());
        }
        String type = getType(uri);

        return new SingleRowCursor(value, type);
    }

    @Override
    public int update(@NonNull Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        throw new UnsupportedOperationException("update");
    }
}
