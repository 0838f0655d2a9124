package app.sync.counter;

/**
 * Shared placeholder for an int value that has not been set.
 */
public class UnsetMarker {
    public static final UnsetMarker UNSET = new UnsetMarker();
    public int value = -1;
}
