package app.core.android.library.adapters.items;

/** A list adapter that can group its rows under section headers (the reader's side panel turns them on). */
public interface SectionedAdapter {
    void setSectionsEnabled(boolean enabled);
}
