package app.core.toc;

/**
 * The owner of a table of contents shown by a TocDisplay: it is handed the entries that the reader picks
 * (the reader's side panel: ReaderAnnotationsPanel.TocListenerImpl).
 */
public interface TocStore {
}
