/*
 * Records a freehand stroke both as GlyphPart points and as a smoothed Path, which draw renders in
 * the part's color with its stroke width converted from dp.
 */
package app.drawing;

import common.ink.model.glyph.data.GlyphPart;
import common.ink.model.glyph.data.GlyphPoint;

import app.ui.AndroidUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SketchStroke extends GlyphPart {

    public final Context context;
    public float lastX;
    public float lastY;
    public Path path;

    public SketchStroke(Context context) {
        this.context = context;
        this.path = new Path();
    }

    public void addPoint(float x, float y) {
        // The first point only moves the pen; each later one curves toward the halfway point, so
        // the path trails the latest point by half a segment.
        if (getPoints().size() == 0) {
            path.moveTo(x, y);
        } else {
            // Smooth the stroke through the midpoint of the previous and current points.
            path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        }
        lastX = x;
        lastY = y;
        // The stored point is truncated to int with pressure fixed at 1.0; the path keeps floats.
        GlyphPoint point = new GlyphPoint((int) x, (int) y, 1.0F, System.currentTimeMillis());
        points.add(point);
    }

    public void draw(Canvas c, Paint p) {
        p.setColor(color.value);
        p.setStrokeWidth(AndroidUtils.dpToPx(context, strokeWidth));
        p.setAlpha(255);
        c.drawPath(path, p);
    }
}
