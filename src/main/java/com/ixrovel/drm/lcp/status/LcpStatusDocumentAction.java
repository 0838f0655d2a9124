/*
 * Lists the actions that can follow from an LCP status document.
 */
package com.ixrovel.drm.lcp.status;

public enum LcpStatusDocumentAction {
    OPEN_BOOK,
    RETURN,
    RENEW,
    DEREGISTER,
    NOTHING
}
