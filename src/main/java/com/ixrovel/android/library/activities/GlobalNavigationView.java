package com.ixrovel.android.library.activities;

import app.eula.MathUtils.DialogHelper;
import app.download.LibraryDataManager;
import app.ui.ThemeManager;
import app.ui.ViewUtils2;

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

    public TabbedActivity tabbedActivity;

    @Nullable
    @BindView
    public View navDrawerNbBooksBtn;

    @Nullable
    @BindView
    public View navDrawerNbNotesBtn;

    @Nullable
    @BindView
    public View navDrawerNotesArea;

    @Nullable
    @BindView
    public View navDrawerHeaderSeparator;

    @Nullable
    @BindView
    public View homeItem;

    @Nullable
    @BindView
    public View webstoreItem;

    @Nullable
    @BindView
    public View themeItem;

    @Nullable
    @BindView
    public ImageView themeIcon;

    @Nullable
    @BindView
    public View contactsItem;

    @Nullable
    @BindView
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

    @Override
    public void setHomeAccessVisible(boolean accessVisible) {
        ViewUtils2.setVisibleOrGone(homeItem, accessVisible);
    }

    public void setNavigationActionClient(TabbedActivity tabbedActivity) {
        super.setNavigationActionClient(tabbedActivity);
        this.tabbedActivity = tabbedActivity;
    }

    public void setNightMode(boolean nightMode) {
        if (themeIcon != null) {
            themeIcon.setImageResource(nightMode ? R.drawable.ic_menu_day : R.drawable.ic_menu_night);
        }
    }

    public void setPendingContactsMenuItemVisible(boolean visible) {
        ViewUtils2.setVisibleOrGone(contactsItem, visible);
    }

    @Override
    public void setWebstoreAccessVisible(boolean accessVisible) {
        ViewUtils2.setVisibleOrGone(webstoreItem, accessVisible);
    }

    @Override
    public void updateContactRequestsCount(int count) {
        ViewUtils2.setVisibleOrGone(contactsItem, count > 0);
        ViewUtils2.setTextIfTextView(contactsCounterView, DialogHelper.formatNumber(tabbedActivity, count));
    }

    @Override
    public void updateHeaderInfos(int books, int notes) {
        ViewUtils2.setTextIfTextView(navDrawerNbBooksBtn, DialogHelper.formatNumber(tabbedActivity, books));
        ViewUtils2.setTextIfTextView(navDrawerNbNotesBtn, DialogHelper.formatNumber(tabbedActivity, notes));
        ViewUtils2.setVisibleOrGone(navDrawerNotesArea, false);
        ViewUtils2.setVisibleOrGone(navDrawerHeaderSeparator, false);
        ViewUtils2.setVisibleOrGone(themeItem, !ThemeManager.isEinkMode());

        if (tabbedActivity.getDataManager() != null
                && ((LibraryDataManager) tabbedActivity.getDataManager()).getRefreshableItems() != null) {
            ViewUtils2.setVisibleOrGone(refreshItem,
                    !((HashSet) ((LibraryDataManager) tabbedActivity.getDataManager()).getRefreshableItems()).isEmpty());
        } else {
            ViewUtils2.setGone(refreshItem);
        }
    }
}
