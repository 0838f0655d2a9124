/*
 * Handles a failed contacts load for a share picker: when a host is given and its popup still has
 * a dialog, it turns off the list's loading state and shows the connection-failed message in the
 * list's empty-message view.
 */
package app.cloud.ui.contacts;

import app.cloud.ui.share.SharePopup;
import app.sync.share.SharePicker;

import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

import app.collections.ui.SelectionController;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConnectionErrorConsumer implements Consumer {
    public final ContactsScreen owner;
    public final SharePicker.Host state;

    @Override
    public final void accept(Object obj) {
        ContactsScreen contactsScreen = this.owner;
        SharePicker.Host host = this.state;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(contactsScreen);
        // A null host means there is no popup to update, so the error is dropped; a non-null host
        // must be a SharePopup or the cast throws.
        if (host != null) {
            SharePopup sharePopup = (SharePopup) host;
            if (sharePopup.dialog != null) {
                sharePopup.listBuilder.setLoading(false);
                SelectionController selectionController = sharePopup.listBuilder;
                String string = sharePopup.activity.getString(R.string.error_connection_failed);
                TextView textView = selectionController.views.emptyMessage;
                if (textView != null) {
                    textView.setText(string);
                }
            }
        }
    }

    public ConnectionErrorConsumer(ContactsScreen contactsScreen, SharePicker.Host host) {
        this.owner = contactsScreen;
        this.state = host;
    }
}
