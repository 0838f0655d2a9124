/*
 * Exposes a ResourceInputStream as an InputStream, running every resource call under a lock object
 * supplied by the caller. In range mode, reads fetch bytes at offset rangeStart plus bytesRead,
 * and reset or skip only move those counters. Otherwise reads, resets and skips use the resource's
 * own sequential position.
 */
package app.http.response;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import org.readium.sdk.android.util.ResourceInputStream;

public class LockedResourceStream extends InputStream {
    public final Object lock;
    public final ResourceInputStream resource;
    public long rangeStart = 0;
    public long bytesRead = 0;
    public boolean open = true;
    public boolean rangeMode;

    public LockedResourceStream(ResourceInputStream resource, boolean rangeMode, Object lock) {
        this.rangeMode = rangeMode;
        this.resource = resource;
        this.lock = lock;
    }

    @Override
    public int available() throws IOException {
        final long length;
        synchronized (lock) {
            // Subtracting bytesRead from the resource's figure gives the remainder, clamped at
            // zero, e.g. 100 and 30 give 70.
            length = resource.available() - bytesRead;
        }
        return (int) (length < 0 ? 0 : length);
    }

    @Override
    public void close() throws IOException {
        // Cleared before waiting for the lock, so reads that start afterwards return -1 at once.
        this.open = false;
        synchronized (lock) {
            resource.close();
        }
    }

    @Override
    public int read() throws IOException {
        if (!open) {
            return -1;
        }
        byte[] buffer = new byte[1];
        // Goes through the array read, which reaches the three-argument override at offset zero;
        // masking turns the signed byte into the 0 to 255 range.
        return read(buffer) == 1 ? buffer[0] & 0xFF : -1;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (rangeMode) {
            rangeStart = 0;
            bytesRead = 0;
            return;
        }
        synchronized (lock) {
            resource.reset();
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (rangeMode) {
            // Range mode only records a new start offset and reports the whole count as skipped,
            // without touching the resource.
            rangeStart = bytesRead + byteCount;
        } else {
            if (byteCount == 0) {
                return byteCount;
            }
            synchronized (lock) {
                return resource.skip(byteCount);
            }
        }
        return byteCount;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The resource calls take no offset and fill the buffer from index zero, so other offsets
        // are refused.
        if (byteOffset != 0) {
            throw new IOException("Offset parameter can only be zero");
        }
        if (byteCount == 0 || !open) {
            return -1;
        }
        int len;
        synchronized (lock) {
            len = (int) (rangeMode
                    ? resource.getRangeBytesX(rangeStart + bytesRead, byteCount, buffer)
                    : resource.readX(byteCount, buffer));
        }
        bytesRead += len;
        // A zero-length read is reported as -1, ending the stream for callers.
        return len != 0 ? len : -1;
    }
}
