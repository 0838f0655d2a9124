/*
 * Immutable holder for a bitmap together with a source rectangle, a target rectangle, and a flag
 * marking it as a full page.
 */
package app.reader.selection;

import android.graphics.Bitmap;

import com.hw.jpaper.util.PRectangle;

public class PageSnapshot {
    public final Bitmap bitmap;
    public final PRectangle sourceRect;
    public final PRectangle targetRect;
    public final boolean fullPage;

    public PageSnapshot(Bitmap bitmap, PRectangle sourceRect, PRectangle targetRect, boolean fullPage) {
        this.bitmap = bitmap;
        this.sourceRect = sourceRect;
        this.targetRect = targetRect;
        this.fullPage = fullPage;
    }
}
