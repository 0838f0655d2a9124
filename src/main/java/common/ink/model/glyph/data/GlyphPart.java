package common.ink.model.glyph.data;

import common.ink.model.ColorValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One stroke of a drawing: its points in the order they were drawn, its color and width. */
public class GlyphPart implements Iterable<GlyphPoint> {
    public final List<GlyphPoint> points = new ArrayList<>();
    public ColorValue color;
    public int strokeWidth;

    public List<GlyphPoint> getPoints() {
        return this.points;
    }

    @Override
    public Iterator<GlyphPoint> iterator() {
        return this.points.iterator();
    }
}
