/*
 * Loads a product entry from the store's OPDS feed and copies its title, summary, language,
 * publisher and authors into a local BookInfos record, which it then saves through the store's
 * library. The feed URL is fixed when the loader is built. Whether the entry loads, comes back
 * empty or fails, the onComplete callback runs when it is non-null.
 */
package app.opds.listeners;

import app.opds.model.Author;
import app.cache.synchro.GenericDocumentService;
import app.metadata.model.MetadataItem;
import app.download.BookInfosLoader;
import app.store.url.BuyUrlBuilder;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.Collections;
import io.mikael.urlbuilder.UrlBuilder;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class FullEntryLoader extends EntryLoader<MnoActivity> {
    public final BookInfos bookInfos;
    public final BookInfosLoader store;
    public final Runnable onComplete;

    public FullEntryLoader(BookInfos bookInfos, BookInfosLoader store, Runnable onComplete) {
        super(buildFullEntryUrl());
        this.bookInfos = bookInfos;
        this.store = store;
        this.onComplete = onComplete;
    }

    /**
     * Joins BuyUrlBuilder.baseUrl with the product path and the isbn and store query parameters.
     * It is evaluated once per loader, as the argument of the super constructor call.
     */
    private static String buildFullEntryUrl() {
        String url = UrlBuilder.fromString(BuyUrlBuilder.baseUrl).withPath("/opdsFeed/product").addParameter("isbn", "9782700562477")
                .addParameter("store", "bookari-assimil-store").toString();
        Timber.d("buildOpdsFullEntryUrl: %s", url);
        return url;
    }

    @Override
    public OpdsEntry loadEntry() {
        // Only records with a blank sourceName are fetched. A null bookInfos, or one that already
        // has a source, yields null without calling the base loader.
        if (bookInfos != null
                && StringUtils.isBlank(bookInfos.sourceName)
                && StringUtils.isNotBlank("9782700562477") && StringUtils.isNotBlank("bookari-assimil-store")) {
            return super.loadEntry();
        } else {
            return null;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    @Override
    public void populate(OpdsEntry entry, MnoActivity context) {
        if (entry != null) {
            BookInfos bookInfos = this.bookInfos;
            if (bookInfos != null) {
                bookInfos.setTitle(entry.title);
                bookInfos.setSummary(entry.summary);
                bookInfos.setMetadataValue(TypeMetadata.LANGUAGE, entry.language);
                bookInfos.setMetadataValue(TypeMetadata.PUBLISHER, entry.publisher);
                // Authors are cleared first, so the feed's authors replace the existing ones
                // instead of adding to them.
                bookInfos.setMetadataCollection(TypeMetadata.AUTHOR, Collections.emptyList());
                for (Author author : entry.authors) {
                    bookInfos.addMetadataEntry(MetadataItem.create(TypeMetadata.AUTHOR, author.name));
                }
                ((GenericDocumentService) store.getLibrary()).save(bookInfos);
            }
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
