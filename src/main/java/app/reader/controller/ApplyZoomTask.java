/*
 * Applies a zoom level to the reader's page settings: the float level is truncated to an int,
 * stored on the theme presenter, sent to the book reader inside a new stylesheet, and a page
 * change is then signalled.
 */
package app.reader.controller;

import app.model2.ReaderCss;

public class ApplyZoomTask implements Runnable
{
    public final PageTileLoader tileLoader;
    public final float zoomLevel;

    public ApplyZoomTask(PageTileLoader tileLoader, float zoomLevel)
    {
        this.tileLoader = tileLoader;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void run()
    {
        AbstractBookPresenter reader = tileLoader.reader;
        int value = (int) zoomLevel;

        ThemePresenter s = reader.pageSettings;
        // Without page settings, nothing is applied or redrawn.
        if (s != null)
        {
            s.zoomLevel = value;

            // The truncated zoom fills both numeric stylesheet arguments, and the current
            // background color is kept.
            ReaderCss css = new ReaderCss(s.currentCss.backgroundColor, value, value);
            s.getBookReader().setCss(css, "");

            reader.onPageChanged(false);
        }
    }
}
