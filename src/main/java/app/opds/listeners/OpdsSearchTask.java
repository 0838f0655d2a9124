/*
 * Supplier, evaluated by RxJava, that turns the search link stored in the shared EntryHolder into
 * an observable OpenSearchDescription. An href that parses as a URI is downloaded through the
 * viewer's OPDS client and mapped from the document's first child. An href that does not parse is
 * wrapped as a single Atom URL template. An unauthorized response is returned as an error
 * observable instead of being thrown.
 */
package app.opds.listeners;

import android.util.Log;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.functions.Supplier;

import io.reactivex.rxjava3.internal.operators.observable.ObservableError;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.files.ResultHolder;
import app.opds.model.OpdsLink;
import app.opds.model.OpdsNodeMappers;
import app.opds.model.OpenSearchDescription;
import app.opds.model.OpenSearchUrl;

import java.net.URI;

import org.w3c.dom.Document;

public final class OpdsSearchTask implements Supplier {
    public final EntryHolder searchState;
    public final OpdsViewerActivity viewerActivity;

    public OpdsSearchTask(EntryHolder searchState, OpdsViewerActivity viewerActivity) {
        this.searchState = searchState;
        this.viewerActivity = viewerActivity;
    }

    @Override
    public final Object get() {
        // Stays null when there is no link or when the download yields no document, and that null
        // is then passed to ResultHolder.toObservable.
        OpenSearchDescription result = null;
        OpdsLink entry = searchState.entry;
        if (entry != null) {
            String href = entry.href;
            // URI.create serves only as a syntax check; its result is discarded.
            boolean isValidUri = false;
            try {
                //noinspection ResultOfMethodCallIgnored
                URI.create(href);
                isValidUri = true;
            } catch (Exception e) {
                // not a valid URI: used directly as a search template
            }

            if (isValidUri) {
                Document searchDocument;
                try {
                    if (href == null) {
                        searchDocument = null;
                    } else {
                        // The network call is made synchronously on whatever thread runs the
                        // supplier.
                        searchDocument = viewerActivity.opdsClient.queryFeed(href).document;
                    }
                    if (searchDocument != null) {
                        result = OpdsNodeMappers.searchDescriptionMapper.read(searchDocument.getFirstChild());
                    }
                } catch (final MnoHttpClient.HttpUnauthorizedException e) {
                    Log.w("OpdsSearchMnoAsyncTask", "Authentication required");
                    // Returns an observable carrying the exception, so subscribers receive the
                    // failure as an error signal rather than a thrown exception.
                    return new ObservableError<>(Functions.justSupplier(e));
                }
            } else {
                result = new OpenSearchDescription();
                OpenSearchUrl osUrl = new OpenSearchUrl();
                osUrl.template = href;
                osUrl.type = "application/atom+xml";
                result.urls.add(osUrl);
            }
        }
        // Other exceptions from the query or the mapping are not caught here and propagate out of
        // get.
        return ResultHolder.toObservable(result);
    }
}
