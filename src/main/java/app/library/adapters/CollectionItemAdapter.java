/*
 * A collection tree adapter that always shows item counts and slims each row. After the base
 * binding, it sets the toggle's start padding to zero and hides the separator.
 */
package app.library.adapters;

import app.ui.TreeAdapter;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CollectionItemAdapter extends CollectionTreeAdapter {

    public CollectionItemAdapter(Context c, ACollection currentCollection, ACollection parent) {
        super(c, currentCollection, null, true);
        showItemCounts = true;
    }

    @Override
    public void bindCollectionView(View container, TreeAdapter<ACollection>.Node2 node) {
        super.bindCollectionView(container, node);

        View toggleView = container.findViewById(R.id.toggle);
        if (toggleView != null) {
            // Only the start padding changes; top, end and bottom padding keep their current
            // values.
            ViewCompat.setPaddingRelative(toggleView, 0, toggleView.getPaddingTop(), ViewCompat.getPaddingEnd(toggleView), toggleView.getPaddingBottom());
        }
        ViewUtils.setGone(container.findViewById(R.id.separator));
    }
}
