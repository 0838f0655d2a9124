/*
 * Stand-in for org.readium.sdk.android.SpineItem of the native Readium EPUB 3 SDK: one <itemref> of the OPF spine
 * with the manifest item it points at.
 */
package org.readium.sdk.android;

public class SpineItem {

    final String idref;
    final String href;
    final boolean linear;
    final String properties;
    String title;

    SpineItem(String idref, String href, boolean linear, String properties) {
        this.idref = idref;
        this.href = href;
        this.linear = linear;
        this.properties = properties;
    }

    public String getIdRef() {
        return idref;
    }

    /** The href of the manifest item, relative to the package document. */
    public String getHref() {
        return href;
    }

    /** The label of the table of contents entry that points at this item, or null. */
    public String getTitle() {
        return title;
    }

    public boolean isLinear() {
        return linear;
    }

    /** rendition:layout of this item (its itemref properties first, else the package's) is pre-paginated. */
    public boolean isFixedLayout(Package pckg) {
        if (hasProperty("rendition:layout-pre-paginated")) {
            return true;
        }
        if (hasProperty("rendition:layout-reflowable")) {
            return false;
        }
        return pckg != null && "pre-paginated".equals(pckg.getRenditionLayout());
    }

    /** rendition:flow of this item (its itemref properties first, else the package's) is scrolled. */
    public boolean isRenditionFlowScrolled(Package pckg) {
        if (hasProperty("rendition:flow-scrolled-doc") || hasProperty("rendition:flow-scrolled-continuous")) {
            return true;
        }
        if (hasProperty("rendition:flow-paginated") || hasProperty("rendition:flow-auto")) {
            return false;
        }
        return pckg != null && pckg.getRenditionFlow().startsWith("scrolled");
    }

    private boolean hasProperty(String property) {
        for (String p : properties.split("\\s+")) {
            if (p.equals(property)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "SpineItem{" + idref + ", " + href + "}";
    }
}
