/*
 * Stand-in for org.readium.sdk.android.util.ResourceInputStream of the native Readium EPUB 3 SDK: the bytes of one
 * resource of the container, read sequentially (readX) or by byte range (getRangeBytesX).
 */
package org.readium.sdk.android.util;

import java.io.InputStream;

public class ResourceInputStream extends InputStream {

    private final byte[] data;
    private int position;

    public ResourceInputStream(byte[] data) {
        this.data = data;
    }

    @Override
    public int available() {
        return data.length;
    }

    @Override
    public int read() {
        return position < data.length ? data[position++] & 0xFF : -1;
    }

    /** Reads up to len bytes from the current position into buffer; returns how many were read (0 at the end). */
    public long readX(long len, byte[] buffer) {
        int count = (int) Math.max(0, Math.min(Math.min(len, buffer.length), data.length - position));
        System.arraycopy(data, position, buffer, 0, count);
        position += count;
        return count;
    }

    /** Reads up to len bytes starting at offset into buffer; returns how many were read (0 past the end). */
    public long getRangeBytesX(long offset, long len, byte[] buffer) {
        if (offset >= data.length) {
            return 0;
        }
        int count = (int) Math.max(0, Math.min(Math.min(len, buffer.length), data.length - offset));
        System.arraycopy(data, (int) offset, buffer, 0, count);
        return count;
    }

    @Override
    public long skip(long byteCount) {
        long skipped = Math.max(0, Math.min(byteCount, data.length - position));
        position += (int) skipped;
        return skipped;
    }

    @Override
    public synchronized void reset() {
        position = 0;
    }

    @Override
    public void close() {
        position = data.length;
    }
}
