/*
 * Runs the wrapped action, if any, when the supplier is called, then returns an Observable of
 * TRUE, so a deferred Observable performs the work on subscription and signals completion.
 */
package app.cloud.ui.share;

import app.files.AppConfig;

import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.core.Observable;

public final class RunnableSupplier implements Supplier {
    public final Runnable action;

    @Override
    public final Object get() {
        Runnable runnable = this.action;
        int i2 = AppConfig.mode;
        if (runnable != null) {
            runnable.run();
        }
        return Observable.just(Boolean.TRUE);
    }

    public RunnableSupplier(Runnable runnable) {
        this.action = runnable;
    }
}
