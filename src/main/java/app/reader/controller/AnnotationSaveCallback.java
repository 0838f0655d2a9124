package app.reader.controller;

import app.download.DeletionBatch;
import app.reader.activity.ReaderScreenImpl;

import com.hw.cookie.ebookreader.model.Annotation;

import f.b.a.g.a_2;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class AnnotationSaveCallback implements f.b.a.d.d_2 {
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
        Objects.requireNonNull(abstractAnnotationController);
        AnnotationGetTask annotationGetTask = new AnnotationGetTask(abstractAnnotationController, annotation, atomicReference);
        new f.b.a.e.e.b.d_2<>(annotationGetTask).e(f.b.a.a.c.b_2.a())
                .b(((ReaderScreenImpl) abstractAnnotationController.getReaderController().getReaderScreen()).schedulers.scheduler())
                .h(a_2.b)
                .f(new AnnotationDeleteCallback(abstractAnnotationController, set), Functions.d, Functions.b);
    }
}
