package app.core.android.library.adapters.items;

/** A list adapter of the reader's side panel, which turns its sections on once it has replaced its rows (ReaderNotesAdapter: the rows shown again). */
public interface SectionedAdapter {
    void setSectionsEnabled(boolean enabled);
}
