/*
 * Fills the holder's five optional view fields from the row view after the superclass binding has
 * run, and clears them again on unbind. Each lookup goes through Utils.castView, which checks the
 * found view's type and names the field in any error; an id missing from the layout leaves the
 * field null, matching its @Nullable declaration.
 */
package com.ixrovel.android.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixrovel.android.library.ui.adapters.ViewHolder_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class DocumentViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    /**
     * Non-null while bound; unbind uses it as the sign that the bindings are still live.
     */
    private DocumentViewHolder target;

    @UiThread
    public DocumentViewHolder_ViewBinding(DocumentViewHolder documentViewHolder, View view) {
        // The superclass binds its own fields first, then this class adds the document-specific
        // ones.
        super(documentViewHolder, view);
        this.target = documentViewHolder;
        documentViewHolder.collectionsView = Utils.castView(view.findViewById(R.id.collections_icon_btn), R.id.collections_icon_btn, "field 'collectionsView'", TextView.class);
        documentViewHolder.tagsView = Utils.castView(view.findViewById(R.id.tags_icon_btn), R.id.tags_icon_btn, "field 'tagsView'", TextView.class);
        documentViewHolder.cloudStatusView = Utils.castView(view.findViewById(R.id.cloud_status), R.id.cloud_status, "field 'cloudStatusView'", TextView.class);
        documentViewHolder.arcProgress = Utils.castView(view.findViewById(R.id.arc_progress), R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
        documentViewHolder.shareView = Utils.castView(view.findViewById(R.id.shared_with), R.id.shared_with, "field 'shareView'", TextView.class);
    }

    @Override
    public void unbind() {
        DocumentViewHolder documentViewHolder = this.target;
        if (documentViewHolder != null) {
            this.target = null;
            documentViewHolder.collectionsView = null;
            documentViewHolder.tagsView = null;
            documentViewHolder.cloudStatusView = null;
            documentViewHolder.arcProgress = null;
            documentViewHolder.shareView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
