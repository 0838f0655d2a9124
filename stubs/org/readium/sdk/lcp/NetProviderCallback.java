/*
 * Stand-in for org.readium.sdk.lcp.NetProviderCallback of the Readium LCP DRM service (native lcp library, not served):
 * the callback of one download made for the LCP engine; it records how the download ended.
 */
package org.readium.sdk.lcp;

import java.io.File;

public class NetProviderCallback {

    public final long connectionTimeout;
    public final long readTimeout;
    public boolean completed;
    public Exception error;
    public File file;

    public NetProviderCallback(long connectionTimeout, long readTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    public void onCompleted(Exception e, File file) {
        this.completed = true;
        this.error = e;
        this.file = file;
    }
}
