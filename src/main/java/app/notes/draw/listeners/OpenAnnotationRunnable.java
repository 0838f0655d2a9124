/*
 * Deferred action that either opens the annotation's info screen or ends the editor with result 0,
 * depending on the flag fixed at construction.
 */
package app.notes.draw.listeners;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.notes.activities.DrawNoteActivity;

public final class OpenAnnotationRunnable implements Runnable {
    public final Annotation annotation;
    public final DrawNoteActivity activity;
    public final boolean openInfos;

    public OpenAnnotationRunnable(DrawNoteActivity drawNoteActivity, boolean openInfos, Annotation annotation) {
        this.activity = drawNoteActivity;
        this.openInfos = openInfos;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // When openInfos is set, the editor is not finished here and openAnnotation is called with
        // the flags false and true; otherwise result 0 is recorded before finish.
        if (this.openInfos) {
            AnnotationInfosActivity.openAnnotation(this.activity, this.annotation, false, true);
        } else {
            this.activity.setNoteResult(0);
            this.activity.finish();
        }
    }
}
