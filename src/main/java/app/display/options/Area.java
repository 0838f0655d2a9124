package app.display.options;

/**
 * Area in which a page is displayed (top half of a page, half of the width...) as well as to define crop, an area being
 * defined by four percentage values: left, top, right and bottom. To crop the top part of the page, you'd normally set
 * left to 0, top to 0, right to 1 and bottom to 0.5.<br>
 * To reduce database size, the four float values are packed into a single long value, each one as a 16-bit number
 * (must be rounded to 4 decimals).
 */
public final class Area {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Area(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Area fromPacked(long packed) {
        return new Area(unpackCoordinate(packed >> 48),
                        unpackCoordinate((0x7FFFFFFFFFFFFFFFL & packed) >> 32),
                        unpackCoordinate((0x7FFFFFFFFFFFFFFFL & packed) >> 16),
                        unpackCoordinate(0x7FFFFFFFFFFFFFFFL & packed));
    }

    public long pack() {
        return (packCoordinate(left) << 48)
                | (packCoordinate(top) << 32)
                | (packCoordinate(right) << 16)
                | packCoordinate(bottom);
    }

    public static float unpackCoordinate(long packedCoordinate) {
        return (packedCoordinate & 0xFFFFL) / 10000f;
    }

    public static long packCoordinate(float coordinate) {
        return ((long) (coordinate * 10000)) & 0xFFFFL;
    }

    @Override
    public String toString() {
        return "Area{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
