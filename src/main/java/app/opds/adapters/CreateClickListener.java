/*
 * Click handler that asks the adapter's action listener to create a new OPDS entry.
 */
package app.opds.adapters;

import android.view.View;

public final class CreateClickListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    public CreateClickListener(CollectionTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onCreateNewOpds();
    }
}
