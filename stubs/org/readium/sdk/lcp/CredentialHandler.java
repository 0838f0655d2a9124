/*
 * Stand-in for org.readium.sdk.lcp.CredentialHandler of the Readium LCP DRM service (native lcp library, not served):
 * asked by the service for the passphrase of a licence. No LCP engine here: the service never asks.
 */
package org.readium.sdk.lcp;

public interface CredentialHandler {
    void decrypt(License license);
}
