/*
 * Transaction callback that passes each item of links through MetadataDao.resolveMetadata and
 * appends the result to result in iteration order. Every element must be a MetadataItem, or the
 * cast throws ClassCastException.
 */
package app.metadata.cache;

import app.query.CloudPrefsUpdater;
import app.metadata.model.MetadataItem;

import java.util.Collection;
import java.util.List;

public final class MetadataLinkMerger implements CloudPrefsUpdater {

    public final MetadataDao  service;
    public final Collection links;
    public final List       result;

    public MetadataLinkMerger(final MetadataDao service, final Collection links, final List result) {
        this.service = service;
        this.links = links;
        this.result = result;
    }

    @Override
    public final void execute() {
        for (final Object object : links) {
            result.add(service.resolveMetadata((MetadataItem) object));
        }
    }
}
