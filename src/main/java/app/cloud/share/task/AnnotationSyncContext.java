package app.cloud.share.task;

import app.sync.SyncSetup;
import app.synchro.SyncAnnotation;
import app.sync.session.SyncSession;

import com.hw.cookie.ebookreader.model.Annotation;

/**
 * Session and annotation sync setup that {@link UpdateSharedBooksTask} uses to build the process
 * handling the shared annotations, comments and discussions
 */
public class AnnotationSyncContext {
    public final SyncSession syncContext;
    public final SyncSetup<Annotation, SyncAnnotation> annotationMap;

    public AnnotationSyncContext(SyncSession context, SyncSetup<Annotation, SyncAnnotation> annotationMap) {
        this.syncContext = context;
        this.annotationMap = annotationMap;
    }
}
