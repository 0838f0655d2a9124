package app.drm.lcp.status;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** The links of an LCP license status document. */
public class Links {
    public final List<Link> entries = new ArrayList<>();

    /** The first link of that relation, or null. */
    public Link find(String rel) {
        for (Link link : entries) {
            if (StringUtils.equals(rel, link.rel) || StringUtils.equals(rel, link.href)) {
                return link;
            }
        }
        return null;
    }
}
