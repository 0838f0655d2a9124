package app.page.model;

import com.hw.cookie.ebookreader.model.LinkInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import logging.core.AppLogger;

/**
 * This class holds the list of LinkInfo objects for a given page.
 * It also stores a date to know how long ago this was last accessed.
 */

public class PageLinkInfo implements Comparable {
    public final int linkCount;
    public final List<LinkInfo> links;
    public final int pageIndex;
    public Date accessed;
    public final int memorySize;

    public PageLinkInfo(int pageIndex, int linkCount) {
        this.pageIndex = pageIndex;
        this.linkCount = linkCount;
        links = new ArrayList();
        accessed = new Date();
        int i = 0;
        for (LinkInfo link : links) {
            i += link.target.getBytes().length + link.boxes.size() * 16;
        }
        memorySize = i;
    }

    public void addLinks(Collection<LinkInfo> linkInfos) {
        AppLogger.Log2.log("add links: " + linkInfos.size(), new Object[0]);
        links.addAll(linkInfos);
    }

    public List<LinkInfo> getLinks() {
        accessed = new Date();
        return links;
    }

    @Override
    public int compareTo(Object o) {
        return accessed.compareTo(((PageLinkInfo) o).accessed);
    }
}
