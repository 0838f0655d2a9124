/*
 * Enables the add-mail button only while the field's whole text matches the shared email pattern,
 * rechecking after every edit.
 */
package app.cloud.ui.share;

import app.dialogs.validation.FormValidator;
import app.ui.SimpleTextWatcher;

import android.text.Editable;
import android.widget.ImageButton;

public class EmailTextWatcher extends SimpleTextWatcher {

    public final ImageButton addNewMailButton;

    public EmailTextWatcher(SharePopup sharePopup,
                            ImageButton addNewMailButton) {
        this.addNewMailButton = addNewMailButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // matches() needs the entire text to fit, so a valid address followed by extra characters
        // disables the button.
        addNewMailButton.setEnabled(FormValidator.EMAIL_PATTERN.matcher(s.toString()).matches());
    }
}
