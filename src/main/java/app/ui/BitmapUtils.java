/*
 * Decodes bitmaps from streams and writes them to PNG files, logging failures instead of throwing
 * them.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Both are computed once, when the class loads, so BookariApplication.instance must already be
     * set by then; they hold the pixel sizes of 1 and 2 dp.
     */
    public static final int SCREEN_WIDTH_DP_1 = AndroidUtils.dpToPx(BookariApplication.instance, 1);
    public static final int SCREEN_WIDTH_DP_2 = AndroidUtils.dpToPx(BookariApplication.instance, 2);

    /**
     * Returns null for a null stream, for an image too large for memory, or when BitmapFactory
     * cannot decode the data; a non-null stream is always closed.
     */
    public static Bitmap decodeSafely(InputStream pIs) {
        if (pIs == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(pIs);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.w("Bitmaps", "Failed to load image, was too big. Returning null...");
            return null;
        } finally {
            try {
                pIs.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void saveAsPng(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (Exception e) {
            // The concatenation turns a null message into the text "null".
            Log.e("Bitmaps", "" + e.getMessage(), e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
