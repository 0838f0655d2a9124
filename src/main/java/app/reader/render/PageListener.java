package app.reader.render;

import app.pages.PageModel;

public interface PageListener {
    void onPageReady(PageModel page);

    void onRefreshed();
}
