/*
 * Stands in as a license store that holds nothing: every query returns null, false or an empty
 * list, and every update or query string is ignored. instance is a shared static field and is not
 * final.
 */
package app.partner;

import com.ixrovel.android.partners.DownloadBook;

import java.util.Collections;
import java.util.List;

public class EmptyLicenseStore implements ExtendedLicenseStore {

    public static EmptyLicenseStore instance = new EmptyLicenseStore();

    @Override
    public void setPartner(String partnerName) {}

    @Override
    public String getPartner() {
        return null;
    }

    @Override
    public List<DownloadBook> getDownloadBooks() {
        // Collections.emptyList is immutable, so adding to the returned list throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public String getNotifyUrl() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void processQuery(String query) {}

}
