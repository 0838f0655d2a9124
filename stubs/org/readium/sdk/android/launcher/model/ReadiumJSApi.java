/*
 * Stand-in for org.readium.sdk.android.launcher.model.ReadiumJSApi of the Readium SDK launcher (shrunk name
 * n.c.a.a.a.a.d_2); the callers use only its JSLoader (shrunk d_2.a_2), which runs JavaScript in the web view.
 */
package org.readium.sdk.android.launcher.model;

public class ReadiumJSApi {

    /** Runs a javascript: URL in the reader's web view (shrunk method name a). */
    public interface JSLoader {
        void a(String javascript);
    }
}
