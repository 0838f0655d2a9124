package app.opds.gallery;

import app.ui.ViewUtils2;

public final class GalleryErrorConsumer implements f.b.a.d.d_2 {
    public final GalleryLoadState state;

    public GalleryErrorConsumer(GalleryLoadState state) {
        this.state = state;
    }

    @Override
    public final void accept(Object obj) {
        GalleryLoadState state = this.state;
        Throwable error = (Throwable) obj;
        ViewUtils2.setGone(state.view);
    }
}
