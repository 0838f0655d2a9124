/*
 * Gives the Readium LCP SDK a network provider that builds a DownloadCallback for each request
 * from the source, destination, offset and length.
 */
package app.drm.lcp;

import android.content.Context;

import androidx.annotation.NonNull;

import org.readium.sdk.lcp.NetProvider;
import org.readium.sdk.lcp.NetProviderCallback;

public class LcpNetProvider extends NetProvider {
	public LcpNetProvider(Context context) {
		super(context);
	}

	@NonNull
	@Override
	public NetProviderCallback createNetProviderCallback(String src, String dst, long offset, long length) {
		// the callback receives the two sizes in reverse order
		return new DownloadCallback(src, dst, length, offset);
	}
}
