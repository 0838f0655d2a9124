package common.ink.model.glyph.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A drawn note: its strokes, and the bounds computed around them. */
public class GlyphModel implements Iterable<GlyphPart> {
    public final List<GlyphPart> parts = new ArrayList<>();
    public GlyphBounds bounds;

    public List<GlyphPart> getParts() {
        return this.parts;
    }

    @Override
    public Iterator<GlyphPart> iterator() {
        return this.parts.iterator();
    }
}
