package app.reader.controller;

import app.files.AppConfig;
import app.reader.drawing.ReaderRestartTask;

public final class ChangeDrawTask implements Runnable {
    public final AbstractBookPresenter presenter;

    public ChangeDrawTask(AbstractBookPresenter abstractBookPresenter) {
        this.presenter = abstractBookPresenter;
    }

    public final void run() {
        ReaderRestartTask restartTask = this.presenter.restartTask;
        int level = AppConfig.level;
        if (restartTask != null) {
            restartTask.run();
        }
    }
}
