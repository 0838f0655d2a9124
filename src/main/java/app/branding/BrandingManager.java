/*
 * Chooses between the premium and free edition components and keeps the subscription state that
 * drives that choice. The constructor loads owned SKUs from the OWNED_SKUS JSON preference and
 * starts with an empty subscription. onSubscriptionChanged replaces the subscription, records its
 * remove-ads flag and reruns applyBranding. applyBranding and enablePremiumTrial both write the
 * four static edition slots in MathUtils, so whichever of them runs last decides the active
 * edition.
 */
package app.branding;

import app.eula.EmptyHolder;
import app.FreeEditionFeatures;
import app.FreeEditionLimits;
import app.FreeEditionPolicy;
import app.eula.MathUtils;
import app.billing.subscription.PremiumEditionFeatures;
import app.billing.subscription.PremiumEditionLimits;
import app.billing.subscription.PremiumEditionPolicy;
import app.billing.subscription.SubscriptionSettings;
import app.prefs.SqlPreferences;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.preference.PreferenceDataStore;

import app.cloud.SubscriptionListener;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.json.JSONException;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.core.json.JsonArray;
import app.bookinfos.util.BookInfosUtil;
import app.util.StringBuilders;

public class BrandingManager implements SubscriptionListener {

    public final BookariApplication application;
    /**
     * Set once parsing succeeds; while true, loadOwnedSkus returns a new empty set without reading
     * the store.
     */
    public boolean ownedSkusLoaded;
    public EndUserSubscription subscription;
    public final Set<String> ownedSkus;
    public boolean removeAdsInReader;

    public BrandingManager(BookariApplication app) {
        this.application = app;
        // Loaded once at construction into a final field; later changes to the preference are not
        // re-read by this instance.
        this.ownedSkus = loadOwnedSkus();
        this.subscription = new EndUserSubscription();
    }

    public final PreferenceDataStore getPreferenceDataStore() {
        return application.getDataStore();
    }

    /**
     * Reads OWNED_SKUS as a JSON array of strings, e.g. ["a","b"] gives {a, b}; a missing value
     * falls back to the text of an empty JsonArray, and a null store gives an empty set.
     */
    public final Set<String> loadOwnedSkus() {
        Set<String> ownedSkus = new HashSet<>();
        PreferenceDataStore store = getPreferenceDataStore();
        if (store != null && !ownedSkusLoaded) {
            JsonArray ownedSkusJson = new JsonArray();
            String value = ((SqlPreferences) store).getValue("OWNED_SKUS");
            try {
                String json = value != null ? value : ownedSkusJson.toString();
                JsonArray jsonArray = new JsonArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sku = jsonArray.getString(i);
                    ownedSkus.add(sku);
                }
                ownedSkusLoaded = true;
            } catch (JSONException e) {
                StringBuilders.logError(e, StringBuilders.startBuilder(""), "BrandingManager", e);
            }
        }
        return ownedSkus;
    }

    /**
     * @return true if the app preferences contain CAN_USE_ADOBE_DRM.
     */
    public boolean canUseAdobeDrm() {
        return application.getAppPreferences().contains("CAN_USE_ADOBE_DRM");
    }

    public void setPremiumUnlocked(final boolean unlocked) {
        Objects.requireNonNull(BookInfosUtil.listener);
    }

    /**
     * Installs the premium or the free edition components, depending on whether
     * the premium app is installed or the subscription unlocks the premium reader.
     */
    public final void applyBranding() {
        application.isComponentReady();
        PackageManager packageManager = BookariApplication.instance.getPackageManager();
        boolean hasPremiumApk = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // leaves hasPremiumApk false.
            hasPremiumApk = packageManager.getPackageInfo("com.ixrovel.reader.android", 0) != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (hasPremiumApk) {
            Log.i("BrandingManager", "=== PREMIUM features will be unlocked!");
        }
        // condition ends true when the premium package is installed or the subscription features
        // unlock the premium reader, and false otherwise.
        boolean condition = true;
        if (!hasPremiumApk) {
            if (subscription.getFeatures().isUnlockPremiumReader()) {
                application.isComponentReady();
            } else {
                condition = false;
            }
        }
        // Each branch replaces all four MathUtils slots together, so policy, features, limits and
        // settings come from one edition.
        if (condition) {
            MathUtils.editionPolicy = new PremiumEditionPolicy();
            MathUtils.editionFeatures = new PremiumEditionFeatures();
            MathUtils.editionLimits = new PremiumEditionLimits();
            MathUtils.editionSettings = new SubscriptionSettings();
        } else {
            MathUtils.editionPolicy = new FreeEditionPolicy();
            MathUtils.editionFeatures = new FreeEditionFeatures();
            MathUtils.editionLimits = new FreeEditionLimits();
            MathUtils.editionSettings = new EmptyHolder();
        }
    }

    /** A premium trial (a marketing operation of the licensing server) installs the premium edition. */
    public void enablePremiumTrial() {
        // Installs the same four premium objects as applyBranding's premium branch without
        // checking the package or subscription; a later applyBranding call can replace them.
        MathUtils.editionPolicy = new PremiumEditionPolicy();
        MathUtils.editionFeatures = new PremiumEditionFeatures();
        MathUtils.editionLimits = new PremiumEditionLimits();
        MathUtils.editionSettings = new SubscriptionSettings();
    }

    @Override
    public void onSubscriptionChanged(EndUserSubscription subscription) {
        this.subscription = subscription;
        // Set before applyBranding runs, from the new subscription's features; applyBranding
        // itself does not read this flag.
        removeAdsInReader = subscription.getFeatures().isRemoveAdsInReader();
        applyBranding();
    }
}
