package app.cloud.ui.share;

import app.files.AppConfig;

import f.b.a.d.d_2;

public final class RunAfterConsumer implements d_2 {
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
