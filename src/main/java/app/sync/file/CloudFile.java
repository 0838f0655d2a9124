/*
 * Describes one file transfer: the URL, its MIME type, whether it is an upload, the cloud status
 * and extra name/value pairs. toString prints all of these for logs.
 */
package app.sync.file;

import app.util.StringBuilders;

import com.hw.cookie.synchro.model.CloudFileStatus;

import java.net.URL;

public class CloudFile {
    public final CloudFileStatus status;
    public final boolean upload;
    public final URL url;
    public String mimeType;
    /**
     * toString reads the array's length, so callers of the five-argument constructor must pass an
     * array, possibly empty.
     */
    public final NameValuePair2[] pairs;

    public CloudFile(URL url, String mimeType, boolean upload, CloudFileStatus status) {
        // The short form supplies an empty pair array.
        this(url, mimeType, new NameValuePair2[0], upload, status);
    }

    public CloudFile(URL url, String mimeType, NameValuePair2[] pairs, boolean upload, CloudFileStatus status) {
        this.url = url;
        this.mimeType = mimeType;
        this.pairs = pairs;
        this.upload = upload;
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.builder("{url: ");
        builder.append(this.url);
        builder.append(", mimeType: ");
        builder.append(this.mimeType);
        builder.append(", upload: ");
        builder.append(this.upload);
        builder.append(", cloudFileStatus: ");
        builder.append(this.status);
        // Pairs are printed only when there are some, and each is followed by a comma; for
        // example, one pair a/b prints ", [a:b, ]".
        if (this.pairs.length > 0) {
            builder.append(", [");
            for (NameValuePair2 pair : this.pairs) {
                builder.append(pair.name);
                builder.append(":");
                builder.append(pair.value);
                builder.append(", ");
            }
            builder.append("]");
        }
        builder.append("}");
        return builder.toString();
    }
}
