/*
 * Describes one feed fetch: a display title, the URL, and the keys FilteredEntryParser uses to
 * drop entries whose id or category term matches. All three fields are final.
 */
package app.opds.model;

import java.util.List;

public class FeedRequest {
    public final String title;
    public final String url;
    public final List<String> excludeKeys;

    public FeedRequest(String title, String url, List<String> excludeKeys) {
        this.title = title;
        this.url = url;
        this.excludeKeys = excludeKeys;
    }

    @Override
    public String toString() {
        return "OpdsFeed{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", excludeKeysList=" + excludeKeys +
                '}';
    }
}
