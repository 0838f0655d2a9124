package common.ink.model.glyph.data;

/** The box around a drawing's points; empty (min above max) until a point extends it. */
public class GlyphBounds {
    public short minX = Short.MAX_VALUE;
    public short minY = Short.MAX_VALUE;
    public short maxX = Short.MIN_VALUE;
    public short maxY = Short.MIN_VALUE;
}
