package app.reader.render;

import app.page.model.PageLinkInfo;

import java.util.HashMap;
import java.util.Map;

public class PageCache {
    public int currentIndex;
    public Map<Integer, PageLinkInfo> pages = new HashMap();

    public PageLinkInfo getPage(Integer num) {
        return (PageLinkInfo) this.pages.get(num);
    }
}
