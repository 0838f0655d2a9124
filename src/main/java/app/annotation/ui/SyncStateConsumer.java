/*
 * Receives a synchronization state from a reactive stream and binds the matching icon for the
 * annotation onto the title view. The state is wrapped in a StateSupplier so bindIcon, which takes
 * a supplier, gets the value already fetched instead of a second lookup; false is passed as its
 * last argument.
 */
package app.annotation.ui;

import android.widget.TextView;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.SynchroState;
import io.reactivex.rxjava3.functions.Consumer;

public final class SyncStateConsumer implements Consumer {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;
    public final TextView titleView;

    public SyncStateConsumer(AnnotationPresenter annotationPresenter, Annotation annotation, TextView textView) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
        this.titleView = textView;
    }

    @Override
    public final void accept(Object obj) {
        DocumentInfosBinder presenter = this.presenter;
        Annotation annotation = this.annotation;
        TextView titleView = this.titleView;
        SynchroState state = (SynchroState) obj;
        presenter.actionFactory.bindIcon(new StateSupplier(state), annotation, titleView, false);
    }
}
