/*
 * Success handler for the OPDS search flow. It closes the loading dialog kept in the EntryHolder
 * and picks the preferred Atom or HTML URL from the OpenSearch description. It fills that URL's
 * template with the query from the EntryHolder's url field, then either loads the result in the
 * viewer or hands it to MathUtils.openUrl.
 */
package app.opds.listeners;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.eula.MathUtils;
import app.opds.model.OpenSearchDescription;
import app.opds.model.OpenSearchUrl;
import app.opds.model.SearchUrlComparator;

import io.reactivex.rxjava3.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchResultConsumer implements Consumer {
    public final EntryHolder searchState;
    public final OpdsViewerActivity viewerActivity;

    public SearchResultConsumer(EntryHolder searchState, OpdsViewerActivity viewerActivity) {

        this.searchState = searchState;
        this.viewerActivity = viewerActivity;
    }

    @Override
    public final void accept(final Object openSearchDescription) {
        OpenSearchDescription searchDescription = (OpenSearchDescription) openSearchDescription;
        // Dismissed first, so the dialog closes even when no usable URL is found.
        MathUtils.dismissDialog(viewerActivity, searchState.dialog);
        List<OpenSearchUrl> sortedUrls = new ArrayList<>();
        for (OpenSearchUrl url : searchDescription.urls) {
            if (url.isAtomOrHtml()) {
                sortedUrls.add(url);
            }
        }
        // SearchUrlComparator decides the preference; only the first element after sorting is
        // used.
        Collections.sort(sortedUrls, SearchUrlComparator.INSTANCE);
        // A description with no Atom or HTML URL, including one with no URLs at all, shows the
        // search-impossible toast.
        if (sortedUrls.size() == 0) {
            viewerActivity.showToast(R.string.opds_search_impossible);
            return;
        }

        OpenSearchUrl firstUrl = sortedUrls.get(0);
        // Here the EntryHolder's url field carries the user's search terms, not a link.
        String searchTerms = searchState.url;
        String searchUrl;
        if (!firstUrl.isAtomOrHtml()) {
            searchUrl = null;
        } else {
            // Fill the template: {searchTerms} gets the encoded query, other parameters are removed
            Pattern pattern = Pattern.compile("\\{([\\w:]+\\??)\\}");
            searchUrl = firstUrl.template;
            // The matcher scans the original template, so the replacements made to searchUrl do
            // not shift its positions.
            Matcher matcher = pattern.matcher(searchUrl);
            while (matcher.find()) {
                if ("{searchTerms}".equals(matcher.group())) {
                    searchUrl = searchUrl.replace(matcher.group(), URLEncoder.encode(searchTerms));
                    continue;
                }
                searchUrl = searchUrl.replace(matcher.group(), "");
            }
        }
        // Atom results load inside the viewer; HTML results go to MathUtils.openUrl.
        if (firstUrl.isAtom()) {
            viewerActivity.loadUrl(searchUrl);
        } else {
            MathUtils.openUrl(searchUrl, viewerActivity);
        }
    }
}
