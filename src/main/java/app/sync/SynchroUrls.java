/*
 * Builds the request URLs for the cloud sync service, each as a fresh UrlBuilder rooted at
 * cloudUrl that gets a path, then query parameters, then a closing call to toUrl, which appends
 * the version parameter. Most builders are static and need no state. Only getRegisterUrl reads the
 * instance's api, and updateSyncUrl reads the shared typeNames table to pick its path segment.
 */
package app.sync;

import app.files.UrlBuilder;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.bookari.BookariServiceUrl;

import java.util.EnumMap;
import java.util.Map;

public class SynchroUrls {

    /**
     * Read only by getRegisterUrl, which passes it to addSyncParams to add extra query parameters.
     */
    public final app.sync.client.SyncApi api;

    public static final String cloudUrl = BookariServiceUrl.CLOUD.rootUrl;

    public static final String dwUrl = BookariServiceUrl.DW.rootUrl;

    /**
     * Maps each sync type to its path segment for updateSyncUrl; METADATA_BOOK and
     * METADATA_ANNOTATION share "metadata", and the two link types share "metadataLink". A type
     * that is not put here gives null from get.
     */
    public static final Map<SynchroType, String> typeNames = new EnumMap<>(SynchroType.class);
    static {
        typeNames.put(SynchroType.ANNOTATION, "annotation");
        typeNames.put(SynchroType.BOOK, "book");
        typeNames.put(SynchroType.METADATA_ANNOTATION, "metadata");
        typeNames.put(SynchroType.METADATA_BOOK, "metadata");
        typeNames.put(SynchroType.METADATA_ANNOTATION_LINK, "metadataLink");
        typeNames.put(SynchroType.METADATA_BOOK_LINK, "metadataLink");
        typeNames.put(SynchroType.DISCUSSION, "discussion");
        typeNames.put(SynchroType.COMMENT, "comment");
        typeNames.put(SynchroType.STORED_FILE, "file");
    }

    public SynchroUrls(app.sync.client.SyncApi api) {
        this.api = api;
    }

    /**
     * Adds the map's entries in its iteration order and does not call toUrl, so the caller must
     * still finish the builder with toUrl.
     */
    public static void addParams(UrlBuilder url, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            url.addParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Every builder here calls this as its last step, so "v" always follows the other parameters;
     * call it once per builder.
     */
    public static String toUrl(UrlBuilder url) {
        url.addParam("v", 8);
        return url.toString();
    }

    /**
     * Takes the path alone with no query parameters other than the version, which gives cloudUrl +
     * path + ?v=8.
     */
    public static String pathUrl(String path) {
        UrlBuilder uri = new UrlBuilder(cloudUrl);
        uri.appendPath(path);
        return toUrl(uri);
    }

    /**
     * Returns the same URL as pathUrl.
     */
    public static String getUrl(String path) {
        return pathUrl(path);
    }

    /**
     * Returns the same URL as pathUrl.
     */
    public static String apiUrl(String path) {
        return pathUrl(path);
    }

    /**
     * The offset is always sent, including 0.
     */
    public static String pendingContactsUrl(int offset) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/userFeed/pendingContacts");
        builder.addParam("offset", offset);
        return toUrl(builder);
    }

    public static String pendingSharesUrl(boolean showMore, int max) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/book/pendingShares");
        // The flag is added only when true, so false sends no showMore parameter at all.
        if (showMore) {
            builder.addParam("showMore", Boolean.TRUE);
        }
        // A max of 0 or below leaves the limit out, e.g. pendingSharesUrl(false, 0) gives just the
        // path and v.
        if (max > 0) {
            builder.addParam("max", max);
        }
        return toUrl(builder);
    }

    /** Checks an account already known on this device with the cloud. */
    public String getAccountCheckUrl(String account, String subscriptionId) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/user/checkAccount");
        builder.addParam("account", account);
        builder.addParam("subscriptionId", subscriptionId);
        return toUrl(builder);
    }

    /** Signs in to the cloud with the identity given by the sign-in provider (null values are left out). */
    public String getSignInUrl(String subscriptionId, String alias, String externalIdentityId, String photoUrl,
                               String userDisplayName, String email, String idProviderId, String tempToken) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/user/signIn");
        builder.addParam("subscriptionId", subscriptionId);
        builder.addParam("alias", alias);
        builder.addParam("externalIdentityId", externalIdentityId);
        builder.addParam("photoUrl", photoUrl);
        builder.addParam("displayName", userDisplayName);
        builder.addParam("email", email);
        builder.addParam("idProviderId", idProviderId);
        builder.addParam("tempToken", tempToken);
        return toUrl(builder);
    }

    /**
     * The sign-up call (as SignupTask makes it), with the other fields of the form (null values are left out); the
     * password goes in the request's body.
     */
    public String getRegisterUrl(String login, String email, String pseudo, String firstName,
                                 String lastName, String address, String city) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/user/clientSignup");
        builder.addParam("login", login);
        builder.addParam("email", email);
        builder.addParam("pseudo", pseudo);
        builder.addParam("firstName", firstName);
        builder.addParam("lastName", lastName);
        builder.addParam("address", address);
        builder.addParam("city", city);
        // Runs before toUrl so these parameters come before the version parameter.
        app.eula.MathUtils.DialogHelper.addSyncParams(builder, api);
        return toUrl(builder);
    }

    public final String downloadUrl(int docUuid, int fileUuid, CloudFileType type) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/storage/downloadUrl");
        builder.addParam("type", type.id);
        builder.addParam("uuid", docUuid);
        // A fileUuid of 0 drops the parameter, e.g. downloadUrl(5, 0, type) sends only type and
        // uuid=5.
        if (fileUuid != 0) {
            builder.addParam("fileUuid", fileUuid);
        }
        return toUrl(builder);
    }

    /**
     * Sends the page size and the two sequence numbers. When a target book is given, three of its
     * fields are sent to name that book.
     */
    public String chunkUrl(int afterUsn, int maxItems, int usn, BookInfos targetBook) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        builder.appendPath("sync/sync/chunk");
        builder.addParam("maxEntries", maxItems);
        builder.addParam("afterUSN", afterUsn);
        builder.addParam("startUSN", usn);
        if (targetBook != null) {
            builder.addParam("targetBookUuid", targetBook.uuid);
            builder.addParam("targetBookFileIdentifier", targetBook.languageCode);
            builder.addParam("targetBookIsbn", targetBook.sourceName);
        }
        return toUrl(builder);
    }

    public String updateSyncUrl(SynchroType type, int currentUSN) {
        UrlBuilder builder = new UrlBuilder(cloudUrl);
        // The path becomes sync/<segment>/updateSync, e.g. METADATA_BOOK gives
        // sync/metadata/updateSync. The type id below separates types that share a segment.
        builder.appendPath("sync");
        builder.appendPath(typeNames.get(type));
        builder.appendPath("updateSync");
        builder.addParam("type", type.id);
        builder.addParam("currentUSN", currentUSN);
        return toUrl(builder);
    }
}
