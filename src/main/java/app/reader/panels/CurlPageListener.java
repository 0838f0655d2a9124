/*
 * Implements CurlView.f_2 and only keeps a reference to the curl page view.
 */
package app.reader.panels;

import fi.harism.curl.CurlView;

public final class CurlPageListener implements CurlView.f_2 {
    public final CurlPageView presenter;

    public CurlPageListener(CurlPageView curlPageView) {
        this.presenter = curlPageView;
    }
}
