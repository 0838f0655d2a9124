/*
 * Wraps a GalleryAdapter so it can be handed around as a GalleryController.AdapterHolder.
 */
package app.opds.gallery;

import app.opds.adapters.GalleryAdapter;

public final class GalleryAdapterBinding implements GalleryController.AdapterHolder {
    public final GalleryAdapter adapter;

    public GalleryAdapterBinding(GalleryAdapter galleryAdapter) {
        this.adapter = galleryAdapter;
    }
}
