/*
 * Stand-in for org.readium.sdk.android.ManifestItem of the native Readium EPUB 3 SDK: one <item> of the OPF manifest.
 */
package org.readium.sdk.android;

public class ManifestItem {

    final String id;
    final String href;
    final String mediaType;
    final String properties;

    ManifestItem(String id, String href, String mediaType, String properties) {
        this.id = id;
        this.href = href;
        this.mediaType = mediaType;
        this.properties = properties;
    }

    /** The href as the manifest gives it, relative to the package document. */
    public String getHref() {
        return href;
    }

    /** The media type the manifest gives the item. */
    public String getMediaType() {
        return mediaType;
    }

    boolean hasProperty(String property) {
        for (String p : properties.split("\\s+")) {
            if (p.equals(property)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ManifestItem{" + id + ", " + href + ", " + mediaType + "}";
    }
}
