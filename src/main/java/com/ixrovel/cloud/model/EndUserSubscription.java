/*
 * Holds a cloud account's subscription state, read from JSON with Gson: account id, name and key,
 * usage stats, feature flags, an optional group member and a status code. Identity getters prefer
 * values from the embedded user over the stored fields. Stat lookups fall back to zeroed entries.
 * Parsing goes through the String factory, and the JsonObject factory passes its toString output
 * there.
 */
package com.ixrovel.cloud.model;

import app.core.json.JsonObject;

import com.google.gson.Gson;
import com.ixrovel.annotation.KeepClass;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.sync.CloudAPIError;

import java.util.List;

import util.text.TextUtils2;

@KeepClass
public class EndUserSubscription {

    private static final String TAG = "EndUserSubscription";
    private static final String DISK_SPACE = "disk_space";
    private static final String ANNOTATIONS = "annotations";
    private static final String BOOKS = "books";
    private static final String CONTACTS = "contacts";
    private static final String DEVICES = "devices";
    /**
     * With uuid 0 and no user, isValid reports false for this instance and toJson returns an empty
     * string.
     */
    public static final EndUserSubscription EMPTY = new EndUserSubscription(0, null, null);
    private int accountUuid;
    private String accountName;
    private String key;
    private List<Stat> data;
    private CloudFeatures features;
    private GroupMember user;
    private int status;

    private BookariStorePurchases bookariStorePurchases;

    /**
     * Gson calls an available no-argument constructor, so keys missing from the JSON keep these
     * defaults.
     */
    public EndUserSubscription() {
        this(0, "", "");
    }

    public EndUserSubscription(final int accountUuid, final String accountName, final String key) {
        this.accountUuid = accountUuid;
        this.accountName = accountName;
        this.key = key;
        this.features = new CloudFeatures();
    }

    /**
     * Any exception during parsing yields a blank instance with uuid 0, which isValid rejects,
     * instead of reaching the caller.
     */
    public static EndUserSubscription from(final JsonObject json) {
        try {
            return EndUserSubscription.from(json.toString());
        } catch (Exception e) {
            return new EndUserSubscription();
        }
    }

    /**
     * Scans data linearly by id and never returns null: a null list or an absent id, such as
     * "books", yields a new Stat("books", 0, 0), so the named stat getters need no null checks.
     */
    private Stat get(final String id) {
        if (data != null) {
            for (Stat stat : data) {
                if (TextUtils2.areEqual(stat.getId(), id)) {
                    return stat;
                }
            }
        }

        return new Stat(id, 0, 0);
    }

    /**
     * Whenever user is set, its pseudo wins even if it is null; the stored name is used only
     * without a user.
     */
    public String getAccountName() {
        if (user != null) {
            return user.getPseudo();
        }

        return accountName;
    }

    /**
     * The stored uuid is used when there is no user or the user's uuid is null.
     */
    public int getAccountUuid() {
        if (user != null) {
            Integer uuid = user.getUuid();
            if (uuid != null) {
                return uuid;
            }
        }

        return accountUuid;
    }

    public Stat getAnnotationsStat() {
        return get(ANNOTATIONS);
    }

    public BookariStorePurchases getBookariStorePurchases() {
        return bookariStorePurchases;
    }

    public Stat getBooksStat() {
        return get(BOOKS);
    }

    public List<Stat> getData() {
        return data;
    }

    public Stat getDiskSpaceStat() {
        return get(DISK_SPACE);
    }

    /**
     * Recreated lazily because setFeatures or the parsed JSON can leave the field null.
     */
    public CloudFeatures getFeatures() {
        if (features == null) {
            features = new CloudFeatures();
        }
        return features;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public GroupMember getUser() {
        return user;
    }

    public String getUserEmail() {
        return user != null ? user.getEmail() : null;
    }

    public boolean isSubscriptionEnded() {
        return status == CloudAPIError.ERROR_NO_ACTIVE_SUBSCRIPTION.getId();
    }

    /**
     * Uses the derived getters, so a user with a uuid can make an instance valid even when the
     * stored accountUuid is 0.
     */
    public boolean isValid() {
        return getAccountUuid() != 0 && getAccountName() != null && key != null;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountUuid(int accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setBookariStorePurchases(BookariStorePurchases bookariStorePurchases) {
        this.bookariStorePurchases = bookariStorePurchases;
    }

    public void setData(List<Stat> data) {
        this.data = data;
    }

    public void setFeatures(CloudFeatures features) {
        this.features = features;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(GroupMember user) {
        this.user = user;
    }

    public String toJson() {
        // Checks the raw field, not getAccountUuid, so an instance whose id comes only from user
        // serializes to an empty string.
        if (accountUuid == 0) {
            return "";
        }

        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "UsageStatistics{" + "accountUuid=" + accountUuid + ", accountName='" + accountName + '\'' + ", key='" + key + '\'' + ", data=" + data + ", features=" + features
                + ", groupMember=" + user + '}';
    }

    /**
     * Gson returns null for null or empty input and throws on malformed JSON.
     */
    public static EndUserSubscription from(String statJson) {
        EndUserSubscription statistics = new Gson().fromJson(statJson, EndUserSubscription.class);
        String message = "UsageStatistics: " + statistics;
        return statistics;
    }

}
