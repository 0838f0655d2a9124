/*
 * Background task that holds the request context of an OPDS feed load, including listeners for the
 * dialogs it may show, and turns a parsed XML document into an OpdsFeed2.
 */
package app.opds.gallery;

import app.download.BackgroundTask;
import app.opds.model.FeedRequest;
import app.opds.model.OpdsFeed2;
import app.opds.model.OpdsNodeMappers;
import app.xml.dom.XmlUtils;

import android.view.View;

import org.w3c.dom.Document;

public class OpdsFeedLoader extends BackgroundTask {
    public OpdsClient listener;
    public final boolean showProgress;
    public final String feedUrl;
    public final FeedRequest feedSource;
    public final View view;
    public final GalleryController.ItemListener dialogListener;
    public final View.OnClickListener okListener;
    public final View.OnClickListener cancelListener;

    public OpdsFeedLoader(OpdsClient listener2, boolean showProgress2, String feedUrl2, FeedRequest feedSource2, View view2, GalleryController.ItemListener dialogListener2, View.OnClickListener okListener2, View.OnClickListener cancelListener2) {
        this.listener = listener2;
        this.showProgress = showProgress2;
        this.feedUrl = feedUrl2;
        this.feedSource = feedSource2;
        this.view = view2;
        this.dialogListener = dialogListener2;
        this.okListener = okListener2;
        this.cancelListener = cancelListener2;
    }

    /**
     * Returns null for a null document or when isStarted() is true. Otherwise it finds the feed
     * element by the Atom namespace, so a feed element in another namespace is not matched, and
     * maps it with the category list mapper using feedSource. It then resolves the feed's links
     * against searchUrl; a null mapping result is returned as is.
     */
    public final OpdsFeed2 parseFeed(Document node, String searchUrl) {
        if (node == null || isStarted()) {
            return null;
        }
        OpdsFeed2 feed = OpdsNodeMappers.categoryListMapper.read(this.feedSource, XmlUtils.findChild(node, "http://www.w3.org/2005/Atom", "feed"));
        if (feed != null) {
            feed.resolveLinks(searchUrl);
        }
        return feed;
    }

}
