/*
 * Dialog button handler that shares a warning about an annotation. It builds a message from the
 * book's author and title and the annotation title, then adds the listed names one per line. The
 * result goes to the share launcher, together with a title, using the presenter's activity.
 */
package app.reader.panels;

import android.content.DialogInterface;

import app.library.request.QueryCriteria;
import app.ui.ShareLauncher;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

import app.page.model.PageModel;

import app.util.StringBuilders;

public final class ShareWarningClick implements DialogInterface.OnClickListener {
    public final BaseReaderView presenter;
    public final PageModel annotation;
    public final List names;

    public ShareWarningClick(BaseReaderView presenter, PageModel annotation, List names) {
        this.presenter = presenter;
        this.annotation = annotation;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookInfos infos = presenter.bookPresenter.bookInfos;
        String label = StringBuilders.of("").append(annotation.title).toString();
        // The localized message is filled in with author, book title and annotation title, in that
        // order.
        String message = presenter.context.getString(R.string.warning_sharing_message, infos.getAuthor(), infos.getTitle(), label);
        StringBuilder builder = new StringBuilder(message);
        // Each kept name also gets a newline before it, so the names start after a blank line; for
        // example, names "A", null, "M_x", "B" add "\n\nA\nB".
        builder.append("\n");
        // The list is cast to strings without a check, so a non-String element throws while
        // looping.
        for (String name : (List<String>) names) {
            // entries starting with "M_" are left out of the message
            if (name != null && !name.startsWith("M_")) {
                builder.append("\n");
                builder.append(name);
            }
        }
        // The share title uses the book title and annotation title only.
        String title = presenter.context.getString(R.string.warning_sharing_title, infos.getTitle(), label);
        QueryCriteria content = new QueryCriteria(title, builder.toString());
        ShareLauncher.share(presenter.bookPresenter.getActivity(), content);
    }
}
