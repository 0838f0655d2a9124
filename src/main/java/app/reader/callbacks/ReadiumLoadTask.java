/*
 * RxJava consumer that, once readiness arrives, builds the engine page URL under the fragment's
 * base URL and loads it into the fragment's web view when one exists.
 */
package app.reader.callbacks;

import android.net.Uri;

import com.ixrovel.android.reader.activities.ReadiumWebViewFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Load web content from engine.
 */
public final class ReadiumLoadTask
    implements Consumer
{
    public final ReadiumWebViewFragment fragment;

    @Override
    public final void accept(final Object obj) {
        Boolean ready = (Boolean) obj;
        Uri parse = Uri.parse(this.fragment.getBaseUrl());
        // The result is the base URL followed by the reader page path, appended already encoded,
        // with the query platform=Android&build=release.
        Uri readiumUri = parse.buildUpon()
            .appendEncodedPath("readium-shared-js/ixrovel/reader.html")
            .appendQueryParameter("platform", "Android")
            .appendQueryParameter("build", "release")
            .build();
        String message = "launch readium page " + readiumUri;
        if (this.fragment.webView != null) {
            this.fragment.webView.load(readiumUri.toString());
        }
    }

    public ReadiumLoadTask(final ReadiumWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
