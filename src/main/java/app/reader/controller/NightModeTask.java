package app.reader.controller;

public final class NightModeTask implements Runnable {
    public final NightModePresenter owner;

    public NightModeTask(NightModePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.owner.reader.isAnimated()) {
            this.owner.owner.redraw();
        }
        this.owner.owner.reader.getReaderView().onNightModeChanged();
    }
}
