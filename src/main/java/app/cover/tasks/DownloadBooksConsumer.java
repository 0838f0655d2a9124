package app.cover.tasks;

import app.device.ids.DialogHost;
import app.cache.synchro.GenericDocumentService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.android.partners.DownloadBook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.lang3.StringUtils;

public final class DownloadBooksConsumer implements Consumer {
    public final CoverTaskContext task;
    public final DialogHost view;

    public DownloadBooksConsumer(CoverTaskContext task, DialogHost view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void accept(Object __) {
        List<DownloadBook> downloadBooks = (List<DownloadBook>) __;
        CoverTaskContext task = this.task;
        DialogHost view = this.view;

        ArrayList<DownloadBook> downloadedBooks = new ArrayList<>();

        // Throws ClassCastException unless coverStore is a GenericDocumentService.
        List<BookInfos> books = ((GenericDocumentService<BookInfos>) task.coverStore).getAllDocuments();
        HashSet<String> md5s = new HashSet<>();

        for (BookInfos book : books) {
            md5s.add(book.md5);
        }

        for (DownloadBook downloadBook : downloadBooks) {
            if (StringUtils.isBlank(downloadBook.md5)) {
                Log.i("DownloadMultipleBooksTask", "download :" + downloadBook.url);
                downloadedBooks.add(downloadBook);
            } else if (!md5s.contains("md5://" + downloadBook.md5)) {
                downloadedBooks.add(downloadBook);
            }
        }

        Context context = view.getContext();
        int flags = DownloadBooksServices.NONE;

        Intent action = new Intent(context, DownloadBooksServices.class);
        action.setAction("START");
        action.putExtra("NOTIFY_URL", task.host.getNotifyUrl());
        action.putExtra("DOWNLOAD_URL_ARRAY",
                downloadedBooks.toArray(new DownloadBook[0]));
        context.startService(action);
    }
}
