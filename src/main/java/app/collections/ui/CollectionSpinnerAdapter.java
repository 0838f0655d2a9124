/*
 * Shows a collection tree as spinner rows. The constructor loads the root's children, turns
 * toggles off, rebuilds, and reads the indentation size. getView builds the closed row itself,
 * while getDropDownView reuses the parent's collection row and only adjusts colour, separator and
 * padding. Both methods call ensureFlattened before indexing visibleNodes, so a position always
 * maps onto the current flattened list.
 */
package app.collections.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.library.adapters.CollectionTreeAdapter;
import app.ui.ViewUtils;
import app.ui.TreeAdapter;

import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CollectionSpinnerAdapter extends CollectionTreeAdapter implements SpinnerAdapter
{
    public final int indentation;

    public CollectionSpinnerAdapter(Context context, ACollection root, ACollection collection)
    {
        super(context, root, collection, false);
        // Children are loaded before notifyDataSetChanged, so the rebuild includes them.
        root.loadChildren();
        showToggles = false;
        notifyDataSetChanged();
        indentation = context.getResources().getDimensionPixelSize(R.dimen.collectionsItemIndentation);
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent)
    {
        convertView = getCollectionView(pos, convertView, parent);
        TextView titleView = convertView.findViewById(R.id.title_view);
        titleView.setTextColor(ViewUtils.resolveColor(context, R.attr.text_color));

        View separator = convertView.findViewById(R.id.separator);
        ViewUtils.setGone(separator);

        ensureFlattened();
        ACollection folder = (ACollection) visibleNodes.get(pos).node;
        int finalPadding = indentation;

        // User collections keep their own left padding plus the indent. For example, a 16px indent
        // with 8px existing padding gives 24px, while other types get just 16px.
        if (folder.type == ACollection.Type.USER_COLLECTION) {
            finalPadding += convertView.getPaddingLeft();
        }

        convertView.setPadding(finalPadding, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());

        return convertView;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        // A new row is inflated only when there is nothing to recycle, using the type of the node
        // at this position.
        if (convertView == null) {
            ensureFlattened();
            convertView = createCollectionView(((ACollection) visibleNodes.get(pos).node).type, parent);
        }

        ensureFlattened();
        TreeAdapter<ACollection>.Node2 view = visibleNodes.get(pos);
        bindCollectionView(convertView, view);

        TextView titleView = convertView.findViewById(R.id.title_view);
        titleView.setText(((ACollection) view.node).title);
        titleView.setTextColor(ViewUtils.resolveColor(context, R.attr.text_color));

        // Closed rows get the indent on the left only, with zero padding on every other side.
        convertView.setPadding(indentation, 0, 0, 0);
        ViewUtils.setGone(convertView.findViewById(R.id.separator));
        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        // With one view type, any recycled row may be passed to getView for a node of a different
        // type.
        return 1;
    }

}
