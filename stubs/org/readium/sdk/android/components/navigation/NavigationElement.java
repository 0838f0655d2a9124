/*
 * Stand-in for org.readium.sdk.android.components.navigation.NavigationElement of the native Readium EPUB 3 SDK:
 * a node of a navigation table (table of contents, page list ...) with its child nodes.
 */
package org.readium.sdk.android.components.navigation;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationElement {

    private final List<NavigationElement> children = new ArrayList<>();

    public List<NavigationElement> getChildren() {
        return children;
    }
}
