/*
 * Forwards URMS download progress to a download listener, reporting only when the whole-percent
 * value rises, with the current and total sizes divided by 1024.
 */
package app.drm.activation;

import com.ixrovel.util.network.MnoHttpClient;
import com.seldero.urms.android.api.IRegisterBookProgressCallback;
import com.seldero.urms.android.api.RegisterBookTask;
import timber.log.Timber;

public class DownloadProgressReporter implements IRegisterBookProgressCallback {

    public final MnoHttpClient.DownloadListener2 listener;
    public int lastPercent;

    public DownloadProgressReporter(MnoHttpClient.DownloadListener2 downloadListener2) {
        this.listener = downloadListener2;
        this.lastPercent = 0;
    }

    @Override
    public void onDownloadProgress(RegisterBookTask registerBookTask, int i, int i2) {
        // The product is computed in long so current*100 cannot overflow int; for example
        // 30,000,000 gives 3,000,000,000. The total must be non-zero.
        int i3 = (int) ((((long) i) * 100) / ((long) i2));
        if (i3 > this.lastPercent) {
            Timber.d("in onDownloadProgress, current: " + i + " / " + i2 + ", newPercent: " + i3, new Object[0]);
            this.listener.onProgress(i3, i / 1024, i2 / 1024);
            this.lastPercent = i3;
        }
    }
}
