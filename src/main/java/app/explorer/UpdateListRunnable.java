/*
 * Runnable that reloads the book item's entries using the dialog host's context, then replaces the
 * items of the item's list with them.
 */
package app.explorer;

import app.device.ids.DialogHost;

public final class UpdateListRunnable implements Runnable {
    public final BookItem owner;
    public final DialogHost target;

    @Override
    public final void run() {
        this.owner.list.setItems(this.owner.loadItems(this.target.getContext()));
    }

    public UpdateListRunnable(BookItem bookItem, DialogHost dialogHost) {
        this.owner = bookItem;
        this.target = dialogHost;
    }
}
