/*
 * Builds a single-field input dialog from a layout holding both a text field and a numeric field,
 * showing only the one that matches isNumeric. The chosen field is kept in inputField so callers
 * can read what was typed. OK runs the given Runnable through a click listener, while Cancel has
 * no listener and just closes. The dialog is created here but not shown.
 */
package app.collections.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.ui.DialogBuilder;

import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class GeneralInputDialog {
    public final DialogHost activity;
    public EditText inputField;
    public AlertDialog dialog;

    public GeneralInputDialog(DialogHost activity2, String message, String title, boolean isNumeric, Runnable onOkRunnable) {
        this.activity = activity2;
        // The host is cast to MnoLifecycleActivity here and to Context below, so the DialogHost
        // passed in must be that activity type or a ClassCastException is thrown.
        LayoutInflater inflater = (LayoutInflater) ((MnoLifecycleActivity) activity2).getSystemService("layout_inflater");
        View dialogView = inflater.inflate(R.layout.dialog_general_input_text, null);
        DialogBuilder builder = DialogHelper.createBuilder((Context) activity2);
        builder.setView(dialogView);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.ok_label, new RunnableDialogClickListener(onOkRunnable));
        builder.setNegativeButton(R.string.cancel_label, null);
        EditText textInput = (EditText) dialogView.findViewById(R.id.input_text);
        // 8 is View.GONE and 0 is View.VISIBLE, so only one of the two fields takes space in the
        // layout.
        textInput.setVisibility(isNumeric ? 8 : 0);
        EditText numeric = (EditText) dialogView.findViewById(R.id.numeric_input_text);
        numeric.setVisibility(isNumeric ? 0 : 8);
        EditText inputField2 = isNumeric ? numeric : textInput;
        this.inputField = inputField2;
        // The message goes in as a hint, not as prefilled text, so the field starts empty.
        inputField2.setHint(message);
        this.dialog = builder.create();
    }
}
