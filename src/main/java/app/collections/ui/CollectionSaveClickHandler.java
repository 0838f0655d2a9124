/*
 * Click handler that reaches the arrange dialog through the view's owner field, resets the panel
 * with edit(null, null) and then makes it visible.
 */
package app.collections.ui;

import android.view.View;

public final class CollectionSaveClickHandler implements View.OnClickListener {
    public final CollectionArrangeView arrangeView;

    public CollectionSaveClickHandler(CollectionArrangeView arrangeView) {
        this.arrangeView = arrangeView;
    }

    @Override
    public final void onClick(View view) {
        CollectionArrangeDialog owner = arrangeView.owner;
        owner.panel.edit(null, null);
        owner.panel.setVisible(true);
    }
}
