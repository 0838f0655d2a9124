/*
 * Manages cloud account state: it caches the end-user subscription read from shared preferences,
 * gets and stores access tokens, adds auth headers to HTTP requests, notifies subscription
 * listeners and schedules background sync. getSubscription lazily rebuilds the cached
 * subscription, first from stored usage-statistics JSON and then from separate account fields.
 * Feature checks, token requests and URL signing all read it. requestToken looks in the local
 * token table first and calls the token endpoint only when nothing is found, sending the folder
 * from getSyncFolder. Every read or write of preferences casts the store to
 * SharedPrefsStoreFactory.
 */
package app.cloud;

import app.sync.token.CloudTokenDao;
import app.sync.file.CloudToken;
import app.eula.MathUtils;
import app.cloud.sync.CloudStoreFactory;
import app.db.cursor.SqliteDatabase;
import app.library.request.DeviceInfo;
import app.prefs.SharedPrefsStoreFactory;
import app.files.AndroidContext;
import app.files.ErrorReporter;
import app.files.Pair2;
import app.files.UrlBuilder;
import app.listener.ProcessMarker;
import app.sync.ResponseApiError;
import app.sync.SynchroUrls;
import app.sync.response.AccountTokenResponse;
import app.multimap.MultiValueMap;
import app.bookinfos.util.BookInfosUtil;
import app.query.Database;
import app.sync.counter.UnsetMarker;
import app.util.StringBuilders;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.model.BookariStoreCountPurchases;
import com.ixrovel.cloud.model.BookariStorePurchases;
import com.ixrovel.cloud.model.C2dmRegistration;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.preferences.RefreshFrequency;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.sync.CloudAPIError;
import com.ixrovel.sync.NoTokenException;
import com.ixrovel.sync.responses.CountPurchasesResponse;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public abstract class CloudServiceBase implements SubscriptionListener {
   public final AndroidContext appContext;
   public final CloudTokenDao cloudDao;
   /**
    * Filled lazily by getSubscription and replaced by setSubscription; while it is null, the next
    * getSubscription rebuilds it from preferences.
    */
   public EndUserSubscription cachedSubscription;
   public final SynchroUrls apiClient;
   public final CloudPreferences preferences;
   /**
    * Last interval passed to the scheduler; starting at -1 makes the first updateAutoSyncSchedule
    * call reschedule unless the computed interval is also -1.
    */
   public long refreshIntervalMillis = -1L;
   /**
    * This instance is added at construction, so notifyListeners calls its own
    * onSubscriptionChanged first.
    */
   public final List<SubscriptionListener> listeners;
   public Pair2<String, String> extraHeaders;

    public CloudServiceBase(CloudTokenDao cloudDao, SynchroUrls apiClient, CloudPreferences preferences, AndroidContext appContext) {
        this.cloudDao = cloudDao;
        this.apiClient = apiClient;
        this.preferences = preferences;
        this.appContext = appContext;
        listeners = new ArrayList<>();
        listeners.add(this);
    }

    public abstract boolean isServiceAvailable();

    /**
     * Sends the package-name header on every request and adds Cloud-Token only when a token was
     * obtained. A NoTokenException is swallowed, so a request without a token still goes out with
     * just the package header. Getting the token can involve an HTTP request made through
     * requestToken.
     */
    public void addAuthHeaders(int accountUuid, MnoHttpClient.ClientRequest request) {
        ImmutableMap<String, String> build;
        CloudToken token = null;
        try {
            token = requestToken(accountUuid, new CloudClient(accountUuid, this));
        } catch (NoTokenException e) {
        }
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        builder.put("App-Package-Name", "com.example.lessons.ru.en_uk.russian");
        if (token != null) {
            builder.put("Cloud-Token", token.token);
        }
        build = builder.build();
        if (build != null) {
            request.headers.putAll(build);
        }
    }

    /**
     * When nothing is stored, the state is read from Retry's id and the registration id is null.
     */
    public C2dmRegistration getC2dmRegistration() {
        CloudPreferences preferences = this.preferences;
        ProcessMarker store = preferences.prefs;
        int retryId = C2dmRegistration.State.Retry.id;
        C2dmRegistration.State state = C2dmRegistration.State.from(((SharedPrefsStoreFactory) store).preferences
                .getInt("c2dmRegistrationState", retryId));
        return new C2dmRegistration(state, ((SharedPrefsStoreFactory) preferences.prefs).preferences.getString("c2dmRegistrationId", null));
    }

    /**
     * Lookup order is the cached value, then the cloudUsageStatistics JSON, then a subscription
     * built from cloudAccountUuid, cloudAccountName and cloudKey (0 and null when absent). Parsed
     * JSON that has no user gets one made from its account uuid and name after the error is
     * reported. Only a rebuild caches a new value.
     */
    public EndUserSubscription getSubscription() {
        Objects.requireNonNull((MathUtils) BookInfosUtil.instance);
        if (this.cachedSubscription == null) {
            CloudPreferences preferences = this.preferences;
            String json = ((SharedPrefsStoreFactory) preferences.prefs).preferences.getString("cloudUsageStatistics", null);
            EndUserSubscription subscription;
            if (json != null) {
                // If parsing throws, subscription stays null and the field-based fallback below
                // applies; an exception after a successful parse keeps the parsed value.
                subscription = null;
                try {
                    subscription = EndUserSubscription.from(json);
                    String message = "getEndUserContract, GroupMember: " + subscription.getUser();
                    if (subscription.getUser() == null) {
                        BookInfosUtil.reportError(new Exception("json.user is null: " + json));
                        subscription.setUser(new GroupMember(Integer.valueOf(subscription.getAccountUuid()),
                                subscription.getAccountName()));
                    }
                } catch (Exception e) {
                    Log.e("UserPreferences", "Failed to extract EndUserContract from preference.cloudUsageStatistics", e);
                }
            } else {
                subscription = null;
            }
            if (subscription == null) {
                int accountUuid = ((SharedPrefsStoreFactory) preferences.prefs).preferences.getInt("cloudAccountUuid", 0);
                String accountName = ((SharedPrefsStoreFactory) preferences.prefs).preferences.getString("cloudAccountName", null);
                String key = ((SharedPrefsStoreFactory) preferences.prefs).preferences.getString("cloudKey", null);
                subscription = new EndUserSubscription(accountUuid, accountName, key);
            }
            BookInfosUtil.updateBugsnagUser(subscription);
            setSubscription(subscription);
        }
        // Runs on every call, including cache hits, so the marker always holds the current account
        // uuid.
        UnsetMarker.UNSET.value = this.cachedSubscription.getAccountUuid();
        return this.cachedSubscription;
    }

    /**
     * A missing counter row is saved as 0 and 0 is returned.
     */
    public int getSyncUpdateCount() {
        CloudTokenDao dao = cloudDao;
        Objects.requireNonNull(dao);
        // stays at Integer.MAX_VALUE when the query fails
        Integer count = Integer.MAX_VALUE;
        try {
            Database database = dao.database;
            Object[] args = new Object[]{"SYNC_LAST_UPDATE_COUNT"};
            count = ((SqliteDatabase) database).queryInt("SELECT value FROM device_metadata WHERE name = ?1", args);
            if (count == null) {
                count = 0;
                dao.saveLastUpdateCount(count);
            }
        } catch (Exception e) {
            Log.e("CloudDao", StringBuilders.newBuilder("").append(e.getMessage()).toString(), e);
            Exception wrapped = new Exception("SQLiteException (has been caught, app should not crash...)", e);
            ErrorReporter.listener.report(wrapped);
        }
        return count != null ? count.intValue() : 0;
    }

    /**
     * The account uuid used to sign comes from getSubscription, so it follows the cached or stored
     * account.
     */
    public String buildSignedUrl(boolean isSharedAccount, int remoteId) {
        String url = SynchroUrls.pendingSharesUrl(isSharedAccount, remoteId);
        int accountUuid = getSubscription().getAccountUuid();
        CloudClient client = new CloudClient(accountUuid, this);
        return client.authenticatedUrl(url);
    }

    /**
     * When nothing is stored, the install directory is saved. A value without a trailing slash
     * gets one and is saved again. The folder therefore always ends in '/' before toDisplay
     * converts it.
     */
    public String getSyncFolder() {
        CloudPreferences preferences = this.preferences;
        String folder = ((SharedPrefsStoreFactory) preferences.prefs).preferences.getString("syncFolder", null);
        if (folder == null) {
            folder = DeviceInfo.getInstance().getInstallDirectory();
            preferences.setSyncFolder(folder);
        }
        if (!folder.endsWith("/")) {
            folder = folder + "/";
            preferences.setSyncFolder(folder);
        }
        return preferences.pathConverter.toDisplay(folder);
    }

    /**
     * Refreshes the stored purchase count only when the subscription's purchases are valid and
     * either no count is cached or the cached one reports it should refresh. A cached record that
     * fails to parse counts as absent. A null response leaves the stored count unchanged, and
     * parse or save errors are only logged.
     */
    @Override
    public void onSubscriptionChanged(EndUserSubscription subscription) {
        SharedPreferences sharedPreferences = ((SharedPrefsStoreFactory) this.preferences.prefs).preferences;
        BookariStoreCountPurchases bookariStoreCountPurchases = null;
        String string = sharedPreferences.getString("bookariStoreCountPurchases", null);
        if (string != null) {
            try {
                bookariStoreCountPurchases = new Gson().fromJson(string, BookariStoreCountPurchases.class);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        BookariStorePurchases bookariStorePurchases = subscription.getBookariStorePurchases();
        if (BookariStorePurchases.isValid(bookariStorePurchases) && (bookariStoreCountPurchases == null || bookariStoreCountPurchases.shouldRefresh())) {
            String count = bookariStorePurchases.getCount();
            MnoHttpClient.ClientRequest requestVar = MnoHttpClient.getInstance().request(count);
            addAuthHeaders(subscription.getAccountUuid(), requestVar);
            String text = requestVar.getText();
            if (text != null) {
                try {
                    CountPurchasesResponse response = new Gson().fromJson(text, CountPurchasesResponse.class);
                    // Stamped with the current time when the response is received.
                    BookariStoreCountPurchases bookariStoreCountPurchases2 = new BookariStoreCountPurchases(response.getCount(), response.getStoreName(), new Date());
                    CloudPreferences preferences = this.preferences;
                    Objects.requireNonNull(preferences);
                    String json = new Gson().toJson(bookariStoreCountPurchases2);
                    ((SharedPrefsStoreFactory) preferences.prefs).preferences.edit().putString("bookariStoreCountPurchases", json).apply();
                } catch (Exception e2) {
                    Log.e("CloudService", "onUsageStatisticsChanged: ", e2);
                }
            }
        }
    }

    public boolean hasValidSubscription() {
        return getSubscription().isValid();
    }

    /**
     * Both features are required, and each check reads getSubscription again.
     */
    public boolean canSync() {
        Objects.requireNonNull((MathUtils) BookInfosUtil.instance);
        return hasSyncFeature() && hasSyncNotesFeature();
    }

    /**
     * Validity is checked first, so features are read only from a valid subscription.
     */
    public boolean hasSyncFeature() {
        return hasValidSubscription() && getSubscription().getFeatures().isSync();
    }

    public boolean hasSyncNotesFeature() {
        return hasValidSubscription() && getSubscription().getFeatures().isSyncNotes();
    }

    /**
     * The subscription is fetched once, so every listener receives the same object.
     */
    public void notifyListeners() {
        EndUserSubscription sub = getSubscription();
        if (this.listeners.size() > 0) {
            for (SubscriptionListener listener : this.listeners) {
                listener.onSubscriptionChanged(sub);
            }
        }
    }

    /**
     * A stored token for the uuid is returned at once. Otherwise the current subscription is used
     * only if it belongs to the same uuid; other accounts fall back to EMPTY. An invalid
     * subscription throws incorrect-credentials. Without an HTTP client the body is "", which goes
     * to the parser rather than the connection-failed branch; only a null body counts as a
     * connection failure. A parsed token is inserted into cloud_token before it is returned. A
     * response with no errors and no account returns null.
     */
    public CloudToken requestToken(int accountUuid, CloudClient client) throws NoTokenException {
        String text;
        CloudToken cloudToken = this.cloudDao.findToken(accountUuid);
        if (cloudToken != null) {
            return cloudToken;
        }
        EndUserSubscription sub = getSubscription();
        // Example: the current account is 5 and the token request is for uuid 7, so EMPTY replaces
        // it before the validity check.
        if (sub.getAccountUuid() != accountUuid) {
            sub = EndUserSubscription.EMPTY;
        }
        if (!sub.isValid()) {
            AndroidContext context = this.appContext;
            MultiValueMap<DialogLifecyle, Integer> dialogLifecycles = ResponseApiError.lifecycleByCode;
            throw new NoTokenException(ResponseApiError.create(context, CloudAPIError.ERROR_INCORRECT_CREDENTIALS, "error_incorrect_credentials"));
        }
        sub.getAccountUuid();
        int accountUuid2 = sub.getAccountUuid();
        String accountName = sub.getAccountName();
        String key = sub.getKey();
        SynchroUrls urls = this.apiClient;
        String syncFolder = getSyncFolder();
        Objects.requireNonNull(urls);
        UrlBuilder authUrl = new UrlBuilder(SynchroUrls.cloudUrl);
        authUrl.path("sync/user/token");
        authUrl.param("accountUuid", accountUuid2);
        authUrl.param("login", accountName);
        authUrl.param("key", key);
        authUrl.param("syncFolder", syncFolder);
        MathUtils.DialogHelper.addSyncParams(authUrl, urls.api);
        String sUrl = SynchroUrls.toUrl(authUrl);
        if (client.httpClient != null) {
            text = client.httpClient.request(new StringBuilder(sUrl).toString()).getText();
        } else {
            text = "";
        }
        if (text == null) {
            AndroidContext context2 = this.appContext;
            throw new NoTokenException(ResponseApiError.connectionFailed(context2));
        }
        AccountTokenResponse object = new AccountTokenResponse(text, this.appContext);
        if (object.hasErrors()) {
            throw new NoTokenException(object.firstError());
        }
        cloudToken = object.account;
        if (cloudToken != null) {
            Database database = this.cloudDao.database;
            Object[] args = {cloudToken.userId, cloudToken.email, cloudToken.token, cloudToken.expiresAt};
            ((SqliteDatabase) database).execute("cloud_token",
                    "INSERT INTO cloud_token (account_uuid, account_name, key, expiration) VALUES (?1, ?2, ?3, ?4)", args);
        }
        return cloudToken;
    }

    /**
     * The interval is the stored syncAuto frequency (Every30Min when unset) when the subscription
     * is valid, and 0 otherwise. The scheduler runs only when this differs from
     * refreshIntervalMillis, so repeated calls with no change do nothing. The preferences object
     * must be a CloudStoreFactory or the cast throws.
     */
    public void updateAutoSyncSchedule() {
        long intervalMillis;
        ProcessMarker syncPrefs = this.preferences.cloudStore.account;
        String defaultFrequency = RefreshFrequency.Every30Min.frequency;
        RefreshFrequency frequency = RefreshFrequency.from(((SharedPrefsStoreFactory) syncPrefs).preferences.getString("syncAuto", defaultFrequency));
        if (hasValidSubscription()) {
            intervalMillis = frequency.milliseconds;
        } else {
            intervalMillis = 0L;
        }
        if (this.refreshIntervalMillis != intervalMillis) {
            this.refreshIntervalMillis = intervalMillis;
            BackgroundSyncService.scheduleSync(((CloudStoreFactory) this.preferences).context, intervalMillis);
        }
    }

    /**
     * Updates the in-memory cache first, then saves uuid, name and key separately without
     * notifying listeners. It does not write cloudUsageStatistics, so after a cache reset, stored
     * JSON still takes priority over these fields.
     */
    public void saveSubscription(EndUserSubscription endUserSubscription) {
        String message = "Save endUserContract " + endUserSubscription;
        setSubscription(endUserSubscription);
        ProcessMarker store = this.preferences.prefs;
        int accountUuid = endUserSubscription.getAccountUuid();
        SharedPrefsStoreFactory sharedStore = (SharedPrefsStoreFactory) store;
        sharedStore.preferences.edit().putInt("cloudAccountUuid", accountUuid).apply();
        String accountName = endUserSubscription.getAccountName();
        sharedStore.preferences.edit().putString("cloudAccountName", accountName).apply();
        String key = endUserSubscription.getKey();
        StringBuilders.putString(sharedStore.preferences, "cloudKey", key);
    }

    /**
     * Also updates the shared ME member's avatar; it is cleared for a null subscription or one
     * without a user. Passing null makes the next getSubscription rebuild from preferences.
     */
    public final void setSubscription(EndUserSubscription endUserSubscription) {
        this.cachedSubscription = endUserSubscription;
        if (endUserSubscription == null || endUserSubscription.getUser() == null) {
            GroupMember.ME.setAvatar(null);
        } else {
            GroupMember.ME.setAvatar(endUserSubscription.getUser().getAvatar());
        }
    }

    /**
     * Stores only the raw JSON and leaves the cache as it is, so listeners receive the cached
     * subscription. The new value is parsed only when the cache is empty.
     */
    public void saveUsageStatistics(String cloudUsageStatistics) {
        ((SharedPrefsStoreFactory) this.preferences.prefs).preferences.edit().putString("cloudUsageStatistics", cloudUsageStatistics).apply();
        notifyListeners();
    }

    public final void saveLastSyncDate(long date) {
        ((SharedPrefsStoreFactory) this.preferences.prefs).preferences.edit().putLong("cloudLastSyncDate", date).apply();
    }
}
