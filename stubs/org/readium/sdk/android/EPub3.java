/*
 * Stand-in for org.readium.sdk.android.EPub3, the entry point of the native Readium EPUB 3 SDK
 * (readium-sdk, JNI). This one opens the EPUB with java.util.zip in plain Java.
 */
package org.readium.sdk.android;

public final class EPub3 {

    private EPub3() {
    }

    /** Opens the EPUB file at the path; null when it is not a readable EPUB container. */
    public static Container openBook(String path) {
        try {
            return new Container(path);
        } catch (Exception e) {
            return null;
        }
    }
}
