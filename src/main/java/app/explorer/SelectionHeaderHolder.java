/*
 * Shows the explorer's current root path after the select label, and on each adapter change
 * rewrites that text from the adapter's root path and hides the empty view.
 */
package app.explorer;

import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SelectionHeaderHolder extends PathHeaderHolder {
    public final Context context;
    public final View emptyView;

    public SelectionHeaderHolder(FileExplorerAdapter fileExplorerAdapter, TextView textView, View view) {
        super(fileExplorerAdapter, textView);
        this.emptyView = view;
        // The context is taken from the text view so the label string can be looked up when the
        // path is shown.
        this.context = textView.getContext();
    }

    @Override
    public void showPath(String path) {
        this.textView.setText(this.context.getString(R.string.select_label) + " " + path);
    }

    @Override
    public void onChanged() {
        showPath(this.adapter.getCurrentRootPath());
        ViewUtils.setVisibleOrGone(this.emptyView, false);
    }
}
