package app.core.storage.metadata;

/** Where the metadata of the library is stored (set at start, see BookariApplication.initMetadataFolders). */
public final class MetadataStore {
    public static String metadataPath;

    private MetadataStore() {
    }
}
