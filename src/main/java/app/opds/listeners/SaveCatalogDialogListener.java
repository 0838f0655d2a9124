/*
 * Button handler of the catalog edit dialog that reads a name and a URL from two text fields. With
 * no catalog given, it creates and saves a new OpdsItem and, on success, adds it under the
 * activity's myFeedsCollection. With an existing catalog, it edits that object in place and saves
 * it again.
 */
package app.opds.listeners;

import app.opds.model.OpdsItem;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.android.opds.utils.OpdsCollection;

public final class SaveCatalogDialogListener implements DialogInterface.OnClickListener {
    public final OpdsHomeActivity activity;
    public final EditText nameField;
    public final EditText urlField;
    public final OpdsItem catalog;

    public SaveCatalogDialogListener(OpdsHomeActivity activity, EditText nameField, EditText urlField, OpdsItem catalog) {
        this.activity = activity;
        this.nameField = nameField;
        this.urlField = urlField;
        this.catalog = catalog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button, such as negative, does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String title = nameField.getText().toString();
            String url = urlField.getText().toString();
            if (catalog == null) {
                url = OpdsHomeActivity.ensureHttpScheme(url);
                // For a new catalog, an empty name is stored as null rather than as an empty
                // title.
                if (title.length() == 0) title = null;
                OpdsItem c = new OpdsItem(title, url);
                // The tree is extended only when saveCatalog reports success, so a rejected save
                // leaves the list unchanged.
                if (activity.catalogRepository.saveCatalog(c)) {
                    activity.myFeedsCollection.children.add(new OpdsCollection(c));
                    activity.catalogAdapter.invalidate();
                }
            } else {
                // Edits change the existing item, so a plain notifyDataSetChanged redraws it.
                // Unlike creation, an empty title is kept as an empty string.
                catalog.title2 = title;
                catalog.url = OpdsHomeActivity.ensureHttpScheme(url);
                activity.catalogRepository.saveCatalog(catalog);
                activity.catalogAdapter.notifyDataSetChanged();
            }
        }
    }
}
