/*
 * Network callback for LCP downloads. On failure it reports the exception with the request URL and
 * destination path as metadata; in every case it then hands off to the base completion handling.
 */
package app.drm.lcp;

import app.bookinfos.util.BookInfosUtil;

import com.google.common.collect.ImmutableMap;

import java.io.File;

import org.readium.sdk.lcp.NetProviderCallback;

public class DownloadCallback extends NetProviderCallback {
	public final String url;
	public final String dstPath;

	public DownloadCallback(String url, String dstPath, long connectionTimeout, long readTimeout) {
		super(connectionTimeout, readTimeout);
		this.url = url;
		this.dstPath = dstPath;
	}

	@Override
	public void onCompleted(Exception e, File file) {
		if (e != null) {
			// A null url or path is replaced by an empty string, since the immutable map builder
			// rejects null values.
			BookInfosUtil.reportErrorWithMetadata(e, ImmutableMap.<String, String>builder()
				.put("url", url == null ? "" : url)
				.put("dstPath", dstPath != null ? dstPath : "").build());
		}

		// Reached on success and on failure alike.
		super.onCompleted(e, file);
	}
}
