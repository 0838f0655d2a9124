/*
 * Click listener for the download button of BookOpener's "must be downloaded" dialog. It opens
 * WebViewActivity at the stored url with the book title as the page title, and adds the book id as
 * the BOOK_ID extra.
 */
package app.device.ids;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.WebViewActivity;

public final class OpenWebHelpClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String url;
    public final BookInfos bookInfos;

    public OpenWebHelpClickListener(Context context, String str, BookInfos bookInfos) {
        this.context = context;
        this.url = str;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        String url = this.url;
        BookInfos bookInfos = this.bookInfos;
        Intent createIntent = WebViewActivity.createIntent(context, url, bookInfos.getTitle(), true);
        createIntent.putExtra("BOOK_ID", bookInfos.id);
        context.startActivity(createIntent);
    }
}
