/*
 * Maps a gesture direction to an action through the user preferences and hands that action to the
 * reader host to perform.
 */
package app.reader.epub3.abr;

import com.ixrovel.android.GestureDirection;

/**
 * Exécute l'action associée au geste.
 */
public final class GestureTask implements Runnable {
    public final Epub3AbrPresenter owner;
    public final GestureDirection direction;

    public GestureTask(Epub3AbrPresenter owner, GestureDirection direction) {
        this.owner = owner;
        this.direction = direction;
    }

    @Override
    public void run() {
        owner.readerHost.doAction(owner.preferences.actionForGesture(direction));
    }
}
