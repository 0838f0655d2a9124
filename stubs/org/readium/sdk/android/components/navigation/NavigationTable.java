/*
 * Stand-in for org.readium.sdk.android.components.navigation.NavigationTable of the native Readium EPUB 3 SDK:
 * one navigation table (toc, page-list, loi, lot, lof) read from the EPUB 3 navigation document or the NCX.
 */
package org.readium.sdk.android.components.navigation;

public class NavigationTable extends NavigationElement {

    private final String type;
    private final String sourceHref;

    public NavigationTable(String type, String sourceHref) {
        this.type = type;
        this.sourceHref = sourceHref;
    }

    /** The href of the document the table was read from, relative to the package document. */
    public String getSourceHref() {
        return sourceHref;
    }

    @Override
    public String toString() {
        return "NavigationTable{" + type + ", " + sourceHref + ", " + getChildren().size() + " entries}";
    }
}
