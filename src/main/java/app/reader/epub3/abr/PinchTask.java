/*
 * Looks up the action bound to a pinch direction in the user preferences and has the reader host
 * perform it.
 */
package app.reader.epub3.abr;

import com.ixrovel.android.PinchDirection;

/**
 * Performs the action bound to a pinch.
 */
public final class PinchTask implements Runnable {
    public final Epub3AbrPresenter owner;
    public final PinchDirection direction;

    public PinchTask(Epub3AbrPresenter owner, PinchDirection direction) {
        this.owner = owner;
        this.direction = direction;
    }

    @Override
    public void run() {
        owner.readerHost.doAction(owner.preferences.actionForPinch(direction));
    }
}
