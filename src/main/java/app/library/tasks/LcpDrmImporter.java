/*
 * DownloadImporter variant for LCP downloads. Each matching download gets an LcpBottomDialogWindow
 * job instead of the default job, and its callback checks the imported record. Because
 * findBookInfos here returns null, importDownloads never attaches an existing record and starts an
 * import for every matching download.
 */
package app.library.tasks;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.drm.lcp.LcpBottomDialogWindow;
import app.bookinfos.util.BookInfosUtil;
import app.model2.BookInfo;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.appinvite.model.DownloadFile;
import com.ixrovel.android.appinvite.model.LcpDrmSignin;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.lang3.StringUtils;

public class LcpDrmImporter extends DownloadImporter<LcpDrmSignin> {
    public LcpDrmImporter(BookariApplication application, MnoActivity activity, BookInfo entry) {
        super(application, activity, entry);
    }

    @Override
    @NonNull
    public DownloadBookTask createJob(BookRequest request) {
        return new LcpBottomDialogWindow(this.application, request);
    }

    /**
     * Stores the result on the download like the default callback. For a non-null record, it
     * reports an error with the download, the record and the DRM info as metadata when the DRM is
     * not LCP or the licence id is null, empty or whitespace. A null result is stored but not
     * checked.
     */
    @Override
    public Consumer<BookInfos> createCallback(final DownloadFile downloadFile) {
        return new Consumer<BookInfos>() {
            @Override
            public void accept(BookInfos bookInfos) throws Throwable {
                downloadFile.setBookInfos(bookInfos);
                if (bookInfos != null) {
                    DrmInfo drmInfo = bookInfos.getDrmInfo();
                    if (drmInfo.getDrm() != DRM.LCP || StringUtils.isBlank(drmInfo.getDrmLicenseId())) {
                        BookInfosUtil.reportErrorWithMetadata(new Exception("DrmInfo are not valid after LCP import"), ImmutableMap.<String, String>builder().put("downloadFile", BookInfosUtil.toStringSafe(downloadFile)).put("bookInfos", BookInfosUtil.toStringSafe(bookInfos)).put("drmInfo", BookInfosUtil.toStringSafe(drmInfo)).build());
                    }
                }
            }
        };
    }

    @Override
    public BookInfos findBookInfos(DownloadFile downloadFile) {
        super.findBookInfos(downloadFile);
        // The lookup result is not used: no local copy is reported, so the download is always imported
        return null;
    }
}
