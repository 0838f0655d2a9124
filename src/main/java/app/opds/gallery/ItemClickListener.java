package app.opds.gallery;

import android.view.View;

import com.ixrovel.opds.model.OpdsEntry;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final GalleryLoadState state;

    public ItemClickListener(GalleryLoadState state) {
        this.state = state;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GalleryLoadState state = this.state;
        Objects.requireNonNull(state);
        OpdsEntry entry = (OpdsEntry) view.getTag();
        if (entry != null) {
            GalleryController.ItemListener itemListener = state.itemListener;
            if (itemListener != null) {
                itemListener.onItemClick(entry);
            }
        }
    }
}
