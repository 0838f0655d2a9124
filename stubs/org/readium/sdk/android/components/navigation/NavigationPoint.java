/*
 * Stand-in for org.readium.sdk.android.components.navigation.NavigationPoint of the native Readium EPUB 3 SDK:
 * one entry of a navigation table, its label and its target (an href relative to the navigation document).
 */
package org.readium.sdk.android.components.navigation;

public class NavigationPoint extends NavigationElement {

    private final String title;
    private final String content;

    public NavigationPoint(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
