/*
 * Answers connectivity questions by combining Android's active-network check with real HTTP
 * requests. checkUrlStatus first requires an active or connecting network, then fetches the URL
 * with a "Connection: close" header through OkHttpUtils. isNetworkAvailable and isWifiConnected
 * each return true only when their fetch of a general or sync-server status URL succeeds, so both
 * block on network I/O.
 */
package app.ui.network;

import app.sync.SynchroUrls;
import app.util.threads.HttpResponse2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.NetworkUtils;

import java.util.HashMap;

public class HttpNetworkUtils extends NetworkUtils {
    @Override
    public boolean isNetworkAvailable() {
        return checkUrlStatus("http://www.google.com") == NetworkStatus.URL_ACCESSED_SUCCESFULLY;
    }

    @Override
    public boolean isWifiConnected() {
        return checkUrlStatus(SynchroUrls.pathUrl("sync/api/status")) == NetworkStatus.URL_ACCESSED_SUCCESFULLY;
    }

    @Override
    public boolean isMobileConnected() {
        // "connectivity" is the ConnectivityManager service name; a null active network means
        // there is no connection at all.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) BookariApplication.instance.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public NetworkStatus checkUrlStatus(String url) {
        // No active network or a null response from a failed request gives NO_NETWORK, a
        // non-success response gives NETWORK_AVAILABLE, and a success gives
        // URL_ACCESSED_SUCCESFULLY.
        NetworkStatus networkStatus = NetworkStatus.NO_NETWORK;
        if (isMobileConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Connection", "close");
            HttpResponse2 fetchUrl = OkHttpUtils.fetchUrl(url, hashMap);
            if (fetchUrl != null) {
                return fetchUrl.isSuccess() ? NetworkStatus.URL_ACCESSED_SUCCESFULLY : NetworkStatus.NETWORK_AVAILABLE;
            }
        }
        return networkStatus;
    }
}
