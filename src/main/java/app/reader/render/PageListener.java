/*
 * Callbacks for a page model becoming ready and for a completed refresh.
 */
package app.reader.render;

import app.page.model.PageModel;

public interface PageListener {
    void onPageReady(PageModel page);

    void onRefreshed();
}
