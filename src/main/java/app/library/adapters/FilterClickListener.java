/*
 * Click handler that stores the clicked view's tag as the chosen CSS name, then redraws the
 * preview list.
 */
package app.library.adapters;

import android.view.View;

import app.reader.dialogs.CssSettingsController;

public final class FilterClickListener implements View.OnClickListener {

    public final FontPreviewAdapter adapter;

    public FilterClickListener(FontPreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();
        ((CssSettingsController) adapter.listener).cssName = tag;
        adapter.notifyDataSetChanged();
    }
}
