/*
 * Builds images either from a byte array or blank at a given size and type.
 */
package com.hw.jpaper.platform.drawing;

public interface PImageFactory {

    PImage getBufferedImage(byte[] pdfData);

    PImage createNativeImage(int width, int height, int type);
}
