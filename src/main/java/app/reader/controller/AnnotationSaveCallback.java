/*
 * Reacts to an emitted DeletionBatch by building a deferred AnnotationGetTask from the captured
 * controller, annotation and result reference, then passing its output to an
 * AnnotationDeleteCallback that holds the captured set. The chain is subscribed and observed on
 * the Android main thread.
 */
package app.reader.controller;

import app.download.DeletionBatch;
import app.reader.chrome.ReaderChromeBase;

import com.hw.cookie.ebookreader.model.Annotation;


import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

public final class AnnotationSaveCallback implements Consumer {
    public final AbstractAnnotationController controller;
    public final Annotation annotation;
    public final AtomicReference resultReference;
    public final Set annotations;

    public AnnotationSaveCallback(AbstractAnnotationController abstractAnnotationController, Annotation annotation, AtomicReference atomicReference, Set set) {
        this.controller = abstractAnnotationController;
        this.annotation = annotation;
        this.resultReference = atomicReference;
        this.annotations = set;
    }

    @Override
    public final void accept(Object obj) {
        AbstractAnnotationController abstractAnnotationController = this.controller;
        Annotation annotation = this.annotation;
        AtomicReference atomicReference = this.resultReference;
        Set set = this.annotations;
        DeletionBatch deletionBatch = (DeletionBatch) obj;
        // Throws NullPointerException before any task is built if the controller is null.
        Objects.requireNonNull(abstractAnnotationController);
        AnnotationGetTask annotationGetTask = new AnnotationGetTask(abstractAnnotationController, annotation, atomicReference);
        // ObservableDefer creates the task's source only on subscription. The host is cast to
        // ReaderChromeBase so its activity's bindToLifecycle transformer can be applied. Errors go
        // to ON_ERROR_MISSING.
        new ObservableDefer<>(annotationGetTask).observeOn(AndroidSchedulers.mainThread())
                .compose(((ReaderChromeBase) abstractAnnotationController.getReaderController().getHost()).activity.bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnnotationDeleteCallback(abstractAnnotationController, set), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
