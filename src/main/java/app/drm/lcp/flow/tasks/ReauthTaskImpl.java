package app.drm.lcp.flow.tasks;

import app.drm.lcp.flow.AuthResultListener;
import app.drm.lcp.flow.LicenseProcessor;
import app.drm.lcp.flow.ReauthState;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/** Deregisters the device from the license of the status document, then tells the listener on the main thread. */
public class ReauthTaskImpl implements ReauthTask {
    public final ReauthState state;
    public final LicenseProcessor processor;
    public final AuthResultListener listener;

    public ReauthTaskImpl(ReauthState state, LicenseProcessor processor, AuthResultListener listener) {
        this.state = state;
        this.processor = processor;
        this.listener = listener;
    }

    @Override
    public void execute() {
        final boolean success = processor != null && processor.deregister(state);
        AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onResult(success));
    }
}
