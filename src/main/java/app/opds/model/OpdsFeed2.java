/*
 * An Atom feed model that adds to OpdsFeed3 the request that produced it, its parsed entries and
 * the OpenSearch total. getEntries creates the entry list lazily, and iteration, link resolution
 * and the content checks all go through it, so a feed with no parsed entries acts as empty rather
 * than null. hasContent and isNavigationOnly classify the feed from its self link and from whether
 * any entry reports isBookOrShared.
 */
package app.opds.model;

import com.ixrovel.opds.model.OpdsEntry;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpdsFeed2 extends OpdsFeed3 implements Iterable<OpdsEntry> {

    public final FeedRequest request;

    public List<OpdsEntry> entries;
    public Integer totalResults;

    public OpdsFeed2(FeedRequest request) {
        this.request = request;
    }

    @Override
    public void resolveLinks(String baseUrl) {
        // Feed-level links are resolved first, then each entry's links against the same base URL.
        super.resolveLinks(baseUrl);
        for (OpdsEntry entry : getEntries()) {
            entry.resolveLinks(baseUrl);
        }
    }

    public List<OpdsEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    public OpdsLink getFirstLink() {
        // Returns whatever OpdsLinks holds as nextLink.
        return getLinks().nextLink;
    }

    public final OpdsLink getSelfLink() {
        OpdsLink selfLink = null;
        // The first link whose rel is exactly "self" wins. The result is null when there is none,
        // so callers must check.
        for (OpdsLink link : getLinks()) {
            if ("self".equals(link.rel)) {
                selfLink = link;
                break;
            }
        }
        return selfLink;
    }

    public final boolean hasAnyFlaggedEntry() {
        for (OpdsEntry entry : getEntries()) {
            if (entry.isBookOrShared()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasContent() {
        boolean result;
        boolean hasEntries = getEntries().isEmpty();
        // This branch runs when the list is empty. A self link decides through isAcquisitionFeed.
        // Without one, hasAnyFlaggedEntry scans the empty list and yields false.
        if (hasEntries) {
            OpdsLink selfLink = getSelfLink();
            if (selfLink != null) {
                result = selfLink.isAcquisitionFeed();
            } else {
                result = hasAnyFlaggedEntry();
            }
        } else {
            result = hasAnyFlaggedEntry();
        }
        return result;
    }

    public boolean isNavigationOnly() {
        boolean result;
        boolean hasEntries = getEntries().isEmpty();
        // For an empty list with a self link, the feed is navigation-only when that link is a feed
        // whose content kind parameter equals "navigation", ignoring case. Without a self link the
        // result is true. A non-empty feed is navigation-only only when no entry is flagged.
        if (hasEntries) {
            OpdsLink selfLink = getSelfLink();
            if (selfLink != null) {
                result = selfLink.isFeed() && StringUtils.equalsIgnoreCase(selfLink.content.getParameter("kind"), "navigation");
            } else {
                result = !hasAnyFlaggedEntry();
            }
        } else {
            result = !hasAnyFlaggedEntry();
        }
        return result;
    }

    @Override
    public Iterator<OpdsEntry> iterator() {
        return getEntries().iterator();
    }

    @Override
    public String toString() {
        return "OPDS{" +
                "id: " + id +
                ", title: " + title +
                ", " + getEntries().size() + " entries" +
                '}';
    }
}
