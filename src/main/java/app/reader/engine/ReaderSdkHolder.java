/*
 * Holds one ReaderSDK instance, fixed at construction, so it can be passed around as a single
 * reference.
 */
package app.reader.engine;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public class ReaderSdkHolder {
    public final ReaderSDK readerSdk;

    public ReaderSdkHolder(ReaderSDK readerSdk) {
        this.readerSdk = readerSdk;
    }
}
