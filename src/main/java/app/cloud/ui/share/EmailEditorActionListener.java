/*
 * When the user presses the keyboard's done action in the email field, adds the typed text as a
 * share member if it matches the email pattern.
 */
package app.cloud.ui.share;

import android.view.KeyEvent;
import android.widget.TextView;

import app.dialogs.validation.FormValidator;

import java.util.Objects;

public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    public final SharePopup presenter;

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
        SharePopup sharePopup = this.presenter;
        Objects.requireNonNull(sharePopup);
        String charSequence = textView.getText().toString();
        // Action id 6 is IME_ACTION_DONE; returning false for other actions or invalid text lets
        // the default handling proceed.
        if (i2 != 6 || !FormValidator.EMAIL_PATTERN.matcher(charSequence).matches()) {
            return false;
        }
        sharePopup.addMember(charSequence);
        return true;
    }

    public EmailEditorActionListener(SharePopup sharePopup) {
        this.presenter = sharePopup;
    }
}
