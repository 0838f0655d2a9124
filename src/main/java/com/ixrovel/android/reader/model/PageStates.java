/*
 * Tracks a load state for each page index in a map keyed by CachedPage, whose equality and hash
 * depend only on the index, so a freshly built CachedPage finds an existing entry. The mutators
 * synchronize on the instance and let callers drop cached pages on either side of an index or flag
 * one for refresh.
 */
package com.ixrovel.android.reader.model;

import app.eula.MathUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageStates {

    public enum PageState {
        None,
        Pending,
        Loaded,
        RequiresRefresh
    }

    /**
     * Key wrapper whose hashCode is the index itself (page 7 hashes to 7), consistent with equals,
     * so lookups by a new instance work.
     */
    public static class CachedPage implements Comparable {

        public final int pageIndex;

        public CachedPage(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int compareTo(@NonNull Object other) {
            CachedPage cachedPage = (CachedPage) other;
            return MathUtils.DialogHelper.compare(this.pageIndex, cachedPage.pageIndex);
        }

        @Override
        public String toString() {
            return "CachedPage(" + this.pageIndex + ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || CachedPage.class != other.getClass()) {
                return false;
            }
            return this.pageIndex == ((CachedPage) other).pageIndex;
        }

        @Override
        public int hashCode() {
            return this.pageIndex;
        }
    }

    public final Map<CachedPage, PageState> pageStates = new HashMap(10);

    public synchronized void clear() {
        this.pageStates.clear();
    }

    /**
     * Removes every entry at or below the index through the key-set iterator, which permits
     * removal during traversal; with keys 3, 5 and 8, calling with 5 leaves only 8.
     */
    public synchronized void removePagesUpTo(int index) {
        Iterator<CachedPage> iterator = this.pageStates.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().pageIndex <= index) {
                iterator.remove();
            }
        }
    }

    /**
     * Inclusive like removePagesUpTo: with keys 3, 5 and 8, calling with 5 leaves only 3.
     */
    public synchronized void removePagesFrom(int index) {
        Iterator<CachedPage> iterator = this.pageStates.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().pageIndex >= index) {
                iterator.remove();
            }
        }
    }

    public synchronized void markRequiresRefresh(int index) {
        CachedPage cachedPage = new CachedPage(index);
        // Only pages already tracked are flagged; an absent index is not added, so this call never
        // grows the map.
        if (this.pageStates.get(cachedPage) != null) {
            this.pageStates.put(cachedPage, PageState.RequiresRefresh);
        }
    }

    @Override
    public String toString() {
        return "PageStates[" + this.pageStates.entrySet() + "]";
    }
}
