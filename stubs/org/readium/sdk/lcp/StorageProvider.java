/*
 * Stand-in for org.readium.sdk.lcp.StorageProvider of the Readium LCP DRM service (native lcp library, not served):
 * the storage that the LCP engine keeps its state in. No LCP engine here: it only keeps the context.
 */
package org.readium.sdk.lcp;

import android.content.Context;

public class StorageProvider {

    public final Context context;

    public StorageProvider(Context context) {
        this.context = context;
    }
}
