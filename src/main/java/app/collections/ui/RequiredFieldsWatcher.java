/*
 * Text watcher that enables a confirm button only while every required field is non-empty,
 * checking again after each edit to whichever field it is attached to.
 */
package app.collections.ui;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import app.ui.SimpleTextWatcher;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class RequiredFieldsWatcher extends SimpleTextWatcher {

    public final EditText firstField;

    public final boolean firstRequired;

    public final boolean secondRequired;

    public final EditText secondField;

    public final Button confirmButton;

    public RequiredFieldsWatcher(EditText editText, boolean z, boolean z2, EditText editText2, Button button) {
        this.firstField = editText;
        this.firstRequired = z;
        this.secondRequired = z2;
        this.secondField = editText2;
        this.confirmButton = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str;
        EditText editText = this.firstField;
        if (editText != null) {
            // Each edit also resets the first field's hint to the username label.
            editText.setHint(R.string.username_label);
        }
        if (this.firstRequired) {
            str = this.firstField.getText().toString();
        } else {
            // A field that is not required is treated as the non-empty string "ok", so it never
            // blocks the button; for example, a required empty first field with an unrequired
            // second gives 0 > 0 false, so the button is disabled.
            str = "ok";
        }
        String obj = this.secondRequired ? this.secondField.getText().toString() : "ok";
        this.confirmButton.setEnabled(str.length() > 0 && obj.length() > 0);
    }
}
