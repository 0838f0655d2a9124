/*
 * Builds the account page of the cloud sync settings. onCreatePreferences inflates the preference
 * XML and takes the account service from the application. It then wires click and change listeners
 * onto the custom preference widgets, fills in the account name and a colored email summary, and
 * removes the sync settings, notifications and start-options categories. onResume later refreshes
 * the sync-folder summary from the SQL-backed preference store, so it relies on
 * syncFolderPreference having been set in onCreatePreferences. The hideCloudAccount flag decides
 * both whether the sync-folder widget is shown and whether the logout/upgrade preference stays.
 */
package app.prefs.listeners;

import app.ui.ViewUtils;

import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.widgets.ViewPreferenceScreenCompat;

import app.cloud.CloudServiceBase;
import app.cloud.login.CloudLoginManager;
import app.cloud.sync.CloudSubscriptionStore;
import app.eula.LocalBookManager;
import app.prefs.SqlPreferences;
import app.ui.AndroidUtils;
import app.ui.avatar.AvatarUtils;

import java.util.Objects;
import org.apache.commons.lang3.StringUtils;

public class CloudSyncPreferences extends BasePreferenceFragment {

    public static final int DEFAULT_VALUE = 0;

    public CloudServiceBase accountManager;

    public CloudLoginManager dataSource;

    public ViewPreferenceScreenCompat syncFolderPreference;

    public boolean hideCloudAccount;

    /**
     * Casts accountManager to CloudSubscriptionStore, which throws NullPointerException when it is
     * null or ClassCastException for another type, then returns true in every case. Every branch
     * below that tests it therefore takes its enabled path once accountManager is set.
     */
    public boolean isSyncEnabled() {
        Objects.requireNonNull((CloudSubscriptionStore) accountManager);
        String fileName = LocalBookManager.bookFileName;

        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The host must be the sync-preferences edit activity: it is passed twice to the login
        // manager and its toolbar is retitled at the end, and any other host throws
        // ClassCastException here.
        final EditIxrovelSyncPreferences activity = (EditIxrovelSyncPreferences) getActivity();

        addPreferencesFromResource(R.xml.preferences_bookari_sync);
        this.accountManager = application.getPrinter();

        CloudLoginManager cloudLoginManager = new CloudLoginManager(activity, application.delegate, activity, true);
        this.dataSource = cloudLoginManager;

        ViewPreferenceScreenCompat compat = (ViewPreferenceScreenCompat) findPreference("displaySyncFolder");
        this.syncFolderPreference = compat;
        // The settings widget on the sync-folder row is shown only when hideCloudAccount is true;
        // refresh applies that flag before the click listener is registered for the widget's id.
        compat.showWidget = this.hideCloudAccount;
        compat.refresh();
        syncFolderPreference.clickListeners.put(R.id.sync_folder_settings, new SyncFolderClickListener(this));

        Preference preference = findPreference("displayUsageStatistics");
        EndUserSubscription endUserSubscription = accountManager.getSubscription();
        AvatarUtils.loadDefaultAvatar(getActivity(), preference::setIcon);
        preference.setTitle((CharSequence) endUserSubscription.getAccountName());

        FragmentActivity fragmentActivity = getActivity();
        // The accent color is resolved from the current theme as a string so it can be placed
        // directly into the font color attribute of the summary HTML.
        String literalColor = ViewUtils.resolveAttrString(fragmentActivity, R.attr.colorAccent);
        ViewUtils.resolveAttrString(fragmentActivity, android.R.attr.textColorPrimary);
        // Because isSyncEnabled returns true, the summary is set whenever the account name differs
        // from the email. For example, the name "Reader" with a different email shows that email
        // in bold accent color, while equal values leave the summary unset.
        if (this.isSyncEnabled())
        {
            if (!StringUtils.equals(endUserSubscription.getAccountName(), endUserSubscription.getUserEmail()))
            {
                String strHtml = new StringBuilder()
                        .append("<body><font color=\"")
                        .append(literalColor)
                        .append("\"><strong>")
                        .append((CharSequence) endUserSubscription.getUserEmail())
                        .append("</strong></font></body>")
                        .toString();
                preference.setSummary((CharSequence) Html.fromHtml(strHtml));
            }
        }
        findPreference("syncAuto")
                .setOnPreferenceChangeListener(new SyncFrequencyChangeListener(this));

        ViewPreferenceScreenCompat compat2 = (ViewPreferenceScreenCompat) findPreference("disableBookariSyncAccount");
        compat2.showWidget = true;
        compat2.refresh();
        compat2.clickListeners.put(R.id.logout_settings, new LogoutClickListener(this));
        compat2.clickListeners.put(R.id.upgrate_settings, new SyncLoginClickListener(activity));

        PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("CloudAccountCategory");
        // When hideCloudAccount is true the logout/upgrade preference is removed from its
        // category; otherwise it stays, but its upgrade button is hidden whatever the
        // subscription's upgrade feature says.
        if (this.hideCloudAccount) {
            removePreferenceSafely(preferenceGroup, compat2);
        } else {
            if (accountManager.getSubscription().getFeatures().isCanUpgrade()) {
                this.isSyncEnabled();
            }
            compat2.visibilities.put(R.id.upgrate_settings, false);
            compat2.refresh();
        }

        this.isSyncEnabled();
        preferenceGroup.setTitle("");
        activity.toolbar.setTitle(R.string.my_account);

        boolean enableSync = this.accountManager.hasSyncFeature() && this.isSyncEnabled();

        // These categories are removed in every case, regardless of what hasSyncFeature returns.
        removePreference(findPreference("CloudSyncSettingsCategory"));
        removePreference(findPreference("CloudSyncNotificationsCategory"));

        PreferenceGroup preferenceGroup5 = (PreferenceGroup) findPreference("CloudSyncStartOptionsCategory");
        boolean enableVCategory = this.accountManager.hasSyncFeature() && this.isSyncEnabled();
        removePreference(preferenceGroup5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the value on every resume lets the summary pick up a folder changed while this
        // screen was paused.
        String syncFolder = ((SqlPreferences) getDataStore()).getValue("syncFolder");
        if (syncFolder == null) {
            syncFolder = null;
        }
        if (StringUtils.equals(syncFolder, "ext:/")) {
            syncFolder = "ext://";
        }
        if (StringUtils.startsWith(syncFolder, "ext://")) {
            syncFolder = syncFolder.replaceFirst("ext://", AndroidUtils.getDeviceId());
        }
        this.syncFolderPreference.setSummary((CharSequence) syncFolder);
    }
}
