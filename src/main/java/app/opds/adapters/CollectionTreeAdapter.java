/*
 * Displays an OpdsCollection tree as a list with row kinds chosen by each node's type ordinal.
 * Ordinal 0 is a collection header with a title, an expand icon and action buttons, ordinal 1 is
 * an item row with a title, a URL subtitle and a selection checkbox, and ordinal 2 is a bare
 * controls row. getView reads the node at a position from the inherited visibleNodes list,
 * inflates the layout named by the node's type and binds it. The selectedItems set is shared
 * selection state: item rows read it for their checkbox, header rows read it to show the delete
 * button, and setCollection clears it.
 */
package app.opds.adapters;

import app.eula.MathUtils;
import app.opds.model.OpdsItem;
import app.ui.TreeAdapter;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixrovel.android.opds.utils.OpdsCollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsType;

import java.util.HashSet;
import java.util.Set;

public class CollectionTreeAdapter extends TreeAdapter<OpdsCollection> {
    public ActionListener actionListener;
    public final View.OnClickListener checkClickListener;
    public final Context context;
    public final Drawable collapsedIcon;
    public final Drawable expandedIcon;
    /**
     * Starts false and is reset to false by setCollection.
     */
    public boolean hasSelection;
    public final LayoutInflater inflater;
    /**
     * A single handler is shared by every header toggle, and each toggle carries its own node in
     * its tag.
     */
    public final TreeAdapter<OpdsCollection>.ItemClickHandler toggleListener = new TreeAdapter.ItemClickHandler();
    /**
     * Holds the items whose checkbox is ticked; the delete button is shown only while this set is
     * non-empty.
     */
    public final Set<OpdsItem> selectedItems;

    public interface ActionListener {
        void onCreateNewOpds();

        void onDeleteSelectedOpds();
    }

    /**
     * The position serves as the id, so an id names a different node once nodes above it expand or
     * collapse.
     */
    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * The count equals the number of Type constants, so each ordinal returned by getItemViewType
     * falls in 0 to count minus 1, which the list view requires for recycling.
     */
    @Override
    public int getViewTypeCount() {
        return OpdsCollection.Type.values().length;
    }

    /**
     * Both expand icons are loaded once here and shared by every row, and the selection starts
     * empty.
     */
    public CollectionTreeAdapter(Context context2, OpdsCollection opdsCollection) {
        super(opdsCollection, null, true);
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.expandedIcon = AppCompatResources.getDrawable(context2, R.drawable.ic_treeview_expand_section);
        this.collapsedIcon = AppCompatResources.getDrawable(context2, R.drawable.ic_treeview_unexpand_section);
        this.selectedItems = new HashSet();
        this.hasSelection = false;
        this.checkClickListener = new SelectionClickListener(this);
    }

    @Override
    public int getItemViewType(int i) {
        // Called before visibleNodes is indexed.
        ensureFlattened();
        return ((OpdsCollection) this.visibleNodes.get(i).node).type.ordinal();
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        OpdsItem source;
        ensureFlattened();
        OpdsCollection item = (OpdsCollection) this.visibleNodes.get(pos).node;
        // A recycled view is reused without a layout check, because its view type is the same node
        // type that chose its layout.
        if (view == null) {
            view = this.inflater.inflate(item.type.layout, viewGroup, false);
        }
        String title;
        int i = item.type.ordinal();
        // Ordinal 0 binds a header, 1 an item row and 2 a controls row; any other ordinal gets its
        // layout inflated but nothing bound.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    // The controls row always shows its collection controls.
                    bindControls(view, true);
                }
            } else {
                CheckBox checkbox;
                source = item.source;
                TextView titleView = (TextView) view.findViewById(R.id.title_view);
                TextView opdsNameView2 = (TextView) view.findViewById(R.id.subtitle_view);
                // Title and subtitle binding is skipped if the layout lacks either text view.
                if (!(titleView == null || opdsNameView2 == null)) {
                    titleView.setText(source.getTitle());
                    opdsNameView2.setText(source.url);
                    // Item rows always pass false, so they get expandedIcon.
                    applyExpandState(titleView, false, view);
                    // The subtitle shows the URL, but only when title2 is non-empty and type2 is
                    // not STORE; a STORE entry hides it even with a title2.
                    ViewUtils.setVisibleOrGone(opdsNameView2, !MathUtils.DialogHelper.isEmpty(source.title2) && source.type2 != OpdsType.STORE);
                }
                checkbox = (CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox);
                if (checkbox != null) {
                    // Only catalog items show a checkbox, and its state is read from
                    // selectedItems, so a recycled row does not keep a stale tick.
                    ViewUtils.setVisibleOrGone(checkbox, source.isCatalog());
                    checkbox.setChecked(this.selectedItems.contains(source));
                    checkbox.setOnClickListener(this.checkClickListener);
                    // The tag gives the shared checkClickListener the item behind the clicked box.
                    checkbox.setTag(source);
                }
                view.setTag(source);
            }
        } else {
            // Header branch, for ordinal 0.
            ViewUtils.setGone(view.findViewById(R.id.category_separator));
            view.setBackgroundResource(ViewUtils.resolveAttrResId(this.context, androidx.appcompat.R.attr.selectableItemBackground));
            int[] buttonIds = new int[]{R.id.delete, R.id.collection_create, R.id.collection_edit};
            int color = ViewUtils.resolveColor(this.context, R.attr.toolbarIconColor);
            // Each of the three buttons is tinted only if it exists and is an ImageView.
            for (int i2 = 0; i2 < 3; i2++) {
                View buttonView = view.findViewById(buttonIds[i2]);
                if (buttonView != null && buttonView instanceof ImageView) {
                    ViewUtils.tintImageView((ImageView) buttonView, color);
                }
            }
            TextView textView = (TextView) view.findViewById(R.id.title_view);
            source = item.source;
            // A node without a source falls back to its own name for the title.
            if (source != null) {
                title = source.getTitle();
            } else {
                title = item.name;
            }
            textView.setText(title);
            applyExpandState(textView, item.expanded, view);
            View toggle = view.findViewById(R.id.toggle);
            if (toggle != null) {
                toggle.setOnClickListener(this.toggleListener);
                toggle.setTag(item);
            }
            // A header shows its controls only when its node is selected.
            bindControls(view, item.selected);
        }
        return view;
    }

    /**
     * Marks the new root expanded so its children appear at once, then drops the selection, since
     * the old items belong to the previous tree.
     */
    public void setCollection(OpdsCollection opdsCollection) {
        this.root = opdsCollection;
        opdsCollection.expanded = true;
        invalidate();
        notifyDataSetChanged();
        this.hasSelection = false;
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A true flag picks collapsedIcon and false picks expandedIcon; the icon and the title share
     * the resolved text_color.
     */
    public final void applyExpandState(TextView textView, boolean z, View parent) {
        ImageView imageView = (ImageView) parent.findViewById(R.id.expand);
        int color = ViewUtils.resolveColor(this.context, R.attr.text_color);
        if (imageView != null) {
            imageView.setImageDrawable(z ? this.collapsedIcon : this.expandedIcon);
            ViewUtils.tintImageView(imageView, color);
        }
        textView.setTextColor(color);
    }

    /**
     * The layout must contain collection_create and delete, because both are dereferenced without
     * a null check; new listeners are created on every bind.
     */
    public final View bindControls(View view, boolean z) {
        view.findViewById(R.id.collection_create).setOnClickListener(new CreateClickListener(this));
        View viewById = view.findViewById(R.id.delete);
        viewById.setOnClickListener(new DeleteClickListener(this));
        ViewUtils.setVisibleOrGone(viewById, !this.selectedItems.isEmpty());
        ViewUtils.setVisibleOrGone(view.findViewById(R.id.collection_controls), z);
        ViewUtils.setGone(view.findViewById(R.id.collection_edit));
        return view;
    }
}
