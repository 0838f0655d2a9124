package app.library.model;

/** An item of a selection list, with its checked state. */
public class SelectableEntry<T> extends app.model.SelectableItem {
    public final T item;

    public SelectableEntry(T item) {
        this.item = item;
    }
}
