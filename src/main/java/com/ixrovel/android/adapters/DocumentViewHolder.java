/*
 * Binds a library list row for a document to touch gestures and menu entries. initViewListeners
 * puts a GestureDetector on the row: single taps and long presses go back to the holder's own
 * onClick and onLongClick, and double taps go straight to the adapter's document opener. Each
 * menu-entry builder appends one MenuEntry. When that entry is picked, its listener fetches the
 * current document through the abstract getDocument and passes it to the adapter's actionListener,
 * if one is set. The generated view binding fills the optional TextView and ArcProgress fields,
 * which may stay null when the row layout lacks them.
 */
package com.ixrovel.android.adapters;

import app.annotation.ui.BaseBookInfosAdapter;
import app.annotation.ui.GestureTouchListener;
import app.cache.document.Document2;
import app.cloud.share.SharingEntry;
import app.geometry.SelectionCallbacks;
import app.library.adapters.ItemActionListener;
import app.library.adapters.LibraryListAdapter;
import app.library.adapters.MenuEntry;

import app.selection.recycler.multi.AdapterHost;

import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public abstract class DocumentViewHolder<T extends Document2, S extends SharingEntry, VH extends ViewHolder> extends ViewHolder {
    private static final String TAG = "DocumentViewHolder";
    public static final int NONE = 0;
    /**
     * Nullable because a row layout may lack this view; the binding then stores null, so every use
     * must check for null first.
     */
    @BindView(R.id.arc_progress)
    @Nullable
    public ArcProgress arcProgress;
    /**
     * Kept with its full generic type so the menu listeners can reach actionListener and the
     * gesture listener can reach documentOpener; the same object is also handed to the superclass
     * constructor.
     */
    public final BaseBookInfosAdapter<T, S, VH> documentAdapter;
    @BindView(R.id.cloud_status)
    @Nullable
    public TextView cloudStatusView;
    @BindView(R.id.collections_icon_btn)
    @Nullable
    public TextView collectionsView;
    @BindView(R.id.shared_with)
    @Nullable
    public TextView shareView;
    @BindView(R.id.tags_icon_btn)
    @Nullable
    public TextView tagsView;

    /**
     * Forwards the row's document to the listener's onItemClicked. It returns true in every case,
     * so the menu treats the click as consumed even when no listener is set.
     */
    public class ArrangeMenuListener implements MenuItem.OnMenuItemClickListener {
        ArrangeMenuListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The document is fetched when the item is clicked, not when the entry is built, so it
            // follows whatever document the recycled holder shows at that moment.
            LibraryListAdapter adapter = DocumentViewHolder.this.documentAdapter;
            T document = DocumentViewHolder.this.getDocument();
            ItemActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onItemClicked(document);
            }
            return true;
        }
    }

    /**
     * Same pattern as the arrange listener, but the document goes to onItemSelected.
     */
    public class DeleteMenuListener implements MenuItem.OnMenuItemClickListener {
        DeleteMenuListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            LibraryListAdapter adapter = DocumentViewHolder.this.documentAdapter;
            T document = DocumentViewHolder.this.getDocument();
            ItemActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onItemSelected(document);
            }
            return true;
        }
    }

    /**
     * Keeps the row view because the holder's click handlers take a View, while gesture callbacks
     * only receive a MotionEvent.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public final View view;

        public GestureListener(View view2) {
            this.view = view2;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            DocumentViewHolder.this.onLongClick(this.view);
        }

        /**
         * Because this is the confirmed single tap, a tap becomes a click only after the detector
         * has ruled out a second tap, so a double tap never also triggers onClick.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            DocumentViewHolder.this.onClick(this.view);
            return true;
        }

        /**
         * Claiming the down event makes the detector report it as handled, which the touch
         * listener needs in order to keep receiving the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        /**
         * Opens the document directly through the adapter and does not go through onClick.
         */
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            DocumentViewHolder.this.documentAdapter.documentOpener.openDocument(DocumentViewHolder.this.getDocument());
            return true;
        }
    }

    /**
     * Same pattern as the other menu listeners, but the document goes to onItemRemoved.
     */
    public class TagMenuListener implements MenuItem.OnMenuItemClickListener {
        TagMenuListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            LibraryListAdapter adapter = DocumentViewHolder.this.documentAdapter;
            T document = DocumentViewHolder.this.getDocument();
            ItemActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onItemRemoved(document);
            }
            return true;
        }
    }

    /**
     * Must return the document this row currently shows; it is called at each menu click and at
     * each double tap.
     */
    public abstract T getDocument();

    @Override
    public void initViewListeners(View view) {
        // One listener object serves both the single-gesture and the double-tap callbacks, and
        // long press is explicitly enabled so onLongPress is delivered.
        GestureListener gestureListener = new GestureListener(view);
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        view.setOnTouchListener(new GestureTouchListener(gestureDetector));
    }

    /**
     * The adapter is given to the superclass and also kept in documentAdapter; the MultiSelector
     * is only passed up.
     */
    public DocumentViewHolder(BaseBookInfosAdapter<T, S, VH> baseBookInfosAdapter, SelectionCallbacks selectionCallbacks, View view, MultiSelector adapterHost) {
        super(baseBookInfosAdapter, selectionCallbacks, view, adapterHost);
        this.documentAdapter = baseBookInfosAdapter;
    }

    /**
     * Each builder appends to the caller's list, so the caller's call order sets the menu order,
     * and calling one twice adds a duplicate entry.
     */
    public void addTagMenuItem(List<MenuEntry> list) {
        list.add(new MenuEntry(this.context, R.string.tag_action_label, R.drawable.toolbar_add_tags, new TagMenuListener()));
    }

    /**
     * Appends the arrange entry, whose click goes to onItemClicked.
     */
    public void addCollectionMenuItems(List<MenuEntry> list) {
        list.add(new MenuEntry(this.context, R.string.arrange_label, R.drawable.toolbar_arrange, new ArrangeMenuListener()));
    }

    /**
     * Appends the delete entry, whose click goes to onItemSelected.
     */
    public void addDeleteMenuItem(List<MenuEntry> list) {
        list.add(new MenuEntry(this.context, R.string.delete_label, R.drawable.toolbar_delete, new DeleteMenuListener()));
    }
}
