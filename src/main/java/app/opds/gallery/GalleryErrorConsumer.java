/*
 * Handles a failed gallery load by hiding the loader's whole gallery view, so a feed that cannot
 * be fetched leaves nothing on screen.
 */
package app.opds.gallery;

import app.ui.ViewUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class GalleryErrorConsumer implements Consumer {
    public final OpdsFeedLoader state;

    public GalleryErrorConsumer(OpdsFeedLoader state) {
        this.state = state;
    }

    @Override
    public final void accept(Object obj) {
        OpdsFeedLoader state = this.state;
        Throwable error = (Throwable) obj;
        ViewUtils.setGone(state.view);
    }
}
