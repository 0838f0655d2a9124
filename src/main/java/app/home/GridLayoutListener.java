/*
 * One-shot layout listener: after the next global layout it unregisters itself from the fragment's
 * list, then lays the grid out for the item count given at construction.
 */
package app.home;

import app.ui.ViewUtils;

import android.view.ViewTreeObserver;

public class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeBookFragment fragment;
    public final int itemCount;

    public GridLayoutListener(HomeBookFragment homeBookFragment, int i) {
        this.fragment = homeBookFragment;
        this.itemCount = i;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(this.fragment.recyclerView, this);
        this.fragment.updateLayout(this.itemCount);
    }
}
