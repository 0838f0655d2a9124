/*
 * Builds store URLs, and for any URL that begins with one of three configured service base URLs,
 * adds device parameters and a purchase origin id. buildBuyFullVersionUrl starts from the first
 * base URL with a fixed buy path, ISBN and store parameter plus an optional email, then sends the
 * builder through updateDwBookariComUrlWithParams. buildUrlForString runs that same step on an
 * arbitrary URL string.
 */
package app.store.url;

import app.eula.MathUtils;
import app.library.request.DeviceInfo;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.bookari.store.PurchaseOrigin;

import io.mikael.urlbuilder.UrlBuilder;

import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class BuyUrlBuilder {
    /**
     * baseUrl is urls[0], the first prefix the service check tests.
     */
    public static final String baseUrl;
    public static final String[] urls;

    static {
        String[] serviceUrls = new String[3];
        serviceUrls[0] = BookariServiceUrl.DW.url;
        serviceUrls[1] = BookariServiceUrl.STORE_ASSIMIL.url;
        serviceUrls[2] = BookariServiceUrl.STORE.url;
        urls = serviceUrls;
        baseUrl = serviceUrls[0];
    }

    public static String buildBuyFullVersionUrl(PurchaseOrigin purchaseOrigin, String email) {
        UrlBuilder urlBuilder = UrlBuilder.fromString(baseUrl).withPath("/storeApi/buy").addParameter("isbn", "9782700562477").addParameter("store", "bookari-assimil-store");
        // A null, empty or whitespace-only email adds no email parameter.
        if (StringUtils.isNotBlank(email)) {
            urlBuilder = urlBuilder.addParameter("email", email);
        }
        String url = updateDwBookariComUrlWithParams(urlBuilder, purchaseOrigin).toString();
        Object[] args = {url};
        Timber.d("buildBuyFullVersionUrl: %s", args);
        return url;
    }

    public static UrlBuilder updateDwBookariComUrlWithParams(UrlBuilder urlBuilder, PurchaseOrigin purchaseOrigin) {
        String url = urlBuilder.toString();
        String[] array = urls;
        boolean isServiceUrl = false;
        // An empty URL or an empty list leaves isServiceUrl false; matching is a plain
        // string-prefix test against each base URL in turn.
        if (!StringUtils.isEmpty(url) && array != null && array.length != 0) {
            for (int i = 0; i < array.length; i++) {
                if (StringUtils.startsWith(url, array[i])) {
                    isServiceUrl = true;
                    break;
                }
            }
        }
        if (isServiceUrl) {
            urlBuilder = MathUtils.DialogHelper.appendDeviceParams(urlBuilder, DeviceInfo.getInstance());
            // purchaseOriginId is added only when absent, so a URL that already carries one keeps
            // its value; purchaseOrigin is read only here, so a null one reaches no dereference
            // for non-service URLs.
            if (!urlBuilder.queryParameters.containsKey("purchaseOriginId")) {
                urlBuilder = urlBuilder.addParameter("purchaseOriginId", Integer.toString(purchaseOrigin.id));
            }
            Object[] args = {urlBuilder};
            Timber.d("updateDwBookariComUrlWithParams: %s", args);
        }
        return urlBuilder;
    }

    public static String buildUrlForString(String urlString, PurchaseOrigin purchaseOrigin) {
        return updateDwBookariComUrlWithParams(UrlBuilder.fromString(urlString), purchaseOrigin).toString();
    }
}
