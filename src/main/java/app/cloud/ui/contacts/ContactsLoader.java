package app.cloud.ui.contacts;

import app.sync.SynchroUrls;

import android.util.Log;

import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.json.JSONException;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.cloud.CloudClient;

import f.b.a.d.g_2;
import f.b.a.e.e.b.f_2;
import f.b.a.e.e.b.m_2;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Objects;

public final class ContactsLoader implements g_2 {
    public final CloudClient client;
    public final ContactsScreen owner;

    @Override
    public final Object get() {
        ContactsScreen contactsScreen = this.owner;
        CloudClient cloudClient = this.client;
        Objects.requireNonNull(contactsScreen);
        String quietly = cloudClient.getQuietly(SynchroUrls.pathUrl("sync/user/getContacts"));
        f.b.a.b.e_2 observable;
        if (quietly == null) {
            observable = new f_2<>(new Functions.e_2(new NullPointerException()));
        } else {
            try {
                JsonArray array = new JsonObject(quietly).optArray("contacts");
                if (array == null) {
                    observable = null;
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i2 = 0;
                    while (i2 < array.length()) {
                        GroupMember groupMember = GroupMember.from(array.get(i2));
                        if (groupMember != null) {
                            arrayList.add(groupMember);
                        }
                        i2++;
                    }
                    observable = new m_2<>(arrayList);
                }
            } catch (JSONException e2) {
                Log.e("AndroidContactManager", "" + e2.getMessage(), e2);
                observable = new f_2<>(new Functions.e_2(new NullPointerException()));
            }
        }
        return observable;
    }

    public ContactsLoader(ContactsScreen contactsScreen, CloudClient cloudClient) {
        this.owner = contactsScreen;
        this.client = cloudClient;
    }
}
