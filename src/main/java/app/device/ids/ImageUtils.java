/*
 * Bitmap helpers and shared, preconfigured Paint objects. fitInside shrinks a bitmap to fit a box
 * and keeps its aspect ratio. saveAsPng writes a bitmap to a file. The static block configures the
 * four public paints once, when the class loads. The paints are shared mutable statics, so a
 * change made by one caller affects every other user.
 */
package app.device.ids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image utilities
 */
public final class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * These paints are created before the static block runs, because static initializers execute
     * in textual order; the block then configures them.
     */
    public static final Paint leftShadowPaint = new Paint();

    public static final Paint rightShadowPaint = new Paint();

    public static final Paint tabShadowPaint = new Paint();

    public static final Paint shadowPaint = new Paint();

    /**
     * Scales the bitmap down onto a white RGB_565 bitmap fitting the given size;
     * returns it unchanged when it already fits.
     */
    public static Bitmap fitInside(final Bitmap alignTopToBitmap, final int width, final int height) {
        if (alignTopToBitmap == null) return null;

        // Only shrinks: a bitmap within both limits comes back as the same instance, never
        // upscaled or copied.
        if (alignTopToBitmap.getWidth() > width || alignTopToBitmap.getHeight() > height) {
            final int bmWidth = alignTopToBitmap.getWidth();
            final int bmHeight = alignTopToBitmap.getHeight();

            final double ratioHW = (double) bmHeight / (double) bmWidth;
            final double ratioScreen = (double) height / (double) width;

            int finalWidth = width;
            int finalHeight = height;
            // One side is fixed at its limit to keep the ratio: 800x600 into 400x400 gives ratioHW
            // 0.75 < 1.0, so the height becomes (int)(400*0.75)=300 at width 400. 600x1200 into
            // 400x400 gives ratioHW 2.0, so the width becomes (int)(400/2.0)=200 at height 400.
            if (ratioScreen > ratioHW) {
                finalHeight = (int) (finalWidth * ratioHW);
            } else {
                finalWidth = (int) (finalHeight / ratioHW);
            }
            // Truncation can give 0 for extreme ratios, and createBitmap rejects non-positive
            // sizes, so each side is clamped to at least 1.
            Bitmap res = Bitmap.createBitmap(finalWidth > 0 ? finalWidth : 1, finalHeight > 0 ? finalHeight : 1,
                    Bitmap.Config.RGB_565);
            // RGB_565 has no alpha channel, so the white fill shows wherever the source is
            // transparent.
            res.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(res);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(
                    alignTopToBitmap, new Rect(0, 0, alignTopToBitmap.getWidth(), alignTopToBitmap.getHeight()), new Rect(0, 0, finalWidth, finalHeight), paint);
            return res;
        } else {
            return alignTopToBitmap;
        }
    }

    static {

        // Horizontal gradients over x 0 to 4; CLAMP extends the end colours beyond that range.
        leftShadowPaint.setShader(new LinearGradient(0, 0, 4, 0, 0x7F000000, 0x00000000, Shader.TileMode.CLAMP));

        rightShadowPaint.setShader(new LinearGradient(0, 0, 4, 0, 0x00000000, 0x4F000000, Shader.TileMode.CLAMP));

        tabShadowPaint.setShader(new LinearGradient(5, 0, 13, 0, new int[]{0x00000000, 0x26000000, 0x00000000},
                new float[]{0, .5f, 1}, Shader.TileMode.CLAMP));

        shadowPaint.setShadowLayer(6, 0, 0, 0x99000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFilterBitmap(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     *
     * Saves image as PNG
     *
     * @param image {@link Bitmap}
     * @param dest destination file
     * @throws FileNotFoundException thrown if the destination file cannot be opened
     */
    public static void saveAsPng(final Bitmap image, final File dest) throws FileNotFoundException {
        // A null image does nothing and creates no file.
        if (image != null) {
            FileOutputStream out = null;
            try {
                File parentDir = dest.getParentFile();
                if (parentDir != null) {
                    parentDir.mkdirs();
                }
                out = new FileOutputStream(dest);
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage(), e);
                // The error is logged and rethrown so the caller still sees it; the finally block
                // closes the stream either way.
                throw e;
            } finally {
                // close quietly
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
