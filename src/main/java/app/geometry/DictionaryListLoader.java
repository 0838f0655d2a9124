/*
 * Fetches the list of downloadable dictionaries, stores it in the activity's items field and
 * returns an Observable of one Boolean. Without a mobile connection nothing is fetched and items
 * is left as it was. A failed request yields FALSE and leaves items untouched. A null body or a
 * JSONException sets items to an empty list. On success, menu.dictionaries is parsed through the
 * activity's parseItems. Every branch except a failed request yields TRUE.
 */
package app.geometry;

import android.util.Log;

import app.core.json.JsonObject;
import app.sync.SynchroUrls;

import com.ixrovel.android.library.activities.DictionariesManagementActivity;
import com.ixrovel.json.JSONException;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.Collections;
import java.util.Objects;

public final class DictionaryListLoader implements Supplier {
    public final DictionariesManagementActivity activity;

    public DictionaryListLoader(DictionariesManagementActivity dictionariesManagementActivity) {
        this.activity = dictionariesManagementActivity;
    }

    @Override
    public final Object get() {
        DictionariesManagementActivity dictionariesManagementActivity = this.activity;
        Objects.requireNonNull(dictionariesManagementActivity);
        // Only isMobileConnected is checked. When it is false, the method goes straight to the
        // TRUE result.
        if (NetworkUtils.instance.isMobileConnected()) {
            String str;
            try {
                // The HTTP request runs on whichever thread calls get, so the caller must keep
                // this off the Android main thread.
                str = MnoHttpClient.getInstance().request(SynchroUrls.getUrl("mreader/android_dictionaries")).getText();
            } catch (Exception e2) {
                Log.e("DictionariesMgmtAct", e2.getMessage(), e2);
                return Observable.just(Boolean.FALSE);
            }
            if (str == null) {
                dictionariesManagementActivity.items = Collections.emptyList();
            } else {
                try {
                    // Assignment happens only after parsing succeeds. A JSONException therefore
                    // never leaves a partial list; the catch sets an empty one.
                    dictionariesManagementActivity.items = dictionariesManagementActivity.parseItems(new JsonObject(str).getObject("menu").getArray("dictionaries"));
                    Log.i("DictionariesMgmtAct", "------------------------items " + dictionariesManagementActivity.items);
                } catch (JSONException e3) {
                    Log.e("DictionariesMgmtAct", e3.getMessage(), e3);
                    dictionariesManagementActivity.items = Collections.emptyList();
                }
            }
        }
        return Observable.just(Boolean.TRUE);
    }
}
