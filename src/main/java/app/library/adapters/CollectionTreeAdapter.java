/*
 * Shows a tree of collections as list rows, with one inflated layout per collection type and
 * per-row binding of title, item count, toggle icon, indentation, checkbox, more button and
 * checked state. Each lookup by position first calls ensureFlattened and then reads the base
 * class's visibleNodes list, so every row maps to one visible node. createCollectionView attaches
 * click listeners once per inflated view. bindCollectionView sets the row's collection as a tag on
 * the row, toggle, checkbox and more button each time, so the shared listeners can tell which row
 * was used. The show flags and selectedCollections are read while creating and binding, so they
 * must be set before rows are requested. showCheckboxes must be true when a view is inflated, or
 * that view never gets its checkbox and more listeners.
 */
package app.library.adapters;

import app.eula.MathUtils;
import app.metadata.model.CollectionMetadata;
import app.ui.ExpandableNode;
import app.ui.TreeAdapter;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;
import java.util.Set;

public class CollectionTreeAdapter extends TreeAdapter<ACollection> {
   public final Context context;
   public final LayoutInflater inflater;
   public final Resources resources;
   public final Drawable expandPopupIcon;
   public final Drawable unexpandPopupIcon;
   public final Drawable expandSectionIcon;
   public final Drawable unexpandSectionIcon;
   public final Drawable goIcon;
   /**
    * A single handler is shared by every toggle view. It is attached only after bindCollectionView
    * has tagged the toggle with its collection.
    */
   public final TreeAdapter<ACollection>.ItemClickHandler toggleClickHandler = new TreeAdapter.ItemClickHandler();
   /**
    * Read only when showCheckboxes is true, and then it must be non-null, because
    * bindCollectionView calls contains on it.
    */
   public Set<ACollection> selectedCollections;
   public CollectionClickListener clickListener;
   public CollectionSelectionListener selectionListener;
   public CollectionToggleListener toggleListener;
   /**
    * showCheckboxes, showMoreButtons and showItemCounts start false by default. showToggles is set
    * to true in the constructor.
    */
   public boolean showCheckboxes;
   public boolean showMoreButtons;
   public boolean showToggles;
   public boolean showItemCounts;
   /**
    * Separate from the base class's selected node: this one only drives the checked state of row
    * views that implement Checkable.
    */
   public ACollection selectedCollection;

   /**
    * The five tree icons are loaded once here, and the same Drawable instances are reused for
    * every row.
    */
   public CollectionTreeAdapter(Context context, ACollection root, ACollection selected, boolean showCollectionRoot) {
      super(root, selected, showCollectionRoot);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.resources = context.getResources();
      this.expandSectionIcon = AppCompatResources.getDrawable(context, R.drawable.ic_treeview_expand_section);
      this.unexpandSectionIcon = AppCompatResources.getDrawable(context, R.drawable.ic_treeview_unexpand_section);
      this.expandPopupIcon = AppCompatResources.getDrawable(context, R.drawable.ic_treeview_expand_popup);
      this.unexpandPopupIcon = AppCompatResources.getDrawable(context, R.drawable.ic_treeview_unexpand_popup);
      this.goIcon = AppCompatResources.getDrawable(context, R.drawable.ic_treeview_go);
      this.showToggles = true;
   }

   @Override
   public boolean isSelectable(ACollection a, ACollection b) {
      // Returns true when a is not a user collection, or when b is non-null and not a user
      // collection. For example, a user collection a with b null gives false.
      return ((ACollection)a).type != ACollection.Type.USER_COLLECTION || b != null && ((ACollection)b).type != ACollection.Type.USER_COLLECTION;
   }

   /** Counts the visible rows again (after collections were added, removed, expanded or collapsed). */
   public void refreshCount() {
      // Dropping the cached list makes ensureFlattened build it again from the current tree state.
      this.visibleNodes = null;
      ensureFlattened();
   }

   /**
    * The view must be an ImageView because of the cast. Each call tints it with the theme's
    * filterPanelTextColor and gives it a new button listener.
    */
   public final void styleFilterIcon(View iconView) {
      int finalTextColor = ViewUtils.resolveColor(this.context, R.attr.filterPanelTextColor);
      ViewUtils.tintImageView((ImageView)iconView, finalTextColor);
      iconView.setOnClickListener(new CollectionButtonClickListener(this));
   }

   @Override
   public long getItemId(int position) {
      this.ensureFlattened();
      TreeAdapter<ACollection>.Node2 node = this.visibleNodes.get(position);
      ACollection coll = (ACollection) node.node;
      // The id comes from the collection itself, which is what lets hasStableIds report true.
      return coll.getId();
   }

   @Override
   public int getItemViewType(int position) {
      this.ensureFlattened();
      TreeAdapter<ACollection>.Node2 node = this.visibleNodes.get(position);
      ACollection coll = (ACollection) node.node;
      // The type's ordinal is always below getViewTypeCount, which returns the number of Type
      // values. That keeps every view type in the range the list requires.
      return coll.type.ordinal();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      return this.getCollectionView(position, convertView, parent);
   }

   @Override
   public int getViewTypeCount() {
      return ACollection.Type.values().length;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   public View createCollectionView(ACollection.Type type, ViewGroup parent) {
      // The layout comes from the collection type. Passing false leaves attaching the row to the
      // list view.
      View result = this.inflater.inflate(type.layoutId, parent, false);
      if (this.showCheckboxes) {
         CheckBox cb = result.findViewById(androidx.appcompat.R.id.checkbox);
         if (cb != null) {
            cb.setOnClickListener(new CollectionCheckListener(this));
         }

         ImageView more = result.findViewById(R.id.more);
         if (more != null) {
            more.setOnClickListener(new CollectionMenuClickListener(this));
         }
      }

      // Edit-collections and category rows get their create and edit icons styled, and their
      // delete view hidden. Both layouts must contain those ids, or styling a missing view fails.
      if (type == ACollection.Type.EDIT_COLLECTIONS || type == ACollection.Type.CATEGORY) {
         ImageView iconView = result.findViewById(R.id.collection_create);
         this.styleFilterIcon(iconView);
         iconView = result.findViewById(R.id.collection_edit);
         this.styleFilterIcon(iconView);
         ViewUtils.setGone(result.findViewById(R.id.delete));
      }

      return result;
   }

   public View getCollectionView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      // Only a fresh view is inflated for the row's type. A recycled convertView is reused as is,
      // because the list only hands back views of the same view type.
      if (convertView == null) {
         this.ensureFlattened();
         TreeAdapter<ACollection>.Node2 node = this.visibleNodes.get(position);
         ACollection coll = (ACollection) node.node;
         ACollection.Type type = coll.type;
         v = this.createCollectionView(type, parent);
      }

      this.ensureFlattened();
      TreeAdapter<ACollection>.Node2 node = this.visibleNodes.get(position);
      ACollection coll = (ACollection) node.node;
      // Row selection compares against the base class's selected node, not selectedCollection.
      v.setSelected(coll.equals(this.selected));
      this.bindCollectionView(v, node);
      return v;
   }

   /**
    * Matches by reference to the same CollectionMetadata object, not by equals. It returns 0 both
    * for the first row and when no visible row matches.
    */
   public int findPositionOf(CollectionMetadata userCollection) {
      this.ensureFlattened();
      int position = 0;
      this.ensureFlattened();

      for (TreeAdapter<ACollection>.Node2 node : this.visibleNodes) {
         if (((ACollection) node.node).userCollection == userCollection) {
            return position;
         }

         ++position;
      }

      return 0;
   }

   public void bindCollectionView(View v, TreeAdapter<ACollection>.Node2 node) {
      ACollection collection = (ACollection) node.node;
      // Edit-collections rows are left exactly as createCollectionView made them: no tag, title or
      // state is bound.
      if (collection.type == ACollection.Type.EDIT_COLLECTIONS) {
         return;
      }

      v.setTag(collection);
      TextView titleView = v.findViewById(R.id.title_view);
      CollectionMetadata userColl = collection.userCollection;
      // A user collection's metadata name takes priority over the collection's own title.
      String title = userColl != null ? userColl.name : collection.title;
      Objects.requireNonNull(BookariApplication.instance);
      titleView.setText(title);
      TextView nbItems = v.findViewById(R.id.nb_items);
      ViewUtils.setVisibleOrGone(nbItems, this.showItemCounts);
      // Only user collections with itemCount of zero or more show a count. For example, 12 is
      // formatted through MathUtils, while -1 or any other type clears the text, so a recycled
      // view never keeps an old count.
      if (nbItems != null && this.showItemCounts) {
         if (collection.type == ACollection.Type.USER_COLLECTION) {
            int nbItemsCount = collection.itemCount;
            if (nbItemsCount >= 0) {
               nbItems.setText(MathUtils.formatCount(this.context, nbItemsCount));
            }
            else {
               nbItems.setText(null);
            }
         }
         else {
            nbItems.setText(null);
         }
      }

      View toggle = v.findViewById(R.id.toggle);
      if (toggle != null) {
         // Any non-user collection, or a user collection with children, gets the shared toggle
         // handler. A leaf user collection has its listener removed.
         if (collection.children.size() > 0 || collection.type != ACollection.Type.USER_COLLECTION) {
            toggle.setTag(collection);
            toggle.setOnClickListener(this.toggleClickHandler);
         }
         else {
            toggle.setOnClickListener(null);
         }

         ViewUtils.setVisibleOrGone(toggle, this.showToggles);
      }

      if (collection.type == ACollection.Type.USER_COLLECTION) {
         // Indentation grows with tree depth: at depth 2 the left padding is twice
         // collectionsItemIndentation. The other three paddings are reset to zero.
         v.setPadding(this.resources.getDimensionPixelSize(R.dimen.collectionsItemIndentation) * node.depth, 0, 0, 0);
         if (toggle != null) {
            ImageView toggleImage = (ImageView)toggle;
            if (collection.children.isEmpty()) {
               toggleImage.setImageDrawable(this.goIcon);
               // Clickable is cleared after the listener removal, because setOnClickListener marks
               // a view clickable even when given null.
               toggleImage.setClickable(false);
            }
            else {
               if (collection.expanded) {
                  toggleImage.setImageDrawable(this.unexpandPopupIcon);
               }
               else {
                  toggleImage.setImageDrawable(this.expandPopupIcon);
               }

               toggleImage.setClickable(true);
            }
         }
      }
      else if (collection.type == ACollection.Type.CATEGORY) {
         ImageView expand = v.findViewById(R.id.expand);
         if (expand != null) {
            // The section icon shows the collapse form when expanded and is re-tinted on every
            // bind. The collection_controls view is shown only for expandable categories.
            expand.setImageDrawable(((ACollection) node.node).expanded ? this.unexpandSectionIcon : this.expandSectionIcon);
            int finalTextColor = ViewUtils.resolveColor(this.context, R.attr.filterPanelTextColor);
            ViewUtils.tintImageView(expand, finalTextColor);
            View controls = v.findViewById(R.id.collection_controls);
            ViewUtils.setVisibleOrGone(controls, collection.expandable);
         }
      }

      if (this.showCheckboxes) {
         CheckBox cb = v.findViewById(androidx.appcompat.R.id.checkbox);
         if (cb != null) {
            // 0 is View.VISIBLE. The box is checked when selectedCollections contains this
            // collection.
            cb.setVisibility(0);
            cb.setChecked(this.selectedCollections.contains(collection));
            cb.setTag(collection);
         }
      }

      ImageView moreBtn = v.findViewById(R.id.more);
      if (moreBtn != null) {
         moreBtn.setTag(collection);
         ViewUtils.setVisibleOrGone(moreBtn, this.showMoreButtons);
      }

      // A Checkable row is checked only when its collection equals selectedCollection.
      if (v instanceof Checkable) {
         ((Checkable)v).setChecked(collection.equals(this.selectedCollection));
      }
   }

   /**
    * These three listener interfaces declare no methods. They only type the listener fields above.
    */
   public interface CollectionClickListener {
   }

   public interface CollectionSelectionListener {
   }

   public interface CollectionToggleListener {
   }
}
