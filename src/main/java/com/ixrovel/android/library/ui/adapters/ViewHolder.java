/*
 * Base RecyclerView row holder that sends taps and long-presses to one of three places: a plain
 * item click, an overflow popup menu, or multi-selection through a MultiSelector, with selection
 * changes reported to a SelectionCallbacks listener. A long-press starts selection mode and
 * selects the row. Later taps toggle rows, and deselecting the only selected row ends the mode.
 * Subclasses plug in behaviour by overriding viewClicked, populateMenuItems, isItemSelectable and
 * refreshItemWhenSelected. With a null multiSelector, selection is disabled and taps go straight
 * to viewClicked.
 */
package com.ixrovel.android.library.ui.adapters;

import app.geometry.SelectionCallbacks;
import app.library.adapters.MenuEntry;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.IconizedMenu;
import androidx.appcompat.widget.IconizedMenuHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "ViewHolder";
    public final RecyclerView.Adapter<? extends ViewHolder> adapter;
    public final MultiSelector multiSelector;
    public final Context context;
    /**
     * Never null after construction: a null argument is replaced by SelectionCallbacks.NONE, so
     * callers never need a null check.
     */
    private final SelectionCallbacks multiSelectListener;
    /**
     * Bound only when the row layout contains more_btn; otherwise it stays null.
     */
    @Nullable
    @BindView(R.id.more_btn)
    public ImageButton mOverFlowBtn;

    public ViewHolder(RecyclerView.Adapter<? extends ViewHolder> adapter2, SelectionCallbacks multiSelectListener2, View itemView, MultiSelector selector) {
        super(itemView, selector);
        this.adapter = adapter2;
        this.multiSelectListener = multiSelectListener2 == null ? SelectionCallbacks.NONE : multiSelectListener2;
        this.multiSelector = selector;
        this.context = itemView.getContext();
        initViewListeners(itemView);
        // State list animators exist from API 21 on; both are cleared so switching between modes
        // runs no animator.
        if (AndroidUtils.isSdkAtLeast(21)) {
            setSelectionModeStateListAnimator(null);
            setDefaultModeStateListAnimator(null);
        }
        // The base implementation always returns a drawable, but an override may return null,
        // which keeps SwappingHolder's own selection background.
        Drawable background = getSelectionModeBackgroundDrawable(itemView.getContext());
        if (background != null) {
            setSelectionModeBackgroundDrawable(background);
        }
    }

    private void exitActionMode() {
        this.multiSelectListener.exitSelectionMode();
    }

    private void startActionMode() {
        this.multiSelectListener.startSelectionMode();
    }

    /**
     * Activated rows get the theme's longPressSelectedBg colour and every other state gets no
     * drawable. The wild card must be added last, because a StateListDrawable uses the first state
     * that matches.
     */
    public Drawable getSelectionModeBackgroundDrawable(Context context2) {
        TypedValue value = new TypedValue();
        context2.getTheme().resolveAttribute(R.attr.longPressSelectedBg, value, true);
        Drawable color = new ColorDrawable(value.data);
        StateListDrawable drawable = new StateListDrawable();
        // android.R.attr.state_activated
        drawable.addState(new int[]{16843518}, color);
        drawable.addState(StateSet.WILD_CARD, null);
        return drawable;
    }

    /**
     * Called from the constructor, so the whole row reports to onClick and onLongClick.
     */
    public void initViewListeners(View v) {
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    @Override
    @OnClick
    @Optional
    public void onClick(View view) {
        String message = "onClick, view: " + view;
        // The overflow button opens its menu only while nothing is selected; during selection, a
        // tap on it is handled like any other tap on the row.
        if (view.getId() == R.id.more_btn && (this.multiSelector == null || this.multiSelector.getSelectedPositions().size() == 0)) {
            showContextMenu(view);
        } else if (this.multiSelector == null) {
            viewClicked(view);
        } else {
            int position = getAdapterPosition();
            // Tapping the only selected row ends selection mode rather than leaving zero rows
            // selected. For example, with selection {3}, tapping row 3 exits; with {3,5}, tapping
            // row 3 just deselects it.
            boolean stopMultiSelect = this.multiSelector.isSelected(position, 0) && this.multiSelector.getSelectedPositions().size() == 1;
            if (stopMultiSelect) {
                exitActionMode();
            } else if (this.multiSelector.getSelectedPositions().isEmpty() || isItemSelectable()) {
                // A false result means no selection was toggled, so the tap is treated as an
                // ordinary item click.
                if (!this.multiSelector.tapSelection(this)) {
                    viewClicked(view);
                } else {
                    updateActionBarTitle(this.multiSelector.getSelectedPositions().size());
                }
            }
            refreshItemWhenSelected(position);
        }
    }

    @Override
    @OnLongClick
    @Optional
    public boolean onLongClick(View view) {
        String message = "onLongClick: " + view + ", multiSelector: " + this.multiSelector;
        if (view.getId() == R.id.more_btn && (this.multiSelector == null || this.multiSelector.getSelectedPositions().size() == 0)) {
            showContextMenu(view);
            return true;
        } else if (this.multiSelector == null) {
            return false;
        } else {
            // Every long-press outside the overflow case enters selection mode and selects this
            // row with item id 0, even when selection mode is already active.
            startActionMode();
            MultiSelector selector = this.multiSelector;
            Objects.requireNonNull(selector);
            selector.setSelected(getAdapterPosition(), 0, true);
            updateActionBarTitle(this.multiSelector.getSelectedPositions().size());
            refreshItemWhenSelected(getAdapterPosition());
            return true;
        }
    }

    @Override
    public void onRebind() {
        // Skips SwappingHolder's rebind work when selection is disabled.
        if (this.multiSelector != null) {
            super.onRebind();
        }
    }

    public void refreshItemWhenSelected(int position) {
    }

    public void refreshOverflowVisibility() {
        // The button becomes invisible rather than gone, so the row layout keeps its size while
        // rows are selected.
        ViewUtils.setVisibleOrInvisible(this.mOverFlowBtn, this.multiSelector == null || this.multiSelector.getSelectedPositions().size() == 0);
        refreshItemWhenSelected(getAdapterPosition());
    }

    @Override
    public void setActivated(boolean activated) {
        // Each change to the row's activation state also updates the overflow button and the
        // subclass refresh hook.
        super.setActivated(activated);
        refreshOverflowVisibility();
    }

    public void showContextMenu(View view) {
        IconizedMenu popup = new IconizedMenu(view.getContext(), view);
        ArrayList<MenuEntry> list = new ArrayList<>();
        populateMenuItems(list);
        IconizedMenuHelper.populateMenu(popup, list);
        popup.show();
    }

    public boolean isItemSelectable() {
        return true;
    }

    /**
     * A count of zero also clears the selector so that no stale selection remains; this path
     * requires a non-null multiSelector.
     */
    public void updateActionBarTitle(int selectedCount) {
        this.multiSelectListener.updateSelectionCount(selectedCount);
        if (selectedCount == 0) {
            this.multiSelector.clearSelections();
        }
    }

    public void viewClicked(View v) {
    }

    public void populateMenuItems(List<MenuEntry> list) {
    }
}
