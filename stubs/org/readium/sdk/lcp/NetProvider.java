/*
 * Stand-in for org.readium.sdk.lcp.NetProvider of the Readium LCP DRM service (native lcp library, not served):
 * the network access that the LCP engine downloads through; subclasses create the callback of each download.
 */
package org.readium.sdk.lcp;

import android.content.Context;

public abstract class NetProvider {

    public final Context context;

    public NetProvider(Context context) {
        this.context = context;
    }

    public abstract NetProviderCallback createNetProviderCallback(String src, String dst, long offset, long length);
}
