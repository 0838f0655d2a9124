/*
 * Resource resolver that returns the given bytes and ignores the path strings, manifest item and
 * package; one shared instance is used by BookPageOpener.
 */
package app.reader.server;

import app.http.server.ResourceResolver;

import org.readium.sdk.android.ManifestItem;
import org.readium.sdk.android.Package;

public final class PassThroughFilter implements ResourceResolver {
    public static final PassThroughFilter instance = new PassThroughFilter();

    // Serves resource data unchanged
    @Override
    public final byte[] resolve(byte[] bytes, String str, String str2, ManifestItem manifestItem, Package pkg) {
        return bytes;
    }
}
