/*
 * Implements AnnotationPrefs by holding the annotation controller taken from a reader annotations
 * panel.
 */
package app.reader.panels;

import app.annotation.service.AnnotationRepository;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.GenericDocumentService;
import app.cloud.share.CloudShareService;
import app.panel.AnnotationPrefs;
import app.reader.controller.AbstractAnnotationController;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class AnnotationsPanelBinder implements AnnotationPrefs {
    public final AbstractAnnotationController annotationManager;

    public AnnotationsPanelBinder(ReaderAnnotationsPanel panel) {
        CloudShareService shareService = panel.shareService;
        CollectionContainer collections = panel.annotationTable;
        // Keeps a reference to the panel's own controller instead of creating one.
        this.annotationManager = panel.annotations;
    }
}
