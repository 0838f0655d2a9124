package app.collections.ui;

import android.view.View;

/** The panel's add button: creates the collection named in the panel. */
public final class PanelAddClickListener implements View.OnClickListener {
    public final CollectionPicker picker;

    public PanelAddClickListener(CollectionPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        this.picker.addCollection();
    }
}
