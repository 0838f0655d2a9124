/*
 * When executed, passes each BookSharing in the given collection to
 * CloudShareService.deleteSharing, in the collection's iteration order.
 */
package app.cloud.share;

import app.query.CloudPrefsUpdater;

import java.util.Collection;
import java.util.Objects;

public final class SharingRefreshAction implements CloudPrefsUpdater {
    public final CloudShareService manager;
    public final Collection items;

    public SharingRefreshAction(CloudShareService cloudShareService, Collection collection) {
        this.manager = cloudShareService;
        this.items = collection;
    }

    @Override
    public final void execute() {
        CloudShareService shareService = this.manager;
        Collection collection = this.items;
        // The service is checked before the loop, so a null service fails even when the collection
        // is empty; the raw collection must hold only BookSharing objects.
        Objects.requireNonNull(shareService);
        for (BookSharing bookSharing : (Collection<BookSharing>) collection) {
            shareService.deleteSharing(bookSharing);
        }
    }
}
