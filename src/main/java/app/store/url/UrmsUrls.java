/*
 * Exposes the URMS service address as a shared constant.
 */
package app.store.url;

import com.ixrovel.bookari.BookariServiceUrl;

public class UrmsUrls {
    /**
     * Read once at class initialization from BookariServiceUrl's URMS entry.
     */
    public static final String urmsUrl = BookariServiceUrl.URMS.url;
}
