/*
 * Keeps a blacklist and a wait list of DrmInfo in memory and persists each one as a JSON string in
 * shared preferences. Both sets are read once in the constructor. Each mutation method edits the
 * given set in place and rewrites the whole set under the given key only when the set changed.
 */
package app.annotation.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.cookie.drm.DrmInfo;

import app.prefs.SharedPrefsStoreFactory;
import app.listener.ProcessMarker;
import app.util.StringBuilders;
import util.text.TextUtils2;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DrmBlacklistStore implements DrmStore {

    public Set<DrmInfo> blacklist;
    public Set<DrmInfo> waitList;
    public ProcessMarker prefs;

    /**
     * A key with no stored value yields an empty set.
     */
    public DrmBlacklistStore(ProcessMarker prefs) {
        this.prefs = prefs;
        blacklist = loadSet("ccidBlacklist");
        waitList = loadSet("ccidToBeDeregisteredWaitList");
    }

    /**
     * The caller must pass the key that belongs to list, because the serialized list overwrites
     * whatever is stored under that key.
     */
    public final void removeAndPersist(DrmInfo drmInfo, Set<DrmInfo> list, String key) {
        if (list.remove(drmInfo)) {
            StringBuilders.putString(((SharedPrefsStoreFactory) prefs).preferences, key, new Gson().toJson(list));
        }
    }

    public final void addAndPersist(DrmInfo drmInfo, Set<DrmInfo> list, String key) {
        if (list.add(drmInfo)) {
            StringBuilders.putString(((SharedPrefsStoreFactory) prefs).preferences, key, new Gson().toJson(list));
        }
    }

    public final Set<DrmInfo> loadSet(String key) {
        String json = ((SharedPrefsStoreFactory) prefs).preferences.getString(key, null);
        if (json == null) {
            return new HashSet<DrmInfo>();
        }
        // The TypeToken gives Gson the element type, so entries come back as DrmInfo objects.
        Type type = new TypeToken<HashSet<DrmInfo>>(){}.getType();
        Set<DrmInfo> entities = new Gson().fromJson(json, type);
        return entities;
    }

    /**
     * Removes each entry whose account and vendor both equal the given values, then persists once
     * if the size dropped. For example, three entries with one match leave two and cause a single
     * write.
     */
    public final void removeMatching(String account, String vendor, Set<DrmInfo> list, String key) {
        int initialSize = list.size();
        for (Iterator<DrmInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            DrmInfo i = iterator.next();
            if (TextUtils2.areEqual(i.getDrmAccount(), account)  &&
                    TextUtils2.areEqual(i.getDrmVendor(), vendor)) {
                iterator.remove();
            }
        }
        if (list.size() != initialSize) {
            StringBuilders.putString(((SharedPrefsStoreFactory) prefs).preferences, key, new Gson().toJson(list));
        }
    }
}
