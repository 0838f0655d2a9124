/*
 * When executed, passes every BookSharing in the collection to CloudShareService.deleteSharing,
 * one after another in iteration order.
 */
package app.cloud.share;

import app.query.CloudPrefsUpdater;

import java.util.Collection;
import java.util.Objects;

public final class SharingSaveAction implements CloudPrefsUpdater {
    public final CloudShareService manager;
    public final Collection items;

    public SharingSaveAction(CloudShareService cloudShareService, Collection collection) {
        this.manager = cloudShareService;
        this.items = collection;
    }

    @Override
    public final void execute() {
        CloudShareService cloudShareService = this.manager;
        Collection collection = this.items;
        // A null service throws at once, even for an empty collection; every element must be a
        // BookSharing, or the loop cast fails.
        Objects.requireNonNull(cloudShareService);
        for (BookSharing bookSharing : (Collection<BookSharing>) collection) {
            cloudShareService.deleteSharing(bookSharing);
        }
    }
}
