/*
 * Handles a click on an entry's acquisition link, reading the entry and link from the view's
 * OpdsTag. Links that are HTML or not downloadable are opened through DialogHelper.openLink. Any
 * other link becomes a BookRequest holding the entry's title, author names, publisher, description
 * and cover URL. OpdsClient.download then runs that request with the activity and its application.
 */
package app.opds.actions;

import app.download.BookRequest;
import app.eula.MathUtils;
import app.opds.gallery.OpdsClient;
import app.opds.model.Author;
import app.opds.model.OpdsLink;
import util.text.TextUtils2;

import android.view.View;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.ArrayList;
import java.util.List;

public class DownloadClickListener implements View.OnClickListener {
    public final OpdsClient client;
    public final MnoActivity activity;

    public DownloadClickListener(MnoActivity mnoActivity, OpdsClient opdsClient) {
        this.client = opdsClient;
        this.activity = mnoActivity;
    }

    @Override
    public void onClick(View view) {
        OpdsTag tag = (OpdsTag) view.getTag();
        OpdsEntry entry = tag.entry;
        OpdsLink link = tag.acquisition;
        String message = "Download " + entry + " => " + link;
        // An HTML page or a non-downloadable link cannot be fetched as a book file, so it is
        // opened as a link instead.
        if (link.isHtml() || !link.isDownloadable()) {
            String url = tag.acquisition.href;
            MathUtils.DialogHelper.openLink(url, activity);
        } else {
            OpdsLink coverLink = entry.getLinks().findCoverLink();
            String extension = null;
            String coverUrl = coverLink != null ? coverLink.href : null;
            // Author names are copied into a new list; a null author list on the entry gives an
            // empty list, not null.
            ArrayList<String> authors = new ArrayList<>();
            List<Author> entryAuthors = entry.authors;
            if (entryAuthors != null) {
                for (Author author : entryAuthors) {
                    authors.add(author.name);
                }
            }
            String href = link.href;
            String mime = link.getContentType();
            // The extension comes from matching the link's content type against EPUB, then PDF,
            // then ACSM; with no match it stays null when passed to buildRequest.
            if (TextUtils2.matchesMime(Mimetypes.EPUB.mimetype, mime)) {
                extension = Mimetypes.EPUB.extension;
            } else if (TextUtils2.matchesMime(Mimetypes.PDF.mimetype, mime)) {
                extension = Mimetypes.PDF.extension;
            } else if (TextUtils2.matchesMime(Mimetypes.ACSM.mimetype, mime)) {
                extension = Mimetypes.ACSM.extension;
            }
            BookRequest request = OpdsClient.buildRequest(href, extension, link.getContentType());
            request.title = entry.title;
            request.authors = authors;
            request.publisher = entry.publisher;
            String summary = entry.summary;
            String description = entry.description;
            // The summary is preferred; the description is used only when the summary is null, so
            // an empty summary still wins.
            request.description = summary == null ? description : summary;
            request.coverUrl = coverUrl;
            client.download(request, activity, activity.application);
        }
    }
}
