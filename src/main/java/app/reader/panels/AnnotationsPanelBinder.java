package app.reader.panels;

import app.annotation.service.AnnotationRepository;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.GenericDocumentService;
import app.cloud.share.CloudShareService;
import app.pagemodel.PageModelListener;
import app.reader.controller.AbstractAnnotationController;

import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class AnnotationsPanelBinder implements PageModelListener {
    public final AbstractAnnotationController annotationManager;

    public AnnotationsPanelBinder(ReaderAnnotationsPanel panel) {
        CloudShareService shareService = panel.shareService;
        AnnotationRepository repository = panel.annotationRepository;
        CollectionContainer collections = ((GenericDocumentService) repository).collections;
        this.annotationManager = panel.annotationManager;
    }
}
