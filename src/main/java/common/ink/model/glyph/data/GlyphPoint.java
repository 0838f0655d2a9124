package common.ink.model.glyph.data;

/** One sampled point of a drawn stroke: its position, the pen's pressure and the time it was taken. */
public class GlyphPoint {
    public short x;
    public short y;
    public final float pressure;
    public final long timestamp;

    public GlyphPoint(int x, int y, float pressure, long timestamp) {
        this.x = (short) x;
        this.y = (short) y;
        this.pressure = pressure;
        this.timestamp = timestamp;
    }
}
