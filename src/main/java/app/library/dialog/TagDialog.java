/*
 * Shows an add-tag dialog for a group of selected documents. An autocomplete field suggests
 * existing tag titles, the positive button hands the typed text to a TagAddListener built for
 * those documents, and cancel ends selection mode through DialogCancelListener. Listeners are
 * created first and existing tags are read from the document service. The dialog is then built and
 * shown before its submit button and suggestion adapter are wired.
 */
package app.library.dialog;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.collections.ui.MetadataEditDialog;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.geometry.SelectionCallbacks;
import app.ui.DialogBuilder;
import app.ui.RequiredFieldsWatcher;
import app.ui.TextSubmitClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;
import java.util.List;

public class TagDialog<T extends Document2> {
    public final DialogHost activity;
    public final SynchroMarker<T> queryBuilder;
    public final SelectionCallbacks metadataController;
    public final Runnable onSave;

    public TagDialog(final DialogHost activity, final SynchroMarker<T> queryBuilder, final SelectionCallbacks metadataController,
                     final Runnable onSave) {
        this.activity = activity;
        this.queryBuilder = queryBuilder;
        this.metadataController = metadataController;
        this.onSave = onSave;
    }

    public void showTagDialog(Collection<T> selectedDocuments) {
        TagAddListener onChange = new TagAddListener(this, selectedDocuments);
        DialogCancelListener dialogCancelListener = new DialogCancelListener(this);

        // Requires queryBuilder to be a GenericDocumentService at run time; otherwise the cast
        // throws ClassCastException.
        List<String> tagsTitles = MetadataEditDialog.titlesOf(((GenericDocumentService) queryBuilder).getDocumentsOfType(TypeMetadata.TAG));

        String title = activity.getContext().getString(R.string.tags_title);
        String hint = activity.getContext().getString(R.string.new_metadata_label);
        String submitButtonLabel = activity.getContext().getString(R.string.add);

        Context context = activity.getContext();
        DialogBuilder builder = MathUtils.newDialogBuilder(context);
        builder.setTitle(title);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_autocomplete, null);
        AutoCompleteTextView editText = (AutoCompleteTextView) view.findViewById(android.R.id.edit);
        editText.setHint(hint);
        builder.setPositiveButton(submitButtonLabel, new TextSubmitClickListener(onChange, editText));
        builder.setNegativeButton(R.string.cancel_label, dialogCancelListener);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        MathUtils.showDialog(activity, alertDialog, false);
        // BUTTON1 is the older name for the positive button. AlertDialog creates its buttons only
        // once shown, so this lookup follows showDialog.
        Button submitButton = alertDialog.getButton(AlertDialog.BUTTON1);
        // Starts disabled so nothing can be submitted before text is typed; the watcher below
        // receives the button to change that.
        submitButton.setEnabled(false);
        editText.addTextChangedListener(new RequiredFieldsWatcher(submitButton));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, tagsTitles);
        editText.setAdapter(adapter);
        // Suggestions appear after one typed character; a drop-down height of -1 is MATCH_PARENT.
        editText.setThreshold(1);
        editText.setDropDownHeight(-1);
    }
}
