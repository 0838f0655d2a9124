/*
 * Passes a bitmap and its size to the superclass and keeps a reference to the given controller.
 */
package app.reader.panels;

import android.graphics.Bitmap;

import fi.harism.curl.CurlView;

public class CurlPage extends CurlView.c_2 {

    public final CurlPageView controller;

    public CurlPage(final CurlPageView controller, final Bitmap bitmap, int width, int height) {
        super(bitmap, width, height);
        this.controller = controller;
    }
}
