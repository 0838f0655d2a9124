package app.library.model;

/** An item of a selection list, with its checked state. */
public class SelectableEntry<T> {
    public final T item;
    public boolean selected;

    public SelectableEntry(T item) {
        this.item = item;
    }
}
