/*
 * Builds and shows an edit dialog for one book field chosen by DialogType: title, publisher or
 * serie, where serie mode also carries a series number. buildDialog inflates the serie or title
 * layout and fills in the text field. For publisher and serie it attaches a sorted suggestion list
 * from the repository. It then wires OK, Cancel and, for publisher and serie, Delete to one
 * BookInfosDialogClickListener, which later reads titleField, numberField, titleItem and
 * numberItem from this object. A RequiredFieldWatcher keeps OK disabled while any present field is
 * empty.
 */
package app.library.dialogs;

import app.eula.MathUtils.DialogHelper;
import io.reactivex.rxjava3.functions.Consumer;
import app.cache.synchro.GenericDocumentService;
import app.metadata.model.MetadataItem;
import app.ui.DialogBuilder;
import app.ui.SimpleTextWatcher;
import app.ui.ViewUtils;

import android.app.Dialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookInfosActivity.DialogType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * <p>Used to edit the title, publisher or serie of a book.</p>
 */
public class BookInfoDialog {

    public final MnoActivity activity;
    public final BookInfos bookInfos;
    public Button positiveButton;

    /**
     * Read by BookInfosDialogClickListener, which removes these entries from the book when the
     * publisher or serie fields are saved empty.
     */
    public MetadataItem titleItem;
    public MetadataItem numberItem;

    public AutoCompleteTextView titleField;
    /**
     * May be null, since findViewById returns null when the inflated layout has no view with that
     * id; the watcher and the click listener both check for this.
     */
    public EditText numberField;

    public BookInfoDialog(MnoActivity activity, BookInfos book) {
        this.activity = activity;
        this.bookInfos = book;
    }

    /**
     * Copies each item's title into an array sorted in natural String order (null comparator), so
     * suggestions appear alphabetically: Zeta, Alpha becomes Alpha, Zeta. Duplicate titles are
     * kept.
     */
    public final ArrayAdapter<String> createAdapter(Collection<MetadataItem> metadataItems) {
        List<String> titles = new ArrayList<>();
        for (MetadataItem metadataItem : metadataItems) {
            titles.add(metadataItem.getTitle());
        }
        String[] mTitleArray = new String[titles.size()];
        titles.toArray(mTitleArray);
        Arrays.sort(mTitleArray, null);
        return new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, mTitleArray);
    }

    /**
     * Passes null as the original number, so the number field keeps whatever text the layout gives
     * it.
     */
    public Dialog createDialog(DialogType type, String originalText, Consumer<String> callback) {
        return buildDialog(originalText, null, type, callback);
    }

    /**
     * <p>Builds the dialog.</p>
     *
     * @param originalText   The original value of serie/title
     * @param originalNumber The original serie number. Used only in serie mode
     * @param type           The mode of tuning: title, serie or publisher mode
     * @return The created dialog.
     */
    public final Dialog buildDialog(final String originalText, final String originalNumber, final DialogType type, Consumer<String> callback) {

        // Create the dialog
        DialogBuilder builder = DialogHelper.createDialogBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        final View body;
        // Only serie mode gets the serie layout; every other type shares the title layout.
        switch (type) {
            case SERIE:
                body = inflater.inflate(R.layout.dialog_bookinfos_serie, null);
                break;
            default:
                body = inflater.inflate(R.layout.dialog_bookinfos_title, null);
                break;
        }
        titleField = (AutoCompleteTextView) body.findViewById(R.id.text1);
        numberField = (EditText) body.findViewById(R.id.number);

        // Filled before the watcher is attached, so this first text change never reaches the
        // watcher while positiveButton is still unset.
        titleField.setText(originalText == null ? "" : originalText);
        // Only publisher and serie get suggestions, taken from the stored documents of the
        // matching metadata type; title mode has none.
        switch (type) {
            case PUBLISHER:
                titleField.setAdapter(createAdapter(((GenericDocumentService) activity.application.getBookInfosRepository()).getDocumentsOfType(TypeMetadata.PUBLISHER)));
                break;
            case SERIE:
                titleField.setAdapter(createAdapter(((GenericDocumentService) activity.application.getBookInfosRepository()).getDocumentsOfType(TypeMetadata.SERIE)));
                break;
        }
        // One listener serves all buttons and tells them apart by the button constant passed to
        // its onClick.
        final BookInfosDialogClickListener clickListener = new BookInfosDialogClickListener(this, originalText, originalNumber, type, callback);
        builder.setPositiveButton(R.string.ok_label, clickListener);
        builder.setNegativeButton(R.string.cancel_label, clickListener);
        // Delete is offered only for the two types that the listener's neutral branch can remove.
        if ((type == DialogType.PUBLISHER) || (type == DialogType.SERIE)) {
            builder.setNeutralButton(R.string.delete_label, clickListener);
        }
        builder.setView(body);
        // Indexed by ordinal: SERIE, ordinal 3, gives R.string.serie, while ordinals 0 and 4 map
        // to 0 and leave the dialog untitled.
        int titleResId = new int[]{0, R.string.title_label, R.string.publisher, R.string.serie, 0}[type.ordinal()];
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }

        final AlertDialog dialog = builder.create();

        // Add the custom TextWatcher
        RequiredFieldWatcher watcher = new RequiredFieldWatcher();
        titleField.addTextChangedListener(watcher);
        if (numberField != null) {
            numberField.addTextChangedListener(watcher);
        }

        // Show the dialog
        DialogHelper.showDialog(activity, dialog, false);

        // Fetched only after the dialog is shown, because AlertDialog creates its buttons then;
        // the watcher reads this field on every text change.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Select the title of the title field
        DialogHelper.setTextWithSelection(titleField, originalText);

        // Posted so the keyboard task runs after this method returns and the shown dialog has
        // finished its current UI work.
        if (titleField != null) {
            titleField.post(new ShowKeyboardTask(this));
        }

        // Fill with the info of the serie number field.
        if (originalNumber != null) {
            ViewUtils.setTextIfTextView(numberField, originalNumber);
        }
        return dialog;
    }

    private class RequiredFieldWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // A missing field counts as filled through the placeholder "ok", so OK is enabled only
            // when every present field is non-empty. For example, a serie "Dune" with an empty
            // number disables OK.
            String title = titleField != null ? titleField.getText().toString() : "ok";
            String serie = numberField != null ? numberField.getText().toString() : "ok";
            positiveButton.setEnabled(title.length() > 0 && serie.length() > 0);
        }
    }
}
