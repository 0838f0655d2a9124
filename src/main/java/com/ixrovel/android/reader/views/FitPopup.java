/*
 * Keeps the reader's current fit choice, offers the three choices in a quick action popup, and
 * applies the chosen one. loadFit reads the choice from preferences, and onFitClicked builds a
 * popup whose items each get a FitChangeListener bound to this object and the item's Fit. applyFit
 * pushes currentFit's mode into the reader's display options and to the listener. updateButton
 * shows or hides the toolbar button with the current icon, so loadFit should run before it.
 */
package com.ixrovel.android.reader.views;

import app.reader.controller.AbstractBookPresenter;
import app.reader.panels.FitChangeListener;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.hw.cookie.ebookreader.model.displayoptions.FitMode;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

public class FitPopup {
    public final Context context;
    public final SharedPreferences preferences;
    public final Toolbar toolbar;

    /**
     * Changeable fields. Can be null, no need to clear them.
     */
    public AbstractBookPresenter readerProvider;
    public QuickActionPopup popupMenu;
    public FitListener listener;

    /**
     * Defaults to Both until loadFit or a menu choice changes it.
     */
    public Fit currentFit;
    /**
     * Read only by updateButton; callers set it.
     */
    public boolean visible;

    public FitPopup(Context context, SharedPreferences preferences, Toolbar toolbar) {
        this.context = context;
        this.preferences = preferences;
        this.toolbar = toolbar;

        currentFit = Fit.Both;
    }

    public interface FitListener {
        void onFitChanged(FitMode fitMode);
    }

    /**
     * Item in popup menu
     */
    public enum Fit {
        /**
         * Each item pairs a menu title and toolbar icon with the FitMode written to the reader.
         */
        Both(R.string.fit_both, R.drawable.toolbar_scroll_default, FitMode.FIT_BOTH),
        Horizontal(R.string.fit_horizontal, R.drawable.toolbar_scroll_v, FitMode.FIT_HORIZONTAL),
        Vertical(R.string.fit_vertical, R.drawable.toolbar_scroll_h, FitMode.FIT_VERTICAL);

        public final int title;
        public final int drawable;
        public final FitMode mode;

        Fit(int title, int drawableId, FitMode fitMode) {
            this.title = title;
            this.drawable = drawableId;
            mode = fitMode;
        }
    }

    public void onFitClicked(View anchor) {
        // A new popup is built on every click and replaces the stored one, so dismiss only reaches
        // the latest.
        popupMenu = new QuickActionPopup(anchor);

        QuickActionItem both = createItem(Fit.Both, popupMenu);
        QuickActionItem horizontal = createItem(Fit.Horizontal, popupMenu);
        QuickActionItem vertical = createItem(Fit.Vertical, popupMenu);

        popupMenu.addActionItem(both, horizontal, vertical);
        popupMenu.prepare();
        popupMenu.show();
    }

    public final QuickActionItem createItem(Fit fit, QuickActionPopup popup) {
        // The boolean argument is true only for the item matching currentFit.
        return new QuickActionItem(context.getString(fit.title), AppCompatResources.getDrawable(context, fit.drawable), fit == currentFit, new FitChangeListener(this, fit, popup));
    }

    public final void applyFit() {
        // Both targets are optional: without a reader only the listener hears the change, and
        // without either nothing happens.
        if (readerProvider != null) {
            readerProvider.getBookReader().displayOptions.fitMode = currentFit.mode;
        }

        if (listener != null) {
            listener.onFitChanged(currentFit.mode);
        }
    }

    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public final void loadFit() {
        try {
            // Fit.valueOf is case-sensitive and throws for unknown names, and getString throws if
            // the key holds a non-string; both fall back to Both. A stored "Horizontal" gives
            // Horizontal, "horizontal" gives Both.
            currentFit = Fit.valueOf(preferences.getString("readerFit", Fit.Both.name()));
        } catch (Exception e) {
            currentFit = Fit.Both;
        }
    }

    public final void updateButton() {
        View fitButton = toolbar.findViewById(R.id.toolbar_fit);
        // When hidden, the icon is left as it was and only visibility changes.
        if (visible) {
            toolbar.setButtonDrawable(R.id.toolbar_fit, currentFit.drawable);
        }
        ViewUtils.setVisibleOrGone(fitButton, visible);
    }
}
