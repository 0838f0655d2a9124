/*
 * Confirms the collection edit dialog by checking the trimmed title and chosen parent against the
 * collection tree. On success it re-parents and renames the collection in memory and tells the
 * editor's listener. A save is refused, with a toast, when the title is empty, when the parent is
 * the collection itself or one of its descendants, or when another sibling under that parent
 * already has the title. Nothing happens when the editor has no listener.
 */
package app.collections.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.cache.synchro.CollectionTree;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public final class CollectionSaveClickListener implements DialogInterface.OnClickListener {
    public final CollectionDialog dialog;
    public final CollectionMetadata collection;

    public CollectionSaveClickListener(CollectionDialog dialog, CollectionMetadata collection) {
        this.dialog = dialog;
        this.collection = collection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CollectionEditor editor = this.dialog.editor;
        String title = editor.titleInput.getText().toString().trim();
        // A null userCollection stands for the top level: the root list is then used both for the
        // sibling check and as the collection's new home.
        CollectionMetadata parent = ((ACollection) editor.parentSpinner.getSelectedItem()).userCollection;
        if (editor.listener != null) {
            CollectionTree tree = (CollectionTree) editor.repository;
            // The tree is loaded lazily here because the sibling scan and the move below both read
            // or change the root list.
            if (tree.collections == null) {
                tree.collections = tree.loadTree();
            }
            boolean valid = !StringUtils.isEmpty(title);
            // Example: moving A under its grandchild C walks C, then B, then A, meets the
            // collection itself and refuses the move. An unchanged or top-level parent needs no
            // walk.
            if (valid && parent != null && parent != collection.parent) {
                // a collection cannot be moved below itself
                for (CollectionMetadata ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
                    if (ancestor == collection) {
                        valid = false;
                        break;
                    }
                }
            }
            if (valid) {
                // titles must stay unique among siblings
                Iterator iterator = (parent != null ? parent.children : tree.collections).iterator();
                while (iterator.hasNext()) {
                    CollectionMetadata sibling = (CollectionMetadata) iterator.next();
                    // Skipping the collection itself lets a save that keeps its own title pass.
                    if (sibling != collection && sibling.name2.equals(title)) {
                        valid = false;
                        break;
                    }
                }
            }
            boolean updated = false;
            if (valid) {
                CollectionMetadata oldParent = collection.parent;
                if (parent != oldParent) {
                    if (oldParent != null) {
                        oldParent.children.remove(collection);
                    } else {
                        tree.collections.remove(collection);
                    }
                    if (parent != null) {
                        // Removing from the old list first and checking contains here keeps the
                        // collection listed only once in the new one.
                        if (!parent.children.contains(collection)) {
                            parent.children.add(collection);
                        }
                    } else {
                        tree.collections.add(collection);
                    }
                    collection.setParent(parent);
                }
                if (!title.equals(collection.name)) {
                    collection.name2 = title;
                    collection.updatePath();
                }
                tree.refreshCollection(collection);
                updated = true;
            }
            if (updated) {
                editor.listener.onCollectionSaved(collection);
            } else {
                Toast.makeText(editor.context, R.string.collections_invalid_update, Toast.LENGTH_LONG).show();
            }
        }
    }
}
