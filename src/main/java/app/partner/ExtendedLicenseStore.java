package app.partner;

import com.ixrovel.android.partners.DownloadBook;

import java.util.List;

public interface ExtendedLicenseStore {

    public void setPartner(String partnerName);

    public String getPartner();

    public List<DownloadBook> getDownloadBooks();

    public String getNotifyUrl();

    public boolean isAvailable();

    /** Hands the partner the query of a book's download URL once the book is downloaded. */
    public void processQuery(String query);

}
