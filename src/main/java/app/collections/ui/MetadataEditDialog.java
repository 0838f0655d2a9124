/*
 * Dialog for renaming a metadata item: it shows the item's title in an autocomplete field whose
 * suggestions are the sorted titles of all documents of the same type in the metadata source.
 * Save, Close and Delete share one FilterEditDialogListener, which is given this dialog and so can
 * reach titleField, editedItem and the edit listener. The dialog is built in the constructor but
 * not shown.
 */
package app.collections.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.eula.MathUtils.DialogHelper;
import app.metadata.model.MetadataItem;
import app.ui.DialogBuilder;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MetadataEditDialog {
    public final MnoActivity activity;
    public final AlertDialog dialog;
    public MetadataItem editedItem;
    public final MetadataEditListener listener;
    public final SynchroMarker<?> metadataSource;
    public final AutoCompleteTextView titleField;

    public interface MetadataEditListener {
        void onEditFinished();
    }

    /**
     * Collects titles in iteration order, keeping duplicates; an empty collection gives an empty
     * list.
     */
    public static List<String> titlesOf(Collection<MetadataItem> items) {
        List<String> titles = new ArrayList<>();
        for (MetadataItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    public MetadataEditDialog(MnoActivity activity2, MetadataItem item, SynchroMarker<?> metadataSource2, MetadataEditListener listener2) {
        this.activity = activity2;
        this.editedItem = item;
        this.listener = listener2;
        this.metadataSource = metadataSource2;
        DialogBuilder builder = DialogHelper.createBuilder(activity2);
        builder.setTitle(R.string.modify);
        View view = LayoutInflater.from(activity2).inflate(R.layout.dialog_metadata_edit, null);
        builder.setView(view);
        // One listener instance is registered for all three buttons, so it receives the pressed
        // button's id to tell them apart.
        FilterEditDialogListener listener3 = new FilterEditDialogListener(this);
        builder.setPositiveButton(R.string.save_label, listener3);
        builder.setNeutralButton(R.string.close_label, listener3);
        builder.setNegativeButton(R.string.delete_label, listener3);
        this.titleField = (AutoCompleteTextView) view.findViewById(R.id.name);
        this.titleField.setText(this.editedItem.getTitle());
        // The source is cast to GenericDocumentService, so any SynchroMarker given here must be
        // one; suggestions are limited to documents of the edited item's type.
        Collection<MetadataItem> libraryTitles = ((GenericDocumentService) metadataSource2).getDocumentsOfType(this.editedItem.type);
        List<String> titleList = titlesOf(libraryTitles);
        // Natural string order is case-sensitive: titles B, a, A come out as A, B, a, because
        // uppercase letters sort before lowercase.
        Collections.sort(titleList);
        this.titleField.setAdapter(new ArrayAdapter<>(activity2, android.R.layout.simple_dropdown_item_1line, titleList));
        this.dialog = builder.create();
    }
}
