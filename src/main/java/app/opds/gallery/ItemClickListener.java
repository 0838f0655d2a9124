/*
 * Forwards a click on a gallery item to the loader's dialogListener, passing the OpdsEntry stored
 * as the view's tag.
 */
package app.opds.gallery;

import android.view.View;

import com.ixrovel.opds.model.OpdsEntry;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final OpdsFeedLoader state;

    public ItemClickListener(OpdsFeedLoader state) {
        this.state = state;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OpdsFeedLoader state = this.state;
        Objects.requireNonNull(state);
        OpdsEntry entry = (OpdsEntry) view.getTag();
        // The click does nothing if the view has no tag or the loader has no listener.
        if (entry != null) {
            GalleryController.ItemListener itemListener = state.dialogListener;
            if (itemListener != null) {
                itemListener.onItemClick(entry);
            }
        }
    }
}
