package app.library.adapters;

/** A row of the metadata list dialog: one metadata value (tag, author...) of the document. */
public class MetadataListItem {
    public final MetadataItem metadata;

    public MetadataListItem(MetadataItem metadata) {
        this.metadata = metadata;
    }
}
