/*
 * Default item actions for a filtered document list: a click opens a collection picker for that
 * one document, selection deletes it, and removal opens the tag metadata dialog. The activity,
 * repository and change callback are public so that subclasses such as AnnotationTagActions reuse
 * them.
 */
package app.geometry;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.library.activities.FilteredActivity;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.collections.ui.MetadataListDialog;
import app.library.adapters.ItemActionListener;

import java.util.Collections;

public class FilteredDocumentActions<T extends Document2> implements ItemActionListener<T> {

    public final FilteredActivity<T, ?> activity;
    public final SynchroSource<T> repository;
    public final MetadataListDialog.MetadataChangeListener<T> callback;

    public FilteredDocumentActions(FilteredActivity<T, ?> activity, SynchroSource<T> repository, MetadataListDialog.MetadataChangeListener<T> callback) {
        this.activity = activity;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onItemClicked(T document) {
        // The picker takes a collection, so the single document is wrapped in a one-element set.
        activity.createCollectionPicker(Collections.singleton(document)).importBooks();
    }

    @Override
    public void onItemSelected(T item) {
        activity.deleteDocument(item);
    }

    @Override
    public void onItemRemoved(T item) {
        MetadataListDialog.showMetadataDialog(activity, repository, item, TypeMetadata.TAG, callback);
    }
}
