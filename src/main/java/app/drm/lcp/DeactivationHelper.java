/*
 * Lets the user release this device's LCP license for a book. showDeactivateDialog asks for
 * confirmation only when the status document is valid and advertises a deregister link. deactivate
 * runs the deregistration on an I/O thread behind a progress dialog and handles errors and
 * completion on the main thread. handleDeactivationResult turns a boolean outcome into either
 * removing the book's local annotation record and file, or an error toast. All three share the DRM
 * system and annotation repository given to the constructor.
 */
package app.drm.lcp;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.drm.activation.DrmSystem;
import app.drm.lcp.flow.AuthResultListener;
import app.drm.lcp.flow.ReauthState;
import app.drm.lcp.status.Link;
import app.drm.lcp.status.Links;
import app.eula.LocalBookManager;
import app.eula.MathUtils;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class DeactivationHelper {
    /**
     * May be null; deactivate then does nothing. It must report DRM.LCP before it is cast to
     * LcpDrmPlugin.
     */
    public final DrmSystem drm;
    /**
     * handleDeactivationResult casts this to both AnnotationServiceImpl and
     * GenericDocumentService, so it must be an instance of both or a ClassCastException follows.
     */
    public final AnnotationRepository store;

    public DeactivationHelper(DrmSystem lcpDrmSystem, AnnotationRepository annotationRepository) {
        this.drm = lcpDrmSystem;
        this.store = annotationRepository;
    }

    public final void showDeactivateDialog(
            MnoActivity mnoActivity, ReauthState statusDocument, AuthResultListener booleanCallback, Dialog dialog) {
        AlertDialog confirmDialog;
        // The caller's dialog is dismissed first in every case, so it is gone even when the method
        // falls through to reporting false.
        MathUtils.DialogHelper.dismissDialog(mnoActivity, dialog);
        if (statusDocument != null && statusDocument.isValid()) {
            Links links = statusDocument.links;
            if (links != null) {
                // deactivation is only offered when the status document exposes the deregister link
                boolean found = false;
                Iterator it = links.entries.iterator();
                // Stops at the first entry whose rel matches the deregister relation.
                // StringUtils.equals treats a null rel as a non-match instead of throwing.
                while (true) {
                    if (it.hasNext()) {
                        if (StringUtils.equals("http://bookari.com/deregister", ((Link) it.next()).rel)) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (found) {
                    ChainedResultListener chainedResultListener = new ChainedResultListener(
                            booleanCallback, mnoActivity, dialog, statusDocument);
                    DismissListener dismissListener = new DismissListener(this, mnoActivity);
                    String format = String.format("%s\n%s",
                            mnoActivity.getString(R.string.lcp_deactivate_message1),
                            mnoActivity.getString(R.string.lcp_deactivate_message2)
                    );
                    confirmDialog = MathUtils.DialogHelper.showConfirmDialog(
                            mnoActivity,
                            R.string.deactivate_device_drm,
                            format,
                            R.string.cancel_label,
                            dismissListener,
                            R.string.validate,
                            new ConfirmListener(chainedResultListener)
                    );
                    // Touching outside the dialog does not close it, so only the buttons or a
                    // cancel (such as back) end it, and a cancel goes to its own listener.
                    confirmDialog.setOnCancelListener(new CancelDialogListener(this, mnoActivity, confirmDialog));
                    confirmDialog.setCanceledOnTouchOutside(false);
                    return;
                }
            }
        }
        // Reached when the document is null or invalid, has no links, or lacks the deregister
        // link; no dialog is shown and the callback gets false.
        booleanCallback.onResult(false);
    }

    public void handleDeactivationResult(Boolean bool, MnoActivity mnoActivity, BookInfos bookInfos, Dialog dialog) {
        MathUtils.DialogHelper.dismissDialog(mnoActivity, dialog);
        if (bool) {
            // On success the activity finishes. The book's Readium annotation is fetched, or
            // created if absent, and removed without dependencies. The file is then deleted
            // quietly, so a missing file raises nothing, and the splash screen is started.
            mnoActivity.finish();
            String str = LocalBookManager.bookFileName;
            Annotation annotation = ((AnnotationServiceImpl) this.store).getOrCreateBookAnnotation(bookInfos, ReaderSDK.READIUM);
            ((GenericDocumentService) this.store).removeDocument(annotation, DeleteMode.WITHOUT_DEPS, true);
            FileUtils.deleteQuietly(bookInfos.getFile());
            mnoActivity.startActivity(new Intent(mnoActivity, BookariSingleBookSplashScreen.class));
            return;
        }
        // The duration argument 1 equals Toast.LENGTH_LONG.
        Toast.makeText(mnoActivity, R.string.drm_error_missingNetProvider, 1).show();
    }

    public void deactivate(MnoActivity mnoActivity, BookInfos bookInfos) {
        DrmSystem drmSystem = this.drm;
        // A null or non-LCP DRM system returns silently, with no dialog, callback or toast.
        if (drmSystem != null && drmSystem.drm == DRM.LCP) {
            LcpDrmPlugin lcpDrmSystem = (LcpDrmPlugin) drmSystem;
            AtomicReference atomicReference;
            MaterialDialog.Builder builder;
            builder = MathUtils.DialogHelper.progressDialogBuilder(
                    mnoActivity,
                    null,
                    mnoActivity.getString(R.string.please_wait),
                    true,
                    true
            );
            MaterialDialog progressDialog = builder.build();
            // The same reference is handed to the task and to both terminal handlers, so a value
            // the task stores can be read when the stream ends.
            atomicReference = new AtomicReference<>();
            AndroidSchedulers.mainThread().scheduleDirect(new DismissDialogRunnable(mnoActivity, progressDialog));

            // deregister in the background, then report the outcome on the main thread
            DeregisterAction deregisterTask = new DeregisterAction(this, mnoActivity, bookInfos, lcpDrmSystem, atomicReference);
            // Emitted items are ignored. Only termination matters: ErrorHandler runs on error and
            // ReauthRunnable on completion, each with the progress dialog.
            new ObservableCreate<>(deregisterTask).compose(mnoActivity.lifecycleTransformer()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer()
                    , new ErrorHandler(this, mnoActivity, atomicReference, bookInfos, progressDialog)
                    , new ReauthRunnable(this, mnoActivity, atomicReference, bookInfos, progressDialog)
            );
        }
    }
}
