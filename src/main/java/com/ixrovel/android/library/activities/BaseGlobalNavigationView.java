/*
 * A Material navigation drawer that shows cloud-sync status, the signed-in user's avatar, a
 * refresh or info icon and a catalogs entry, and passes clicks on to an MnoActivity client.
 * ButterKnife fills the child view fields, and each is marked nullable, so setAvatarInfo and
 * updateRefreshIcon return early when their view is absent. Sync and avatar state is read fresh on
 * every call from the application's cloud service. setNavigationActionClient must run before any
 * click arrives, because the click handlers use the client without a null check.
 */
package com.ixrovel.android.library.activities;

import app.prefs.SharedPrefsStoreFactory;
import app.ui.ViewUtils;
import app.geometry.OpenStoreRunnable;
import app.cloud.sync.CloudSubscriptionStore;
import app.ui.avatar.AvatarUtils;
import app.cloud.CloudServiceBase;
import app.theme.ThemeConfig;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.text.TextUtils2;

/**
 * Base navigation menu
 */
public class BaseGlobalNavigationView extends NavigationView {
    @BindView(R.id.synchro_area)
    @Nullable
    public View synchroArea;

    @BindView(R.id.avatar_drawer)
    @Nullable
    public ImageView avatarView;

    @BindView(R.id.navdrawer_last_sync)
    @Nullable
    public View navDrawerLastSync;

    @BindView(R.id.catalogs_item)
    @Nullable
    public View catalogsItem;

    @BindView(R.id.refresh_icon)
    @Nullable
    public ImageView refreshIcon;

    @BindView(R.id.refresh_item)
    @Nullable
    public View refreshItem;

    /**
     * Receives every click forwarded by the avatar, catalogs and refresh handlers; a click while
     * it is null throws.
     */
    public MnoActivity navigationActionClient;

    public BaseGlobalNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseGlobalNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGlobalNavigationView(Context context) {
        super(context);
    }

    public void setNavigationActionClient(MnoActivity navigationActionClient) {
        this.navigationActionClient = navigationActionClient;
    }

    /**
     * Picks one of three texts: the sign-in label when there is no valid subscription, a "last
     * sync" line when a sync date is stored and the service is unavailable, and an empty string
     * otherwise.
     */
    public void updateLastSync() {
        final View lastSyncView = navDrawerLastSync;
        final CloudServiceBase cloudService = BookariApplication.instance.getCloudService();
        final String lastSyncText;
        if (cloudService.hasValidSubscription()) {
            // A stored value of 0 means no sync was ever recorded and becomes a null date, which
            // leads to the empty text.
            long cloudLastSyncDate = ((SharedPrefsStoreFactory) cloudService.preferences.prefs).preferences
                    .getLong("cloudLastSyncDate", 0);
            Date lastSyncDate = (cloudLastSyncDate == 0L) ? null : new Date(cloudLastSyncDate);
            if (lastSyncDate != null && !((CloudSubscriptionStore) cloudService).isServiceAvailable()) {
                // Localized date and time pattern with the year removed
                SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.SHORT, Locale.getDefault());
                // Removes the year field and the non-letter separators around it, replacing them
                // with one space; for example "MMM d, y, h:mm a" becomes "MMM d h:mm a".
                dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}']*y+[^\\p{Alpha}']*", " "));
                final String lastSyncDisplayDate = dateFormat.format(lastSyncDate);
                lastSyncText = getContext().getString(R.string.sync_last_date, lastSyncDisplayDate);
            } else {
                lastSyncText = "";
            }
        } else {
            lastSyncText = getContext().getString(R.string.signin_label);
        }
        ViewUtils.setTextIfTextView(lastSyncView, lastSyncText);
    }

    public void setAvatarInfo() {
        if (avatarView == null) {
            return;
        }
        final Rect avatarBox = ViewUtils.getRectWithAspect(avatarView);
        final CloudServiceBase cloudService = BookariApplication.instance.getCloudService();
        // The placeholder stays visible until AvatarUtils shows the user's image, and it differs
        // so signed-out users see a sign-in prompt instead.
        final Drawable placeholder = cloudService.hasValidSubscription() ?
                AppCompatResources.getDrawable(getContext(), R.drawable.default_avatar_icon) :
                AppCompatResources.getDrawable(getContext(), R.drawable.nav_drawer_avatar_signin);
        final GroupMember user = cloudService.getSubscription().getUser();
        AvatarUtils.showAvatar(getContext(), user, avatarView, placeholder, avatarBox);
    }

    public void updateRefreshIcon(boolean showInfo) {
        // Tinting comes after the image is set so the newly chosen drawable also takes the theme's
        // text colour.
        if (refreshIcon != null) {
            Drawable drawable = showInfo ? AppCompatResources.getDrawable(getContext(), R.drawable.ic_menu_info) :
                    AppCompatResources.getDrawable(getContext(), R.drawable.ic_menu_refresh);
            refreshIcon.setImageDrawable(drawable);
            ViewUtils.tintImageView(refreshIcon, ViewUtils.resolveColor(getContext(), R.attr.text_color));
        }
    }

    @OnClick
    public void avatarClicked() {
        navigationActionClient.avatarClicked();
    }

    @OnClick
    public void catalogsClicked() {
        // A valid store URL opens the store only after the drawer closes; otherwise the catalogs
        // screen opens when at least one home folder is configured, and a click does nothing when
        // there are none.
        if (TextUtils2.isValidUrl("https://catalog.example/opdsFeed/home?store=main-store")) {
            navigationActionClient.runAfterDrawerClosed(new OpenStoreRunnable(this));
        } else {
            if (ThemeConfig.homeFolderNames.length > 0) {
                navigationActionClient.gotoCatalogs();
            }
        }
    }

    @OnClick
    public void refreshClicked() {
        navigationActionClient.synchronize(true);
    }

    public void setCatalogsAccessVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(catalogsItem, visible);
    }
}
