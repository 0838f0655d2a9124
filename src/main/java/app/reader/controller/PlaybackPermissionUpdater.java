/*
 * Runnable that refreshes the book reader's PLAY permission, then stores the reader's
 * hasPermission answer in the presenter's canPlay field.
 */
package app.reader.controller;

import com.hw.cookie.document.model.Permissions;

public class PlaybackPermissionUpdater implements Runnable {
    public final BaseTtsPresenter holder;

    public PlaybackPermissionUpdater(BaseTtsPresenter holder2) {
        this.holder = holder2;
    }

    @Override
    public void run() {
        // The refresh runs before the check below, so canPlay is read after the permission state
        // is updated.
        this.holder.getBookReader().refreshPermission(Permissions.Type.PLAY);
        BaseTtsPresenter baseTtsPresenter = this.holder;
        baseTtsPresenter.canPlay = baseTtsPresenter.getBookReader().hasPermission(Permissions.Type.PLAY);
    }
}
