/*
 * Stand-in for org.readium.sdk.lcp.Acquisition of the Readium LCP DRM service (native lcp library, not served):
 * the download and decryption of the publication of a licence. No LCP engine here: it cannot
 * decrypt anything, so start() reports that the acquisition was canceled.
 */
package org.readium.sdk.lcp;

public class Acquisition {

    public interface Listener {
        void onAcquisitionStarted();

        void onAcquisitionProgressed(float ratio);

        void onAcquisitionDownloaded();

        void onAcquisitionEnded();

        void onAcquisitionCanceled();
    }

    public final License license;
    public final String dstPath;

    Acquisition(License license, String dstPath) {
        this.license = license;
        this.dstPath = dstPath;
    }

    public void start(Listener listener) {
        listener.onAcquisitionStarted();
        listener.onAcquisitionCanceled();
    }
}
