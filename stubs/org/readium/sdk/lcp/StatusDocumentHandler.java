/*
 * Stand-in for org.readium.sdk.lcp.StatusDocumentHandler of the Readium LCP DRM service (native lcp library, not served):
 * handed a licence whose status document is to be processed. No LCP engine here: the service never hands one.
 */
package org.readium.sdk.lcp;

public interface StatusDocumentHandler {
    void process(License license);
}
