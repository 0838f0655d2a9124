/*
 * Stand-in for the product's cloud server (BookariServiceUrl.CLOUD), which can't be had: accounts
 * (sync/user/clientSignup, token, usage, getContacts; sync/api/status), the sync protocol (sync/sync/status, chunk,
 * deleteSync; sync/<type>/batchSaveSync and updateSync) and sharing (sync/share/updateShareBook, sharedBooks, contacts,
 * getContactsSyncStatus, getAnnotationsFromContactsForOneBook). It keeps what it is sent, per account, in memory, and
 * answers from it, in the JSON that the app reads (app.sync.response, app.sync.json, CloudShareService). Runs and
 * tests start it on this machine and point the app at it with -DserviceUrl.CLOUD=http://localhost:<port>.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudServer {
    /** The chunk's section of each synchro type (SyncChunkConverter: METADATA_BOOK 0 ... COMMENT 8). */
    static final String[] SECTIONS = {"bookMetadatas", "books", "bookMetadataLinks", "annotationMetadatas", "annotations",
            "annotationMetadataLinks", "files", "discussions", "comments"};

    /** An object the app sent: its synchro type, the guid given to it, the account's USN when last written. */
    static final class Entry {
        int type, guid, revision, action;
        JSONObject content;
        boolean deleted;
    }

    static final class Account {
        int uuid, usn;
        String login, email, password, key;
        /** By guid, in the order written. */
        final Map<Integer, Entry> entries = new LinkedHashMap<>();
        final List<Account> contacts = new ArrayList<>();
    }

    /** A book shared by one account with another: the sharer's book and the contact's copy of it. */
    static final class Sharing {
        int uuid, originalUuid, copyUuid;
        Account by, to;
    }

    public final HttpServer server;
    /** The paths asked, in order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    /** The query strings asked (what a server's log keeps). */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    final Map<String, Account> byLogin = new HashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final List<Sharing> sharings = new ArrayList<>();
    int nextId = 1;

    public CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app's setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        asked.add(path);
        queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        int status = 200;
        Object answer;
        try {
            Account account = byToken.get(params.get("token"));
            if (path.equals("sync/user/clientSignup")) {
                answer = signup(params);
            } else if (path.equals("sync/user/token")) {
                answer = token(params);
            } else if (path.equals("sync/api/status")) {
                answer = new JSONObject();
            } else if (path.equals("user/sendUserPasswordFromPseudo")) {
                Account known = byLogin.get(params.get("login"));
                answer = known != null ? new JSONObject() : error(2, "ERROR_NO_SUCH_LOGIN", 101);
            } else if (account == null) {
                status = 401;
                answer = error(9, "ERROR_INVALID_TOKEN", 2);
            } else {
                answer = call(account, path, params);
                if (answer == null) status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = e;
        }
        byte[] body = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The error list that CloudApiResponse reads. */
    static JSONObject error(int code, String name, int uniqueCode) throws JSONException {
        JSONObject error = new JSONObject().put("code", code).put("name", name).put("uniqueCode", uniqueCode)
                .put("i18nKey", name.toLowerCase());
        return new JSONObject().put("errors", new JSONArray().put(error));
    }

    /** A new account when the e-mail is given, else the sign-in of an existing one (CloudAccountProvider.register). */
    JSONObject signup(Map<String, String> params) throws JSONException {
        String login = params.get("login"), email = params.get("email"), password = params.get("password");
        Account account = byLogin.get(login);
        if (email != null && !email.isEmpty()) {
            if (account != null) return error(2, "LOGIN_ALREADY_USED", 201);
            account = new Account();
            account.uuid = nextId++;
            account.login = login;
            account.email = email;
            account.password = password;
            account.key = UUID.randomUUID().toString();
            byLogin.put(login, account);
        } else if (account == null) {
            return error(2, "ERROR_NO_SUCH_LOGIN", 101);
        } else if (!account.password.equals(password)) {
            return error(3, "ERROR_INCORRECT_CREDENTIALS", 102);
        }
        return subscription(account);
    }

    /** The account's subscription as EndUserSubscription reads it (a plan that syncs notes, nothing paid). */
    static JSONObject subscription(Account account) throws JSONException {
        return new JSONObject().put("accountUuid", account.uuid).put("accountName", account.login).put("key", account.key)
                .put("features", new JSONObject().put("sync", true).put("syncNotes", true).put("planName", "free"))
                .put("user", member(account));
    }

    static JSONObject member(Account account) throws JSONException {
        return new JSONObject().put("uuid", account.uuid).put("pseudo", account.login).put("email", account.email)
                .put("updateCount", account.usn).put("lastPictureUpdated", 0L);
    }

    JSONObject token(Map<String, String> params) throws JSONException {
        Account account = byLogin.get(params.get("login"));
        if (account == null || !account.key.equals(params.get("key"))) return error(3, "ERROR_INCORRECT_CREDENTIALS", 102);
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return new JSONObject().put("accountUuid", account.uuid).put("accountName", account.login)
                .put("accountToken", token).put("duration", 3600000);
    }

    Object call(Account account, String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "sync/user/usage":
                return subscription(account);
            case "sync/sync/status":
                return new JSONObject().put("updateCount", account.usn)
                        .put("api", new JSONObject().put("suggestedProtocol", 8).put("neededProtocol", 8));
            case "sync/sync/chunk":
                return chunk(account, Integer.parseInt(params.get("afterUSN")), Integer.parseInt(params.get("maxEntries")), 0);
            case "sync/sync/deleteSync": {
                JSONObject guid = new JSONObject(params.get("content"));
                Entry entry = account.entries.get(guid.getInt("uuid"));
                if (entry == null) return error(7, "ERROR_OBJECT_NOT_EXISTS", 11);
                entry.deleted = true;
                entry.action = guid.getInt("action");
                entry.revision = ++account.usn;
                return revision(entry, 0);
            }
            case "sync/share/updateShareBook":
                return share(account, new JSONObject(params.get("content")));
            case "sync/share/sharedBooks": {
                JSONArray books = new JSONArray();
                for (Sharing sharing : sharings) {
                    if (sharing.by == account || sharing.to == account) books.put(sharedBook(account, sharing));
                }
                return new JSONObject().put("sharedBooks", books);
            }
            case "sync/share/contacts":
            case "sync/user/getContacts": {
                JSONArray contacts = new JSONArray();
                for (Account contact : account.contacts) contacts.put(member(contact));
                return new JSONObject().put("contacts", contacts).put("isLast", true);
            }
            case "sync/share/getContactsSyncStatus": {
                JSONArray statuses = new JSONArray();
                for (Account contact : account.contacts) {
                    statuses.put(new JSONObject().put("userId", contact.uuid).put("userRevision", contact.usn));
                }
                return statuses;
            }
            case "sync/share/getAnnotationsFromContactsForOneBook":
                return sharedAnnotations(account, Integer.parseInt(params.get("bookId")), new JSONArray(params.get("content")));
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[2].equals("batchSaveSync")) {
            JSONArray objects = new JSONArray(params.get("content"));
            JSONArray revisions = new JSONArray();
            for (int i = 0; i < objects.length(); i++) {
                revisions.put(revision(save(account, Integer.parseInt(params.get("type")), objects.getJSONObject(i)), objects.getJSONObject(i).optInt("localId")));
            }
            return new JSONObject().put("revisions", revisions).put("currentUSN", account.usn);
        }
        if (parts.length == 3 && parts[2].equals("updateSync")) {
            JSONObject object = new JSONObject(params.get("content"));
            return revision(save(account, Integer.parseInt(params.get("type")), object), object.optInt("localId"));
        }
        return null;
    }

    /** Keeps an object as sent, under its guid (a new one when it has none), written at the account's next USN. */
    Entry save(Account account, int type, JSONObject object) throws JSONException {
        Entry entry = account.entries.get(object.optInt("uuid"));
        if (entry == null) {
            entry = new Entry();
            entry.guid = nextId++;
            account.entries.put(entry.guid, entry);
        }
        entry.type = type;
        entry.action = object.optInt("action", 2);
        entry.deleted = false;
        entry.revision = ++account.usn;
        entry.content = object.put("uuid", entry.guid).put("revision", entry.revision).put("ownerUuid", account.uuid);
        return entry;
    }

    /** The revision answer that SyncRevisionResponse reads. */
    static JSONObject revision(Entry entry, int localId) throws JSONException {
        return new JSONObject().put("type", entry.type).put("localId", localId).put("guid", entry.guid)
                .put("revision", entry.revision).put("action", entry.action);
    }

    /**
     * The account's objects written after a USN (those of one book when bookGuid isn't 0), as SyncChunkConverter reads
     * them: each in its type's section, the deleted ones in "expunged".
     */
    JSONObject chunk(Account account, int afterUsn, int max, int bookGuid) throws JSONException {
        JSONObject chunk = new JSONObject().put("currentTime", System.currentTimeMillis());
        JSONArray expunged = new JSONArray();
        List<Entry> changed = new ArrayList<>();
        for (Entry entry : account.entries.values()) {
            if (entry.revision > afterUsn && (bookGuid == 0 || entry.content.optInt("bookUuid") == bookGuid)) changed.add(entry);
        }
        changed.sort((a, b) -> a.revision - b.revision);
        int high = account.usn;
        if (changed.size() > max) {
            changed = changed.subList(0, max);
            high = changed.get(max - 1).revision;
        }
        for (Entry entry : changed) {
            if (entry.deleted) {
                expunged.put(new JSONObject().put("uuid", entry.guid).put("type", entry.type).put("action", entry.action));
            } else {
                if (!chunk.has(SECTIONS[entry.type])) chunk.put(SECTIONS[entry.type], new JSONArray());
                chunk.getJSONArray(SECTIONS[entry.type]).put(entry.content);
            }
        }
        return chunk.put("expunged", expunged).put("chunkHighUSN", high).put("updateCount", account.usn);
    }

    /**
     * Shares the sharer's book with the accounts named by id or e-mail: each gets a copy of the book in its own
     * account, and the two become each other's contacts.
     */
    JSONObject share(Account account, JSONObject content) throws JSONException {
        Entry book = account.entries.get(content.getInt("book"));
        if (book == null) return error(7, "ERROR_OBJECT_NOT_EXISTS", 11);
        List<Account> targets = new ArrayList<>();
        JSONArray ids = content.optJSONArray("relationIds"), emails = content.optJSONArray("relations");
        for (Account other : byLogin.values()) {
            for (int i = 0; ids != null && i < ids.length(); i++) if (ids.getInt(i) == other.uuid) targets.add(other);
            for (int i = 0; emails != null && i < emails.length(); i++) if (emails.getString(i).equals(other.email)) targets.add(other);
        }
        Sharing last = null;
        for (Account to : targets) {
            last = new Sharing();
            last.uuid = nextId++;
            last.by = account;
            last.to = to;
            last.originalUuid = book.guid;
            last.copyUuid = save(to, book.type, newCopy(book)).guid;
            copyMetadata(account, book.guid, to, last.copyUuid);
            sharings.add(last);
            if (!account.contacts.contains(to)) account.contacts.add(to);
            if (!to.contacts.contains(account)) to.contacts.add(account);
        }
        return last == null ? new JSONObject() : new JSONObject().put("syncSharedBook", sharedBook(account, last));
    }

    /** An object as sent, to be saved as a new one (a guid of its own). */
    static JSONObject newCopy(Entry entry) throws JSONException {
        return new JSONObject(entry.content.toString()).put("uuid", 0).put("localId", 0);
    }

    /**
     * The book's metadata links (author, language, format ...), as the sharer sent them, copied onto the copy of the book:
     * each to the other account's metadata of the same type and name, or to a copy of the sharer's.
     */
    void copyMetadata(Account from, int bookGuid, Account to, int copyGuid) throws JSONException {
        for (Entry link : new ArrayList<>(from.entries.values())) {
            if (link.deleted || link.type != 2 || link.content.optInt("docId") != bookGuid) continue;
            Entry metadata = from.entries.get(link.content.optInt("metadataId"));
            if (metadata == null || metadata.deleted) continue;
            Entry same = null;
            for (Entry other : to.entries.values()) {
                if (!other.deleted && other.type == metadata.type && other.content.optInt("type") == metadata.content.optInt("type")
                        && other.content.optString("name").equals(metadata.content.optString("name"))) same = other;
            }
            if (same == null) same = save(to, metadata.type, newCopy(metadata));
            save(to, link.type, newCopy(link).put("docId", copyGuid).put("metadataId", same.guid));
        }
    }

    /** A shared book as SharedBook.fromJson reads it: the account's own book (the original or its copy) and the sharings. */
    JSONObject sharedBook(Account account, Sharing sharing) throws JSONException {
        int bookId = sharing.by == account ? sharing.originalUuid : sharing.copyUuid;
        JSONArray entries = new JSONArray();
        for (Sharing other : sharings) {
            if (other.originalUuid == sharing.originalUuid) {
                entries.put(new JSONObject().put("uuid", other.uuid).put("sharedBy", other.by.uuid).put("sharedTo", other.to.uuid)
                        .put("sharedToEmail", other.to.email).put("originalUuid", other.originalUuid).put("copyUuid", other.copyUuid)
                        .put("type", 1).put("relation", ""));
            }
        }
        Entry original = sharing.by.entries.get(sharing.originalUuid);
        return new JSONObject().put("bookId", bookId).put("uniqueBookId", sharing.originalUuid)
                .put("abstractUniqueBookId", sharing.originalUuid).put("title", original.content.optString("title", ""))
                .put("sharings", entries);
    }

    /** For each contact of the book's sharings, a chunk of the contact's notes on their own copy of it, after the revision given. */
    JSONObject sharedAnnotations(Account account, int bookId, JSONArray statuses) throws JSONException {
        JSONArray chunks = new JSONArray();
        for (Sharing sharing : sharings) {
            boolean mine = sharing.to == account && sharing.copyUuid == bookId || sharing.by == account && sharing.originalUuid == bookId;
            if (!mine) continue;
            Account contact = sharing.by == account ? sharing.to : sharing.by;
            int contactBook = sharing.by == account ? sharing.copyUuid : sharing.originalUuid;
            int after = 0;
            for (int i = 0; i < statuses.length(); i++) {
                if (statuses.getJSONObject(i).optInt("userId") == contact.uuid) after = statuses.getJSONObject(i).optInt("userRevision");
            }
            chunks.put(chunk(contact, after, Integer.MAX_VALUE, contactBook));
        }
        return new JSONObject().put("chunks", chunks);
    }
}
