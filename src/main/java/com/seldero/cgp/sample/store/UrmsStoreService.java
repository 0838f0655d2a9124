/*
 * Keeps one store client per profile name, each backed by its own private SharedPreferences file
 * that holds the store URL and the logged-in user as JSON. Callers select the active profile
 * through setActiveProfileName or the two-argument getActive, then call getActualService. On first
 * use that builds a Retrofit adapter over an Apache HTTP client and caches it. The store URL must
 * be saved before that first call, because it is read once as the endpoint. The user, by contrast,
 * is reread on every request to add the Authorization header.
 */
package com.seldero.cgp.sample.store;

import app.util.StringBuilders;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixrovel.android.urms.store.model.StoreUser;
import com.seldero.cgp.sample.android.util.LowSSLSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.ApacheClient;

public class UrmsStoreService {

    private static final String TAG = "UrmsStoreService";

    private static final String PREF_KEY = "StoreServiceData";

    /**
     * A process-wide cache filled lazily by getInstance, so each profile name maps to at most one
     * instance for the life of the process.
     */
    private static HashMap<String, UrmsStoreService> instances = new HashMap<String, UrmsStoreService>();
    /**
     * Stays null until setActiveProfileName or the two-argument getActive runs; while it is null,
     * the one-argument getActive returns null.
     */
    private static String activeProfileName = null;

    private final String DATA_KEY_STORE_USER = "StoreUser";

    private final String DATA_KEY_STORE_URL = "StoreUrl";

    private SharedPreferences pref;

    private IUrmsStoreService service;

    private UrmsStoreService(Context context, String profileName) {
        // The file name is PREF_KEY, an underscore and the profile, so profile "a" uses
        // "StoreServiceData_a".
        pref = context.getSharedPreferences(PREF_KEY + "_" + profileName, Context.MODE_PRIVATE);
    }

    public static UrmsStoreService getActive(Context context) {
        if (activeProfileName != null) {
            return getInstance(context, activeProfileName);
        }

        return null;
    }

    public static String getActiveProfileName() {
        return activeProfileName;
    }
    
    /**
     * The Context is used only the first time a profile is seen; later calls return the cached
     * instance and ignore it.
     */
    private static UrmsStoreService getInstance(Context context, String profileName) {
        if (instances.containsKey(profileName)) {
            return instances.get(profileName);
        } else {
            UrmsStoreService service = new UrmsStoreService(context, profileName);
            instances.put(profileName, service);

            return service;
        }
    }

    private String getStoreUrl() {
        return pref.getString(DATA_KEY_STORE_URL, null);
    }

    /**
     * setStoreUser stores the user as Gson JSON, and it is rebuilt here on each call; when nothing
     * is stored the result is null.
     */
    private StoreUser getStoreUser() {
        String data = pref.getString(DATA_KEY_STORE_USER, null);
        if (data == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(data, StoreUser.class);
        }
    }

    public static void setActiveProfileName(String buId) {
        activeProfileName = buId;
    }

    /**
     * The adapter is built once per instance and cached, and the endpoint is taken from the stored
     * URL only at that first build; removeAll does not reset the cached service.
     */
    public IUrmsStoreService getActualService() {
        if (service == null) {

            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new ApacheClient(getClient()))
                    .setEndpoint(getStoreUrl())
                    .setRequestInterceptor(new RequestInterceptor() {

                        @Override
                        public void intercept(RequestFacade request) {
                            // The user is read from preferences on each request, so one saved
                            // later by setStoreUser is picked up without rebuilding; with no user,
                            // the request goes out without the header.
                            StoreUser storeUser = getStoreUser();
                            if (storeUser != null) {
                                String accessToken = storeUser.getAccessToken();
                                request.addHeader("Authorization", "Token " + storeUser.getAccessToken());
                            }
                        }
                    }).build();
            service = adapter.create(IUrmsStoreService.class);
        }

        return service;
    }

    /**
     * Builds a new client on each call. An empty default-type KeyStore is wrapped in
     * LowSSLSocketFactory for https on port 443, plain sockets serve http on port 80, and a
     * thread-safe connection manager lets the client serve concurrent requests.
     */
    public HttpClient getClient() {

        HttpClient client = null;

        KeyStore keyStore = null;
        try {

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password initialises an empty store; a KeyStore
            // cannot be used until it has been loaded.
            keyStore.load(null, null);
            SSLSocketFactory sslFactory = new LowSSLSocketFactory(keyStore);
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                    80));
            schemeRegistry.register(new Scheme("https", sslFactory, 443));

            HttpParams params = new BasicHttpParams();

            // Requests use HTTP/1.1, with UTF-8 as the default content charset.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            client = new DefaultHttpClient(ccm, params);
        } catch (KeyStoreException e) {

        } catch (NoSuchAlgorithmException e) {

        } catch (CertificateException e) {

        } catch (IOException e) {

        } catch (KeyManagementException e) {

        } catch (UnrecoverableKeyException e) {

        }

        return client;
    }

    /**
     * Clears the stored URL and user for this profile only; apply writes to disk asynchronously.
     */
    public void removeAll() {
        SharedPreferences.Editor editor = pref.edit();

        editor.clear();

        editor.apply();
    }

    public void setStoreUrl(String url) {
        StringBuilders.putString(pref, DATA_KEY_STORE_URL, url);
    }

    /**
     * Serialises the user with Gson so that getStoreUser can restore it with the same model class.
     */
    public void setStoreUser(StoreUser user) {
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        String data = gson.toJson(user);
        editor.putString(DATA_KEY_STORE_USER, data);

        editor.apply();
    }

    @NonNull
    public static UrmsStoreService getActive(Context context, String profileName) {
        setActiveProfileName(profileName);
        return getInstance(context, activeProfileName);
    }
}
