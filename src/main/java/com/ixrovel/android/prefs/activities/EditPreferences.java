/*
 * Builds the main settings screen. It inflates the preferences XML, removes or hides entries that
 * build or feature checks rule out, and attaches listeners that open sub-screens or run actions.
 * The cloud account section follows the current subscription: setupBookariSync fills it once, and
 * updateBookariSync rewrites the account entry and adds or removes the account sub-screen.
 * getAccountScreen lazily finds and configures that sub-screen. The loginManager created in
 * onCreate sees activity results first, and the two cloud-account callbacks refresh the account
 * entry.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.AddAccountRunnable;
import app.prefs.listeners.AnalyticsToggleListener;
import app.prefs.listeners.AttributionsClickListener;
import app.prefs.listeners.CloudAccountRefreshTask;
import app.prefs.listeners.CloudLoadClickListener;
import app.prefs.listeners.DrmAccountsClickListener;
import app.prefs.listeners.EmbeddedDictionariesClickListener;
import app.prefs.listeners.EpaperModeChangeListener;
import app.prefs.listeners.HelpClickListener;
import app.prefs.listeners.LatestBookChangeListener;
import app.prefs.listeners.ManualDownloadClickListener;
import app.prefs.listeners.RateMeClickListener;
import app.prefs.listeners.RefreshClickListener;
import app.prefs.listeners.ShowLicenseClickListener;
import app.prefs.listeners.SubscriptionClickListener;
import app.prefs.listeners.SupportDialogClickListener;
import app.prefs.listeners.WhatsNewClickListener;
import app.prefs.listeners.ActivityLauncherListener;
import app.cloud.login.CloudLoginManager;
import app.cloud.login.CloudAccountState;
import app.ui.ThemeManager;
import app.eula.MathUtils;
import app.ui.avatar.AvatarUtils;
import app.drm.activation.DrmSystem;
import app.sync.CloudAccountListener;
import app.bookinfos.util.BookInfosUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.util.Log;

import com.jenzz.materialpreference.CheckBoxPreference;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.widgets.ViewPreferenceScreen;

import java.util.Iterator;
import java.util.Objects;

public class EditPreferences extends AbsDefaultPreferenceActivity implements CloudAccountListener {
    public static final int defaultFlag = 0;
    public CloudLoginManager loginManager;
    public PreferenceCategory bookariSyncCategory;
    public Preference bookariSyncPreference;
    public Preference drmPreference;
    public CloudAccountState subscriptionManager;
    public ViewPreferenceScreen disableAccountScreen;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // This activity is passed as the account listener, and onActivityResult later lets this
        // manager claim results first.
        this.loginManager = new CloudLoginManager(this, app.delegate, (CloudAccountListener) this, true);
        this.subscriptionManager = new CloudAccountState(this, app);
        this.preferences = app.getPreferences();
        Preference flush = findPreference("flush");
        Preference restart = findPreference("restart");
        // flush and restart are removed only when both keys exist. Each removal has its own try
        // block, so a failure on one is logged and does not stop the other.
        if (flush != null && restart != null) {
            Objects.requireNonNull(app);
            try {
                getPreferenceScreen().removePreference(flush);
            } catch (Exception e) {
                Log.w("EditPreferences", e.getMessage(), e);
            }
            try {
                getPreferenceScreen().removePreference(restart);
            } catch (Exception e2) {
                Log.w("EditPreferences", e2.getMessage(), e2);
            }
        }
        Preference aboutTitle = findPreference("aboutIxrovelReader");
        // Each bare Objects.requireNonNull call in this method only checks that its argument is
        // non-null and throws NullPointerException otherwise; the returned value is not used.
        Objects.requireNonNull(app.productConfig);
        // The about title is formatted with the fixed argument "Russian".
        aboutTitle.setTitle(getString(R.string.about_bookari, new Object[]{"Russian"}));
        Preference manualDownload = findPreference("downloadManual");
        // If the manual cannot be downloaded, or its entry is missing, the entry is removed from
        // helpCategory. Only an existing, allowed entry gets the download listener.
        if (!MathUtils.Permissions.canDownloadManual() || manualDownload == null) {
            removePreferenceIfPresent((PreferenceGroup) findPreference("helpCategory"), manualDownload);
        } else {
            manualDownload.setOnPreferenceClickListener(new ManualDownloadClickListener(this));
        }
        // These three keys must exist in the XML, because a null findPreference result would throw
        // on the chained call.
        findPreference("endUserLicense").setOnPreferenceClickListener(new ShowLicenseClickListener(this));
        findPreference("whatsNew").setOnPreferenceClickListener(new WhatsNewClickListener(this));
        findPreference("attributions").setOnPreferenceClickListener(new AttributionsClickListener(this));
        PreferenceCategory drmCategory = (PreferenceCategory) findPreference("DRMCategory");
        this.drmPreference = findPreference("drmPreference");
        Objects.requireNonNull(BookInfosUtil.readerConfig);
        Objects.requireNonNull(BookInfosUtil.readerConfig);
        // The DRM category is always hidden. drmPreference is still looked up, and setupDrm works
        // on that field.
        hidePreference(drmCategory);
        setupBookariSync();
        PreferenceCategory helpCategory = (PreferenceCategory) findPreference("helpCategory");
        Objects.requireNonNull(app.appFlavor);
        findPreference("prefHelpLink").setOnPreferenceClickListener(new HelpClickListener(this));
        Preference trialVersion = findPreference("trialVersion");
        Objects.requireNonNull(app.appFlavor);
        // The trial-version entry is always hidden.
        hidePreference(trialVersion);
        PreferenceCategory premiumCategory = (PreferenceCategory) findPreference("premiumOptions");
        // premiumOptions is removed from the root screen whenever it exists.
        if (premiumCategory != null) {
            removePreferenceIfPresent(getPreferenceScreen(), premiumCategory);
        }
        findPreference("prefTips").setOnPreferenceClickListener(new SupportDialogClickListener(this));
        Preference preferenceLibrary = findPreference("preferencesLibrary");
        // Sub-screen entries that may be absent are null-checked. Each one present opens its
        // activity through ActivityLauncherListener.
        if (preferenceLibrary != null) {
            preferenceLibrary.setOnPreferenceClickListener(new ActivityLauncherListener(this, EditLibraryPreferences.class));
        }
        Preference preferenceReader = findPreference("preferencesReader");
        if (preferenceReader != null) {
            preferenceReader.setOnPreferenceClickListener(new ActivityLauncherListener(this, EditReaderPreferences.class));
        }
        // When the lexicon feature is available, the entry opens the embedded dictionaries.
        // Otherwise it is removed from preferencesOptions.
        if (MathUtils.LexiconFeature.isAvailable()) {
            findPreference("preferencesLexicon").setOnPreferenceClickListener(new EmbeddedDictionariesClickListener(this));
        } else {
            removePreferenceIfPresent((PreferenceGroup) findPreference("preferencesOptions"), findPreference("preferencesLexicon"));
        }
        Preference aboutBookari = findPreference("aboutIxrovelReader");
        if (aboutBookari != null) {
            aboutBookari.setOnPreferenceClickListener(new ActivityLauncherListener(this, AboutPreferences.class));
        }
        CheckBoxPreference showNotificationPref = (CheckBoxPreference) findPreference("prefShowNotification");
        if (showNotificationPref != null) {
            showNotificationPref.setOnPreferenceChangeListener(new LatestBookChangeListener(this));
        }
        ((CheckBoxPreference) findPreference("personalDataCollect")).setOnPreferenceChangeListener(new AnalyticsToggleListener(this));
        // epaperMode is looked up inside UICategory, so that category must exist. The checkbox
        // starts from ThemeManager's current mode, and a single shared listener instance handles
        // its changes.
        CheckBoxPreference epaperModeListener = (CheckBoxPreference) ((PreferenceGroup) findPreference("UICategory")).findPreference("epaperMode");
        if (epaperModeListener != null) {
            epaperModeListener.setChecked(ThemeManager.isEpaperMode());
            epaperModeListener.setOnPreferenceChangeListener(EpaperModeChangeListener.INSTANCE);
        }
        // The external services category is always hidden.
        hidePreference(findPreference("ExternalServicesCategory"));
        Preference preference = getPreferenceManager().findPreference("rateThisApp");
        PreferenceGroup about = (PreferenceGroup) findPreference("aboutCategory");
        preference.setOnPreferenceClickListener(new RateMeClickListener(this));
        Preference donate = getPreferenceManager().findPreference("donate");
        // Donate stays only when the subscription features allow it, and then uses
        // CloudLoadClickListener; otherwise it is removed from aboutCategory.
        // subscriptionManager.subscription must be non-null at this point.
        if (this.subscriptionManager.subscription.getFeatures().isDisplayDonate()) {
            donate.setOnPreferenceClickListener(new CloudLoadClickListener(this));
        } else {
            removePreferenceIfPresent(about, donate);
        }
    }

    /**
     * Tells updateAccountScreen whether to add the account sub-screen to the sync category or
     * remove it.
     */
    public enum Modification {
        ADD,
        REMOVE
    }

    /**
     * When cloud sync is disabled, the category is hidden and bookariSyncPreference stays null.
     * Otherwise the account sub-screen gets its refresh listener and the entry is filled quietly,
     * so this path never adds the sub-screen.
     */
    public final void setupBookariSync() {
        this.bookariSyncCategory = (PreferenceCategory) findPreference("BookariSyncCategory");

        if (!MathUtils.CloudSync.isEnabled()) {
            hidePreference(this.bookariSyncCategory);
            return;
        }
        this.bookariSyncPreference = this.bookariSyncCategory.findPreference("bookariSync");

        getAccountScreen().setOnPreferenceClickListener(new RefreshClickListener(this));
        updateBookariSync(true);
    }

    /**
     * Reads the current subscription from the cloud service on each call. A valid subscription
     * gets the my_account title, the account name as summary and default value, and an avatar
     * icon; the sub-screen is added unless quiet is true. An invalid one gets the sign-in text and
     * no icon, and the sub-screen is always removed. Either way, the click listener is replaced
     * with one bound to this subscription.
     */
    public final void updateBookariSync(boolean quiet) {
        EndUserSubscription endUserSubscription = app.getCloudService().getSubscription();
        // Looked up again when setupBookariSync returned before storing it. This still needs
        // bookariSyncCategory to be non-null.
        if (this.bookariSyncPreference == null) {
            this.bookariSyncPreference = this.bookariSyncCategory.findPreference("bookariSync");
        }
        if (endUserSubscription.isValid()) {
            this.bookariSyncPreference.setDefaultValue(endUserSubscription.getAccountName());
            this.bookariSyncPreference.setTitle(R.string.my_account);
            this.bookariSyncPreference.setSummary(endUserSubscription.getAccountName());
            AvatarUtils.loadDefaultAvatar(this, this.bookariSyncPreference::setIcon);
            if (!quiet) {
                updateAccountScreen(Modification.ADD);
            }
        } else {
            this.bookariSyncPreference.setDefaultValue("");
            this.bookariSyncPreference.setTitle(R.string.signin_label);
            this.bookariSyncPreference.setSummary(R.string.summary_bookari_account);
            this.bookariSyncPreference.setIcon(null);
            updateAccountScreen(Modification.REMOVE);
        }
        this.bookariSyncPreference.setOnPreferenceClickListener(new SubscriptionClickListener(this, endUserSubscription));
    }

    /**
     * getAccountScreen is called so that disableAccountScreen is found and configured on first
     * use; its return value is ignored and the field is read instead. When bookariSyncCategory is
     * null, nothing is added or removed.
     */
    public final void updateAccountScreen(Modification modification) {
        getAccountScreen();
        PreferenceCategory category = this.bookariSyncCategory;
        Preference accountPreference = this.disableAccountScreen;
        if (category != null) {
            if (modification == Modification.REMOVE) {
                category.removePreference(accountPreference);
            } else {
                category.addPreference(accountPreference);
            }
        }
    }

    /**
     * The first call finds disableBookariSyncAccount in the sync category, hides the
     * upgrate_settings and logout_settings views, and marks the screen visible, applying state
     * after each change. Later calls return the cached screen.
     */
    public final Preference getAccountScreen() {
        if (this.disableAccountScreen == null) {
            this.disableAccountScreen = (ViewPreferenceScreen) this.bookariSyncCategory.findPreference("disableBookariSyncAccount");
            this.disableAccountScreen.visibilities.put(R.id.upgrate_settings, Boolean.FALSE);
            this.disableAccountScreen.applyState();
            this.disableAccountScreen.visibilities.put(R.id.logout_settings, Boolean.FALSE);
            this.disableAccountScreen.applyState();
            this.disableAccountScreen.visible = true;
            this.disableAccountScreen.applyState();
        }
        return this.disableAccountScreen;
    }

    /**
     * Downloads are marked enabled as soon as any DRM system has at least one activation; the loop
     * stops at the first such system. With no activations, the entry's default value is cleared
     * and its summary becomes drm_summary. The click listener is attached in both cases.
     */
    public final void setupDrm() {
        boolean downloadEnabled = false;
        Iterator<DrmSystem> it = app.getDrmManager().getSystems().iterator();
        while (true) {
            if (it.hasNext()) {
                if (!it.next().getActivations().isEmpty()) {
                    downloadEnabled = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (downloadEnabled) {
            Objects.requireNonNull(app.getDrmManager());
        } else {
            this.drmPreference.setDefaultValue("");
            this.drmPreference.setSummary(getString(R.string.drm_summary));
        }
        this.drmPreference.setOnPreferenceClickListener(new DrmAccountsClickListener(this));
    }

    @Override
    public void onDisableCloudAccount() {
        // Not quiet, so a still-valid subscription adds the sub-screen. An invalid one removes it
        // either way.
        updateBookariSync(false);
    }

    @Override
    public void onActivateCloudAccount() {
        // runOnUiThread runs AddAccountRunnable immediately when already on the UI thread, and
        // posts it otherwise.
        runOnUiThread(new AddAccountRunnable(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the login manager claims stop here. Only the rest reach the superclass.
        if (!this.loginManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent data) {
        Objects.requireNonNull(this.loginManager.loginHelper);
        super.onNewIntent(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hands a new CloudAccountRefreshTask to syncManager.runWhenReady and then
        // resets the toolbar title.
        this.syncManager.runWhenReady(new CloudAccountRefreshTask(this));
        this.toolbar.setTitle(R.string.settings_label);
    }

    @Override
    public String getScreenName() {
        return "";
    }
}
