/*
 * Holds the sync URLs, the Android context and a SyncChunkConverter built from the given base
 * string, path transform and cover cache.
 */
package app.sync.json;

import app.files.AndroidContext;
import app.cover.CoverCache;
import app.sync.SyncHandle;
import app.sync.SynchroUrls;
import app.metadata.model.FolderMetadata2;

public class SyncHandlerImpl implements SyncHandle {

    public final SynchroUrls api;
    public final AndroidContext resources;
    public final SyncChunkConverter requester;

    public SyncHandlerImpl(
            String test,
            SynchroUrls api,
            FolderMetadata2.PathTransform converter,
            CoverCache cache,
            AndroidContext context) {
        this.api = api;
        this.resources = context;

        // Only test, converter and cache go to the SyncChunkConverter; api and context are kept as
        // fields.
        requester = new SyncChunkConverter(test, converter, cache);
    }
}
