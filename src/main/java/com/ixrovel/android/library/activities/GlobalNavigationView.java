/*
 * Builds the navigation drawer from optional layout views that ButterKnife binds, and forwards
 * each drawer click to the TabbedActivity client. The owner must call setNavigationActionClient
 * first, because every click handler and every update method uses that client. The setters and
 * update methods only show, hide or relabel views. updateHeaderInfos fills the book and note
 * counts and decides which drawer entries appear, from the e-ink theme state and the data
 * manager's enabled services.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils.DialogHelper;
import app.download.LibraryDataManager;
import app.ui.ThemeManager;
import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashSet;

public class GlobalNavigationView extends BaseGlobalNavigationView {

    /**
     * Set only by setNavigationActionClient and null until then, so a click or an update call
     * before it throws NullPointerException. It also serves as the Context for number formatting.
     */
    public TabbedActivity tabbedActivity;

    @Nullable
    @BindView(R.id.navdrawer_nb_books_btn)
    public View navDrawerNbBooksBtn;

    @Nullable
    @BindView(R.id.navdrawer_nb_notes_btn)
    public View navDrawerNbNotesBtn;

    @Nullable
    @BindView(R.id.navdrawer_notes_area)
    public View navDrawerNotesArea;

    @Nullable
    @BindView(R.id.navdrawer_header_separator)
    public View navDrawerHeaderSeparator;

    @Nullable
    @BindView(R.id.home_item)
    public View homeItem;

    @Nullable
    @BindView(R.id.webstore_item)
    public View webstoreItem;

    @Nullable
    @BindView(R.id.theme_item)
    public View themeItem;

    @Nullable
    @BindView(R.id.theme_icon)
    public ImageView themeIcon;

    @Nullable
    @BindView(R.id.contacts)
    public View contactsItem;

    @Nullable
    @BindView(R.id.counterView)
    public TextView contactsCounterView;

    public GlobalNavigationView(Context context) {
        super(context);
    }

    public GlobalNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This handler and the ones after it hold no logic and only pass the click on to the client
     * activity.
     */
    @OnClick
    public void booksClicked() {
        tabbedActivity.gotoLibrary();
    }

    @OnClick
    public void notesClicked() {
        tabbedActivity.gotoNotebook();
    }

    @OnClick
    public void homeClicked() {
        tabbedActivity.gotoHome();
    }

    @OnClick
    public void webstoreClicked() {
        tabbedActivity.gotoBookstore();
    }

    @OnClick
    public void settingsClicked() {
        tabbedActivity.gotoSettings();
    }

    @OnClick
    public void nightModeClicked() {
        tabbedActivity.toggleNightMode();
    }

    @OnClick
    public void contactsClicked() {
        tabbedActivity.contactsClicked();
    }

    public void setHomeAccessVisible(boolean accessVisible) {
        ViewUtils.setVisibleOrGone(homeItem, accessVisible);
    }

    public void setNavigationActionClient(TabbedActivity tabbedActivity) {
        super.setNavigationActionClient(tabbedActivity);
        // Kept as the concrete TabbedActivity, after the base class gets it, so the handlers can
        // call its own navigation methods.
        this.tabbedActivity = tabbedActivity;
    }

    public void setNightMode(boolean nightMode) {
        if (themeIcon != null) {
            // The icon shows the mode a tap switches to, so the day icon appears while night mode
            // is on.
            themeIcon.setImageResource(nightMode ? R.drawable.ic_menu_day : R.drawable.ic_menu_night);
        }
    }

    public void setPendingContactsMenuItemVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(contactsItem, visible);
    }

    public void setWebstoreAccessVisible(boolean accessVisible) {
        ViewUtils.setVisibleOrGone(webstoreItem, accessVisible);
    }

    public void updateContactRequestsCount(int count) {
        // The entry is shown only for a positive count, so 3 shows it and 0 hides it. The counter
        // text is still updated either way.
        ViewUtils.setVisibleOrGone(contactsItem, count > 0);
        ViewUtils.setTextIfTextView(contactsCounterView, DialogHelper.formatNumber(tabbedActivity, count));
    }

    public void updateHeaderInfos(int books, int notes) {
        ViewUtils.setTextIfTextView(navDrawerNbBooksBtn, DialogHelper.formatNumber(tabbedActivity, books));
        ViewUtils.setTextIfTextView(navDrawerNbNotesBtn, DialogHelper.formatNumber(tabbedActivity, notes));
        // The notes area and header separator are hidden on every call, whatever the notes count.
        ViewUtils.setVisibleOrGone(navDrawerNotesArea, false);
        ViewUtils.setVisibleOrGone(navDrawerHeaderSeparator, false);
        // The theme toggle is hidden in e-ink mode.
        ViewUtils.setVisibleOrGone(themeItem, !ThemeManager.isEinkMode());

        // The refresh entry from the base class is shown only when the enabled-services set has at
        // least one entry. An empty set hides it, and so does a null data manager or a null
        // services value.
        if (tabbedActivity.getDataManager() != null
                && ((LibraryDataManager) tabbedActivity.getDataManager()).getEnabledServices() != null) {
            ViewUtils.setVisibleOrGone(refreshItem,
                    !((HashSet) ((LibraryDataManager) tabbedActivity.getDataManager()).getEnabledServices()).isEmpty());
        } else {
            ViewUtils.setGone(refreshItem);
        }
    }
}
