package app.opds.listeners;

import app.opds.model.Author;
import app.cache.synchro.GenericDocumentService;
import app.metadata.model.MetadataItem;
import app.download.ServiceProvider;
import app.store.StoreConfig;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.Collections;

public class FullEntryLoader extends EntryLoader<MnoActivity> {
    public final BookInfos bookInfos;
    public final ServiceProvider store;
    public final Runnable onComplete;

    public FullEntryLoader(BookInfos bookInfos, ServiceProvider store, Runnable onComplete) {
        super(buildFullEntryUrl());
        this.bookInfos = bookInfos;
        this.store = store;
        this.onComplete = onComplete;
    }

    private static String buildFullEntryUrl() {
        String url = f.a.a.a_2.b(StoreConfig.baseUrl).f("/opdsFeed/product").a("isbn", "9782700562477")
                .a("store", "bookari-assimil-store").toString();
        p.a.a_2.d.a("buildOpdsFullEntryUrl: %s", url);
        return url;
    }

    @Override
    public OpdsEntry loadEntry() {
        if (bookInfos != null
                && k.F.e_2.n(bookInfos.identifier)
                && k.F.e_2.p("9782700562477") && k.F.e_2.p("bookari-assimil-store")) {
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
                bookInfos.setMetadata(TypeMetadata.LANGUAGE, entry.language);
                bookInfos.setMetadata(TypeMetadata.PUBLISHER, entry.publisher);
                bookInfos.setMetadataList(TypeMetadata.AUTHOR, Collections.emptyList());
                for (Author author : entry.authors) {
                    bookInfos.addMetadata(MetadataItem.create(TypeMetadata.AUTHOR, author.name));
                }
                ((GenericDocumentService) store.getBookService()).update(bookInfos);
            }
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
