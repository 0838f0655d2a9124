/*
 * Extends AnnotationPresenter with a separate annotation consumer and sends openDrawNote to that
 * consumer. The four shared dependencies go to the superclass.
 */
package app.annotation.ui;

import app.cache.synchro.SynchroSource;
import app.cloud.share.ShareServiceContract;
import io.reactivex.rxjava3.functions.Consumer;
import app.eula.MathUtils.DialogHelper;
import app.device.ids.SynchroIconProvider;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.activities.MnoActivity;

public class AnnotationItemHolder extends AnnotationPresenter {

    /**
     * Set from annotationConsumer, not from the constructor parameter called callback, which is a
     * SynchroIconProvider passed to the superclass.
     */
    public final Consumer<Annotation> callback;

    public AnnotationItemHolder(MnoActivity activity,
                                SynchroSource<Annotation> synchroStateProvider,
                                ShareServiceContract documentService,
                                SynchroIconProvider<Annotation> callback,
                                Consumer<Annotation> annotationConsumer) {
        super(activity, synchroStateProvider, documentService, callback);
        this.callback = annotationConsumer;
    }

    @Override
    public void openDrawNote(Annotation annotation) {
        // Replaces the superclass behaviour: the annotation and the consumer are handed to
        // DialogHelper.accept.
        DialogHelper.accept(callback, annotation);
    }
}
