/*
 * Download listener for book downloads that passes the file name and a throttled progress count to
 * the owning DownloadBookTask.
 */
package app.download.book;

import com.ixrovel.util.network.MnoHttpClient;

public class DownloadProgressListener implements MnoHttpClient.DownloadListener2
{
    public int lastProgress;
    public DownloadBookTask owner;
    
    public DownloadProgressListener(final DownloadBookTask owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean isCancelled() {
        // Returns false, so this listener itself never asks the client to stop a download.
        return false;
    }
    
    @Override
    public void onError(final String s, final String s2, final String s3) {
    }
    
    @Override
    public void onFileName(final String downloadedFilename) {
        this.owner.setDownloadedFilename(downloadedFilename);
    }
    
    @Override
    public void onProgress(final int n, final int n2, final int n3) {
        // Forwards only when the first value changes; lastProgress starts at 0, so an initial
        // report of 0 is not forwarded. The second and third values are what reach the owner.
        if (n != this.lastProgress) {
            this.lastProgress = n;
            this.owner.onDownloadProgress(n2, n3);
        }
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onUrl(final String s) {
    }
}
