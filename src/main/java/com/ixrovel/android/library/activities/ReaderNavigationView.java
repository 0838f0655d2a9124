/*
 * Implements the reader's side navigation menu, whose items ButterKnife binds and whose clicks it
 * forwards to a ReaderActivity. setNavigationActionClient must run before any click, since each
 * handler calls the stored readerActivity. Item visibility is updated by posting
 * NavigationViewUpdater to the UI thread, while the deactivate item is toggled directly.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils;
import app.geometry.NavigationViewUpdater;
import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import timber.log.Timber;

public class ReaderNavigationView extends BaseGlobalNavigationView {

    @BindView(R.id.buy_full_version_item)
    public View buyFullVersionItem;

    @BindView(R.id.deactivate_item)
    public View deactivateItem;

    @BindView(R.id.help_item)
    public View helpItem;

    @BindView(R.id.info_item)
    public View infoItem;

    /**
     * Set only by setNavigationActionClient, so it is null until that call.
     */
    public ReaderActivity readerActivity;

    @BindView(R.id.update_version_item)
    public View updateVersionItem;

    public ReaderNavigationView(Context context) {
        super(context);
    }

    @OnClick
    public void bookInfos() {
        this.readerActivity.openBookInfos();
    }

    @OnClick
    public void buyFullVersion() {
        this.readerActivity.buyFullVersion();
    }

    @OnClick
    public void deactivateLicense() {
        this.readerActivity.deactivateLicense();
    }

    @OnClick
    public void goToProgress() {
        this.readerActivity.goToProgress();
    }

    @OnClick
    public void goToTableOfContent() {
        this.readerActivity.goToTableOfContent();
    }

    @OnClick
    public void help() {
        // Opens help with the reader's cloud service and a fixed label for where the request came
        // from.
        MathUtils.DialogHelper.openHelp(this.readerActivity, this.readerActivity.application.getCloudService(), "Help from App");
    }

    public void setNavigationActionClient(ReaderActivity readerActivity) {
        // The base class keeps the same client, so both levels refer to one activity.
        super.setNavigationActionClient(readerActivity);
        this.readerActivity = readerActivity;
    }

    public void updateDeactivateItemVisibility(boolean deactivateLicenseAvailable) {
        ViewUtils.setVisibleOrGone(this.deactivateItem, deactivateLicenseAvailable);
    }

    public void updateItemsVisibility(final BookInfos bookInfos) {
        Timber.d("updateItemsVisibility: " + bookInfos, new Object[0]);
        // Posts the update to the activity's UI thread, so it can be called from any thread.
        this.readerActivity.runOnUiThread(new NavigationViewUpdater(this, bookInfos));
    }

    @Override
    public void updateLastSync() {
        super.updateLastSync();
        // The reader never shows the refresh item
        ViewUtils.setVisibleOrGone(this.refreshItem, false);
    }

    @OnClick
    public void updateVersion() {
        this.readerActivity.updateVersion();
    }

    public ReaderNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
