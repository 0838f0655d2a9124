/*
 * Stand-in for org.readium.sdk.lcp.Service of the Readium LCP DRM service (native lcp library, not served):
 * the LCP licence service: it reads licence documents; with no LCP engine none of them decrypts.
 */
package org.readium.sdk.lcp;

import java.io.IOException;

import org.json.JSONException;

public class Service {

    public final String rootCertificate;
    public final StorageProvider storageProvider;
    public final NetProvider netProvider;
    public final CredentialHandler credentialHandler;
    public final StatusDocumentHandler statusDocumentHandler;

    Service(String rootCertificate, StorageProvider storageProvider, NetProvider netProvider,
            CredentialHandler credentialHandler, StatusDocumentHandler statusDocumentHandler) {
        this.rootCertificate = rootCertificate;
        this.storageProvider = storageProvider;
        this.netProvider = netProvider;
        this.credentialHandler = credentialHandler;
        this.statusDocumentHandler = statusDocumentHandler;
    }

    /** Reads a licence document; IOException when it is not one. */
    public License openLicense(String licenseJson) throws IOException {
        try {
            return new License(licenseJson);
        } catch (JSONException e) {
            throw new IOException("not an LCP licence: " + e.getMessage(), e);
        }
    }
}
