/*
 * Prepares a book update from the URI of UpdateBookActivity's intent. It takes the current book
 * from LocalBookManager, opening the single book once if none is loaded. It copies the book's
 * authors, store reference and title into download info, uses the URI as the URL, and schedules
 * UpdateBookDownloadRunnable on the io scheduler. A missing URI gives a toast and closes the
 * activity; a missing book is reported and leaves the activity open.
 */
package app.geometry;

import app.bookinfos.util.BookInfosUtil;
import app.download.BookRequest;
import app.eula.LocalBookManager;
import app.metadata.model.MetadataItem;

import android.net.Uri;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.UpdateBookActivity;
import com.ixrovel.android.purchases.model.DownloadFileInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

public final class UpdateBookIntentRunnable implements Runnable {
    public final UpdateBookActivity activity;

    public UpdateBookIntentRunnable(UpdateBookActivity updateBookActivity) {
        this.activity = updateBookActivity;
    }

    @Override
    public final void run() {
        UpdateBookActivity updateBookActivity = this.activity;
        Uri data = updateBookActivity.getIntent().getData();
        if (data != null) {
            BookInfos bookInfos = LocalBookManager.getInstance().bookInfos;
            if (bookInfos == null) {
                // Tries to load once; a second null is treated as a failure below.
                LocalBookManager.getInstance().openSingleBook();
                bookInfos = LocalBookManager.getInstance().bookInfos;
            }
            if (bookInfos == null) {
                BookInfosUtil.reportErrorWithMetadata(new Exception("No bookInfos to update"), ImmutableMap.<String, String>builder().put("uri", BookInfosUtil.toStringSafe(data)).build());
                return;
            }
            DownloadFileInfos downloadFileInfos = new DownloadFileInfos();
            // Lists.transform returns a lazy view, so getTitle runs whenever the author list is
            // read, not at this line.
            downloadFileInfos.setAuthors(Lists.transform(bookInfos.getAuthors(), MetadataItem::getTitle));
            downloadFileInfos.setUrl(data.toString());
            downloadFileInfos.setRefInStore(bookInfos.refInStore);
            downloadFileInfos.setTitle(bookInfos.title);
            BookRequest fromDownloadInfos = BookRequest.fromDownloadInfos(downloadFileInfos);
            // The download runs on the io scheduler, off the calling thread.
            Schedulers.io().scheduleDirect(new UpdateBookDownloadRunnable(updateBookActivity, fromDownloadInfos));
            return;
        }
        Toast.makeText(updateBookActivity, R.string.downloading_error, 0).show();
        updateBookActivity.finish();
    }
}
