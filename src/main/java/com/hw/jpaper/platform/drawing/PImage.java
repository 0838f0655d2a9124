/*
 * Platform image with size, native handle, drawing surface and explicit disposal.
 */
package com.hw.jpaper.platform.drawing;

public interface PImage {

    int getHeight();

    int getWidth();

    int getNativeImage();

    PGraphics getGraphics();

    void dispose();
}
