/*
 * Click handler that asks the adapter's action listener to delete the selected OPDS entries.
 */
package app.opds.adapters;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    public DeleteClickListener(CollectionTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onDeleteSelectedOpds();
    }
}
