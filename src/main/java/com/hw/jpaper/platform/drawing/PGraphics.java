/*
 * Platform-independent drawing surface. It holds a current colour and viewport, and exposes
 * rectangle, image and region-inversion primitives. dispose ends its use.
 */
package com.hw.jpaper.platform.drawing;

import com.hw.jpaper.util.PRectangle;

public interface PGraphics {

    void dispose();

    int getColor();

    PRectangle getViewport();

    void setColor(int color);

    void setViewport(PRectangle viewport);

    void invert(int x, int y, int w, int h);

    void drawImage(PImage imgCombined, int x, int y, int width, int height, int parentX, int parentY, int parentWidth, int parentHeight);

    void drawRect(int x, int y, int width, int height);

    void fillRect(int x, int y, int width, int height);
}
