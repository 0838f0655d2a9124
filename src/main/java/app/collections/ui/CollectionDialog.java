package app.collections.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cache.synchro.DocumentGroup;
import app.eula.MathUtils.DialogHelper;
import app.metadata.model.CollectionMetadata;
import app.ui.DialogBuilder;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Edits a collection (title, parent; delete) or, without one, creates a collection under the parent.
 */
public class CollectionDialog {
    public final MnoActivity activity;
    public final DocumentGroup group;
    public final CollectionArrangeDialog.CollectionChangeListener listener;
    public final CollectionEditor editor;
    public final CollectionPicker picker;
    public final AlertDialog dialog;

    public static CollectionDialog create(MnoActivity activity, DocumentGroup group, CollectionMetadata collection, CollectionMetadata parent,
                                          CollectionArrangeDialog.CollectionChangeListener listener,
                                          CollectionArrangeDialog.CollectionCreatedListener createdListener) {
        CollectionDialog collectionDialog = new CollectionDialog(activity, group, collection, parent, listener, createdListener);
        DialogHelper.showDialog(activity, collectionDialog.dialog, true);
        return collectionDialog;
    }

    public CollectionDialog(MnoActivity activity, DocumentGroup group, CollectionMetadata collection, CollectionMetadata parent,
                            CollectionArrangeDialog.CollectionChangeListener listener,
                            CollectionArrangeDialog.CollectionCreatedListener createdListener) {
        this.activity = activity;
        this.group = group;
        this.listener = listener;
        DialogBuilder builder = DialogHelper.createBuilder(activity);
        if (collection != null) {
            this.editor = new CollectionEditor(activity, group, collection, new CollectionSavedListener(this));
            this.picker = null;
            builder.setTitle(R.string.collection_edit_label)
                    .setView(editor.view)
                    .setPositiveButton(R.string.save_label, new CollectionSaveClickListener(this, collection))
                    .setNeutralButton(R.string.delete_label, new DeleteClickListener(this, activity, collection));
        } else {
            View panelView = LayoutInflater.from(activity).inflate(R.layout.collection_picker_panel, null);
            this.editor = null;
            this.picker = new CollectionPicker(activity, panelView, group, createdListener);
            picker.edit(null, parent);
            builder.setTitle(R.string.collection_create_child)
                    .setView(panelView)
                    .setPositiveButton(R.string.ok_label, new RefreshClickListener(this));
        }
        builder.setNegativeButton(R.string.cancel_label, new ConfirmClickListener(this));
        builder.setOnCancelListener(new CancelClickListener2(this));
        this.dialog = builder.create();
    }
}
