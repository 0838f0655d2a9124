/*
 * Stand-in for org.readium.sdk.lcp.ServiceFactory of the Readium LCP DRM service (native lcp library, not served):
 * builds the LCP licence service from the root certificate and the app's providers and handlers.
 */
package org.readium.sdk.lcp;

public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static Service build(String rootCertificate, StorageProvider storageProvider, NetProvider netProvider,
                                CredentialHandler credentialHandler, StatusDocumentHandler statusDocumentHandler) {
        return new Service(rootCertificate, storageProvider, netProvider, credentialHandler, statusDocumentHandler);
    }
}
