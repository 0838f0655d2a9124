/*
 * Extends the deactivation helper so that handling a deactivation result first raises the static
 * reloading flag on ReaderRestarter and then runs the inherited handling unchanged.
 */
package app.annotation.ui;

import app.annotation.service.AnnotationRepository;
import app.drm.activation.DrmSystem;
import app.drm.lcp.DeactivationHelper;
import app.reader.restart.ReaderRestarter;

import android.app.Dialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

public class AnnotationDialogController extends DeactivationHelper {
    public AnnotationDialogController(BookInfosView screen, DrmSystem drmSystem, AnnotationRepository annotationRepository) {
        super(drmSystem, annotationRepository);
    }

    @Override
    public void handleDeactivationResult(Boolean activationRemoved, MnoActivity activity, BookInfos infos, Dialog dialog) {
        // Set before delegating, so the flag is already true while the inherited handling runs.
        ReaderRestarter.reloading = true;
        super.handleDeactivationResult(activationRemoved, activity, infos, dialog);
    }
}
