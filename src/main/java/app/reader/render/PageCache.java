/*
 * Maps page indexes to their link information. get boxes the index and returns null for a page
 * with no entry.
 */
package app.reader.render;

import app.page.model.PageLinkInfo;

import java.util.HashMap;
import java.util.Map;

public class PageCache {
    public int totalSize;
    public Map<Integer, PageLinkInfo> linkInfoByPage = new HashMap();

    public PageLinkInfo get(int pageIndex) {
        return getPage(pageIndex);
    }

    public PageLinkInfo getPage(Integer num) {
        return (PageLinkInfo) this.linkInfoByPage.get(num);
    }
}
