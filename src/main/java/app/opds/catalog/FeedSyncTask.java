/*
 * Downloads a JSON array of catalog entries from feedUrl and syncs it into the CatalogRepository,
 * emitting a single Boolean that is true when the repository changed. When isMobileConnected
 * returns false or no body is obtained, it emits false without touching the repository. Each entry
 * is parsed by the repository and saved, skipped or deleted depending on its type and its enabled
 * and forceCreate flags. Afterwards, store-type catalogs taken from the repository before parsing
 * are deleted when the feed no longer lists them.
 */
package app.opds.catalog;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.opds.model.OpdsItem;
import app.util.threads.HttpResponse2;

import com.ixrovel.json.JSONException;
import com.ixrovel.opds.model.OpdsType;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public final class FeedSyncTask implements Supplier {
    public final CatalogRepository repository;
    public final String feedUrl;

    @Override
    public final Object get() {
        CatalogRepository catalogRepository = this.repository;
        String url = this.feedUrl;
        // Result for the early exits: no connection, a failed request or a non-successful
        // response.
        Boolean bool = Boolean.FALSE;
        if (!NetworkUtils.instance.isMobileConnected()) {
            return Observable.just(bool);
        }
        String content = null;
        try {
            HttpResponse2 response = MnoHttpClient.getInstance().request(url).query();
            if (response.isSuccessful()) {
                content = response.getBody();
            }
        } catch (Exception e) {
            Timber.e("Could not load OPDS feeds: " + e.getMessage(), new Object[0]);
        }
        if (content == null) {
            return Observable.just(bool);
        }
        Timber.d("parseContent: " + content, new Object[0]);
        boolean changed = false;
        // Snapshot taken before the loop saves or deletes anything; the removal pass below checks
        // only these catalogs.
        List<OpdsItem> storeCatalogs = catalogRepository.filter(false, HasNoStoreIdFunction.INSTANCE, OpdsType.STORE, OpdsType.GALLERY, OpdsType.HOME_GALLERY, OpdsType.SUGGESTED_STORE);
        ArrayList arrayList = new ArrayList();
        try {
            JsonArray jsonArray = new JsonArray(content);
            Timber.d("User catalogs " + catalogRepository.getCatalogs().size());
            // Computed once, so saves inside the loop do not change it: with an empty repository
            // every enabled entry is saved, otherwise only store types and forceCreate entries
            // are.
            boolean noUserCatalogs = catalogRepository.getCatalogs().isEmpty();
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObject json = jsonArray.getJsonObject(i);
                OpdsItem parseCatalog = catalogRepository.parseCatalog(json);
                boolean enabled = json.optBoolean("enabled", true);
                boolean forceCreate = json.optBoolean("forceCreate", false);
                boolean isStore = parseCatalog.type2.in(OpdsType.STORE, OpdsType.GALLERY, OpdsType.HOME_GALLERY, OpdsType.SUGGESTED_STORE);
                if (enabled) {
                    if (isStore || noUserCatalogs) {
                        // The non-short-circuit | makes saveIfChanged run even when changed is
                        // already true.
                        changed = catalogRepository.saveIfChanged(parseCatalog) | changed;
                        if (isStore) {
                            arrayList.add(parseCatalog);
                        }
                    } else if (forceCreate) {
                        changed = catalogRepository.saveIfChanged(parseCatalog) | changed;
                    }
                } else if (isStore) {
                    OpdsItem findByUrl = catalogRepository.findByUrl(parseCatalog.url, parseCatalog.type2);
                    if (findByUrl != null) {
                        catalogRepository.deleteCatalog(findByUrl);
                    }
                    changed = true;
                }
            }
        } catch (JSONException e) {
            Timber.e(e);
            return Observable.just(Boolean.valueOf(changed));
        }
        // Store catalogs that are no longer listed in the feed are deleted.
        boolean removed = false;
        for (OpdsItem opdsItem : storeCatalogs) {
            Iterator it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    OpdsItem opdsItem2 = (OpdsItem) it.next();
                    // A snapshot catalog is kept when a feed store entry has an equal url
                    // (null-safe) and the same type; e.g. snapshot A and B with feed listing only
                    // A deletes B and sets removed.
                    if (StringUtils.equals(opdsItem2.url, opdsItem.url) && opdsItem2.type2 == opdsItem.type2) {
                        break;
                    }
                } else {
                    catalogRepository.deleteCatalog(opdsItem);
                    removed = true;
                    break;
                }
            }
        }
        return Observable.just(Boolean.valueOf(changed | removed));
    }

    public FeedSyncTask(CatalogRepository catalogRepository, String url) {
        this.repository = catalogRepository;
        this.feedUrl = url;
    }
}
