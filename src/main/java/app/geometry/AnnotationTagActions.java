/*
 * Item actions for annotation lists that keep the filtered-document behaviour but restrict tagging
 * to annotations owned by the current user.
 */
package app.geometry;

import android.util.Log;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.collections.ui.MetadataListDialog;
import app.eula.MathUtils;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.activities.FilteredActivity;

public class AnnotationTagActions extends FilteredDocumentActions {

    public AnnotationTagActions(FilteredActivity activity, SynchroSource repository, MetadataListDialog.MetadataChangeListener callback) {
        super(activity, repository, callback);
    }

    @Override
    public void onItemRemoved(Document2 document) {
        Annotation annotation = (Annotation) document;
        // Someone else's annotation only logs a warning and no dialog opens. An owned annotation
        // gets the same tag dialog as the parent's onItemRemoved.
        if (!MathUtils.DialogHelper.isOwnedByCurrentUser(annotation)) {
            Log.w("SHARING RULES VIOLATION", "Can't tag someone else's annotation");
        } else {
            MetadataListDialog.showMetadataDialog(activity, repository, annotation, TypeMetadata.TAG, callback);
        }
    }
}
