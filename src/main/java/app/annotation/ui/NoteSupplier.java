/*
 * When subscribed, supplies an Observable that emits the presenter's synchronisation state for one
 * annotation. AnnotationPresenter.loadBookInfos defers it so that the lookup runs on the io
 * scheduler.
 */
package app.annotation.ui;

import com.hw.cookie.ebookreader.model.Annotation;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class NoteSupplier implements Supplier {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;

    @Override
    public final Object get() {
        return Observable.just(this.presenter.synchroStateProvider.getSynchroState(this.annotation));
    }

    public NoteSupplier(AnnotationPresenter annotationPresenter, Annotation annotation) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
    }
}
