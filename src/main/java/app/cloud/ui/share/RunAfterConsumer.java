/*
 * Runs the popup's onDone callback, if set, each time the submit Observable emits a value; the
 * callback is read at emission time, so one set after subscribing still runs.
 */
package app.cloud.ui.share;

import app.files.AppConfig;

import io.reactivex.rxjava3.functions.Consumer;

public final class RunAfterConsumer implements Consumer {
    public final RecommendPopup presenter;

    public RunAfterConsumer(RecommendPopup recommendPopup) {
        this.presenter = recommendPopup;
    }

    @Override
    public final void accept(Object obj) {
        RecommendPopup recommendPopup = this.presenter;
        Boolean bool = (Boolean) obj;
        Runnable runnable = recommendPopup.onDone;
        int i2 = AppConfig.mode;
        if (runnable != null) {
            runnable.run();
        }
    }
}
