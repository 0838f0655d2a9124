package app.store.url;

import app.eula.MathUtils;
import app.library.request.DeviceInfo;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.bookari.store.PurchaseOrigin;

import f.a.a.a_2;

import k.F.e_2;

public class BuyUrlBuilder {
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
        a_2 urlBuilder = a_2.b(baseUrl).f("/storeApi/buy").a("isbn", "9782700562477").a("store", "bookari-assimil-store");
        if (e_2.p(email)) {
            urlBuilder = urlBuilder.a("email", email);
        }
        String url = updateDwBookariComUrlWithParams(urlBuilder, purchaseOrigin).toString();
        Object[] args = {url};
        p.a.a_2.d.a("buildBuyFullVersionUrl: %s", args);
        return url;
    }

    public static a_2 updateDwBookariComUrlWithParams(a_2 urlBuilder, PurchaseOrigin purchaseOrigin) {
        String url = urlBuilder.toString();
        String[] array = urls;
        boolean isServiceUrl = false;
        if (!e_2.o(url) && array != null && array.length != 0) {
            for (int i = 0; i < array.length; i++) {
                if (e_2.D(url, array[i])) {
                    isServiceUrl = true;
                    break;
                }
            }
        }
        if (isServiceUrl) {
            urlBuilder = MathUtils.DialogHelper.appendDeviceParams(urlBuilder, DeviceInfo.getInstance());
            if (!urlBuilder.h.containsKey("purchaseOriginId")) {
                urlBuilder = urlBuilder.a("purchaseOriginId", Integer.toString(purchaseOrigin.id));
            }
            Object[] args = {urlBuilder};
            p.a.a_2.d.a("updateDwBookariComUrlWithParams: %s", args);
        }
        return urlBuilder;
    }

    public static String buildUrlForString(String urlString, PurchaseOrigin purchaseOrigin) {
        return updateDwBookariComUrlWithParams(a_2.b(urlString), purchaseOrigin).toString();
    }
}
