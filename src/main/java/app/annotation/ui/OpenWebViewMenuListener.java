/*
 * Menu item handler that opens a book entry's URL in WebViewActivity titled with the entry's name
 * and adds the entry's description as the "DESCRIPTION" extra.
 */
package app.annotation.ui;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.ixrovel.android.library.activities.WebViewActivity;

import app.model2.BookInfo;

public final class OpenWebViewMenuListener implements MenuItem.OnMenuItemClickListener {
    public final BookInfosPresenter host;
    public final Context context;
    public final BookInfo entry;

    public OpenWebViewMenuListener(BookInfosPresenter bookInfosPresenter, Context context, BookInfo bookInfo) {
        this.host = bookInfosPresenter;
        this.context = context;
        this.entry = bookInfo;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DocumentInfosBinder host = this.host;
        Context context = this.context;
        BookInfo entry = this.entry;
        // The intent is built with the captured context but started from the host's activity;
        // false is passed through as createIntent's last argument.
        Intent intent = WebViewActivity.createIntent(context, entry.url, entry.name, false);
        intent.putExtra("DESCRIPTION", entry.description);
        host.activity.startActivity(intent);
        // Returning true reports the menu click as handled, so Android stops processing it.
        return true;
    }
}
