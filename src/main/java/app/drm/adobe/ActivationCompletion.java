/*
 * Deferred action that signs the user in again through the application's sync service, reusing the
 * dialog host and success callback that the failed Adobe activation was given.
 */
package app.drm.adobe;

import app.device.ids.DialogHost;

public final class ActivationCompletion implements Runnable {
    public final AdobeDrmProvider handler;
    public final DialogHost host;
    public final Runnable onSuccess;

    public ActivationCompletion(AdobeDrmProvider drmProvider, DialogHost dialogHost, Runnable runnable) {
        this.handler = drmProvider;
        this.host = dialogHost;
        this.onSuccess = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.app.getSyncService().login(this.host, this.onSuccess);
    }
}
