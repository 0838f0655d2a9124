/*
 * Loading task that marks an annotation as a sketch and saves it through the annotation service
 * and the note file store, then emits true. On success it dismisses the loading dialog and runs
 * the optional callback.
 */
package app.cloud.notes;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.device.ids.DialogHost;
import app.model2.AnnotationItem;
import app.notes.export.NoteFileStore;
import app.ui.LoadingTask;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.activities.NotebookActivity;

import app.eula.MathUtils;

import io.reactivex.rxjava3.core.Observable;

public class NoteSyncTask extends LoadingTask<Boolean> {

    public final AnnotationItem annotationHolder;
    public final AnnotationRepository notebookStore;
    public final Runnable onDone;

    public NoteSyncTask(AnnotationItem annotationHolder, AnnotationRepository notebookStore, Runnable onDone) {
        this.annotationHolder = annotationHolder;
        this.notebookStore = notebookStore;
        this.onDone = onDone;
    }

    @Override
    public Observable<Boolean> createTask() {
        Annotation annotation = this.annotationHolder.annotation;
        // Set before persisting so the saved record carries the SKETCH type.
        annotation.contentType = ContentType.SKETCH;

        NotebookActivity.notifyMustRefresh();
        ((AnnotationServiceImpl) this.notebookStore).persistAnnotation(annotation);
        NoteFileStore.instance.saveNote(this.annotationHolder);

        // All saving already happened when createTask was called; the observable only carries the
        // result.
        return Observable.just(Boolean.TRUE);
    }

    @Override
    public void onSuccess(Boolean input, DialogHost context) {
        MathUtils.EditText2.dismissDialog(context, this.dialog);
        // onDone is optional and may be null.
        if (this.onDone != null) {
            this.onDone.run();
        }
    }
}
