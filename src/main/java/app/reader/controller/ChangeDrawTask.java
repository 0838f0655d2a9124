/*
 * Runs the presenter's restartTask if one is set and otherwise does nothing. The task is read when
 * this runs, not when the object is made.
 */
package app.reader.controller;

import app.files.AppConfig;

public final class ChangeDrawTask implements Runnable {
    public final AbstractBookPresenter presenter;

    public ChangeDrawTask(AbstractBookPresenter abstractBookPresenter) {
        this.presenter = abstractBookPresenter;
    }

    public final void run() {
        Runnable restartTask = this.presenter.restartTask;
        int level = AppConfig.mode;
        if (restartTask != null) {
            restartTask.run();
        }
    }
}
