package app.opds.gallery;

/** Display options of a gallery of OPDS entries, handed to {@link GalleryController}. */
public class GalleryConfig {
}
