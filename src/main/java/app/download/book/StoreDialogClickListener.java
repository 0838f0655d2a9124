/*
 * Handles the buttons of a download book dialog. The positive button opens the book through the
 * web store entry point, at the stored position when there is one. The neutral button brings the
 * library activity forward with an extra marking this task as the source. All buttons, the
 * negative one included, end with the task's finish check.
 */
package app.download.book;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.device.ids.BookOpener;
import app.device.ids.DialogHost;
import app.library.request.OpenBookRequest;

import common.AnnotationFactory;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivityType;

public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    public final DownloadBookTask task;
    public final DialogHost host;
    public final BookInfos book;
    public final Context context;

    public StoreDialogClickListener(DownloadBookTask downloadBookTask, DialogHost dialogHost, BookInfos bookInfos, Context context) {
        this.task = downloadBookTask;
        this.host = dialogHost;
        this.book = bookInfos;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // -3 is the neutral button, -1 the positive one
        if (i2 != -3) {
            // Any other button index, such as the negative one, goes straight to the finish check
            // at the end.
            if (i2 == -1) {
                MnoActivityType type = MnoActivityType.WebStore;
                BookImportState request = task.options;
                Annotation annotation;
                // A stored file path becomes the start position of a POSITION annotation; with no
                // path the annotation is null and the book opens without one.
                if (request.filePath != null) {
                    annotation = AnnotationFactory.create(AnnotationKind.POSITION);
                    annotation.startPosition = request.filePath;
                } else {
                    annotation = null;
                }
                // The reader SDK comes from the task options together with the annotation.
                BookOpener.openBook(OpenBookRequest.createWithSdk(host, book, type, annotation, task.options.readerSdk));
            }
        } else {
            Intent intent = new Intent(context, LibraryActivity.class);
            // The extra lets the library activity tell that it was reached from this task.
            intent.putExtra("FROM_DOWNLOAD_BOOK_TASK", true);
            // reorder to front, no animation
            intent.addFlags(131072);
            intent.addFlags(65536);
            context.startActivity(intent);
            task.finishIfNeeded(context);
        }
        // Runs after every branch, whichever button was pressed.
        task.finishIfNeeded(context);
    }
}
