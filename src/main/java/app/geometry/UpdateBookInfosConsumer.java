/*
 * Receives the book info produced by an update. With a value, it opens the book and leaves
 * finishing UpdateBookActivity to the request's callback. With null, it shows an error dialog
 * whose OK button and dismissal are handled by two listeners bound to the activity.
 */
package app.geometry;

import app.device.ids.BookOpener;
import app.eula.MathUtils.DialogHelper;
import app.library.request.OpenBookRequest;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.UpdateBookActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

public final class UpdateBookInfosConsumer implements Consumer<BookInfos> {
    public final UpdateBookActivity activity;

    public UpdateBookInfosConsumer(UpdateBookActivity updateBookActivity) {
        this.activity = updateBookActivity;
    }

    @Override
    public final void accept(BookInfos bookInfos) {
        UpdateBookActivity updateBookActivity = this.activity;
        if (bookInfos != null) {
            // finish is passed as the request's action, so the activity closes only when the
            // opener invokes it, not here.
            BookOpener.openBook(OpenBookRequest.createWithAction(updateBookActivity, bookInfos, MnoActivityType.Other, null, () -> updateBookActivity.finish(), true));
        } else {
            DialogHelper.showDialog(updateBookActivity, DialogHelper.createDialogBuilder(updateBookActivity).setTitle(R.string.error).setMessage(R.string.document_error_message_fail).setPositiveButton(R.string.ok_label, new UpdateBookOkListener(updateBookActivity)).setOnDismissListener(new UpdateBookDismissListener(updateBookActivity)));
        }
    }
}
