/*
 * Fetches the user's contacts from the sync service and wraps them in an Observable. The raw
 * response is parsed as a JSON object, its contacts array is turned into GroupMember objects, and
 * the list is emitted as a single item; a missing response or malformed JSON becomes an error
 * Observable instead.
 */
package app.cloud.ui.contacts;

import app.sync.SynchroUrls;

import android.util.Log;

import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.json.JSONException;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.cloud.CloudClient;

import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Objects;
import io.reactivex.rxjava3.core.Observable;

public final class ContactsLoader implements Supplier {
    public final CloudClient client;
    public final ContactsScreen owner;

    @Override
    public final Object get() {
        ContactsScreen contactsScreen = this.owner;
        CloudClient cloudClient = this.client;
        Objects.requireNonNull(contactsScreen);
        String quietly = cloudClient.getQuietly(SynchroUrls.pathUrl("sync/user/getContacts"));
        Observable observable;
        // A missing response is reported as an error carrying a NullPointerException rather than
        // thrown here.
        if (quietly == null) {
            observable = new ObservableError<>(Functions.justSupplier(new NullPointerException()));
        } else {
            try {
                JsonArray array = new JsonObject(quietly).optArray("contacts");
                if (array == null) {
                    observable = null;
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i2 = 0;
                    // Entries for which GroupMember.from returns null are skipped, so a
                    // three-entry array with one bad entry yields a two-item list.
                    while (i2 < array.length()) {
                        GroupMember groupMember = GroupMember.from(array.getObject(i2));
                        if (groupMember != null) {
                            arrayList.add(groupMember);
                        }
                        i2++;
                    }
                    observable = new ObservableJust<>(arrayList);
                }
            } catch (JSONException e2) {
                // The parse failure is logged with its message and then turned into the same error
                // signal as a missing response.
                Log.e("AndroidContactManager", "" + e2.getMessage(), e2);
                observable = new ObservableError<>(Functions.justSupplier(new NullPointerException()));
            }
        }
        return observable;
    }

    public ContactsLoader(ContactsScreen contactsScreen, CloudClient cloudClient) {
        this.owner = contactsScreen;
        this.client = cloudClient;
    }
}
