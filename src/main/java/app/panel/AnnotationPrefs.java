package app.panel;

/**
 * What the note rows of the reader's side panel are bound with (the panel's annotation controller, share service
 * and comments: app.reader.panels.AnnotationsPanelBinder).
 */
public interface AnnotationPrefs {
}
