/*
 * Deletes annotations, using the provider's getHighlighter() as repository. Its follow-up sync
 * task is a plain BaseSyncTask that syncs on finish with the delete task's activity and callback.
 */
package app.cloudsync;

import app.annotation.service.AnnotationRepository;
import app.cache.synchro.SynchroSource;
import app.library.LibraryDataManagerBase;
import app.reader.services.ReaderServices;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Set;

public class AnnotationDeleteTask extends DeleteTask<Annotation> {
    public final AnnotationRepository annotationRepository;

    public AnnotationDeleteTask(Set<Annotation> annotationSet,
                                ReaderServices provider,
                                MnoActivity activity,
                                Runnable callback) {
        super(annotationSet, provider, activity, callback);
        // Requires the provider to be a LibraryDataManagerBase; the repository is fixed at
        // construction.
        annotationRepository = ((LibraryDataManagerBase) provider).getHighlighter();
    }

    @Override
    public BaseSyncTask<Annotation> createSyncTask() {
        // true sets syncOnFinish, so with a non-null activity the base task calls
        // activity.synchronize() instead of the background service.
        return new BaseSyncTask<>(activity, callback, provider.getPrinter(), provider.getBookmarkStore(), true);
    }

    @Override
    public SynchroSource<Annotation> getRepository() {
        return annotationRepository;
    }
}
