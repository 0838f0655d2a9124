package common.ink.model;

/** An ARGB color of a drawn stroke. */
public class ColorValue {
    public final int value;

    public ColorValue(int value) {
        this.value = value;
    }
}
