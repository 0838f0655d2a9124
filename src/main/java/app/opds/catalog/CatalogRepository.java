/*
 * Keeps an in-memory index of OPDS catalog items, grouped by OpdsType, alongside the rows of the
 * "opds" table reached through OpdsDao. Saving goes through the DAO first, and newly created items
 * are then added to the index. Deleting removes each related item from the index and then deletes
 * its row. Lookups and filtered lists read the index: filter picks items of the requested types
 * through a Guava function, can sort them highest first, and then drops hidden ones. updateFeed
 * runs a FeedSyncTask on an IO thread and hands its Boolean result on the main thread to
 * OpdsHomeRefresher.
 */
package app.opds.catalog;

import app.db.cursor.SqliteDatabase;
import app.core.json.JsonObject;
import com.trello.rxlifecycle4.LifecycleTransformer;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.opds.model.OpdsItem;
import app.opds.store.OpdsDao;
import app.query.Database;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.ixrovel.json.JSONException;
import com.ixrovel.opds.model.OpdsType;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class CatalogRepository {
    /**
     * filter uses this comparator reversed, so larger values come first.
     */
    public final CatalogComparator comparator = new CatalogComparator();
    public OpdsDao database;

    public final MultiValueMap<OpdsType, OpdsItem> catalogsByType;

    public interface UpdateCallback {
    }

    public CatalogRepository(OpdsDao opdsDao) {
        this.database = opdsDao;
        // The multimap is backed by an EnumMap keyed by OpdsType and starts empty; in this class
        // addIfAbsent is what fills it.
        this.catalogsByType = new ListMultiValueMap(new EnumMap(OpdsType.class));
    }

    /**
     * Deduplicates by URL within the item's own type only, so the same URL under two types is
     * stored twice. The loop keeps scanning after a match, but any match blocks the put. Two null
     * URLs count as equal under StringUtils.equals.
     */
    public final synchronized void addIfAbsent(OpdsItem opdsItem) {
        boolean exists = false;
        for (OpdsItem existing : this.catalogsByType.valuesFor(opdsItem.type2)) {
            if (StringUtils.equals(existing.url, opdsItem.url)) {
                exists = true;
            }
        }
        if (!exists) {
            this.catalogsByType.put(opdsItem.type2, opdsItem);
        }
    }

    /**
     * Each related item leaves the index while the lock is held. Its row is then deleted by id
     * after the lock is released.
     */
    public final void deleteCatalog(OpdsItem opdsItem) {
        Iterator<OpdsItem> it = findRelated(opdsItem).iterator();
        while (it.hasNext()) {
            OpdsItem next = it.next();
            synchronized (this) {
                this.catalogsByType.removeValue(next.type2, next);
            }
            Database database = this.database.db;
            ((SqliteDatabase) database).update("opds", "DELETE FROM opds WHERE id = ?1", new Object[]{next.id});
        }
    }

    // Items of a store share its store id; an item without one stands alone.
    public final List<OpdsItem> findRelated(OpdsItem opdsItem) {
        Integer storeId = opdsItem.storeId;
        // A store id of 0 is treated like no store id, so the item is returned alone instead of
        // every row with store_id 0.
        if (storeId != null && storeId.intValue() != 0) {
            OpdsDao opdsDao = this.database;
            // These rows come from the database, not from the in-memory index.
            return ((SqliteDatabase) opdsDao.db).queryList("SELECT id, title, subtitle, uri, image_url, category, created, last_access, uuid, revision, exclude_keys, priority, store_id, hidden FROM opds  WHERE store_id = ?1 ", opdsDao.getRowMapper(), new Object[]{opdsItem.storeId});
        }
        return Collections.singletonList(opdsItem);
    }

    /**
     * Linear scan over the indexed items. It returns the first one with an equal URL and the
     * identical type, or null.
     */
    public OpdsItem findByUrl(String url, OpdsType opdsType) {
        for (OpdsItem opdsItem : all()) {
            if (StringUtils.equals(url, opdsItem.url) && opdsType == opdsItem.type2) {
                return opdsItem;
            }
        }
        return null;
    }

    public final Collection<OpdsItem> all() {
        return this.catalogsByType.allValues();
    }

    /**
     * Types missing from the index are skipped. A type passed twice contributes its items twice.
     * Hidden items are removed only after sorting, and a new list is returned.
     */
    public final synchronized List<OpdsItem> filter(boolean sorted, Function<OpdsItem, Boolean> function, OpdsType... types) {
        ArrayList arrayList = new ArrayList();
        for (OpdsType opdsType : types) {
            if (this.catalogsByType.keys().contains(opdsType)) {
                for (OpdsItem opdsItem : this.catalogsByType.valuesFor(opdsType)) {
                    if (function.apply(opdsItem).booleanValue()) {
                        arrayList.add(opdsItem);
                    }
                }
            }
        }
        if (sorted) {
            // Reversed order puts higher priority first. Within equal priority, the larger sort
            // key comes first.
            Collections.sort(arrayList, Collections.reverseOrder(this.comparator));
        }
        return Lists.newArrayList(Iterables.filter(arrayList, IsEnabledPredicate.INSTANCE));
    }

    /**
     * The accept-all function leaves only the hidden-item check in filter, so this returns every
     * visible item of the given types.
     */
    public final synchronized List<OpdsItem> getByType(boolean sorted, OpdsType... types) {
        return filter(sorted, AcceptAllFunction.INSTANCE, types);
    }

    public List<OpdsItem> getCatalogs() {
        return getByType(true, OpdsType.CATALOG);
    }

    /**
     * Name and url come from getString. The other fields default when missing: empty strings,
     * priority 0, and a type from OpdsType.fromName("").
     */
    public final OpdsItem parseCatalog(JsonObject jsonObject) throws JSONException {
        OpdsItem opdsItem = new OpdsItem(jsonObject.getString("name"), jsonObject.getString("url"));
        opdsItem.setExcludeKeys(jsonObject.optString("excludeKeys", ""));
        opdsItem.imageUrl = jsonObject.optString("imageUrl", "");
        opdsItem.subtitle = jsonObject.optString("subtitle", "");
        opdsItem.priority = jsonObject.optInt("priority", 0);
        opdsItem.type2 = OpdsType.fromName(jsonObject.optString("type", ""));
        return opdsItem;
    }

    public boolean saveCatalog(OpdsItem opdsItem) {
        // The null id is checked before saving. The index then gains the item only if it had no id
        // when save was called and the save succeeded.
        boolean isNew = opdsItem.id == null;
        boolean save = this.database.save(opdsItem);
        if (isNew && save) {
            addIfAbsent(opdsItem);
        }
        return save;
    }

    /**
     * Matches an existing catalog by URL and type. A new item is unhidden and saved, and true is
     * returned whatever the save result. Equal hashes return false. Otherwise exclude keys, image,
     * title, subtitle and priority are copied onto the existing object, which keeps its id and
     * hidden flag, and that object is saved.
     */
    public boolean saveIfChanged(OpdsItem opdsItem) {
        Timber.d("saveIfNeeded " + opdsItem.getDisplayName() + " - " + opdsItem.url, new Object[0]);
        OpdsItem findByUrl = findByUrl(opdsItem.url, opdsItem.type2);
        if (findByUrl == null) {
            opdsItem.hidden = false;
            saveCatalog(opdsItem);
            return true;
        }
        if (opdsItem.computeHash() == findByUrl.computeHash()) {
            return false;
        }
        findByUrl.setExcludeKeys(opdsItem.excludeKeys);
        findByUrl.imageUrl = opdsItem.imageUrl;
        findByUrl.title2 = opdsItem.title2;
        findByUrl.subtitle = opdsItem.subtitle;
        findByUrl.priority = opdsItem.priority;
        saveCatalog(findByUrl);
        return true;
    }

    // Loads and applies the feed asynchronously; the home screen is refreshed when catalogs changed.
    public void updateFeed(String url, UpdateCallback updateCallback, LifecycleTransformer<Boolean> observable) {
        Timber.d("updateOpdsFeed: " + url, new Object[0]);
        FeedSyncTask feedSyncTask = new FeedSyncTask(this, url);
        // The defer wrapper runs the task only on subscription, which happens on the IO scheduler
        // below.
        Observable feed = new ObservableDefer<>(feedSyncTask);
        if (observable != null) {
            // When given, the lifecycle transformer ends the stream with its owner's lifecycle,
            // before any result reaches the refresher.
            feed = feed.compose(observable);
        }
        // Errors go to RxJava's missing-error handler, which reports them to the global
        // RxJavaPlugins error hook.
        feed.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpdsHomeRefresher(updateCallback), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
