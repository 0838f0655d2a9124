/*
 * Send-button handler that adds whatever is in the input field as a share member and then clears
 * the field.
 */
package app.cloud.ui.share;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.Objects;

public final class SendClickListener implements View.OnClickListener {
    public final AutoCompleteTextView inputView;
    public final SharePopup presenter;

    public SendClickListener(SharePopup sharePopup, AutoCompleteTextView autoCompleteTextView) {
        this.presenter = sharePopup;
        this.inputView = autoCompleteTextView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SharePopup sharePopup = this.presenter;
        AutoCompleteTextView autoCompleteTextView = this.inputView;
        Objects.requireNonNull(sharePopup);
        // Unlike the email editor action, no email-pattern check happens here; the text goes
        // straight to addMember.
        sharePopup.addMember(autoCompleteTextView.getText().toString());
        autoCompleteTextView.setText("");
    }
}
