/*
 * Keeps the app's licence status in memory and persists it as an AES-encrypted file whose key
 * lives in a separate key file. initialize creates the key if needed, then loadLicense decrypts,
 * parses and rewrites the stored record before possibly starting a renewal check. The listener
 * callbacks all funnel into updateLicense, which writes the file only when state, details or
 * exemption actually change. It also supplies the database name, dictionary path, subscription
 * feed URL and a user-agent string cached on the licence handler.
 */
package app.license;

import app.partner.EmptyLicenseStore;
import app.partner.ExtendedLicenseStore;
import app.theme.ThemeConfig;
import app.theme2.DelimitedDateParser;
import common.AnnotationFactory;
import device.tracking.DeviceTracker;
import license.state.AbstractLicenseHandler;
import license.state.LicenseHandler;
import app.bookinfos.util.BookInfosUtil;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.license.LicenseState;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import io.mikael.urlbuilder.UrlBuilder;
import org.apache.commons.lang3.StringUtils;

public final class LicenseManager implements LicenseListener {

    public final BookariApplication app;
    /**
     * Starts as VALID and is replaced only through updateLicense, which also saves the change.
     */
    public LicenseState state;
    /**
     * Stored as the last field of the encrypted record; parsing sets it only for the exact text
     * "true".
     */
    public boolean exempt;
    /**
     * Always the LicenseHandler built in the constructor; several methods cast it to
     * AbstractLicenseHandler and depend on that.
     */
    public final LicenseStorage store;
    /**
     * Set by parseLicense and onStateChangedWithDate but nulled by clearCachedDate, so it is null
     * after every load and every listener callback.
     */
    public Date licenseDate;
    public String licenseDetails;
    // The product edition that this build is (its SKU); the drawer's catalogue and webstore access follow it.
    public final String edition = "MNO-ASSIMIL-RU-EN_UK-ANDROID";
    /**
     * Defaults to construction time and is replaced by the first date parsed from the stored
     * record when one is present.
     */
    public Date firstUseDate;
    /**
     * Set only by startCheck; null means no check has run yet, which checkPeriodicRenewal treats
     * as overdue.
     */
    public Date lastCheckDate;

    public LicenseManager(BookariApplication app) {
        this.app = app;
        firstUseDate = new Date();
        store = new LicenseHandler(app, false);
        licenseDetails = "";
        state = LicenseState.VALID;
    }

    @Override
    public void onStateChanged(LicenseState state, String details, boolean exempt) {
        // Persists through updateLicense first, then drops the cached licence date.
        updateLicense(state, details, exempt);
        clearCachedDate();
    }

    @Override
    public void onReset() {
        clearCachedDate();
    }

    @Override
    public void onStateChangedWithDate(LicenseState state, String details, Date date, boolean exempt) {
        // The date must be non-null because getTime is called on it; it is written to preferences
        // under "prefDate" before clearCachedDate nulls the field, so afterwards it survives only
        // in preferences.
        licenseDate = date;
        updateLicense(state, details, exempt);
        SharedPreferences.Editor edit = app.getPreferences().edit();
        edit.putLong("prefDate", licenseDate.getTime());
        edit.apply();
        clearCachedDate();
    }

    // Makes sure the key exists, then reads the stored licence.
    public void initialize() {
        // loadLicense both decrypts with and, through saveLicense, encrypts with the key file, so
        // the key must exist first.
        ensureKeyFile();
        loadLicense();
    }

    /**
     * Any failure while opening or decrypting is logged and leaves decrypt null, which
     * parseLicense ignores, so the current defaults stay in place.
     */
    public void loadLicense() {
        String decrypt = null;
        FileInputStream fileInputStream = null;
        FileInputStream fileInputStream2 = null;
        try {
            fileInputStream = app.openFileInput("ixrovel");
            fileInputStream2 = app.openFileInput("licence");
            decrypt = (String) AnnotationFactory.decrypt("AES", "AES/ECB/PKCS5Padding", fileInputStream, fileInputStream2);
        } catch (Exception e) {
            Log.e("LicenceManager", "Licence state not selectedItems: " + e.getMessage());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (fileInputStream2 != null) {
                try {
                    fileInputStream2.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // If the state name is unknown, valueOf throws before any field changes; the error is
        // logged and the previous values are kept.
        try {
            parseLicense(decrypt);
        } catch (Exception e) {
            Log.w("LicenceManager", "Failed to parse message " + decrypt + "\n => " + e.getMessage());
        }
        // The record is re-saved on every load, even when nothing was read, and only then may a
        // renewal check start.
        clearCachedDate();
        saveLicense();
        checkPeriodicRenewal();
    }

    /**
     * Produces state, two empty fields, details and exempt joined by "::"; e.g. VALID, "abc",
     * false gives "VALID::::::abc::false", whose five fields sit where parseLicense reads state,
     * two dates, details and exempt.
     */
    public final void saveLicense() {
        StringBuilder append = new StringBuilder(state.toString());
        isStoreAvailable();
        append.append("::").append("::").append("::").append(licenseDetails == null ? "" : licenseDetails).append("::").append(exempt);
        try {
            // The key file is opened for reading to encrypt; if either file cannot be opened, only
            // a warning is logged and nothing is written.
            AnnotationFactory.encrypt("AES", "AES/ECB/PKCS5Padding", app.openFileInput("ixrovel"), app.openFileOutput("licence", 0), append.toString());
        } catch (FileNotFoundException e) {
            Log.w("LicenceManager", "KEY_FILE not found");
        }
    }

    public void startCheck() {
        lastCheckDate = new Date();
        // Setting pending makes checkPeriodicRenewal return early for as long as it stays true;
        // this manager becomes the delegate and the handler becomes the application's
        // settingsStore.
        AbstractLicenseHandler abstractLicenseHandler = (AbstractLicenseHandler) store;
        abstractLicenseHandler.pending = true;
        abstractLicenseHandler.delegate = this;
        abstractLicenseHandler.application.settingsStore = abstractLicenseHandler;
    }

    public String getFirstUseText() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(firstUseDate);
    }

    /**
     * Callers never need a type check: anything that is not an ExtendedLicenseStore falls back to
     * EmptyLicenseStore.instance.
     */
    public ExtendedLicenseStore getLicenseStore() {
        return store instanceof ExtendedLicenseStore ? (ExtendedLicenseStore) store : EmptyLicenseStore.instance;
    }

    public String getDatabaseName() {
        // Throws if the store is missing; otherwise the name is fixed.
        Objects.requireNonNull(store);
        return "assimil-ru-en_UK.db";
    }

    public String getDictionaryPath() {
        return BookInfosUtil.secondaryDir + "Assimil/dictionaries/";
    }

    public LicenseStorage getStore() {
        return store;
    }

    /**
     * Builds the subscription URL with the path "/api/opdsFeed/" plus the device language and one
     * "c" parameter per distinct home folder name plus "android", then lets DeviceTracker finish
     * the query.
     */
    public String fetchOpdsFeed() {
        DeviceTracker deviceTracker = new DeviceTracker(app);
        String simpleSubscriptionUrl = DeviceTracker.SUBSCRIPTION_URL;
        UrlBuilder defaultInstance = UrlBuilder.fromString(simpleSubscriptionUrl).withPath("/api/opdsFeed/" + Locale.getDefault().getLanguage());
        // The set removes duplicate names and imposes no order; e.g. names {a, b, a} yield c=a,
        // c=b and c=android in some order.
        HashSet<String> hashSet = new HashSet<>();
        String[] categories = ThemeConfig.homeFolderNames;
        Collections.addAll(hashSet, categories);
        hashSet.add("android");
        for (String catId : hashSet) {
            defaultInstance = defaultInstance.addParameter("c", catId);
        }
        return deviceTracker.buildSubscriptionQuery(defaultInstance);
    }

    /**
     * Always returns false after the null check, so the calls that ignore its result only assert
     * that the store exists.
     */
    public boolean isStoreAvailable() {
        Objects.requireNonNull(store);
        return false;
    }

    /**
     * Opening the key file is only a probe: FileNotFoundException triggers generating a new AES
     * key into that file, and any other error is just logged.
     */
    public void ensureKeyFile() {
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = app.openFileInput("ixrovel");
            } catch (FileNotFoundException e) {
                try {
                    AnnotationFactory.generateKey("AES", app.openFileOutput("ixrovel", 0));
                } catch (Exception e2) {
                    Log.e("LicenceManager", "KEY_FILE not found or not readable", e2);
                }
            } catch (Exception e3) {
                Log.e("LicenceManager", "KEY_FILE not found or not readable", e3);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        AbstractLicenseHandler abstractLicenseHandler = (AbstractLicenseHandler) store;
        if (!abstractLicenseHandler.application.getDatabasePath("assimil-ru-en_UK.db").exists()) {
            LicenseHandler licenseHandler = (LicenseHandler) abstractLicenseHandler;
        }
    }

    public boolean isBlocked() {
        return state == LicenseState.BLOCKED;
    }

    /**
     * A null message is ignored. Fields are split on "::" and dates use dd/MM/yyyy. A missing
     * details field becomes "", and a date replaces the stored one only when it parses to
     * non-null.
     */
    public final void parseLicense(String message) {
        if (message != null) {
            DelimitedDateParser delimitedDateParser = new DelimitedDateParser(message, "::");
            delimitedDateParser.dateFormat = "dd/MM/yyyy";
            LicenseState state = LicenseState.valueOf(delimitedDateParser.next());
            boolean exempt = false;
            Date date = delimitedDateParser.parseDate();
            Date date2 = delimitedDateParser.parseDate();
            String next = delimitedDateParser.next();
            String licenseDetails = next != null ? next : "";
            if (StringUtils.equals(delimitedDateParser.next(), "true")) {
                exempt = true;
            }
            // Because exempt is assigned here, before updateLicense runs, updateLicense sees no
            // exemption change and saves only if state or details differ.
            this.exempt = exempt;
            if (date != null) {
                firstUseDate = date;
            }
            if (date2 != null) {
                licenseDate = date2;
            }
            updateLicense(state, licenseDetails, exempt);
        }
    }

    /**
     * Does nothing while a check is pending. Otherwise it starts one only after more than 1440
     * minutes (one day): e.g. a check 1000 minutes ago returns, 1500 minutes ago starts a check.
     */
    public void checkPeriodicRenewal() {
        long timeInMinutes;
        if (((AbstractLicenseHandler) store).pending) {
            return;
        }
        if (lastCheckDate == null) {
            // With no previous check this is minutes since the epoch, which is far above 1440, so
            // the first call starts a check.
            timeInMinutes = System.currentTimeMillis() / 60000;
        } else {
            timeInMinutes = (System.currentTimeMillis() / 60000) - (lastCheckDate.getTime() / 60000);
        }
        if (timeInMinutes <= 1440) {
            return;
        }
        startCheck();
    }

    /**
     * Returns without saving when state, details and exempt all match the current values; any
     * difference assigns all three and rewrites the encrypted file.
     */
    public final void updateLicense(LicenseState state, String licenseDetails, boolean exempt) {
        if (state == this.state) {
            isStoreAvailable();
            if (this.licenseDetails.equals(licenseDetails) && this.exempt == exempt) {
                return;
            }
        }
        this.state = state;
        this.licenseDetails = licenseDetails;
        this.exempt = exempt;
        saveLicense();
    }

    /**
     * Only the in-memory date is cleared; the value written to preferences is untouched.
     */
    public final void clearCachedDate() {
        isStoreAvailable();
        licenseDate = null;
    }

    /**
     * Built once and cached in the handler's licenseKey, so later calls return the same string.
     */
    public String getUserAgent() {
        String str;
        AbstractLicenseHandler abstractLicenseHandler = (AbstractLicenseHandler) store;
        if (abstractLicenseHandler.licenseKey == null) {
            StringBuilder sb = new StringBuilder();
            synchronized (abstractLicenseHandler) {
                Locale locale = Locale.getDefault();
                StringBuilder sb2 = new StringBuilder();
                // The version segment becomes release; language-country in lower case; model
                // (release builds only); Build/ID. E.g. "14", en/GB, "X1", "AB12" gives "14;
                // en-gb; X1 Build/AB12".
                if (Build.VERSION.RELEASE.length() > 0) {
                    sb2.append(Build.VERSION.RELEASE);
                } else {
                    sb2.append("1.0");
                }
                sb2.append("; ");
                String lang = locale.getLanguage();
                if (lang != null) {
                    sb2.append(lang.toLowerCase());
                    String country = locale.getCountry();
                    if (country != null) {
                        sb2.append("-").append(country.toLowerCase());
                    }
                } else {
                    sb2.append("en");
                }
                if ("REL".equals(Build.VERSION.CODENAME) && Build.MODEL.length() > 0) {
                    sb2.append("; ").append(Build.MODEL);
                }
                if (Build.ID.length() > 0) {
                    sb2.append(" Build/").append(Build.ID);
                }
                str = "Mozilla/5.0 (Linux; U; Android " + sb2 + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
            }
            abstractLicenseHandler.licenseKey = sb.append(str).append(" FolioApp").toString();
        }
        return abstractLicenseHandler.licenseKey;
    }

    @Override
    public String toString() {
        return "state:" + state + ", first:" + getFirstUseText() + ", exp:" + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(licenseDate);
    }
}
