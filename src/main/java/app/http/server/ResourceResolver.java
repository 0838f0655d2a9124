/*
 * Contract for producing new bytes for a resource from its bytes, MIME type, href, manifest item
 * and package.
 */
package app.http.server;

import org.readium.sdk.android.ManifestItem;

public interface ResourceResolver {
   byte[] resolve(byte[] resourceData, String resourceMimeType, String resourceHref, ManifestItem resourceManifestItem, org.readium.sdk.android.Package pkg);
}
