/*
 * Receives the loaded contact list, stores it on the screen together with the time it arrived,
 * then asks the screen to refresh the given host.
 */
package app.cloud.ui.contacts;

import app.sync.share.SharePicker;

import java.util.List;
import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class ContactsResultConsumer implements Consumer {
    public final ContactsScreen owner;
    public final SharePicker.Host state;

    public ContactsResultConsumer(ContactsScreen contactsScreen, SharePicker.Host host) {
        this.owner = contactsScreen;
        this.state = host;
    }

    @Override
    public final void accept(Object obj) {
        ContactsScreen contactsScreen = this.owner;
        SharePicker.Host host = this.state;
        List list = (List) obj;
        Objects.requireNonNull(contactsScreen);
        new StringBuilder().append("onNext, result: ").append(list);
        // The contacts and the timestamp are set before updateContacts runs, so the refresh sees
        // the new list.
        contactsScreen.contacts = list;
        contactsScreen.lastUpdate = new java.util.Date();
        contactsScreen.updateContacts(host);
    }
}
